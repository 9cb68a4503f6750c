/*
 * Wraps a BScanCore barcode reader as a Decoder. decode turns the image into a gray Mat and copies
 * its pixels into a byte array of width × height. It passes that array to the core and maps the
 * returned ZXing Result and its format to a DecodeResult with a ContentType. The QR flag decides
 * which formats are put in the hint map handed to the core, and getParam/setParam expose that flag
 * under a string key.
 */
package com.ixvoro.android.zview.decoder.bscan;

import android.text.TextUtils;

import com.ixvoro.android.zview.core.ZLog;
import com.ixvoro.android.zview.core.image.ImageData;
import com.ixvoro.android.zview.core.image.ImageFormat;
import com.ixvoro.android.zview.decoder.ContentType;
import com.ixvoro.android.zview.decoder.DecodeException;
import com.ixvoro.android.zview.decoder.DecodeResult;
import com.ixvoro.android.zview.decoder.Decoder;
import com.ixvoro.android.zview.decoder.DecoderInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.opencv.core.Mat;

import scan.BScanCore;

public final class BScanDecoder implements Decoder {
  public static final String PARAM_ENABLE_QR_CODE = "EnableQRCode";

  /**
   * Its id is what getId returns, and it is attached to every result this decoder builds.
   */
  private final DecoderInfo info = new DecoderInfo("BScan", "2");
  private final BScanCore core;
  private boolean qrCodeEnabled;

  public BScanDecoder(BScanCore core) {
    this.core = core;
  }

  /**
   * Configures the core as non-strict, fast and without debug, then enables QR so its hints allow
   * both QR_CODE and CODE_128.
   */
  public static BScanDecoder create() {
    BScanCore core = new BScanCore();
    core.setStrictMode(false);
    core.setFastMode(true);
    core.setDebugMode(false);

    BScanDecoder decoder = new BScanDecoder(core);
    decoder.setQRCodeEnabled(true);
    return decoder;
  }

  @Override
  public DecodeResult decode(ImageData data) throws DecodeException {
    ZLog.i("BScanDecoder", "start decode");
    Mat raw = null;
    long costStartNs;
    try {
      costStartNs = System.nanoTime();
      raw = data.getSourceMat(ImageFormat.GRAY);
      // One byte per pixel, which matches the single-channel gray Mat requested above.
      byte[] rawData = new byte[raw.width() * raw.height()];
      raw.get(0, 0, rawData);
      // The core's result field is typed Object, and only a ZXing Result is treated as a hit.
      Object result = core.decode(rawData, raw.width(), raw.height()).result;
      // Nanoseconds to milliseconds, e.g. 2,500,000 ns gives 2.5 ms.
      float costMillis = (float) (System.nanoTime() - costStartNs) / 1000000;

      if (result instanceof Result) {
        Result decodeResult = (Result) result;
        String content = decodeResult.getText();
        BarcodeFormat format = decodeResult.getBarcodeFormat();
        ContentType contentType;
        if (format == null) {
          contentType = ContentType.unknown();
        } else if (format == BarcodeFormat.QR_CODE) {
          contentType = ContentType.qrCode();
        } else if (format == BarcodeFormat.CODE_128) {
          contentType = ContentType.create("BarCode", "Code128");
        } else {
          contentType = ContentType.barCode();
        }
        // TextUtils.isEmpty is true for null or "", so a Result without text falls through to the
        // failed result below.
        if (!TextUtils.isEmpty(content)) {
          return new DecodeResult(data, info, true, content, contentType, 1f, costMillis);
        }
      }

      // The failed result still carries the measured cost, with a score of 0 and the empty content
      // type.
      return new DecodeResult(data, info, false, null, ContentType.empty(), 0f, costMillis);
    } catch (Exception e) {
      throw new DecodeException(data, e);
    } finally {
      // A converted Mat is released here, but when getSourceMat handed back the image's own raw
      // Mat, that Mat is left alone.
      if (raw != null && raw != data.getRawMat()) {
        raw.release();
      }
      ZLog.i("BScanDecoder", "finish decode");
    }
  }

  @Override
  public Object getParam(String key) {
    // A null key throws, and any key other than PARAM_ENABLE_QR_CODE returns null.
    if (key == null) {
      throw new NullPointerException("key is null");
    }
    if (key.equals(PARAM_ENABLE_QR_CODE)) {
      return isQRCodeEnabled();
    }
    return null;
  }

  @Override
  public boolean setParam(String key, Object value) {
    if (key == null) {
      throw new NullPointerException("key is null");
    }
    // An unknown key or a non-Boolean value returns false and leaves the hints untouched.
    if (key.equals(PARAM_ENABLE_QR_CODE) && value instanceof Boolean) {
      setQRCodeEnabled((Boolean) value);
      return true;
    }
    return false;
  }

  @Override
  public String getId() {
    return info.getId();
  }

  @Override
  public void release() {
    lifecycle.Releaser.release(this);
  }

  /**
   * Stores the flag and passes a fresh hint map to the core, always with CODE_128 and UTF-8, and
   * adding QR_CODE only when enabled.
   */
  public void setQRCodeEnabled(boolean enable) {
    qrCodeEnabled = enable;
    if (enable) {
      Map<DecodeHintType, Object> hints = new HashMap<>();
      EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
      formats.addAll(EnumSet.of(BarcodeFormat.CODE_128));
      formats.addAll(EnumSet.of(BarcodeFormat.QR_CODE));
      hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
      hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
      core.setHints(hints);
    } else {
      Map<DecodeHintType, Object> hints = new HashMap<>();
      EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
      formats.addAll(EnumSet.of(BarcodeFormat.CODE_128));
      hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
      hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
      core.setHints(hints);
    }
  }

  /**
   * 获取 ZXing 解码实例。
   * 允许外部使用
   *
   * @return BScan
   */
  public BScanCore getCore() {
    // The returned instance is the one decode uses, and a later setQRCodeEnabled call passes it a
    // new hint map.
    return core;
  }

  /**
   * Reports the stored flag, not anything read back from the core.
   */
  public boolean isQRCodeEnabled() {
    return qrCodeEnabled;
  }
}
