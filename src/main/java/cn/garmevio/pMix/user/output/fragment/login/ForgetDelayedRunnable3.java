/*
 * Defers a call to b on a ForgetFragment$3 instance: create captures the owner, and each run of
 * the returned Runnable makes one call to b.
 */
package cn.garmevio.pMix.user.output.fragment.login;

/* compiled from: lambda */
final /* synthetic */ class ForgetDelayedRunnable3 implements Runnable {
    private final ForgetFragment$3 owner;

    private ForgetDelayedRunnable3(ForgetFragment$3 owner) {
        this.owner = owner;
    }

    public static Runnable create(ForgetFragment$3 owner) {
        return new ForgetDelayedRunnable3(owner);
    }

    private static Runnable newInstance(ForgetFragment$3 owner) {
        return new ForgetDelayedRunnable3(owner);
    }

    @Override
    public void run() {
        this.owner.b();
    }
}
