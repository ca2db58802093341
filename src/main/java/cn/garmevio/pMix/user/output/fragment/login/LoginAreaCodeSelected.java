package cn.garmevio.pMix.user.output.fragment.login;

import cn.garmevio.pMix.user.bean.Area;

/* compiled from: lambda */
final /* synthetic */ class LoginAreaCodeSelected implements AreaCodeFragment.AreaCodeSelectListener {
    private final LoginFragment fragment;

    private LoginAreaCodeSelected(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    public static AreaCodeFragment.AreaCodeSelectListener create(LoginFragment loginFragment) {
        return new LoginAreaCodeSelected(loginFragment);
    }

    private static AreaCodeFragment.AreaCodeSelectListener newInstance(LoginFragment loginFragment) {
        return new LoginAreaCodeSelected(loginFragment);
    }

    @Override
    public void onAreaCodeSelected(Area area) {
        // The chosen Area goes to access$3800 unchanged; repeated or null selections are not
        // filtered here and reach the receiver as given.
        LoginFragment.access$3800(this.fragment, area);
    }
}
