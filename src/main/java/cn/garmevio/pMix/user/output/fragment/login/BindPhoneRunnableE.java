package cn.garmevio.pMix.user.output.fragment.login;

/* compiled from: lambda */
final /* synthetic */ class BindPhoneRunnableE implements Runnable {
    private final BindPhoneFragment fragment;

    private BindPhoneRunnableE(BindPhoneFragment bindPhoneFragment) {
        this.fragment = bindPhoneFragment;
    }

    public static Runnable create(BindPhoneFragment bindPhoneFragment) {
        return new BindPhoneRunnableE(bindPhoneFragment);
    }

    private static Runnable newInstance(BindPhoneFragment bindPhoneFragment) {
        return new BindPhoneRunnableE(bindPhoneFragment);
    }

    @Override
    public void run() {
        // Calls checkInput on the fragment; running the same instance again repeats the call, since it
        // holds no state beyond the fragment.
        this.fragment.checkInput();
    }
}
