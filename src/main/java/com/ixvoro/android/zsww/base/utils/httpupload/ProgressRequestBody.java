/*
 * Wraps an OkHttp request body so that sending it reports progress. writeTo puts a counting
 * ForwardingSink between the real sink and the wrapped body. After each chunk passes through, the
 * listener gets the bytes written so far and the total, on whatever thread writes the body.
 * Content type and length come straight from the wrapped body.
 */
package com.ixvoro.android.zsww.base.utils.httpupload;

import com.ixvoro.android.zsww.base.media.MediaSelector;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports how many of its bytes have been written.
 */
public class ProgressRequestBody extends RequestBody {

    public interface ProgressListener {
        void onProgress(long bytesWritten, long contentLength);
    }

    private final RequestBody delegate;
    private final ProgressListener listener;

    public ProgressRequestBody(RequestBody delegate, ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    /**
     * 依据文件扩展名，猜测文件的contentType
     */
    public static String guessContentType(String fileName) {
        return MediaSelector.guessContentType(fileName);
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once before writing; when the wrapped body does not know its length this is -1, and
        // every progress call then carries -1 as the total.
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Counted only after the downstream write returns, so a write that throws is never
                // reported as progress.
                written += byteCount;
                if (listener != null) {
                    listener.onProgress(written, total);
                }
            }
        };
        // The wrapped body writes into this buffer, which passes data on to the counting sink in
        // chunks; the flush below pushes the last buffered bytes through, so the final progress
        // call reaches the full count.
        BufferedSink buffered = Okio.buffer(counting);
        delegate.writeTo(buffered);
        buffered.flush();
    }
}
