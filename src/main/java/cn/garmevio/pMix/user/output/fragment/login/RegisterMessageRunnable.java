/*
 * Captures a RegisterFragment$2 owner and a String, and on run calls b on the owner with that
 * String, so a value from one point is delivered when the Runnable is executed.
 */
package cn.garmevio.pMix.user.output.fragment.login;

/* compiled from: lambda */
final /* synthetic */ class RegisterMessageRunnable implements Runnable {
    private final RegisterFragment$2 owner;
    /**
     * Set once, so every run sends the same String.
     */
    private final String message;

    private RegisterMessageRunnable(RegisterFragment$2 owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public static Runnable create(RegisterFragment$2 owner, String message) {
        return new RegisterMessageRunnable(owner, message);
    }

    private static Runnable newInstance(RegisterFragment$2 owner, String message) {
        return new RegisterMessageRunnable(owner, message);
    }

    @Override
    public void run() {
        this.owner.b(this.message);
    }
}
