package cn.garmevio.pMix.user.output.fragment.login;

/* compiled from: lambda */
final /* synthetic */ class RegisterRefreshRunnable implements Runnable {
    private final RegisterFragment fragment;

    private RegisterRefreshRunnable(RegisterFragment registerFragment) {
        this.fragment = registerFragment;
    }

    public static Runnable create(RegisterFragment registerFragment) {
        return new RegisterRefreshRunnable(registerFragment);
    }

    private static Runnable newInstance(RegisterFragment registerFragment) {
        return new RegisterRefreshRunnable(registerFragment);
    }

    @Override
    public void run() {
        // Runs on whatever thread executes this Runnable; nothing here switches threads, so the
        // poster decides where submitRegister runs.
        this.fragment.submitRegister();
    }
}
