/*
 * Captures a ForgetFragment$2 instance and a String, and on run calls b on the owner with that
 * String, so a value known now can be delivered later.
 */
package cn.garmevio.pMix.user.output.fragment.login;

/* compiled from: lambda */
final /* synthetic */ class ForgetMessageRunnable implements Runnable {
    private final ForgetFragment$2 owner;
    /**
     * Final and set once in the constructor, so repeated runs pass the same String.
     */
    private final String message;

    private ForgetMessageRunnable(ForgetFragment$2 owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public static Runnable create(ForgetFragment$2 owner, String message) {
        return new ForgetMessageRunnable(owner, message);
    }

    private static Runnable newInstance(ForgetFragment$2 owner, String message) {
        return new ForgetMessageRunnable(owner, message);
    }

    @Override
    public void run() {
        this.owner.b(this.message);
    }
}
