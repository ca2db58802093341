/*
 * Receives one parsed recommendation list from RecommendParser.
 */
package cn.garmevio.pMix.recommend.callback;

import cn.garmevio.pMix.recommend.bean.RecommendBean;

import java.util.List;

public interface ParseCallback {

    void onParsed(List<RecommendBean> beans);

}
