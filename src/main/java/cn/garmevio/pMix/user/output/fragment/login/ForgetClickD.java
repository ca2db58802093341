package cn.garmevio.pMix.user.output.fragment.login;

import android.view.View;

/* compiled from: lambda */
final /* synthetic */ class ForgetClickD implements View.OnClickListener {
    private final ForgetFragment fragment;

    private ForgetClickD(ForgetFragment forgetFragment) {
        this.fragment = forgetFragment;
    }

    public static View.OnClickListener create(ForgetFragment forgetFragment) {
        return new ForgetClickD(forgetFragment);
    }

    private static View.OnClickListener newInstance(ForgetFragment forgetFragment) {
        return new ForgetClickD(forgetFragment);
    }

    @Override
    public void onClick(View view) {
        // Forwards the clicked view to onAreaCodeClick; the fragment is fixed at creation and held until the
        // view drops this listener.
        this.fragment.onAreaCodeClick(view);
    }
}
