/*
 * Serializable event tagged by a request code and a result code; both default to -1, and the
 * one-argument constructor keeps resultCode at -1.
 */
package com.elnenor.hzbeautycommonlib.Statistics;

import java.io.Serializable;

public class BaseEvent implements Serializable {
    public int requestCode = -1;//请求码标记事件
    public int resultCode = -1;//结果码标记事件

    public BaseEvent(int requestCode) {
        this.requestCode = requestCode;
    }

    public BaseEvent(int requestCode, int resultCode) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
    }

}
