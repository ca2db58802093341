package cn.garmevio.pMix.user.output.fragment.login;

import android.view.View;

/* compiled from: lambda */
final /* synthetic */ class BindPhoneClickD implements View.OnClickListener {
    private final BindPhoneFragment fragment;

    private BindPhoneClickD(BindPhoneFragment bindPhoneFragment) {
        this.fragment = bindPhoneFragment;
    }

    public static View.OnClickListener create(BindPhoneFragment bindPhoneFragment) {
        return new BindPhoneClickD(bindPhoneFragment);
    }

    private static View.OnClickListener newInstance(BindPhoneFragment bindPhoneFragment) {
        return new BindPhoneClickD(bindPhoneFragment);
    }

    @Override
    public void onClick(View view) {
        // Forwards the clicked view to onProtocolClick; the fragment is captured at creation, so a rebuilt
        // fragment needs a fresh listener.
        this.fragment.onProtocolClick(view);
    }
}
