package cn.garmevio.pMix.user.output.fragment.login;

import android.view.View;

/* compiled from: lambda */
final /* synthetic */ class BindPhoneClickAccess implements View.OnClickListener {
    private final BindPhoneFragment fragment;

    private BindPhoneClickAccess(BindPhoneFragment bindPhoneFragment) {
        this.fragment = bindPhoneFragment;
    }

    public static View.OnClickListener create(BindPhoneFragment bindPhoneFragment) {
        return new BindPhoneClickAccess(bindPhoneFragment);
    }

    private static View.OnClickListener newInstance(BindPhoneFragment bindPhoneFragment) {
        return new BindPhoneClickAccess(bindPhoneFragment);
    }

    @Override
    public void onClick(View view) {
        // Goes through the static access$3700 rather than an instance call; the fragment is passed
        // first and the view second, both unchecked.
        BindPhoneFragment.access$3700(this.fragment, view);
    }
}
