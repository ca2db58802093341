/*
 * Receives the parsed read list from RecommendParser and passes it to
 * RecommendReadFragment.onItemsLoaded. The parser keeps this object while it is registered as the
 * read listener.
 */
package cn.garmevio.pMix.recommend.fragmet;

import cn.garmevio.pMix.recommend.callback.ParseCallback;

import java.util.List;

final class ReadParseCallback implements ParseCallback {

    private final RecommendReadFragment fragment;

    private ReadParseCallback(RecommendReadFragment fragment) {
        this.fragment = fragment;
    }

    static ParseCallback create(RecommendReadFragment fragment) {
        return new ReadParseCallback(fragment);
    }

    @Override
    public void onParsed(List beans) {
        fragment.onItemsLoaded(beans);
    }

}
