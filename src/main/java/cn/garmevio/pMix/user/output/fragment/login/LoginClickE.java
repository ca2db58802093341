package cn.garmevio.pMix.user.output.fragment.login;

import android.view.View;

/* compiled from: lambda */
final /* synthetic */ class LoginClickE implements View.OnClickListener {
    private final LoginFragment fragment;

    private LoginClickE(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    public static View.OnClickListener create(LoginFragment loginFragment) {
        return new LoginClickE(loginFragment);
    }

    private static View.OnClickListener newInstance(LoginFragment loginFragment) {
        return new LoginClickE(loginFragment);
    }

    @Override
    public void onClick(View view) {
        // Forwards the clicked view to onAreaCodeClick; the fragment reference is final, so each new fragment
        // needs its own listener.
        this.fragment.onAreaCodeClick(view);
    }
}
