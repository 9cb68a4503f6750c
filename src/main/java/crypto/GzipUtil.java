/*
 * Compresses and decompresses byte arrays in gzip format entirely in memory, copying through a 4
 * KB buffer. Each method closes its three streams in finally and swallows close errors, while
 * IOExceptions from reading or writing propagate to the caller. Output of compress is the input
 * decompress expects.
 */
package crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip 压缩
 */
public class GzipUtil {

    public static byte[] compress(byte[] data) throws IOException {
        byte[] result = null;

        ByteArrayInputStream bais = null;
        ByteArrayOutputStream baos = null;
        GZIPOutputStream gzip = null;

        try {
            bais = new ByteArrayInputStream(data);
            baos = new ByteArrayOutputStream();
            gzip = new GZIPOutputStream(baos);

            byte[] buffer = new byte[1024 * 4];
            int n = 0;
            // read returns -1 at end of input; the last chunk may be shorter than the buffer, so
            // only n bytes are written.
            while ((n = bais.read(buffer)) != -1) {
                gzip.write(buffer, 0, n);
            }

            // finish writes the gzip trailer into baos; without it, toByteArray would return a
            // truncated stream that decompress cannot read.
            gzip.flush();
            gzip.finish();

            result = baos.toByteArray();
        } finally {
            // If a constructor above throws, later streams are still null; the
            // NullPointerException from close lands in these empty handlers.
            try {
                bais.close();
            } catch (Exception e) {
            }
            try {
                baos.close();
            } catch (Exception e) {
            }
            try {
                gzip.close();
            } catch (Exception e) {
            }
        }

        return result;
    }

    public static byte[] decompress(byte[] data) throws IOException {
        byte[] result = null;

        int size = 0;

        ByteArrayInputStream bais = null;
        ByteArrayOutputStream baos = null;
        GZIPInputStream gzin = null;
        try {
            bais = new ByteArrayInputStream(data);
            // GZIPInputStream reads the gzip header in its constructor, so non-gzip data fails
            // here with an IOException that is rethrown after cleanup.
            gzin = new GZIPInputStream(bais);

            byte[] buffer = new byte[1024 * 4];
            baos = new ByteArrayOutputStream();

            while ((size = gzin.read(buffer, 0, 1024 * 4)) != -1) {
                baos.write(buffer, 0, size);
            }

            baos.flush();

            result = baos.toByteArray();
        } finally {
            try {
                baos.close();
            } catch (Exception e) {
            }

            try {
                gzin.close();
            } catch (Exception e) {
            }

            try {
                bais.close();
            } catch (Exception e) {
            }

        }

        return result;
    }
}
