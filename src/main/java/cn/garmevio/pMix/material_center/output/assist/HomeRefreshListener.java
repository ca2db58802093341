package cn.garmevio.pMix.material_center.output.assist;

/**
 * 列表页刷新事件监听类
 */
final class HomeRefreshListener implements com.scwang.smartrefresh.layout.b.d {
    /**
     * Forwards the refresh callback to HomeListAssist.onRefresh. Instances come only from of(),
     * since the constructor is private.
     */
    private final HomeListAssist assist;

    private HomeRefreshListener(HomeListAssist assist) {
        this.assist = assist;
    }

    private static com.scwang.smartrefresh.layout.b.d create(HomeListAssist assist) {
        return new HomeRefreshListener(assist);
    }

    public static com.scwang.smartrefresh.layout.b.d of(HomeListAssist assist) {
        return create(assist);
    }

    @Override
    public void a_(com.scwang.smartrefresh.layout.a.h refreshLayout) {
        assist.onRefresh(refreshLayout);
    }
}
