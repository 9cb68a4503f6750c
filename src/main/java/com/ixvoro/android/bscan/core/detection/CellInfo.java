/*
 * One grid cell's classification result: its position, whether a dominant line was found, and that
 * line's 5-degree angle bin, votes and line count.
 */
package com.ixvoro.android.bscan.core.detection;

/**
 * 单元格信息
 */
public class CellInfo {
    public boolean hasLine = false;
    /**
     * 主要角度
     */
    public double angle = 0;
    /**
     * 角度的得票
     */
    public double votes = 0;
    /**
     * 线的数量
     */
    public double lineCount = 0;
    public int row;
    public int col;

    public CellInfo(int row, int col) {
        this.row = row;
        this.col = col;
    }

    public CellInfo() {

    }
}
