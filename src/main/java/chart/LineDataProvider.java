/*
 * Adds line chart data and a lookup of the y-axis for a given dependency side.
 */
package chart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

public interface LineDataProvider extends ChartProvider {

    LineData getLineData();

    YAxis getAxis(YAxis.AxisDependency dependency);
}
