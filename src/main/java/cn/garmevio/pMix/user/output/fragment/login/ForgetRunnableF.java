package cn.garmevio.pMix.user.output.fragment.login;

/* compiled from: lambda */
final /* synthetic */ class ForgetRunnableF implements Runnable {
    private final ForgetFragment fragment;

    private ForgetRunnableF(ForgetFragment forgetFragment) {
        this.fragment = forgetFragment;
    }

    public static Runnable create(ForgetFragment forgetFragment) {
        return new ForgetRunnableF(forgetFragment);
    }

    private static Runnable newInstance(ForgetFragment forgetFragment) {
        return new ForgetRunnableF(forgetFragment);
    }

    @Override
    public void run() {
        // Calls submitReset on the fragment when run; timing and thread are set entirely by whoever
        // schedules this Runnable.
        this.fragment.submitReset();
    }
}
