/*
 * Stateless, shared error handler for the parser's requests. It casts the delivered object to
 * Throwable and hands it to RecommendParser.logError, so a failed request is only logged.
 */
package cn.garmevio.pMix.recommend.parser;

import rx.functions.Action1;

final class ParseErrorAction implements Action1 {

    private static final ParseErrorAction INSTANCE = new ParseErrorAction();

    private ParseErrorAction() {
    }

    static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object o) {
        RecommendParser.logError((Throwable) o);
    }

}
