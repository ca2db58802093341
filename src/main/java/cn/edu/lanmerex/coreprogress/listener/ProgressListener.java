package cn.edu.lanmerex.coreprogress.listener;

/**
 * Progress callback. update fires many times per transfer, so keep it cheap.
 */
public interface ProgressListener {
    /**
     * 进度回调，随着传输的进行，这个方法将被调用多次.
     *
     * @param currentBytes 当前已经传输的字节.
     * @param contentLength      总字节长度
     * @param done       是否传输完成
     */
    void update(long currentBytes, long contentLength, boolean done);
}
