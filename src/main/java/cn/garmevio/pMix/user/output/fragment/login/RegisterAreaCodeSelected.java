package cn.garmevio.pMix.user.output.fragment.login;

import cn.garmevio.pMix.user.bean.Area;

/* compiled from: lambda */
final /* synthetic */ class RegisterAreaCodeSelected implements AreaCodeFragment.OnAreaChooseListener {
    private final RegisterFragment fragment;

    private RegisterAreaCodeSelected(RegisterFragment registerFragment) {
        this.fragment = registerFragment;
    }

    public static AreaCodeFragment.OnAreaChooseListener create(RegisterFragment registerFragment) {
        return new RegisterAreaCodeSelected(registerFragment);
    }

    private static AreaCodeFragment.OnAreaChooseListener newInstance(RegisterFragment registerFragment) {
        return new RegisterAreaCodeSelected(registerFragment);
    }

    @Override
    public void onAreaChoose(Area area) {
        // The selected Area is forwarded unchanged to onAreaCodeUpdated; no null check is made here, so
        // a null Area reaches the fragment side as is.
        this.fragment.onAreaCodeUpdated(area);
    }
}
