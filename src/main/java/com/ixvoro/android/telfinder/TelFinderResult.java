/*
 * Holds the outcome of one find call, as returned by TelFinderJni.findBitmap or findMat. It
 * carries a found flag, the text read, a confidence value, and a box given by center, width,
 * height and a degree value.
 */
package com.ixvoro.android.telfinder;

/**
 * Result of one TelFinder run: the phone number text read from the image and its box.
 */
public final class TelFinderResult {
  /**
   * The fields are public and not final, so code holding a result can change them. Each getter
   * returns its field unchanged.
   */
  public boolean found;
  public String content;
  public float confidence;
  public float centerX;
  public float centerY;
  public float width;
  public float height;
  public float degree;

  public TelFinderResult(
          boolean found,
          String content,
          float confidence,
          float centerX,
          float centerY,
          float width,
          float height,
          float degree) {
    this.found = found;
    this.content = content;
    this.confidence = confidence;
    this.centerX = centerX;
    this.centerY = centerY;
    this.width = width;
    this.height = height;
    this.degree = degree;
  }

  public boolean isFound() { return found; }

  public String getContent() { return content; }

  public float getConfidence() { return confidence; }

  public float getCenterX() { return centerX; }

  public float getCenterY() { return centerY; }

  public float getWidth() { return width; }

  public float getHeight() { return height; }

  public float getDegree() { return degree; }
}
