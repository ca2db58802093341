package cn.garmevio.pMix.user.output.fragment.login;

import cn.garmevio.pMix.user.bean.Area;

/* compiled from: lambda */
final /* synthetic */ class BindPhoneAreaCodeSelected implements AreaCodeFragment.OnAreaChooseListener {
    private final BindPhoneFragment fragment;

    private BindPhoneAreaCodeSelected(BindPhoneFragment bindPhoneFragment) {
        this.fragment = bindPhoneFragment;
    }

    public static AreaCodeFragment.OnAreaChooseListener create(BindPhoneFragment bindPhoneFragment) {
        return new BindPhoneAreaCodeSelected(bindPhoneFragment);
    }

    private static AreaCodeFragment.OnAreaChooseListener newInstance(BindPhoneFragment bindPhoneFragment) {
        return new BindPhoneAreaCodeSelected(bindPhoneFragment);
    }

    @Override
    public void onAreaChoose(Area area) {
        // The Area chosen in AreaCodeFragment is handed to onAreaSelected as is; each repeated
        // selection triggers another call, with no deduplication here.
        this.fragment.onAreaSelected(area);
    }
}
