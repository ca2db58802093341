/*
 * Pairs a ForgetFragment$3 owner with a String and defers the one-argument call to b until run;
 * its owner type differs from ForgetMessageRunnable's.
 */
package cn.garmevio.pMix.user.output.fragment.login;

/* compiled from: lambda */
final /* synthetic */ class ForgetMessageRunnable3 implements Runnable {
    private final ForgetFragment$3 owner;
    private final String message;

    private ForgetMessageRunnable3(ForgetFragment$3 owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    /**
     * No argument is checked, so a null owner fails only when run executes.
     */
    public static Runnable create(ForgetFragment$3 owner, String message) {
        return new ForgetMessageRunnable3(owner, message);
    }

    private static Runnable newInstance(ForgetFragment$3 owner, String message) {
        return new ForgetMessageRunnable3(owner, message);
    }

    @Override
    public void run() {
        this.owner.b(this.message);
    }
}
