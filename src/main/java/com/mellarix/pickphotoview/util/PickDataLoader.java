package com.mellarix.pickphotoview.util;

import android.content.Context;

import cn.garmevio.pMix.album.callback.DefaultAlbumCallback;
import cn.garmevio.pMix.album.data.ImageScanner;
import cn.garmevio.pMix.album.data.RxBus;

import rx.functions.Action1;

/**
 * Scans the gallery into AlbumDataCache and reports the end of that scan once.
 */
public class PickDataLoader {
    private Context context;
    private OnLoadListener listener;

    public PickDataLoader(Context context, OnLoadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void load() {
        // Subscribe before scanning; the bus replays nothing.
        RxBus.getInstance().observe(DefaultAlbumCallback.class).first().subscribe(new Action1<DefaultAlbumCallback>() {
            @Override
            public void call(DefaultAlbumCallback callback) {
                listener.onLoaded();
            }
        });
        new ImageScanner().scanImages(context);
    }
}
