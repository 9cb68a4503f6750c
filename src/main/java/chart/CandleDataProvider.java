/*
 * Extends the chart provider contract with access to candlestick chart data.
 */
package chart;

import com.github.mikephil.charting.data.CandleData;

public interface CandleDataProvider extends ChartProvider {

    CandleData getCandleData();
}
