/*
 * Locates and straightens the region of an image that is dominated by lines running in one
 * direction. preprocess turns the image to landscape, scales it to at most 800 pixels wide, sets a
 * grid whose longer side has 20 cells, and reduces the image to an edge map. decode classifies the
 * edge-dense cells in parallel, then links neighbouring cells whose line angles are close into
 * labelled regions and counts each region. deskew takes the largest region, fits a rotated
 * rectangle around it, and warps that area of the full-resolution original upright into image. The
 * calls must come in that order, since each one reads the fields the previous one fills.
 */
package com.ixvoro.android.bscan.core.detection;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfPoint2f;
import org.opencv.core.Point;
import org.opencv.core.Range;
import org.opencv.core.RotatedRect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

import log.DebugLog;
import log.ErrorLog;

public class CellDecoder {

    /**
     * Shared by every decoder; a cached pool starts threads as tasks need them and reuses idle
     * ones, so one decode may run up to rows times columns classifications at once.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();
    public boolean debug;
    /**
     * Holds the edge map after preprocess; deskew replaces it with the straightened crop of
     * original.
     */
    public Mat image;
    /**
     * A copy of the edge map, taken only when debug is set, with each labelled cell outlined.
     */
    public Mat debugImage;
    /**
     * Region label for each cell: 0 means no dominant line. After decode, every other value is the
     * smallest label of its merged region.
     */
    private int[][] labels;
    private int cellWidth;
    private int cellHeight;
    private int columns;
    private int rows;
    /**
     * Maps each final label to the number of cells that carry it; deskew picks the largest.
     */
    private HashMap<Integer, Integer> cellCounts;
    private CellInfo[][] cells;
    /**
     * Full-resolution image that the deskew warp samples from; preprocess keeps it turned the same
     * way as image.
     */
    private Mat original;

    public CellDecoder(Mat image, Mat original) {
        this.image = image;
        this.original = original;
    }

    /**
     * Adds list to the first group that already holds any of its values, folding every other
     * group that holds one of them into it, else starts a new group.
     * Example: groups [[2,3]] and list [3,5] give [[2,3,5]].
     */
    private static void mergeGroup(ArrayList<ArrayList<Integer>> group, ArrayList<Integer> list) {
        ArrayList<Integer> target = null;
        for (int k = 0; k < group.size(); k++) {
            ArrayList<Integer> arrayList = group.get(k);
            boolean shared = false;
            for (Integer value : list) {
                if (arrayList.contains(value)) {
                    shared = true;
                    break;
                }
            }
            if (!shared) {
                continue;
            }
            if (target == null) {
                target = arrayList;
                continue;
            }
            for (Integer oldValue : arrayList) {
                if (!target.contains(oldValue)) {
                    target.add(oldValue);
                }
            }
            // Removing at k shifts the next group into slot k, so k steps back to visit it.
            // Folding keeps the groups disjoint. Example: groups [[1,2],[3,4]] and list [2,3] make
            // [1,2] the target; [3,4] is folded in and removed, giving [[1,2,3,4]].
            group.remove(k);
            k--;
        }
        if (target == null) {
            ArrayList<Integer> newGroup = new ArrayList<>(list);
            group.add(newGroup);
        } else {
            for (Integer newValue : list) {
                if (!target.contains(newValue)) {
                    target.add(newValue);
                }
            }
        }
    }

    /**
     * Maps each label that took part in a merge to its group list. Labels that never merged stay
     * unmapped and keep their own value. Because mergeGroup keeps the groups disjoint, each label
     * sits in one group.
     */
    private static HashMap<Integer, ArrayList<Integer>> buildGroupMap(ArrayList<ArrayList<Integer>> groups) {
        HashMap<Integer, ArrayList<Integer>> groupMap = new HashMap<>();
        for (ArrayList<Integer> group : groups) {
            for (Integer value : group) {
                if (!groupMap.containsKey(value)) {
                    groupMap.put(value, group);
                }
            }
        }

        return groupMap;
    }

