/*
 * Single entry point that joins decoders, a camera view and a box overlay. Decoders, result
 * filters, timings and the mode are passed on to a DecodeProcessor that is created with this
 * manager. bindCameraView installs an analyzer that hands camera frames to sequenceDecode and adds
 * a LocationOverlayView to the camera view. Results given to onDecoderResult are posted as a
 * Result to the listener on the chosen Handler, the main looper by default, and
 * updateDisplayLocation sends found locations to the overlay. unbindCameraView detaches the
 * analyzer and removes the overlay.
 */
package com.ixvoro.android.zview.manager;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.ixvoro.android.zview.camera.ImageAnalyzer;
import com.ixvoro.android.zview.camera.OverlayView;
import com.ixvoro.android.zview.camera.ZCameraView;
import com.ixvoro.android.zview.core.Location;
import com.ixvoro.android.zview.core.ZLog;
import com.ixvoro.android.zview.core.image.ImageData;
import com.ixvoro.android.zview.decoder.DecodeResult;
import com.ixvoro.android.zview.decoder.Decoder;
import com.ixvoro.android.zview.decoder.DecoderInfo;
import com.ixvoro.android.zview.manager.analysis.Event;
import com.ixvoro.android.zview.manager.analysis.Statistics;
import com.ixvoro.android.zview.manager.analysis.ZAnalyzer;
import com.ixvoro.android.zview.manager.collect.ZCollector;
import com.ixvoro.android.zview.manager.process.DecodeProcessor;

import java.lang.ref.WeakReference;
import java.util.List;

