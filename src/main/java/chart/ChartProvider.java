/*
 * Gives renderers the chart data, the visible x range, and the inversion and transformer for each
 * y-axis side, on top of ChartBase.
 */
package chart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarLineScatterCandleBubbleData;
import com.github.mikephil.charting.utils.Transformer;

public interface ChartProvider extends ChartBase {

    BarLineScatterCandleBubbleData getData();

    boolean isInverted(YAxis.AxisDependency axis);

    float getLowestVisibleX();

    float getHighestVisibleX();

    Transformer getTransformer(YAxis.AxisDependency axis);
}
