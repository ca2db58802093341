package cn.garmevio.pMix.user.output.fragment.login;

/* compiled from: lambda */
final /* synthetic */ class LoginMessageRunnable2 implements Runnable {
    private final LoginResultListener owner;
    private final String message;

    private LoginMessageRunnable2(LoginResultListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public static Runnable create(LoginResultListener owner, String message) {
        return new LoginMessageRunnable2(owner, message);
    }

    private static Runnable newInstance(LoginResultListener owner, String message) {
        return new LoginMessageRunnable2(owner, message);
    }

    @Override
    public void run() {
        // Hands the message captured at creation to showError on LoginResultListener; running the same
        // instance again repeats that exact message.
        this.owner.showError(this.message);
    }
}
