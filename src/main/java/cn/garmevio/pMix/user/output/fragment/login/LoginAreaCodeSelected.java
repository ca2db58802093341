package cn.garmevio.pMix.user.output.fragment.login;

import cn.garmevio.pMix.user.bean.Area;

/* compiled from: lambda */
final /* synthetic */ class LoginAreaCodeSelected implements AreaCodeFragment.OnAreaChooseListener {
    private final LoginFragment fragment;

    private LoginAreaCodeSelected(LoginFragment loginFragment) {
        this.fragment = loginFragment;
    }

    public static AreaCodeFragment.OnAreaChooseListener create(LoginFragment loginFragment) {
        return new LoginAreaCodeSelected(loginFragment);
    }

    private static AreaCodeFragment.OnAreaChooseListener newInstance(LoginFragment loginFragment) {
        return new LoginAreaCodeSelected(loginFragment);
    }

    @Override
    public void onAreaChoose(Area area) {
        // The chosen Area goes to updateAreaCode unchanged; repeated or null selections are not
        // filtered here and reach the receiver as given.
        this.fragment.updateAreaCode(area);
    }
}
