/*
 * Pairs a found flag with the predictions list from one search.
 */
package com.ixvoro.android.barfinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BarFinderResult {
  public List<BarFinderPrediction> predictions;
  public boolean found;

  /**
   * Copies the array into a new ArrayList, so the list can grow or shrink independently of the
   * array; a null array throws NullPointerException.
   */
  public BarFinderResult(boolean found, BarFinderPrediction[] predictions) {
    this.found = found;
    this.predictions = new ArrayList<>(Arrays.asList(predictions));
  }

  public List<BarFinderPrediction> getPredictions() { return predictions; }

  public boolean isFound() { return found; }

  public void setFound(boolean found) { this.found = found; }

  public void setPredictions(List<BarFinderPrediction> predictions) {
    this.predictions = predictions;
  }
}
