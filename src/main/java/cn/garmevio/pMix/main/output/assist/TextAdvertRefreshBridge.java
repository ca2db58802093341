/*
 * Handed to AdvertManager.reGetTextAdvert on each advert tap; onReady calls onAdvertRefresh, which
 * posts the reload.
 */
package cn.garmevio.pMix.main.output.assist;

import cn.garmevio.pMix.advert.output.listener.AdvertReadyListener;

final class TextAdvertRefreshBridge implements AdvertReadyListener {
    private final TextAdvertAssist textAssist;

    private TextAdvertRefreshBridge(TextAdvertAssist instance) {
        this.textAssist = instance;
    }

    public static AdvertReadyListener create(TextAdvertAssist instance) {
        return new TextAdvertRefreshBridge(instance);
    }

    @Override // cn.garmevio.pMix.advert.output.listener.AdvertReadyListener
    public void onReady() {
        this.textAssist.onAdvertRefresh();
    }
}
