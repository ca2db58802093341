/*
 * Routes clicks to RegisterFragment.onNextClick: create binds one fragment, and every click on any
 * view using this listener calls that fragment with the clicked view.
 */
package cn.garmevio.pMix.user.output.fragment.login;

import android.view.View;

/* compiled from: lambda */
final /* synthetic */ class RegisterClickAccess implements View.OnClickListener {
    private final RegisterFragment fragment;

    private RegisterClickAccess(RegisterFragment registerFragment) {
        this.fragment = registerFragment;
    }

    /**
     * Returns a new listener each call, and the fragment stays reachable while a view holds it.
     */
    public static View.OnClickListener create(RegisterFragment registerFragment) {
        return new RegisterClickAccess(registerFragment);
    }

    private static View.OnClickListener newInstance(RegisterFragment registerFragment) {
        return new RegisterClickAccess(registerFragment);
    }

    @Override
    public void onClick(View view) {
        // Forwards to onNextClick; a null fragment is not rejected here.
        this.fragment.onNextClick(view);
    }
}
