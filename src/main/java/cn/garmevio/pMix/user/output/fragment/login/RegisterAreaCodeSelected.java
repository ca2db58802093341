package cn.garmevio.pMix.user.output.fragment.login;

import cn.garmevio.pMix.user.bean.Area;

/* compiled from: lambda */
final /* synthetic */ class RegisterAreaCodeSelected implements AreaCodeFragment.AreaCodeSelectListener {
    private final RegisterFragment fragment;

    private RegisterAreaCodeSelected(RegisterFragment registerFragment) {
        this.fragment = registerFragment;
    }

    public static AreaCodeFragment.AreaCodeSelectListener create(RegisterFragment registerFragment) {
        return new RegisterAreaCodeSelected(registerFragment);
    }

    private static AreaCodeFragment.AreaCodeSelectListener newInstance(RegisterFragment registerFragment) {
        return new RegisterAreaCodeSelected(registerFragment);
    }

    @Override
    public void onAreaCodeSelected(Area area) {
        // The selected Area is forwarded unchanged to access$4100; no null check is made here, so
        // a null Area reaches the fragment side as is.
        RegisterFragment.access$4100(this.fragment, area);
    }
}
