/*
 * Wraps a call to b on a BindPhoneFragment$2 instance as a Runnable, so it can be posted or
 * scheduled and run later on whatever thread executes it.
 */
package cn.garmevio.pMix.user.output.fragment.login;

/* compiled from: lambda */
final /* synthetic */ class BindPhoneDelayedRunnable implements Runnable {
    private final BindPhoneFragment$2 owner;

    private BindPhoneDelayedRunnable(BindPhoneFragment$2 owner) {
        this.owner = owner;
    }

    public static Runnable create(BindPhoneFragment$2 owner) {
        return new BindPhoneDelayedRunnable(owner);
    }

    private static Runnable newInstance(BindPhoneFragment$2 owner) {
        return new BindPhoneDelayedRunnable(owner);
    }

    @Override
    public void run() {
        this.owner.b();
    }
}
