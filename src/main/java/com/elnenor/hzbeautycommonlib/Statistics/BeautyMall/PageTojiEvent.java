/*
 * BaseEvent subclass that adds a free-text content and a START or END action; both stay null until
 * their setters run, and they are serialized along with the inherited codes.
 */
package com.elnenor.hzbeautycommonlib.Statistics.BeautyMall;

import com.elnenor.hzbeautycommonlib.Statistics.BaseEvent;

/**
 * 页面+Toji模式的事件
 */

public class PageTojiEvent extends BaseEvent {
    public PageTojiEvent(int requestCode) {
        super(requestCode);
    }

    public PageTojiEvent(int requestCode, int resultCode) {
        super(requestCode, resultCode);
    }

    /**
     * The type and the field share the name action, so the accessors write PageTojiEvent.action to
     * name the type.
     */
    public enum action{
        START,
        END
    }

    private String mContent;
    private action action;

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public PageTojiEvent.action getAction() {
        return action;
    }

    public void setAction(PageTojiEvent.action action) {
        this.action = action;
    }


}
