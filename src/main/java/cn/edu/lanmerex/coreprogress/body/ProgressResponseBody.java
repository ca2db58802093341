/*
 * Response body that hands out a buffered source over the wrapped body, counting bytes as they are
 * read and reporting download progress to the listener on each read.
 */
package cn.edu.lanmerex.coreprogress.body;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import cn.edu.lanmerex.coreprogress.listener.ProgressListener;

/**
 * 包装了response的body
 */
public class ProgressResponseBody extends ResponseBody {
    //实际的待包装响应体
    private final ResponseBody delegate;
    //进度回调接口
    private final ProgressListener listener;
    //包装完成的bufferedSource
    private BufferedSource source;

    public ProgressResponseBody(ResponseBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    //mimetype
    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    //content length
    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so every caller reads through the same counter.
        if (source == null){
            source = Okio.buffer(wrapSource(delegate.source()));
        }
        return source;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source){
            //当前读取字节数
            long bytesRead = 0L;
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesReturn = super.read(sink, byteCount);
                // A read returning -1 marks end of stream: it adds nothing and is the only call
                // reporting done, so a 300-byte body reports (300, 300, false) then (300, 300,
                // true); the total is -1 when the length is unknown.
                bytesRead += bytesReturn == -1 ? 0 : bytesReturn;
                if (listener != null){
                    listener.update(bytesRead, delegate.contentLength(), bytesReturn==-1);
                }
                return bytesReturn;
            }
        };
    }
}
