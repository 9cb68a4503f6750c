/*
 * Merges the line, bar, bubble, candle and scatter provider contracts and adds combined data
 * access.
 */
package chart;

import com.github.mikephil.charting.data.CombinedData;

public interface CombinedDataProvider extends LineDataProvider, BarDataProvider, BubbleDataProvider, CandleDataProvider,
        ScatterDataProvider {

    CombinedData getCombinedData();
}
