/*
 * Success handler for one request. It remembers which list type was asked for and passes the
 * response body, cast to String, to the parser's handleResponse for that type.
 */
package cn.garmevio.pMix.recommend.parser;

import rx.functions.Action1;

final class ParseSuccessAction implements Action1 {

    private final RecommendParser parser;
    private final int type;

    private ParseSuccessAction(RecommendParser parser, int type) {
        this.parser = parser;
        this.type = type;
    }

    static Action1 create(RecommendParser parser, int type) {
        return new ParseSuccessAction(parser, type);
    }

    @Override
    public void call(Object o) {
        parser.handleResponse(type, (String) o);
    }

}
