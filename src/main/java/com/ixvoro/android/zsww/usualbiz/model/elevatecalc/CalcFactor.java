/*
 * Holds the inputs for a carry-upstairs calculation: weight, longest edges, elevator presence,
 * floor count and item counts per range.
 */
package com.ixvoro.android.zsww.usualbiz.model.elevatecalc;

public class CalcFactor {
    public float weight;
    public float edge_max_long;
    public float edge_max_width;
    public boolean hasElevtor;
    public boolean includeLargeCargo;
    /**
     * Starts at one floor if never set.
     */
    public int flootCount  = 1;
    public int amount;

    public int amount_1m_40;
    public int amount_40_100;
    public int amount_100_120;
    public int amount_60_120;
    public int amount_120_150;
    public Float maxWeight;
}
