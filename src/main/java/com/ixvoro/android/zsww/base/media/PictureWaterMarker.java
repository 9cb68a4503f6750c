/*
 * Draws one or more text labels onto a copy of an image file and writes the result to another
 * file. addWaterMarker decodes the source and copies it into a mutable ARGB_8888 bitmap. For each
 * item it draws an optional translucent rounded background and then the text. It compresses the
 * result to PNG or JPEG according to the target extension and recycles both bitmaps. It returns
 * without writing when either path is empty, the list is empty or null, or the source cannot be
 * decoded.
 */
package com.ixvoro.android.zsww.base.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 图片水印工具（支持多条文字）
 */
public class PictureWaterMarker {

    /**
     * 添加水印
     *
     * @param sourceFile 原始图片
     * @param targetFile 带水印后的图片
     */
    public void addWaterMarker(
            String sourceFile,
            String targetFile,
            List<WaterMarkerItem> wms, boolean drawBackground) {

        if (TextUtils.isEmpty(sourceFile)) return;
        if (TextUtils.isEmpty(targetFile)) return;
        if (wms == null || wms.isEmpty()) return;

        //  原始图片
        Bitmap sourceBmp = BitmapFactory.decodeFile(sourceFile);
        if (sourceBmp == null) return;

        //  新建图片（可写）
        Bitmap dstBmp = sourceBmp.copy(Bitmap.Config.ARGB_8888, true);

        //  画布
        Canvas canvas = new Canvas(dstBmp);

        //  文字画笔
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        //  背景画笔
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The background is black at alpha 128 of 255, about half opaque, and is shared by all
        // items.
        bgPaint.setColor(Color.argb(128, 0, 0, 0));

        // 绘制
        for (WaterMarkerItem wm : wms) {
            if (wm == null) continue;
            if (TextUtils.isEmpty(wm.text)) continue;

            //设置文字
            int color = wm.color != 0 ? wm.color : Color.WHITE;
            textPaint.setColor(color);

            //设置字号
            float textSize = wm.textSize > 0 ? wm.textSize : 36;
            textPaint.setTextSize(textSize);

            // 测量文字
            Rect bound = new Rect();
            textPaint.getTextBounds(
                    wm.text,
                    0,
                    wm.text.length(),
                    bound
            );

            //获取最小安全距离
            float pad = wm.padding > 0 ? wm.padding : 16;

            //计算绘制位置
            float startX = Math.max(wm.x, pad);
            float startY = Math.max(wm.y, pad);

            float baseX = startX;
            // drawText takes a baseline, so adding the measured text height puts the top of the
            // text near startY.
            float baseY = startY + bound.height();

            //文字宽度
            float tw = bound.width();

            ///绘制背景
            if (drawBackground) {
                float bgLeft = baseX - pad;
                float bgTop = startY - pad;

                float bgRight = baseX + tw + pad;
                // The background extends by the padding on every side, and its bottom also covers
                // the font descent below the baseline.
                float bgBottom = baseY + textPaint.getFontMetrics().descent + pad;

                RectF bgRect = new RectF(
                        bgLeft,
                        bgTop,
                        bgRight,
                        bgBottom
                );

                canvas.drawRoundRect(
                        bgRect,
                        12,
                        12,
                        bgPaint
                );
            }

            // 绘制文字
            canvas.drawText(
                    wm.text,
                    baseX,
                    baseY,
                    textPaint
            );
        }
        //保存图片
        FileOutputStream fos = null;
        try {
            //创建文件
            File outFile = new File(targetFile);

            //创建目录
            File parent = outFile.getParentFile();

            if (parent != null && !parent.exists()) {

                parent.mkdirs();
            }

            fos = new FileOutputStream(outFile);

            // png保证透明
            Bitmap.CompressFormat fmt = targetFile
                    .toLowerCase()
                    .endsWith(".png")

                    ? Bitmap.CompressFormat.PNG

                    : Bitmap.CompressFormat.JPEG;

            dstBmp.compress(
                    fmt,
                    90,
                    fos
            );

            fos.flush();

        } catch (IOException e) {

            e.printStackTrace();

        } finally {

            try {
                if (fos != null) {

                    fos.close();
                }

            } catch (IOException e) {

                e.printStackTrace();
            }

            // Both bitmaps are recycled in finally, so they are freed even when writing fails.
            if (!sourceBmp.isRecycled()) {

                sourceBmp.recycle();
            }

            if (!dstBmp.isRecycled()) {

                dstBmp.recycle();
            }
        }
    }


}
