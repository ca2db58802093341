package cn.garmevio.pMix.main.output.assist;

import cn.garmevio.pMix.advert.output.listener.AdvertReadyListener;

/**
 * Reloads the side panel's banners through BannerAdvertAssist.reloadBanners once new banner
 * adverts are ready.
 */
final class HomePanelCloser implements AdvertReadyListener {
    private final BannerAdvertAssist assist;

    private HomePanelCloser(BannerAdvertAssist assist) {
        this.assist = assist;
    }

    public static AdvertReadyListener create(BannerAdvertAssist assist) {
        return new HomePanelCloser(assist);
    }

    @Override
    public void onReady() {
        this.assist.reloadBanners();
    }
}