    public void preprocess() {
        // A transpose followed by a flip about the x-axis turns a portrait frame a quarter turn,
        // so from here on width is at least height.
        if (image.width() < image.height()) {
            Core.transpose(image, image);
            Core.flip(image, image, 0);// 垂直镜像

            // The original is turned the same way, so that corners found on image map onto it with
            // a single scale factor.
            Core.transpose(original, original);
            Core.flip(original, original, 0);// 垂直镜像
            DebugLog.debug("CellDecoder", "preDeal do flip");
        }

        // 宽度：
        if (image.width() > 800) {
            // Example: a 1600x1200 image gives a scale of 2 and becomes 800x600.
            double scale = image.width() / 800.0;
            int newHeight = (int) (image.height() / scale);
            Imgproc.resize(image, image, new Size(800, newHeight));
        }

        // Since width is at least height here, the else branch runs only for square images and
        // gives a 20x20 grid. For 800x600 there are 20 columns and 15 rows of 40x40 pixels.
        // Integer division leaves any remainder pixels on the right and bottom edges outside the
        // grid.
        if (image.width() > image.height()) {
            columns = 20;
            rows = 20 * image.height() / image.width();
        } else {
            columns = 20 * image.width() / image.height();
            rows = 20;
        }
        cellWidth = image.width() / columns;
        cellHeight = image.height() / rows;
        DebugLog.debug("CellDecoder",
                "widthboxnum:" + columns + "  heightboxnum:" + rows + "  wslice:" + cellWidth + "  hslice:" + cellHeight);
        // 进行边缘检测
        Imgproc.GaussianBlur(image, image, new Size(3, 3), 0);
        // Canny leaves a binary edge map, which countNonZero and the Hough step in the classifier
        // depend on.
        Imgproc.Canny(image, image, 75, 150);
    }

