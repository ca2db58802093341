/*
 * Routes clicks on a view to BindPhoneFragment.onConfirmClick, holding the fragment passed to
 * create for the listener's whole life.
 */
package cn.garmevio.pMix.user.output.fragment.login;

import android.view.View;

/* compiled from: lambda */
final /* synthetic */ class BindPhoneClickAccess implements View.OnClickListener {
    private final BindPhoneFragment fragment;

    private BindPhoneClickAccess(BindPhoneFragment bindPhoneFragment) {
        this.fragment = bindPhoneFragment;
    }

    /**
     * Each call builds a new listener, so two create calls for one fragment give distinct objects
     * that both call the same fragment.
     */
    public static View.OnClickListener create(BindPhoneFragment bindPhoneFragment) {
        return new BindPhoneClickAccess(bindPhoneFragment);
    }

    private static View.OnClickListener newInstance(BindPhoneFragment bindPhoneFragment) {
        return new BindPhoneClickAccess(bindPhoneFragment);
    }

    @Override
    public void onClick(View view) {
        // Passes the view to onConfirmClick unchecked.
        this.fragment.onConfirmClick(view);
    }
}
