package cn.garmevio.pMix.user.output.fragment.login;

import cn.garmevio.pMix.user.bean.Area;

/* compiled from: lambda */
final /* synthetic */ class ForgetAreaCodeSelected implements AreaCodeFragment.AreaCodeSelectListener {
    private final ForgetFragment fragment;

    private ForgetAreaCodeSelected(ForgetFragment forgetFragment) {
        this.fragment = forgetFragment;
    }

    public static AreaCodeFragment.AreaCodeSelectListener create(ForgetFragment forgetFragment) {
        return new ForgetAreaCodeSelected(forgetFragment);
    }

    private static AreaCodeFragment.AreaCodeSelectListener newInstance(ForgetFragment forgetFragment) {
        return new ForgetAreaCodeSelected(forgetFragment);
    }

    @Override
    public void onAreaCodeSelected(Area area) {
        // The selected Area is forwarded unchanged to access$4000; choosing the same Area again
        // calls it again, with nothing filtered here.
        ForgetFragment.access$4000(this.fragment, area);
    }
}
