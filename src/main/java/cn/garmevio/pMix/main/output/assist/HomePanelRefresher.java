/*
 * Wraps BannerAdvertAssist.loadBanners in a Runnable so it can be posted to a handler; create
 * returns it as a plain Runnable.
 */
package cn.garmevio.pMix.main.output.assist;

/**
 * Runs BannerAdvertAssist.loadBanners, posted to the main thread.
 */
final class HomePanelRefresher implements Runnable {
    private final BannerAdvertAssist assist;

    private HomePanelRefresher(BannerAdvertAssist assist) {
        this.assist = assist;
    }

    public static Runnable create(BannerAdvertAssist assist) {
        return new HomePanelRefresher(assist);
    }

    @Override
    public void run() {
        this.assist.loadBanners();
    }
}
