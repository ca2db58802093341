/*
 * Receives the parsed photo list from RecommendParser and passes it to
 * RecommendPhotoFragment.onPhotosLoaded. The parser keeps this object while it is registered as
 * the photo listener.
 */
package cn.garmevio.pMix.recommend.fragmet;

import cn.garmevio.pMix.recommend.callback.ParseCallback;

import java.util.List;

final class PhotoParseCallback implements ParseCallback {

    private final RecommendPhotoFragment fragment;

    private PhotoParseCallback(RecommendPhotoFragment fragment) {
        this.fragment = fragment;
    }

    static ParseCallback create(RecommendPhotoFragment fragment) {
        return new PhotoParseCallback(fragment);
    }

    @Override
    public void onParsed(List beans) {
        fragment.onPhotosLoaded(beans);
    }

}
