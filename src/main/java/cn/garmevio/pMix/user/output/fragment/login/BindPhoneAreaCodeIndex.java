/*
 * Adapts an OptionTabBar selection to AreaCodeFragment: the tab bar reports the selected option
 * index, and onOptionSelected passes that int to scrollToGroup on the fragment captured at
 * creation.
 */
package cn.garmevio.pMix.user.output.fragment.login;

import cn.garmevio.pMix.user.output.ui.OptionTabBar;

/* compiled from: lambda */
final /* synthetic */ class BindPhoneAreaCodeIndex implements OptionTabBar.OptionSelectListener {
    private final AreaCodeFragment fragment;

    private BindPhoneAreaCodeIndex(AreaCodeFragment areaCodeFragment) {
        this.fragment = areaCodeFragment;
    }

    /**
     * Each call returns a new listener, and the fragment given here is the only one that listener
     * ever reaches.
     */
    public static OptionTabBar.OptionSelectListener create(AreaCodeFragment areaCodeFragment) {
        return new BindPhoneAreaCodeIndex(areaCodeFragment);
    }

    private static OptionTabBar.OptionSelectListener newInstance(AreaCodeFragment areaCodeFragment) {
        return new BindPhoneAreaCodeIndex(areaCodeFragment);
    }

    @Override
    public void onOptionSelected(int i) {
        this.fragment.scrollToGroup(i);
    }
}
