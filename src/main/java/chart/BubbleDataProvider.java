/*
 * Extends the chart provider contract with access to bubble chart data.
 */
package chart;

import com.github.mikephil.charting.data.BubbleData;

public interface BubbleDataProvider extends ChartProvider {

    BubbleData getBubbleData();
}
