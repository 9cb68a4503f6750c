/*
 * Adds bar chart data and three flags for bar shadows, value placement and full-bar highlighting
 * to the chart provider contract.
 */
package chart;

import com.github.mikephil.charting.data.BarData;

public interface BarDataProvider extends ChartProvider {

    BarData getBarData();

    boolean isDrawBarShadowEnabled();

    boolean isDrawValueAboveBar();

    boolean isHighlightFullBarEnabled();
}
