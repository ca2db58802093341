package cn.garmevio.pMix.user.output.fragment.login;

import cn.garmevio.pMix.user.bean.Area;

/* compiled from: lambda */
final /* synthetic */ class ForgetAreaCodeSelected implements AreaCodeFragment.OnAreaChooseListener {
    private final ForgetFragment fragment;

    private ForgetAreaCodeSelected(ForgetFragment forgetFragment) {
        this.fragment = forgetFragment;
    }

    public static AreaCodeFragment.OnAreaChooseListener create(ForgetFragment forgetFragment) {
        return new ForgetAreaCodeSelected(forgetFragment);
    }

    private static AreaCodeFragment.OnAreaChooseListener newInstance(ForgetFragment forgetFragment) {
        return new ForgetAreaCodeSelected(forgetFragment);
    }

    @Override
    public void onAreaChoose(Area area) {
        // The selected Area is forwarded unchanged to setAreaCode; choosing the same Area again
        // calls it again, with nothing filtered here.
        this.fragment.setAreaCode(area);
    }
}