import annotation.FilterMethod;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 扫码识别引擎统一入口
 *
 * <pre>
 * {@link OnDecodeListener#onDecodeResult(Result)}将会在{@link ZManager#setOnDecodeListener}设置的Handler线程中执行，
 * 默认为主线程
 * </pre>
 */
public final class ZManager {

  /** 纯条码模式 */
  public static final int MODE_BAR = 0x11;

  /** 纯电子面单 */
  public static final int MODE_TEL = 0x1100;

  /** 免输入模式，可同时识别电子面单、條碼 */
  public static final int MODE_TEL_FREEBAR = 0x1101;

  /** 省输入模式，可同時识别电子面单、條碼 */
  public static final int MODE_BAR_FREETEL = 0x111;

  /** 可同時识别电子面单、條碼 */
  public static final int MODE_BAR_TEL = 0x1111;

  /**
   * {@link ZManager} 运行模式
   *
   * <p>可选自{@link #MODE_BAR},{@link #MODE_TEL},{@link #MODE_TEL_FREEBAR},{@link #MODE_BAR_FREETEL},{@link
   * #MODE_BAR_TEL}
   */
  @Mode private int mode;

  /** 解码结果监听 */
  private OnDecodeListener decodeListener;

  /** 线程操作 */
  private Handler handler = new Handler(Looper.getMainLooper());

  /** 预览画面 */
  private ZCameraView cameraView = null;

  /**
   * Held weakly so the manager does not keep the overlay alive by itself; getLocationOverlayView
   * searches the camera view by tag when the reference is empty.
   */
  private WeakReference<LocationOverlayView> overlayViewRef = null;

  /** 扫码事件 */
  private String eventName = DEFAULT_EVENT_NAME;

  /** 扫码处理 */
  private final DecodeProcessor decodeProcessor = new DecodeProcessor(this);

  /**
   * A single analyzer for the whole life of the manager, given to each camera view that is bound.
   */
  private final ImageAnalyzer imageAnalyzer = new SequenceImageAnalyzer();

  /** 显示定位框位置 */
  private boolean displayLocationEnabled = true;

  /**
   * Used for sequence decoding, decodeImage and error events until setEventName changes it.
   */
  public static final String DEFAULT_EVENT_NAME = "default";

  /** Decode 结果 */
  public static class Result {
    @NonNull private final DecodeResult telResult;
    @NonNull private final DecodeResult barResult;

    /**
     * The tel result comes first; notifyListener puts the last filtered result here and the new
     * result in the bar slot.
     */
    public Result(@NonNull DecodeResult telResult, @NonNull DecodeResult barResult) {
      this.telResult = telResult;
      this.barResult = barResult;
    }

    @NonNull
    public DecodeResult getBarResult() {
      return barResult;
    }

    @NonNull
    public DecodeResult getTelResult() {
      return telResult;
    }
  }

  /** 解码结果接口 */
  public interface OnDecodeListener {
    /**
     * Runs on the Handler given to setOnDecodeListener, the main thread by default.
     */
    void onDecodeResult(@NonNull Result result);
  }

  /** 识别模式 */
  public @interface Mode {}

  /** 解码结果过滤接口 */
  public interface ResultFilter {
    /**
     * Picks one result out of a list, or returns null; one is set for each kind through
     * setBarResultFilter and setTelResultFilter.
     */
    @FilterMethod
    @Nullable
    DecodeResult filter(@NonNull List<DecodeResult> results);
  }

  /**
   * Starts in bar-only mode.
   */
  public ZManager() {
    this(MODE_BAR);
  }

  /**
   * The field is still 0 at this point and no mode constant is 0, so setMode always configures the
   * processor when the manager is built.
   */
  public ZManager(@Mode int mode) {
    setMode(mode);
  }

  /** 添加运单解析引擎 */
  public void addBarDecoder(Decoder decoder) {
    // A null decoder is logged and not passed on.
    if (decoder == null) {
      ZLog.e("ZManager", "bar decoder is null");
      return;
    }

    decodeProcessor.addBarDecoder(decoder);
  }

  /** 添加运单解析引擎 */
  public void addBarDecoders(Decoder... decoders) {
    // Each element goes through addBarDecoder, so null elements are skipped one at a time.
    for (Decoder decoder : decoders) {
      addBarDecoder(decoder);
    }
  }

  /** 添加电子面单解析引擎 */
  public void addTelDecoder(Decoder decoder) {
    if (decoder == null) {
      ZLog.e("ZManager", "tel decoder is null");
      return;
    }

    decodeProcessor.addTelDecoder(decoder);
  }

  /** 添加电子面单解析引擎 */
  public void addTelDecoders(Decoder... decoders) {
    for (Decoder decoder : decoders) {
      addTelDecoder(decoder);
    }
  }

  /** 绑定编码的画面和识别对象 */
  public void bindCameraView(ZCameraView cameraView) {
    // A null view is ignored and the current binding is left as it is.
    if (cameraView != null) {
      cameraView.setImageAnalyzer(imageAnalyzer);
      this.cameraView = cameraView;
      // A new overlay is made for each bind and tagged so it can be found again after the weak
      // reference is cleared.
      LocationOverlayView overlayView = new LocationOverlayView(cameraView.getContext());
      overlayView.setTag("com.ixvoro.android.zview.manager.LocationOverlayView");
      overlayViewRef = new WeakReference<>(overlayView);
      cameraView.addAnalysisRegionOverlayView(overlayView);
    }
  }

  /** 清除运单解码结果过滤 */
  public void clearBarResultFilter() {
    decodeProcessor.clearBarResultFilter();
  }

  /** 清除电子面单解码结果过滤 */
  public void clearTelResultFilter() {
    decodeProcessor.clearTelResultFilter();
  }

  /** 对一张图片进行识别 */
  public Result decodeImage(Bitmap bitmap) {
    // The bitmap is converted and decoded once under the current event name, and the Result goes
    // back to the caller.
    final ImageData image = ImageData.fromBitmap(bitmap);
    return decodeProcessor.singleDecode(eventName, image);
  }

  /** 当前扫码事件 */
  public String getEventName() {
    return eventName;
  }

  public LocationOverlayView getLocationOverlayView() {
    // Returns null when no camera view is bound.
    if (cameraView == null) {
      return null;
    }

    LocationOverlayView overlayView = null;
    if (overlayViewRef != null) {
      overlayView = overlayViewRef.get();
    }

    // When the reference was never set or has been cleared, the camera view's overlays are
    // searched for a match on both tag and type, and the match is cached again.
    if (overlayView == null) {
      for (OverlayView o : cameraView.getAllAnalysisRegionCustomOverlayViews()) {
        if ("com.ixvoro.android.zview.manager.LocationOverlayView".equals(o.getTag())
            && o instanceof LocationOverlayView) {
          overlayView = (LocationOverlayView) o;
          overlayViewRef = new WeakReference<>(overlayView);
          break;
        }
      }
    }

    return overlayView;
  }

  /** 当前运行模式 */
  public int getMode() {
    return mode;
  }

  public List<Statistics> getStatistics() {
    return ZAnalyzer.getInstance().getStatistics();
  }

  public boolean isConsumeImageEnabled() {
    return decodeProcessor.isConsumeImageEnabled();
  }

  /** 是否正在识别 */
  public boolean isDecoding() {
    // Counts as decoding whenever the processor is not paused.
    return !decodeProcessor.isPaused();
  }

  /** 分发解码结果 */
  public void onDecoderResult(DecodeResult newResult, DecodeResult lastFilteredResult) {
    // Copied to a local so the posted task uses the listener in place at this moment, even if a
    // different one is set before the task runs.
    OnDecodeListener decodeListener = this.decodeListener;
    if (decodeListener != null) {
      // In the Result, the last filtered result becomes the tel part and the new result becomes
      // the bar part.
      handler.post(() -> notifyListener(decodeListener, lastFilteredResult, newResult));
    } else {
      // With no listener set, nothing will read these results, so both release their image sources
      // at once.
      lastFilteredResult.releaseImageSource();
      newResult.releaseImageSource();
    }
  }

  /** 释放资源 */
  public void release() {
    // Only the decoders are released; the camera binding stays until unbindCameraView is called.
    decodeProcessor.releaseDecoders();
  }

  /** 移除条码引擎 */
  public boolean removeBarDecoder(Decoder decoder) {
    if (decoder == null) {
      return false;
    }

    return decodeProcessor.removeBarDecoder(decoder);
  }

  /** 移除电子面单引擎 */
  public boolean removeTelDecoder(Decoder decoder) {
    if (decoder == null) {
      return false;
    }

    return decodeProcessor.removeTelDecoder(decoder);
  }

  /** 记录识别错误结果 */
  public void recordErrorResult(DecodeResult decodeResult) {
    try {
      // Only decoded results are recorded, and any exception is logged as a warning so recording
      // never fails the caller.
      if (!decodeResult.isDecoded()) {
        return;
      }

      Event event = Event.createFromResult(eventName, decodeResult);
      ZAnalyzer.getInstance().recordErrorResultEvent(event);
    } catch (Exception e) {
      ZLog.w("ZManager", "recordErrorResult error", e);
    }
  }

  /** 重置统计信息 */
  public void resetStatistics() {
    ZAnalyzer.getInstance().resetStatistics();
  }

  /** 设置过滤运单解码结果 */
  public void setBarResultFilter(ResultFilter barResultFilter) {
    decodeProcessor.setBarResultFilter(barResultFilter);
  }

  /** 设置条码有效时间 */
  public void setBarValidMills(long barValidMills) {
    decodeProcessor.setBarValidMills(barValidMills);
  }

  /** 设置画面是否可被消费 */
  public void setConsumeImageEnabled(boolean available) {
    decodeProcessor.setConsumeImageEnabled(available);
  }

  /** 设置是否优先解码运单 */
  public void setDecodeBarFirstly(boolean decodeBarFirstly) {
    decodeProcessor.setDecodeBarFirstly(decodeBarFirstly);
  }

  /** 设置是否显示识别区域定位 */
  public void setDisplayLocationEnabled(boolean displayBarLocation) {
    this.displayLocationEnabled = displayBarLocation;
  }

  /** 设置当前扫码事件 */
  public void setEventName(String eventName) {
    this.eventName = eventName;
    // The collector is told about the new name as well.
    ZCollector.getInstance().changeEventName(this.eventName);
  }

  /** 设置运行模式 */
  public void setMode(@Mode int mode) {

    //noinspection ConstantConditions
    if (this.mode == mode) {
      return;
    }

    // Repeating the current mode returns early, so the processor is only reconfigured when the
    // mode changes.
    this.mode = mode;

    // Each hex digit is a flag: 0x1 decode bars, 0x10 bars required, 0x100 decode tel, 0x1000 tel
    // required. Example: MODE_TEL_FREEBAR 0x1101 decodes both, requires tel and does not require
    // bars.
    boolean decodeBar = (mode & 0x01) > 0;
    boolean decodeTel = (mode & 0x100) > 0;
    boolean barRequired = (mode & 0x10) > 0;
    boolean telRequired = (mode & 0x1000) > 0;

    decodeProcessor.configMode(decodeBar, barRequired, decodeTel, telRequired);
  }

  /**
   * 設置解碼結果監聽，線程默認為主線程
   *
   * @param decodeListener 解碼結果監聽
   */
  public void setOnDecodeListener(OnDecodeListener decodeListener) {
    // The current Handler stays in use, whether that is the main-looper default or one set
    // earlier.
    this.decodeListener = decodeListener;
  }

  /**
   * 設置解碼結果監聽
   *
   * @param decodeListener 解碼結果監聽
   * @param handler 線程操作
   */
  public void setOnDecodeListener(OnDecodeListener decodeListener, Handler handler) {
    // The new Handler is used for every result posted from now on.
    this.handler = handler;
    this.decodeListener = decodeListener;
  }

  /** 设置电子面单过滤结果 */
  public void setTelResultFilter(ResultFilter telResultFilter) {
    decodeProcessor.setTelResultFilter(telResultFilter);
  }

  /** 设置电子面单有效时间 */
  public void setTelValidMills(long telValidMills) {
    decodeProcessor.setTelValidMills(telValidMills);
  }

  /** 设置等待时长 */
  public void setWaitingMills(long mills) {
    decodeProcessor.setWaitingMills(mills);
  }

  /** 开始扫码 */
  public void startDecode() {
    decodeProcessor.startDecode();
  }

  /** 设置扫码事件并开始扫码 */
  public void startDecode(String eventName) {
    // The name is set before decoding starts, so the first frames count under the new event.
    setEventName(eventName);
    decodeProcessor.startDecode();
  }

  /** 停止扫码 */
  public void stopDecode() {
    decodeProcessor.stopDecode();
  }

  /** 解除绑定编码的画面和识别对象 */
  public void unbindCameraView() {
    if (cameraView != null) {
      // The analyzer is detached first so no more frames arrive, and then the overlay is removed.
      cameraView.setImageAnalyzer(null);
      final LocationOverlayView overlayView = getLocationOverlayView();
      if (overlayView != null) {
        cameraView.removeAnalysisRegionCustomOverlayView(overlayView);
      }
    }

    // The references are dropped even when no view was bound, leaving the manager fully unbound.
    if (overlayViewRef != null) {
      overlayViewRef.clear();
    }

    overlayViewRef = null;
    cameraView = null;
  }

  public void updateDisplayLocation(DecoderInfo decoderInfo, List<Location> locations) {
    try {
      final LocationOverlayView overlayView = getLocationOverlayView();
      if (displayLocationEnabled && overlayView != null) {
        // Each non-null location gets the key decoderInfo text plus "-" plus its index, so the nth
        // box of a decoder animates from frame to frame; a null entry is skipped but still uses up
        // its index.
        int index = 0;
        while (index < locations.size()) {
          final Location location = locations.get(index);
          if (location != null) {
            overlayView.updateLocations(decoderInfo.toString() + "-" + index, location);
          }
          index++;
        }
      }
    } catch (Exception e) {
      // Failures such as a null list are logged and do not reach the caller.
      ZLog.w("ZManager", "updateLocation failed.", e);
    }
  }

  /**
   * Static, so the posted lambda holds only the listener and the two results.
   */
  private static void notifyListener(
      OnDecodeListener decodeListener, DecodeResult telResult, DecodeResult barResult) {
    decodeListener.onDecodeResult(new Result(telResult, barResult));
  }

  private class SequenceImageAnalyzer implements ImageAnalyzer {
    @Override
    public final boolean analysis(ImageData imageData) {
      // eventName is read for each frame, so a new name applies from the next frame.
      return decodeProcessor.sequenceDecode(eventName, imageData);
    }

    @Override
    public boolean available() {
      // Frames are accepted only while decoding is not paused and the processor can take another
      // frame in sequence.
      return !decodeProcessor.isPaused() && decodeProcessor.isSequenceConsumable();
    }
  }
}
