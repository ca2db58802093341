package cn.garmevio.pMix.user.output.fragment.login;

import android.view.View;

/* compiled from: lambda */
final /* synthetic */ class LoginClickAccess implements View.OnClickListener {
    private final LoginFragment fragment;

    private LoginClickAccess(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    public static View.OnClickListener create(LoginFragment loginFragment) {
        return new LoginClickAccess(loginFragment);
    }

    private static View.OnClickListener newInstance(LoginFragment loginFragment) {
        return new LoginClickAccess(loginFragment);
    }

    @Override
    public void onClick(View view) {
        // Passes the view to onLoginClick; nothing is checked or altered before the call.
        this.fragment.onLoginClick(view);
    }
}
