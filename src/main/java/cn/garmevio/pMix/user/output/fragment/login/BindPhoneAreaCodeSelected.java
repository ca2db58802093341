package cn.garmevio.pMix.user.output.fragment.login;

import cn.garmevio.pMix.user.bean.Area;

/* compiled from: lambda */
final /* synthetic */ class BindPhoneAreaCodeSelected implements AreaCodeFragment.AreaCodeSelectListener {
    private final BindPhoneFragment fragment;

    private BindPhoneAreaCodeSelected(BindPhoneFragment bindPhoneFragment) {
        this.fragment = bindPhoneFragment;
    }

    public static AreaCodeFragment.AreaCodeSelectListener create(BindPhoneFragment bindPhoneFragment) {
        return new BindPhoneAreaCodeSelected(bindPhoneFragment);
    }

    private static AreaCodeFragment.AreaCodeSelectListener newInstance(BindPhoneFragment bindPhoneFragment) {
        return new BindPhoneAreaCodeSelected(bindPhoneFragment);
    }

    @Override
    public void onAreaCodeSelected(Area area) {
        // The Area chosen in AreaCodeFragment is handed to access$3300 as is; each repeated
        // selection triggers another call, with no deduplication here.
        BindPhoneFragment.access$3300(this.fragment, area);
    }
}
