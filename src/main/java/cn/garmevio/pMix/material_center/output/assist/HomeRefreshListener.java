/*
 * Adapts the refresh layout library's pull-to-refresh callback to HomeListAssist, forwarding each
 * onRefresh call, with its layout, to the wrapped assist. Instances come only from of(), because
 * the constructor and create are private.
 */
package cn.garmevio.pMix.material_center.output.assist;

/**
 * 列表页刷新事件监听类
 */
final class HomeRefreshListener implements com.scwang.smartrefresh.layout.listener.OnRefreshListener {
    private final HomeListAssist assist;

    private HomeRefreshListener(HomeListAssist assist) {
        this.assist = assist;
    }

    private static com.scwang.smartrefresh.layout.listener.OnRefreshListener create(HomeListAssist assist) {
        return new HomeRefreshListener(assist);
    }

    public static com.scwang.smartrefresh.layout.listener.OnRefreshListener of(HomeListAssist assist) {
        return create(assist);
    }

    @Override
    public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
        assist.onRefresh(refreshLayout);
    }
}