    /**
     * Needs decode to have filled labels, cells and cellCounts first. It returns false and leaves
     * image unchanged when no border points are found or the fitted box has zero size.
     */
    public boolean deskew() {
        Date findareaStartTime = new Date();

        // 取最大的组
        int max = 0;
        int group = 0;
        for (int key : cellCounts.keySet()) {
            int count = cellCounts.get(key);
            // The strict comparison keeps the first of any tied labels in HashMap iteration order.
            if (count > max) {
                group = key;
                max = count;
            }
        }

        // 创建点阵
        ArrayList<Point> borders = new ArrayList<>();

        // 找到主线方向，多方向取第一个
        Double mainAngle = null;

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if (labels[i][j] != group) {
                    continue;
                }
                // Only the first matching cell's bin angle is taken, and it is used only in the
                // log line below.
                if (mainAngle == null) {
                    mainAngle = cells[i][j].angle;
                }

                // 求cell点边界
                int leftLabel = 0;
                int rightLabel = 0;
                int topLabel = 0;
                int bottomLabel = 0;
                if (j != 0) {
                    leftLabel = labels[i][j - 1];
                }
                if (j != columns - 1 && i != 0) {
                    rightLabel = labels[i][j + 1];
                }
                if (i != 0) {
                    topLabel = labels[i - 1][j];
                }
                if (j != 0 && i != rows - 1) {
                    bottomLabel = labels[i + 1][j];
                }
                // For each cell of the region, corners and mid-height points are added on its left
                // and right sides wherever they face a cell outside the region, so the points
                // trace the region's outline. A cell with no neighbours in the region adds all six
                // points.
                if (leftLabel != group && topLabel != group) {
                    borders.add(new Point(cellWidth * j, cellHeight * i));
                }
                if (leftLabel != group && bottomLabel != group) {
                    borders.add(new Point(cellWidth * j, cellHeight * (i + 1)));
                }
                if (leftLabel != group) {
                    borders.add(new Point(cellWidth * j, i * cellHeight + cellHeight / 2));
                }
                if (rightLabel != group && topLabel != group) {
                    borders.add(new Point(cellWidth * (j + 1), cellHeight * i));
                }
                if (rightLabel != group && bottomLabel != group) {
                    borders.add(new Point(cellWidth * (j + 1), cellHeight * (i + 1)));
                }
                if (rightLabel != group) {
                    borders.add(new Point(cellWidth * (j + 1), i * cellHeight + cellHeight / 2));
                }
            }
        }
        RotatedRect box;
        if (borders.size() != 0) {
            MatOfPoint2f borderPs = new MatOfPoint2f();
            borderPs.fromList(borders);
            // minAreaRect returns the smallest rotated rectangle that encloses the outline points,
            // which gives both the region's extent and its tilt.
            box = Imgproc.minAreaRect(borderPs);
        } else {
            ErrorLog.warn("CellDecoder", "border points size is 0");
            return false;
        }

        if (box.size.width == 0 || box.size.height == 0) {
            ErrorLog.error("CellDecoder", "minAreaRect size is 0");
            return false;
        }

        // The box grows 20% about its centre to leave a margin; 200x100 becomes 240x120.
        box.size.width *= 1.2;
        box.size.height *= 1.2;

        DebugLog.debug("CellDecoder", "rotate angle:" + mainAngle + "  minrectangle:" + box.angle);

        Date rotateStartTime = new Date();

        Point[] srcRect = new Point[4];

        box.points(srcRect);
        // Corners move from image scale to original scale by the width ratio alone. This works
        // because preprocess resized proportionally: with an original 1600 wide and an image 800
        // wide, (100,50) becomes (200,100).
        if (image.width() != original.width()) {
            double scale = original.width() * 1.0 / image.width();
            for (int i = 0; i < 4; i++) {
                Point srcRectTemp = srcRect[i];
                srcRectTemp.x = srcRectTemp.x * scale;
                srcRectTemp.y = srcRectTemp.y * scale;
            }
        }
        // The four corners, in the order box.points returns them, map onto (0,h), (0,0), (w,0) and
        // (w,h) of an output whose size stays at image scale. The warp therefore also shrinks the
        // detail taken from original.
        Mat transmtx = Imgproc.getPerspectiveTransform(new MatOfPoint2f(srcRect), new MatOfPoint2f(
                new Point(0, box.size.height), new Point(0, 0), new Point(box.size.width, 0), new Point(box.size.width, box.size.height)));
        Mat img_rotate = new Mat();
        Imgproc.warpPerspective(original, img_rotate, transmtx, box.size);
        // From here on, image holds pixels from original rather than the edge map.
        image = img_rotate;

        // 判断方向
        if (image.width() < image.height()) {
            DebugLog.debug("CellDecoder", "after warpPerspective , width < height");
            Core.transpose(image, image);
            Core.flip(image, image, 0);// 垂直镜像
        }

        DebugLog.debug("CellDecoder", "findArea use totaltime:" + (new Date().getTime() - findareaStartTime.getTime()));

        return true;
    }

    /**
     * Needs preprocess to have run first, for the grid size, the cell size and the edge map. It
     * fills cells, labels and cellCounts for deskew.
     */
    public void decode() {
        if (debug) {
            debugImage = image.clone();
        }
        Date adjustStartTime = new Date();

        // 创建简约图
        cells = new CellInfo[rows][columns];
        labels = new int[rows][columns];

        ArrayList<Future<CellInfo>> cellTasks = new ArrayList<>();
        int maxCellPixelCount = cellWidth * cellHeight;
        // Only cells with more than 5% edge pixels are classified: a 40x40 cell has 1600 pixels, a
        // threshold of 80, and so needs 81 or more. Sparser cells get an empty CellInfo whose
        // hasLine is false.
        int pixelCountThreshold = (int) (maxCellPixelCount * 0.05);
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                // A submatrix view of image covering the cell at row i, column j.
                Mat boundaryMat = new Mat(image, new Range(i * cellHeight, (i + 1) * cellHeight), new Range(j * cellWidth, (j + 1) * cellWidth));
                int nonzerocount = Core.countNonZero(boundaryMat);
                if (nonzerocount > pixelCountThreshold) {
                    CellClassifierTask task = new CellClassifierTask(boundaryMat, i, j,cellWidth,cellHeight);
                    Future<CellInfo> future = executor.submit(task);
                    cellTasks.add(future);
                } else {
                    cells[i][j] = new CellInfo(i, j);
                }
            }
        }
        DebugLog.debug("CellDecoder",
                "total cell:" + (rows * columns) + "  create CellClassifierTask count:" + cellTasks.size() + "  rate:" + 1.0 * cellTasks.size() / (rows * columns));

        // Waits for each task in submission order. Every result is stored by the row and column it
        // carries, so the completion order does not matter.
        for (Future<CellInfo> future : cellTasks) {
            try {
                CellInfo cellInfo = future.get();
                cells[cellInfo.row][cellInfo.col] = cellInfo;
                if (cellInfo.hasLine) {
                    // A temporary mark; the labelling pass below overwrites the label of every
                    // cell that has a line.
                    labels[cellInfo.row][cellInfo.col] = 1;
                }
            } catch (Throwable e) {
                ErrorLog.error("CellDecoder", "task error", e);
            }
        }

        DebugLog.debug("CellDecoder", "CellClassifierTask total use totaltime:" + (new Date().getTime() - adjustStartTime.getTime()));

        // 附加边界信息
        CellInfo nullCell = new CellInfo();
        // 连线同方向， 同组
        ArrayList<ArrayList<Integer>> groups = new ArrayList<>();
        int groupIndex = 0;
        // First pass of the connected labelling. Scanning row by row, the left, top-left, top and
        // top-right neighbours are already labelled. A line cell takes a neighbour's label when
        // their bin angles differ by at most 10 degrees: 40 and 50 join, but 40 and 55 do not.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                CellInfo cell = cells[i][j];
                if (!cell.hasLine) {
                    continue;
                }

                // 求左、左上、上、右上四个相邻单元格情况
                CellInfo left = null;
                CellInfo leftTop = null;
                CellInfo top = null;
                CellInfo rightTop = null;
                int leftLabel = 0;
                int leftTopLabel = 0;
                int topLabel = 0;
                int rightTopLabel = 0;

                // 计算上一个点处于哪一组
                if (j == 0) {
                    left = nullCell;
                } else {
                    left = cells[i][j - 1];
                }
                if (j == 0 || i == 0) {
                    leftTop = nullCell;
                } else {
                    leftTop = cells[i - 1][j - 1];
                }
                if (i == 0) {
                    top = nullCell;
                } else {
                    top = cells[i - 1][j];
                }
                if (j == columns - 1 || i == 0) {
                    rightTop = nullCell;
                } else {
                    rightTop = cells[i - 1][j + 1];
                }

                if (j == 0) {
                    leftLabel = 0;
                } else {
                    leftLabel = labels[i][j - 1];
                }
                if (j == 0 || i == 0) {
                    leftTopLabel = 0;
                } else {
                    leftTopLabel = labels[i - 1][j - 1];
                }
                if (i == 0) {
                    topLabel = 0;
                } else {
                    topLabel = labels[i - 1][j];
                }
                if (j == columns - 1 || i == 0) {
                    rightTopLabel = 0;
                } else {
                    rightTopLabel = labels[i - 1][j + 1];
                }
                // 按照优先级合并
                ArrayList<Integer> list = new ArrayList<>();
                // The order of these checks sets the priority, because the first label in list
                // becomes this cell's label.
                if (leftLabel > 0 && Math.abs(left.angle - cell.angle) <= 10) {
                    list.add(leftLabel);
                }
                if (leftTopLabel > 0 && Math.abs(leftTop.angle - cell.angle) <= 10 && !list.contains(leftTopLabel)) {
                    list.add(leftTopLabel);
                }
                if (topLabel > 0 && Math.abs(top.angle - cell.angle) <= 10 && !list.contains(topLabel)) {
                    list.add(topLabel);
                }
                if (rightTopLabel > 0 && Math.abs(rightTop.angle - cell.angle) <= 10 && !list.contains(rightTopLabel)) {
                    list.add(rightTopLabel);
                }

                //放入组里
                if (list.size() == 0) {
                    // With no matching neighbour a new label starts. Labels start at 1, so 0 keeps
                    // meaning no line.
                    groupIndex++;
                    labels[i][j] = groupIndex;
                } else if (list.size() == 1) {
                    labels[i][j] = list.get(0);
                } else {
                    labels[i][j] = list.get(0);
                    // Two or more distinct labels meet at this cell, so they are recorded as one
                    // region for the second pass.
                    mergeGroup(groups, list);
                }

            }
        }

        // 建立标签到合并组的映射
        HashMap<Integer, ArrayList<Integer>> groupMap = buildGroupMap(groups);

        // 统一标签为组内最小值，并统计每组单元格数量
        cellCounts = new HashMap<>();
        // Second pass: each merged label is replaced by the smallest label in its group. For
        // example, the group [3,1,5] makes all three become 1.
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                int cellgroup = labels[i][j];
                if (cellgroup == 0) {
                    continue;
                }

                if (groupMap.containsKey(cellgroup)) {
                    labels[i][j] = Collections.min(groupMap.get(cellgroup));
                    cellgroup = labels[i][j];
                }

                if (cellCounts.containsKey(cellgroup)) {
                    cellCounts.put(cellgroup, cellCounts.get(cellgroup) + 1);
                } else {
                    cellCounts.put(cellgroup, 1);
                }
            }
        }

        DebugLog.debug("CellDecoder", "calcCell use totaltime:" + (new Date().getTime() - adjustStartTime.getTime()));

        if (debug) {
            // 显示所有的组
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < columns; j++) {
                    if (labels[i][j] <= 0) {
                        continue;
                    }
                    Point p1 = new Point(cellWidth * j, cellHeight * i);
                    Point p2 = new Point(cellWidth * (j + 1), cellHeight * (i + 1));
                    // The grey level is spread by label using integer division: with 3 groups the
                    // step is 50, so label 2 gets 200.
                    int color = (100 + labels[i][j] * (150 / cellCounts.size())) % 255;
                    Imgproc.rectangle(debugImage, p1, p2, new Scalar(color), 3);
                }
            }
        }
    }
}
