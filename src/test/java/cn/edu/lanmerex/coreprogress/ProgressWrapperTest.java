/*
 * Checks, under Robolectric, how ProgressWrapper and ProgressResponseBody report bytes to a
 * listener. The listener records each callback in events as a short string. The tests read that
 * list only after idling the main looper, because nothing is recorded during writeTo or read
 * itself. The cases are an upload's start, progress and finish, a second write of one wrapped
 * body, a body of unknown length, and a download read to its end.
 */
package cn.edu.lanmerex.coreprogress;

import android.os.Looper;

import cn.edu.lanmerex.coreprogress.body.ProgressResponseBody;
import cn.edu.lanmerex.coreprogress.listener.impl.ProgressListenerBase;
import cn.edu.lanmerex.coreprogress.wrapper.ProgressWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProgressWrapperTest {

    private final List<String> events = new ArrayList<>();

    private final ProgressListenerBase listener = new ProgressListenerBase() {
        @Override
        public void onStart(long currentBytes, long contentLength, boolean done) {
            events.add("start");
        }

        @Override
        public void onProgress(long currentBytes, long contentLength, boolean done) {
            // Entries read as current/length, with " done" appended when done is set, e.g.
            // "20000/20000 done".
            events.add(currentBytes + "/" + contentLength + (done ? " done" : ""));
        }

        @Override
        public void onFinish(long currentBytes, long contentLength, boolean done) {
            events.add("finish " + currentBytes);
        }
    };

    @Test
    public void uploadReportsStartProgressAndFinishOnTheMainLooper() throws Exception {
        RequestBody body = RequestBody.create(MediaType.parse("image/png"), new byte[20000]);
        Buffer sink = new Buffer();
        ProgressWrapper.wrapRequestBody(body, listener).writeTo(sink);
        assertEquals(20000, sink.size());
        // The callbacks are still waiting on the main looper until it is idled.
        assertEquals(0, events.size());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("start", events.get(0));
        // The last progress entry must carry done and come directly before finish.
        assertEquals("20000/20000 done", events.get(events.size() - 2));
        assertEquals("finish 20000", events.get(events.size() - 1));
    }

    @Test
    public void aRetriedUploadWritesTheWholeBodyAgain() throws Exception {
        // The same wrapped body is written twice, as a retried call would do, and the second write
        // must still send all 20000 bytes.
        RequestBody body = ProgressWrapper.wrapRequestBody(RequestBody.create(MediaType.parse("image/png"), new byte[20000]), listener);
        body.writeTo(new Buffer());
        Buffer retry = new Buffer();
        body.writeTo(retry);
        assertEquals(20000, retry.size());
    }

    @Test
    public void uploadOfUnknownLengthNeverFinishes() throws Exception {
        RequestBody body = new RequestBody() {
            @Override
            public MediaType contentType() {
                return null;
            }

            @Override
            public long contentLength() {
                // -1 stands for a length that is not known.
                return -1;
            }

            @Override
            public void writeTo(BufferedSink sink) throws java.io.IOException {
                sink.write(new byte[100]);
            }
        };
        ProgressWrapper.wrapRequestBody(body, listener).writeTo(new Buffer());
        shadowOf(Looper.getMainLooper()).idle();
        // Without a length, the last progress entry stays "100/-1" with no done, and onFinish is
        // never reached.
        assertEquals("100/-1", events.get(events.size() - 1));
        assertFalse(events.contains("finish 100"));
    }

    @Test
    public void downloadIsDoneOnlyAtEndOfStream() throws Exception {
        ResponseBody body = ResponseBody.create(MediaType.parse("application/zip"), new byte[3000]);
        ProgressResponseBody progress = new ProgressResponseBody(body, listener);
        assertEquals(3000, progress.source().readByteArray().length);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3000/3000 done", events.get(events.size() - 2));
        assertEquals("finish 3000", events.get(events.size() - 1));
        // No earlier entry may claim done, so done comes only from the read that reaches the end
        // of the stream.
        assertFalse(events.subList(0, events.size() - 2).contains("3000/3000 done"));
    }
}
