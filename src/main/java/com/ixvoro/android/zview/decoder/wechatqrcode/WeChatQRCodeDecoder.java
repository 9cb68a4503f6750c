/*
 * Wraps OpenCV's WeChatQRCode detector as a Decoder. createDefault copies the four model files
 * from assets into the cache and builds the detector from their paths; on any failure it falls
 * back to a detector built with empty paths. decode runs detectAndDecode on a gray Mat and keeps
 * only the first decoded string. When enabled, it turns the first point set into a Location. Two
 * flags, also reachable through getParam/setParam, decide whether that location and a display
 * location are attached.
 */
package com.ixvoro.android.zview.decoder.wechatqrcode;

import android.content.Context;
import android.util.Log;

import com.ixvoro.android.zview.core.Location;
import com.ixvoro.android.zview.core.ZLog;
import com.ixvoro.android.zview.core.image.ImageData;
import com.ixvoro.android.zview.core.image.ImageFormat;
import com.ixvoro.android.zview.decoder.ContentType;
import com.ixvoro.android.zview.decoder.DecodeException;
import com.ixvoro.android.zview.decoder.DecodeResult;
import com.ixvoro.android.zview.decoder.Decoder;
import com.ixvoro.android.zview.decoder.DecoderInfo;

import lifecycle.Releaser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.wechat_qrcode.WeChatQRCode;

import annotation.Accessor;

public final class WeChatQRCodeDecoder implements Decoder {
  public static final String PARAM_ENABLE_LOCATION = "EnableLocation";
  public static final String PARAM_ENABLE_DISPLAY_LOCATION = "EnableDisplayLocation";

  private final DecoderInfo info = new DecoderInfo("WechatQrcode", "1");
  private final WeChatQRCode wechatQrCode;
  /**
   * Both flags start true and are read on each decode call, so changes apply from the next call
   * on.
   */
  private boolean locationEnabled = true;
  private boolean displayLocationEnabled = true;

  public WeChatQRCodeDecoder(WeChatQRCode wechatQrCode) {
    this.wechatQrCode = wechatQrCode;
  }

  /**
   * Fallback used on every createDefault failure, passing empty strings for all four model paths.
   */
  WeChatQRCodeDecoder() {
    this.wechatQrCode = new WeChatQRCode("", "", "", "");
  }

  /**
   * 创建默认的解码器
   *
   * @param context  context
   * @return         decoder
   */
  public static WeChatQRCodeDecoder createDefault(Context context) {
    File models = new File(context.getCacheDir(), "wechat_qrcode");
    // A plain file at this path is deleted and replaced by a directory, and a missing path is
    // simply created.
    if (!models.exists() || !models.isDirectory()) {
      models.delete();
      models.mkdirs();
    }
    // Checked again after mkdirs, because that call can fail without throwing.
    if (!models.exists()) {
      Log.e("WechatQrcode", "createDefault failed: can not create cache dir");
      return new WeChatQRCodeDecoder();
    }

    try {
      // Existing copies are reused, and the order detect proto, detect model, sr proto, sr model
      // matches the constructor's parameters.
      File detectProto = AssetCopier.copyAsset(context.getAssets(), "detect.prototxt", models);
      File detectModel = AssetCopier.copyAsset(context.getAssets(), "detect.caffemodel", models);
      File srProto = AssetCopier.copyAsset(context.getAssets(), "sr.prototxt", models);
      File srModel = AssetCopier.copyAsset(context.getAssets(), "sr.caffemodel", models);
      WeChatQRCode wechatQrcode = new WeChatQRCode(
          detectProto.getAbsolutePath(),
          detectModel.getAbsolutePath(),
          srProto.getAbsolutePath(),
          srModel.getAbsolutePath()
      );
      return new WeChatQRCodeDecoder(wechatQrcode);
    } catch (IOException e) {
      Log.e("WechatQrcode", "createDefault failed: can copy asset to cache dir");
      return new WeChatQRCodeDecoder();
    } catch (UnsatisfiedLinkError e) {
      Log.e("WechatQrcode", "createDefault failed: WeChatQRCode module is not included in OpenCV");
      return new WeChatQRCodeDecoder();
    } catch (Throwable e) {
      Log.e("WechatQrcode", "createDefault failed: " + e.getMessage());
      return new WeChatQRCodeDecoder();
    }
  }

