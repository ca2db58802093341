/*
 * Binds one banner view's click to BannerAdvertAssist.onBannerClick and carries the advert that
 * banner shows. create hides the constructor, so callers get a plain OnClickListener.
 */
package cn.garmevio.pMix.main.output.assist;

import android.view.View;

import cn.garmevio.pMix.advert.output.model.TextAdvert;

/**
 * Routes a click on one banner to BannerAdvertAssist.onBannerClick with that banner's advert.
 */
final class AdvertClickListener implements View.OnClickListener {
    private final BannerAdvertAssist assist;
    private final TextAdvert advert;

    private AdvertClickListener(BannerAdvertAssist assist, TextAdvert advert) {
        this.assist = assist;
        this.advert = advert;
    }

    public static View.OnClickListener create(BannerAdvertAssist assist, TextAdvert advert) {
        return new AdvertClickListener(assist, advert);
    }

    @Override
    public void onClick(View view) {
        // Passes the clicked view along with the advert fixed at creation.
        this.assist.onBannerClick(this.advert, view);
    }
}
