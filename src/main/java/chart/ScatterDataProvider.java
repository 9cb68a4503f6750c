/*
 * Extends the chart provider contract with access to scatter chart data.
 */
package chart;

import com.github.mikephil.charting.data.ScatterData;

public interface ScatterDataProvider extends ChartProvider {

    ScatterData getScatterData();
}
