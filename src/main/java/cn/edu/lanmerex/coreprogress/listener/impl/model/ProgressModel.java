/*
 * Mutable snapshot of one progress report: bytes transferred so far, total length and whether the
 * transfer is done. ProgressListenerBase carries it inside a Message to MessageHandler, creating a
 * new instance for each message. toString formats all three fields, for example
 * ProgressModel{currentBytes=10, contentLength=100, done=false}.
 */
package cn.edu.lanmerex.coreprogress.listener.impl.model;

import java.io.Serializable;

/**
 * POJO实体类，内部使用
 */
public class ProgressModel implements Serializable {

    /**
     * 当前已传输的字节数
     */
    private long currentBytes;

    /**
     * 总字节长度
     */
    private long contentLength;

    /**
     * 是否结束
     */
    private boolean done;

    public ProgressModel(long currentBytes, long contentLength, boolean done) {
        this.currentBytes = currentBytes;
        this.contentLength = contentLength;
        this.done = done;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public void setCurrentBytes(long currentBytes) {
        this.currentBytes = currentBytes;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    @Override
    public String toString() {
        return "ProgressModel{" +
                "currentBytes=" + currentBytes +
                ", contentLength=" + contentLength +
                ", done=" + done +
                '}';
    }
}
