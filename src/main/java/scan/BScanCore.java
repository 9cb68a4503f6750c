/*
 * Wraps one BarcodeDecoder, turns three mode flags into its switches, and decodes a single-channel
 * frame into the decoded object. Strict mode turns the second reader off entirely. The
 * small-region reader stays on only when neither strict nor fast mode is set, so both setters
 * recompute it from both flags. Outside debug mode the intermediate images are released before
 * returning and the detail is dropped.
 */
package scan;

import com.google.zxing.DecodeHintType;

import java.util.HashMap;
import java.util.Map;

import log.DebugLog;
import decoder.BarcodeDecoder;
import decoder.DecodeResult2;

/**
 * BScan 识别核心：在单通道灰度数据上依次用 ZXing、ZBar 和条码区域检测识别
 * <p>
 * 快速模式跳过检测区域上的 ZBar 复识别；严格模式只接受 ZXing（带校验）的结果，不用 ZBar；
 * 调试模式打开 BScan 调试日志并保留中间图像。
 */
public class BScanCore {

    private final BarcodeDecoder decoder = new BarcodeDecoder();
    private boolean strictMode = false;
    private boolean fastMode = false;
    private boolean debugMode = false;

    public static final class Result {
        /**
         * ZXing Result, or null when nothing was read.
         */
        public final Object result;
        /**
         * Intermediate images, kept only in debug mode.
         */
        public final DecodeResult2 detail;

        Result(Object result, DecodeResult2 detail) {
            this.result = result;
            this.detail = detail;
        }
    }

    public void setHints(Map<DecodeHintType, Object> hints) {
        // The hints are copied, so later changes to the caller's map don't reach the decoder; null
        // passes through as null.
        decoder.setHints(hints == null ? null : new HashMap<>(hints));
    }

    public void setStrictMode(boolean strictMode) {
        this.strictMode = strictMode;
        decoder.setZbarEnabled(!strictMode);
        // Recomputed from both flags so an earlier fast setting still holds. For example, strict
        // off with fast on leaves this reader off.
        decoder.setZbarSmallEnabled(!strictMode && !fastMode);
    }

    public void setFastMode(boolean fastMode) {
        this.fastMode = fastMode;
        decoder.setZbarSmallEnabled(!strictMode && !fastMode);
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        DebugLog.setEnabled(debugMode);
    }

    public boolean isStrictMode() {
        return strictMode;
    }

    public boolean isFastMode() {
        return fastMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    /**
     * @param data one byte per pixel, width * height bytes
     */
    public Result decode(byte[] data, int width, int height) {
        DecodeResult2 detail = decoder.decode(data, width, height);
        if (debugMode) {
            return new Result(detail.decoded, detail);
        }
        if (detail.image != null) {
            // Released here because the detail is not handed out; in debug mode the caller
            // receives these images instead.
            detail.image.release();
        }
        if (detail.processed != null) {
            detail.processed.release();
        }
        return new Result(detail.decoded, null);
    }
}
