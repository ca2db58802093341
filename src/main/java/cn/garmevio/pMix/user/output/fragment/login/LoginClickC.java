package cn.garmevio.pMix.user.output.fragment.login;

import android.view.View;

/* compiled from: lambda */
final /* synthetic */ class LoginClickC implements View.OnClickListener {
    private final LoginFragment fragment;

    private LoginClickC(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    public static View.OnClickListener create(LoginFragment loginFragment) {
        return new LoginClickC(loginFragment);
    }

    private static View.OnClickListener newInstance(LoginFragment loginFragment) {
        return new LoginClickC(loginFragment);
    }

    @Override
    public void onClick(View view) {
        // Forwards to onRegisterClick with the view untouched; one instance may serve several views, each
        // passing itself as the argument.
        this.fragment.onRegisterClick(view);
    }
}
