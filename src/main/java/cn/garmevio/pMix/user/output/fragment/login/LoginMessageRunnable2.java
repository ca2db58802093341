package cn.garmevio.pMix.user.output.fragment.login;

/* compiled from: lambda */
final /* synthetic */ class LoginMessageRunnable2 implements Runnable {
    private final LoginFragment$2 owner;
    private final String message;

    private LoginMessageRunnable2(LoginFragment$2 owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public static Runnable create(LoginFragment$2 owner, String message) {
        return new LoginMessageRunnable2(owner, message);
    }

    private static Runnable newInstance(LoginFragment$2 owner, String message) {
        return new LoginMessageRunnable2(owner, message);
    }

    @Override
    public void run() {
        // Hands the message captured at creation to b(String) on LoginFragment$2; running the same
        // instance again repeats that exact message.
        this.owner.b(this.message);
    }
}
