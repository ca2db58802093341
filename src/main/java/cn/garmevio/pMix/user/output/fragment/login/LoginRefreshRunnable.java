package cn.garmevio.pMix.user.output.fragment.login;

/* compiled from: lambda */
final /* synthetic */ class LoginRefreshRunnable implements Runnable {
    private final LoginFragment fragment;

    private LoginRefreshRunnable(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    public static Runnable create(LoginFragment loginFragment) {
        return new LoginRefreshRunnable(loginFragment);
    }

    private static Runnable newInstance(LoginFragment loginFragment) {
        return new LoginRefreshRunnable(loginFragment);
    }

    @Override
    public void run() {
        // Calls bindUser at run time; this Runnable keeps the fragment reachable until the Runnable
        // itself is dropped.
        this.fragment.bindUser();
    }
}
