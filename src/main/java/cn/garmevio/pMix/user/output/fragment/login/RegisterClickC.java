/*
 * Routes clicks to RegisterFragment.onGetCheckClick, passing the clicked view through unchanged to
 * the fragment fixed by create.
 */
package cn.garmevio.pMix.user.output.fragment.login;

import android.view.View;

/* compiled from: lambda */
final /* synthetic */ class RegisterClickC implements View.OnClickListener {
    private final RegisterFragment fragment;

    private RegisterClickC(RegisterFragment registerFragment) {
        this.fragment = registerFragment;
    }

    public static View.OnClickListener create(RegisterFragment registerFragment) {
        return new RegisterClickC(registerFragment);
    }

    private static View.OnClickListener newInstance(RegisterFragment registerFragment) {
        return new RegisterClickC(registerFragment);
    }

    @Override
    public void onClick(View view) {
        // There is no null check on the fragment, so a null passed to create shows up only as an
        // exception on the first click.
        this.fragment.onGetCheckClick(view);
    }
}
