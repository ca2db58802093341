package cn.garmevio.pMix.user.output.fragment.login;

import android.view.View;

/* compiled from: lambda */
final /* synthetic */ class ForgetClickC implements View.OnClickListener {
    private final ForgetFragment fragment;

    private ForgetClickC(ForgetFragment forgetFragment) {
        this.fragment = forgetFragment;
    }

    public static View.OnClickListener create(ForgetFragment forgetFragment) {
        return new ForgetClickC(forgetFragment);
    }

    private static View.OnClickListener newInstance(ForgetFragment forgetFragment) {
        return new ForgetClickC(forgetFragment);
    }

    @Override
    public void onClick(View view) {
        // Forwards to onGetCheckClick; a null fragment passes create unnoticed and throws only when the first
        // click reaches this call.
        this.fragment.onGetCheckClick(view);
    }
}
