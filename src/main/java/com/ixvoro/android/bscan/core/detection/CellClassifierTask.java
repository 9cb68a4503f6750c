/*
 * Classifies one grid cell of an edge map: it finds line segments with a probabilistic Hough
 * transform and votes their angles into 5-degree bins. CellDecoder builds one task for each cell
 * dense in edges and runs it on its thread pool. The returned CellInfo carries the cell's row and
 * column back, so results can be placed in any completion order.
 */
package com.ixvoro.android.bscan.core.detection;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

import log.DebugLog;

class CellClassifierTask implements Callable<CellInfo> {
    private final int row;
    private final int col;
    private final int cellWidth;
    private final int cellHeight;
    private Mat cellImage;

    public CellClassifierTask(Mat boundaryMat, int i, int j, int cellWidth,int cellHeight) {
        this.cellImage = boundaryMat;
        this.row = i;
        this.col = j;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
    }

    @Override
    public CellInfo call() {
        Date houghlp = new Date();
        CellInfo cell = new CellInfo();
        cell.hasLine = false;
        cell.row = row;
        cell.col = col;
        // The minimum segment length is half the shorter cell side; a 40x30 cell gives 15. The
        // same value later drops any shorter segments.
        int threshold = cellWidth < cellHeight?(cellWidth / 2):(cellHeight / 2);
        Mat linespmat = new Mat();
        // Hough uses a 1-pixel and 2-degree resolution, needs 15 votes, and bridges gaps of up to
        // 10 pixels within a segment.
        Imgproc.HoughLinesP(cellImage, linespmat, 1, Math.PI / 90, 15, threshold, 10);
        long houghTime = new Date().getTime() - houghlp.getTime(); //霍夫变换
        if (houghTime > 10) {
            DebugLog.debug("CellClassifierTask", "HoughLinesP use time:" + houghTime + "  ");
        }
        // 如果有多条，合并角度
        ArrayList<Double> angles = new ArrayList<>();
        SparseArray<Integer> dicAngles = new SparseArray<>();
        // A cell that yields three or fewer segments keeps hasLine false and zero votes.
        if (linespmat.rows() > 3 && linespmat.cols() >= 0) {
            cell.lineCount = linespmat.cols();
            for (int i = 0; i < linespmat.rows(); i++) {
                double[] linespvec = linespmat.get(i, 0);
                double linelength = Math.sqrt((linespvec[2] - linespvec[0]) * (linespvec[2] - linespvec[0]) + (linespvec[3] - linespvec[1]) * (linespvec[3] - linespvec[1]));
                if (linelength < threshold) {
                    continue;
                }

                if (linespvec.length == 4) {
                    // Degrees in the range -180 to 180; the sign depends on which endpoint comes
                    // first.
                    double angle = Math.atan2((linespvec[3] - linespvec[1]), (linespvec[2] - linespvec[0])) * 180 / Math.PI;
                    angles.add(angle);

                    // The cast applies before the division, which truncates toward zero: 47.3
                    // gives 45, -47.3 gives -45, and everything from -4.9 to 4.9 lands in bin 0.
                    int angleGroup = (int) angle / 5 * 5;
                    Integer vote = dicAngles.get(angleGroup);
                    if (vote != null) {
                        dicAngles.put(angleGroup, vote + 1);
                    } else {
                        dicAngles.put(angleGroup, 1);
                    }
                }
            }
        }
        if (dicAngles.size() > 0) {
            int maxvote = 0;
            int maxangle = 0;
            for (int i = 0; i < dicAngles.size(); i++) {
                // The strict comparison keeps the smallest key among tied bins, because
                // SparseArray iterates its keys in ascending order.
                if (dicAngles.valueAt(i) > maxvote) {
                    maxvote = dicAngles.valueAt(i);
                    maxangle = dicAngles.keyAt(i);
                }
            }

            // This is the share of kept segments that fall in the winning bin; 6 of 10 gives 0.6,
            // so hasLine is set.
            double angleRate = maxvote * 1.0 / angles.size();
            cell.votes = maxvote;
            cell.angle = maxangle;
            cell.hasLine = angleRate >= 0.5;
        }
        return cell;
    }
}
