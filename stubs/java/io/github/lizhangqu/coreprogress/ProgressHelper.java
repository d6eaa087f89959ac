// Stand-in for coreprogress's io.github.lizhangqu.coreprogress.ProgressHelper (not served here): wraps an OkHttp
// RequestBody so that the bytes really written to the connection are reported to a ProgressUIListener.
package io.github.lizhangqu.coreprogress;

import android.os.SystemClock;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public final class ProgressHelper {

    private ProgressHelper() {
    }

    /**
     * @param refreshTime least milliseconds between two progress reports (the last one is always reported)
     */
    public static RequestBody withProgress(RequestBody requestBody, int refreshTime, ProgressUIListener listener) {
        return new ProgressRequestBody(requestBody, refreshTime, listener);
    }

    private static final class ProgressRequestBody extends RequestBody {
        private final RequestBody body;
        private final int refreshTime;
        private final ProgressUIListener listener;

        ProgressRequestBody(RequestBody body, int refreshTime, ProgressUIListener listener) {
            this.body = body;
            this.refreshTime = refreshTime;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long totalBytes = contentLength();
            final long startTime = SystemClock.elapsedRealtime();
            listener.progressStarted(totalBytes);
            BufferedSink progressSink = Okio.buffer(new ForwardingSink(sink) {
                long written;
                long lastReport;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastReport >= refreshTime || written == totalBytes) {
                        lastReport = now;
                        float percent = totalBytes > 0 ? (float) written / totalBytes : 0f;
                        float speed = (float) written / Math.max(1, now - startTime);
                        listener.progressChanged(written, totalBytes, percent, speed);
                    }
                }
            });
            body.writeTo(progressSink);
            progressSink.flush();
            listener.progressFinished();
        }
    }
}
