package cn.garmevio.pMix.user.output.fragment.login;

import android.view.View;

/* compiled from: lambda */
final /* synthetic */ class LoginClickD implements View.OnClickListener {
    private final LoginFragment fragment;

    private LoginClickD(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    public static View.OnClickListener create(LoginFragment loginFragment) {
        return new LoginClickD(loginFragment);
    }

    private static View.OnClickListener newInstance(LoginFragment loginFragment) {
        return new LoginClickD(loginFragment);
    }

    @Override
    public void onClick(View view) {
        // Forwards to onForgetPasswordClick; there is no null check on the fragment, so a bad create call surfaces
        // only on the first click.
        this.fragment.onForgetPasswordClick(view);
    }
}
