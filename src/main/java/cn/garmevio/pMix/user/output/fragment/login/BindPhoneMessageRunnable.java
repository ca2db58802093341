/*
 * Packages a BindPhoneFragment$2 instance and a String into a Runnable that, when run, calls b on
 * the owner with that String.
 */
package cn.garmevio.pMix.user.output.fragment.login;

/* compiled from: lambda */
final /* synthetic */ class BindPhoneMessageRunnable implements Runnable {
    private final BindPhoneFragment$2 owner;
    /**
     * Fixed at creation, so every run passes this same value, including null if create was given
     * null.
     */
    private final String message;

    private BindPhoneMessageRunnable(BindPhoneFragment$2 owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    public static Runnable create(BindPhoneFragment$2 owner, String message) {
        return new BindPhoneMessageRunnable(owner, message);
    }

    private static Runnable newInstance(BindPhoneFragment$2 owner, String message) {
        return new BindPhoneMessageRunnable(owner, message);
    }

    @Override
    public void run() {
        this.owner.b(this.message);
    }
}
