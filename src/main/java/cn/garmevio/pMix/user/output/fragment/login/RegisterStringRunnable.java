/*
 * Captures a RegisterFragment$4 owner and a String, and on run passes both to the static
 * RegisterFragment$4.access$2800, deferring that call to whatever thread executes the Runnable.
 */
package cn.garmevio.pMix.user.output.fragment.login;

/* compiled from: lambda */
final /* synthetic */ class RegisterStringRunnable implements Runnable {
    private final RegisterFragment$4 owner;
    /**
     * Stored as given at creation, so a null here reaches access$2800 as null.
     */
    private final String value;

    private RegisterStringRunnable(RegisterFragment$4 owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    public static Runnable create(RegisterFragment$4 owner, String value) {
        return new RegisterStringRunnable(owner, value);
    }

    private static Runnable newInstance(RegisterFragment$4 owner, String value) {
        return new RegisterStringRunnable(owner, value);
    }

    @Override
    public void run() {
        RegisterFragment$4.access$2800(this.owner, this.value);
    }
}
