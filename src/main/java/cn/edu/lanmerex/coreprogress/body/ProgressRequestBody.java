/*
 * Request body that writes the wrapped body through a counting sink, reporting upload progress to
 * the listener after each chunk passes to the network sink; type and length come straight from the
 * wrapped body.
 */
package cn.edu.lanmerex.coreprogress.body;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import cn.edu.lanmerex.coreprogress.listener.ProgressListener;

/**
 * 包装了request的body，
 * 用来监听请求进度的
 */
public class ProgressRequestBody extends RequestBody {
    //真是的请求body
    private final RequestBody delegate;
    //进度监听器
    private final ProgressListener listener;
    //包装后的sink
    private BufferedSink sink;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    //mimetype
    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink bufferedSink) throws IOException {
        //包装
        sink = Okio.buffer(wrapSink(bufferedSink));
        // Each writeTo builds a new counting sink, so a repeated write counts from zero; the flush
        // pushes buffered bytes through the counter, without which the last bytes and the final
        // update would not arrive.
        delegate.writeTo(sink);
        sink.flush();
    }

    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink){
            //当前写入字节数
            long bytesWritten = 0L;
            //总字节长度，避免多次调用contentLength()方法
            long totalBytes = 0L;
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The length is fetched on the first write and kept; a 1000-byte body written as
                // 512 then 488 reports (512, 1000, false) then (1000, 1000, true), while a length
                // of -1 never reports done.
                if (totalBytes == 0){
                    totalBytes = contentLength();
                }
                bytesWritten += byteCount;
                if (listener != null){
                    listener.update(bytesWritten, totalBytes, (bytesWritten==totalBytes));
                }

            }
        };
    }
}
