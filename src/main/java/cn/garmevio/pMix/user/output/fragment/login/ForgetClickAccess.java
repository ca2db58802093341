package cn.garmevio.pMix.user.output.fragment.login;

import android.view.View;

/* compiled from: lambda */
final /* synthetic */ class ForgetClickAccess implements View.OnClickListener {
    private final ForgetFragment fragment;

    private ForgetClickAccess(ForgetFragment forgetFragment) {
        this.fragment = forgetFragment;
    }

    public static View.OnClickListener create(ForgetFragment forgetFragment) {
        return new ForgetClickAccess(forgetFragment);
    }

    private static View.OnClickListener newInstance(ForgetFragment forgetFragment) {
        return new ForgetClickAccess(forgetFragment);
    }

    @Override
    public void onClick(View view) {
        // Passes the view to onConfirmClick; neither is checked,
        // so nulls reach the receiver unchanged.
        this.fragment.onConfirmClick(view);
    }
}
