/*
 * Mutable value holder for one detected item: decoded content, a confidence score, a box given by
 * center, width and height, an angle, and a second confidence field. All fields are public and
 * also reachable through plain getters and setters, so both access paths read and write the same
 * state.
 */
package com.ixvoro.android.barfinder;

public final class BarFinderPrediction {
  public String content;
  public float confidence;
  public float centerX;
  public float centerY;
  public float width;
  public float height;
  public float degree;
  public float confidenceD;

  /**
   * Leaves confidenceD at the float default 0.0f, so callers reading it from an instance built
   * this way get zero rather than a score.
   */
  public BarFinderPrediction(
          String content,
          float confidence,
          float centerX,
          float centerY,
          float width,
          float height,
          float degree) {
    this.content = content;
    this.confidence = confidence;
    this.centerX = centerX;
    this.centerY = centerY;
    this.width = width;
    this.height = height;
    this.degree = degree;
  }

  /**
   * Watch the argument order: confidenceD comes third, between confidence and centerX, so moving a
   * call between the two constructors shifts every later value.
   */
  public BarFinderPrediction(
          String content,
          float confidence,
          float confidenceD,
          float centerX,
          float centerY,
          float width,
          float height,
          float degree) {
    this.content = content;
    this.confidence = confidence;
    this.confidenceD = confidenceD;
    this.centerX = centerX;
    this.centerY = centerY;
    this.width = width;
    this.height = height;
    this.degree = degree;
  }

  public float getCenterX() {
    return centerX;
  }

  public float getCenterY() {
    return centerY;
  }

  public float getConfidence() { return confidence;
  }

  public float getConfidenceD() {
    return confidenceD;
  }

  public String getContent() {
    return content;
  }

  public float getDegree() {
    return degree;
  }

  public float getHeight() { return height;
  }

  public float getWidth() {
    return width;
  }

  public void setCenterX(float X) {
    centerX = X;
  }

  public void setCenterY(float Y) {
    centerY = Y;
  }

  public void setConfidence(float x) {
    confidence = x;
  }

  public void setConfidenceD(float x) {
    confidenceD = x;
  }

  public void setContent(String x) {
    content = x;
  }

  public void setDegree(float x) {
    degree = x;
  }

  public void setHeight(float x) {
    height = x;
  }

  public void setWidth(float x) {
    width = x;
  }
}
