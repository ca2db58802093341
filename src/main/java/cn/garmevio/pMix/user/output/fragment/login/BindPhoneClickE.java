package cn.garmevio.pMix.user.output.fragment.login;

import android.view.View;

/* compiled from: lambda */
final /* synthetic */ class BindPhoneClickE implements View.OnClickListener {
    private final BindPhoneFragment fragment;

    private BindPhoneClickE(BindPhoneFragment bindPhoneFragment) {
        this.fragment = bindPhoneFragment;
    }

    public static View.OnClickListener create(BindPhoneFragment bindPhoneFragment) {
        return new BindPhoneClickE(bindPhoneFragment);
    }

    private static View.OnClickListener newInstance(BindPhoneFragment bindPhoneFragment) {
        return new BindPhoneClickE(bindPhoneFragment);
    }

    @Override
    public void onClick(View view) {
        // Forwards to onGetCheckClick; the fragment reference is final, so rebinding to a new fragment
        // requires calling create again.
        this.fragment.onGetCheckClick(view);
    }
}
