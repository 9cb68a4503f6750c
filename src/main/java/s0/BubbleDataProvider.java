package s0;

import com.github.mikephil.charting.data.BubbleData;

/**
 * Adds bubble data access to the shared chart provider methods.
 */
public interface BubbleDataProvider extends ChartProvider {

    BubbleData getBubbleData();
}