  @Override
  public DecodeResult decode(ImageData data) throws DecodeException {
    ZLog.i("WechatQrcode", "start decode");
    try {
      long costStartNs = System.nanoTime();
      Mat raw = data.getSourceMat(ImageFormat.GRAY);
      // Filled by detectAndDecode, and only its first entry is read below.
      List<Mat> points = new ArrayList<>();
      List<String> ret = wechatQrCode.detectAndDecode(raw, points);
      DecodeResult result = new DecodeResult(data, info);
      // With no decoded text, the result keeps only the image, info and cost.
      if (!ret.isEmpty()) {
        Location location = null;
        if (isLocationEnabled() && !points.isEmpty()) {
          // 左上 右上 右下 左下
          float[] coordinates = new float[8];
          points.get(0).get(0, 0, coordinates);
          // Midpoint of the top-left and top-right x values, with top taken from the top-left and
          // bottom-right y values. For corners (10,20),(110,20),(110,120),(10,120), left is 60,
          // top is 70, and width and height are both 100.
          float left = (coordinates[0] + coordinates[2]) / 2;
          float top = (coordinates[1] + coordinates[5]) / 2;
          float width = coordinates[2] - coordinates[0];
          float height = coordinates[5] - coordinates[1];
          // The gray Mat's dimensions are passed as the image size.
          location = new Location(left, top, width, height, 0, raw.width(), raw.height());
        }
        // The display location is the same object as location, or null when disabled.
        Location displayLocation = isDisplayLocationEnabled() ? location : null;
        result.addContent(ret.get(0), ContentType.qrCode(), 1f, location, displayLocation);
        result.setDecoded(true);
      }
      // Measured for both outcomes, from before the gray conversion.
      float costMillis = (float) (System.nanoTime() - costStartNs) / 1000000;
      result.setCostMillis(costMillis);
      return result;
    } catch (Exception e) {
      throw new DecodeException(data, e);
    } finally {
      ZLog.i("WechatQrcode", "finish decode");
    }
  }

  /**
   * A null key throws, and an unknown key returns null.
   */
  @Override
  @Accessor
  public Object getParam(String key) {
    if (key == null) {
      throw new NullPointerException("key is null");
    }
    if (key.equals(PARAM_ENABLE_LOCATION)) {
      return isLocationEnabled();
    } else if (key.equals(PARAM_ENABLE_DISPLAY_LOCATION)) {
      return isDisplayLocationEnabled();
    }
    return null;
  }

  @Override
  public boolean setParam(String key, Object value) {
    if (key == null) {
      throw new NullPointerException("key is null");
    }
    // The value is cast to Boolean, so a non-Boolean throws ClassCastException and null throws
    // NullPointerException on unboxing. Both known keys return true, and any other key returns
    // false.
    if (key.equals(PARAM_ENABLE_LOCATION)) {
      setLocationEnabled((Boolean) value);
      return true;
    } else if (key.equals(PARAM_ENABLE_DISPLAY_LOCATION)) {
      setDisplayLocationEnabled((Boolean) value);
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
    Releaser.release(this);
  }

  public boolean isDisplayLocationEnabled() {
    return displayLocationEnabled;
  }

  public boolean isLocationEnabled() {
    return locationEnabled;
  }

  public void setDisplayLocationEnabled(boolean enable) {
    this.displayLocationEnabled = enable;
  }

  public void setLocationEnabled(boolean enable) {
    this.locationEnabled = enable;
  }
}
