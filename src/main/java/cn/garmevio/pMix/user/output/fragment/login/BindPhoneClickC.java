package cn.garmevio.pMix.user.output.fragment.login;

import android.view.View;

/* compiled from: lambda */
final /* synthetic */ class BindPhoneClickC implements View.OnClickListener {
    private final BindPhoneFragment fragment;

    private BindPhoneClickC(BindPhoneFragment bindPhoneFragment) {
        this.fragment = bindPhoneFragment;
    }

    public static View.OnClickListener create(BindPhoneFragment bindPhoneFragment) {
        return new BindPhoneClickC(bindPhoneFragment);
    }

    private static View.OnClickListener newInstance(BindPhoneFragment bindPhoneFragment) {
        return new BindPhoneClickC(bindPhoneFragment);
    }

    @Override
    public void onClick(View view) {
        // Forwards to onAreaCodeClick; the class name and the called method differ, so match by the call
        // when rewiring a view.
        this.fragment.onAreaCodeClick(view);
    }
}
