/*
 * Java front end to a native two-stage detect-then-recognize engine reached through TelFinderJni.
 * The constructor creates the native instance and keeps its handle, loadModelFromAssets loads both
 * models into it, decode runs inference on a Bitmap or OpenCV Mat, and release frees it. A handle
 * of 0 means no native instance exists: decode throws on it, loading returns false, and every
 * setter silently does nothing. Native exceptions during loading and in setters are caught and
 * logged instead of propagated.
 */
package com.ixvoro.android.telfinder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class TelFinder {
  /**
   * Detector and recognizer codes go to the native loader as separate arguments, so equal values
   * such as 6 in both groups do not clash.
   */
  public static final int DETECTOR_FULL_SCREEN_M6 = 6;
  public static final int DETECTOR_HALF_SCREEN_M2 = 10;
  public static final int DETECTOR_MOBILE_SF = 20;
  public static final int DETECTOR_YOTEL_XS_V2 = 30;
  public static final int RECOGNIZER_CTC_M2 = 6;
  public static final int RECOGNIZER_CRNN_MOBILE_SF = 20;
  public static final int RECOGNIZER_M3 = 30;

  public final int detectorType;
  public final int recognizerType;

  /**
   * Opaque native pointer; 0 means creation failed or release has already run.
   */
  public long nativeHandle = 0;

  /**
   * An exception from native creation leaves the handle at 0 instead of escaping the constructor,
   * so the object is built but unusable.
   */
  public final void initNative() {
    try {
      nativeHandle = TelFinderJni.createTelFinder();
    } catch (Exception e) {
      nativeHandle = 0;
      Log.w("TelFinder", "init failed", e);
    }
  }

  public TelFinder(int detectorType, int recognizerType) {
    this.detectorType = detectorType;
    this.recognizerType = recognizerType;
    initNative();
  }

  /**
   * Returns null when the native instance could not be created or model loading failed, so callers
   * must null-check the result.
   */
  public static TelFinder createFromAsset(Context context, int detectorType, String detectorAsset, int recognizerType, String recognizerAsset) {
    TelFinder telFinder = new TelFinder(detectorType, recognizerType);
    if (!telFinder.loadModelFromAssets(context, detectorAsset, recognizerAsset)) {
      return null;
    }
    return telFinder;
  }

  /**
   * 设置用于先检测后识别两阶段模型推理的模型，并且使用手机assets目录里的模型文件
   * @params context，指定AssetManager
   * @params detectorModelAssetPath，指定检测模型在assets的路径
   * @params recognizerModelAssetPath，指定识别模型在assets的路径
   * @method loadModelFromAssets
   */
  public boolean loadModelFromAssets(Context context,String detectorModelAssetPath,String recognizerModelAssetPath) {
    // With no native instance there is nothing to load into, so failure is reported rather than
    // passing 0 to native code.
    if(nativeHandle == 0) {
      return false;
    }
    try {
      TelFinderJni.loadModelFromAsset(nativeHandle, context.getAssets(), detectorType,detectorModelAssetPath,recognizerType, recognizerModelAssetPath);
      return true;
    } catch (Exception e) {
      Log.w("TelFinder", "load model failed", e);
      return false;
    }
  }

  /**
   * 解析源图像(bitmap文件)，返回解析结果
   * @method decode
   * @param src 需要解码的bitmap文件
   * @return TelFinderResult
   */
  public TelFinderResult decode(Bitmap src) {
    // Only the handle is checked; a handle from a successful constructor passes even if no model
    // load succeeded.
    if (nativeHandle == 0) {
      throw new IllegalStateException("Model is not loaded.");
    }
    TelFinderResult result = TelFinderJni.findBitmap(nativeHandle, src);
    return result;
  }

  /**
   * 解析源图像(Mat文件)，返回解析结果
   * @method decode
   * @param mat 需要解码的Mat文件
   * @return TelFinderResult
   */

  public TelFinderResult decode(Mat mat) {
    // Accepts only 8-bit single-channel or three-channel Mats, and this check runs before the
    // handle check, so a wrong type is reported even on a released instance.
    if(mat.type() != CvType.CV_8UC1 && mat.type() != CvType.CV_8UC3) throw new  IllegalArgumentException("Source mat type:" + mat.type() + " is not supported.");
    if(nativeHandle == 0){
      throw new IllegalStateException("Model is not loaded.");
    }
    TelFinderResult result = TelFinderJni.findMat(nativeHandle, mat.nativeObj);
    return result;
  }

  /**
   * 释放使用过程中产生的内存
   * @method release
   */
  public void release(){
    try {
      TelFinderJni.release(nativeHandle);
    } catch (Exception ignored){
    } finally {
      // Reset in finally so the instance counts as released even when native release throws;
      // afterwards decode throws and setters are no-ops.
      nativeHandle = 0;
    }
  }

  /** 设置是否开启检测文本行的方向以校正角度功能
   *
   * @param enable true为开启，false为关闭
   */
  public void setCorrectAngleEnabled(boolean enable){
    if(nativeHandle == 0) {
      return;
    }
    try {
      TelFinderJni.setCorrectAngleEnabled(nativeHandle, enable);
    } catch (Exception e) {
      Log.w("TelFinder", "setCorrectAngleEnabled failed", e);
    }
  }

  /** 设置pad to square的操作中padding部分占模型输入图像高比例。
   *
   * @param pad_height_scale padding的高度输入图像高比例
   */
  public void setDetectHeightScale(float pad_height_scale) {
    if(nativeHandle == 0) {
      return;
    }
    try {
      TelFinderJni.setDetectHeightScale(nativeHandle, pad_height_scale);
    } catch (Exception e) {
      Log.w("TelFinder", "setDetectHeightScale failed", e);
    }
  }

  /** 设置是否进行pad to square的操作
   *
   * @param enable true为开启pad动作，false为不开启
   */
  public void setDetectPadInputEnabled(boolean enable) {
    if(nativeHandle == 0) {
      return;
    }
    try {
      TelFinderJni.setDetectPadInputEnabled(nativeHandle, enable);
    } catch (Exception e) {
      Log.w("TelFinder", "setDetectPadInputEnabled failed", e);
    }
  }

  /** 设置检测结果的置信度过滤阈值
   *
   * @param threshold：置信度过滤阈值
   */
  public void setDetectProbabilityThreshold(float threshold){
    if(nativeHandle == 0) {
      return;
    }
    try {
      TelFinderJni.setDetectProbabilityThreshold(nativeHandle, threshold);
    } catch (Exception e) {
      Log.w("TelFinder", "setDetectProbabilityThreshold failed", e);
    }
  }

  /** 设置pad to square的操作中padding部分占模型输入图像宽比例。
   *
   * @param pad_width_scale padding的宽度占输入图像宽比例
   */
  public void setDetectWidthScale(float pad_width_scale) {
    if(nativeHandle == 0) {
      return;
    }
    try {
      TelFinderJni.setDetectWidthScale(nativeHandle, pad_width_scale);
    } catch (Exception e) {
      Log.w("TelFinder", "setDetectWidthScale failed", e);
    }
  }

  /** 设置识别结果的置信度过滤阈值
   *
   * @param threshold：置信度过滤阈值
   */
  public void setRecognizeProbabilityThreshold(float threshold) {
    if(nativeHandle == 0) {
      return;
    }
    try {
      TelFinderJni.setRecognizeProbabilityThreshold(nativeHandle, threshold);
    } catch (Exception e) {
      Log.w("TelFinder", "setRecognizeProbabilityThreshold failed", e);
    }
  }

}
