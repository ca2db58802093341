/*
 * Captures a RegisterFragment$3 owner and a String; run calls b on that owner with the String
 * captured at creation.
 */
package cn.garmevio.pMix.user.output.fragment.login;

/* compiled from: lambda */
final /* synthetic */ class RegisterMessageRunnable3 implements Runnable {
    private final RegisterFragment$3 owner;
    private final String message;

    private RegisterMessageRunnable3(RegisterFragment$3 owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public static Runnable create(RegisterFragment$3 owner, String message) {
        return new RegisterMessageRunnable3(owner, message);
    }

    private static Runnable newInstance(RegisterFragment$3 owner, String message) {
        return new RegisterMessageRunnable3(owner, message);
    }

    @Override
    public void run() {
        // Running the instance twice calls b twice with the identical String.
        this.owner.b(this.message);
    }
}
