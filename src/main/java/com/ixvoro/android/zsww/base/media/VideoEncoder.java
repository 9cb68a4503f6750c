/*
 * Reads size, bitrate and a frame of a video file with MediaMetadataRetriever, fits a view to a
 * video's aspect ratio, and re-encodes a video to a new size, frame rate and bitrate with
 * VideoProcessor. resize adds a job named "resizeVideo" to this object's TaskQueue2 and starts the
 * queue. Progress updates go through taskQueue.runOnMainThread, while onDone and onError are
 * called directly from inside the job.
 */
package com.ixvoro.android.zsww.base.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.ixvoro.android.zsww.base.utils.UiTool2;
import com.ixvoro.android.zsww.base.utils.taskqueue2.TaskQueue2;
import com.hw.videoprocessor.VideoProcessor;

import java.io.File;
import java.io.IOException;

/**
 * 视频压缩
 */
public class VideoEncoder {
    private final TaskQueue2 taskQueue = new TaskQueue2();
    private             OnActionListener actionListener;

    public interface OnActionListener {
        void onProgress(float progress);

        void onDone();

        void onError(String errMsg);
    }

    /**
     * Uses the frame bitmap's dimensions for the ratio, not the metadata width and height.
     * Landscape example: 1920x1080 with screenW 1080 gives {1080, 607}. Portrait example: 720x1280
     * gives {607, 1080}. Returns {0, 0} when the file is missing or no frame was decoded.
     */
    public int[] getBestSizeForVideoView(String videoPath, int screenW) {
        int[] videoSize = new int[2];
        VideoMetaData videoMetaData = getVideoInfo(videoPath, 0);
        if (videoMetaData != null && videoMetaData.frameImage != null) {
            float ratio = videoMetaData.frameImage.getWidth() * 1.0f / videoMetaData.frameImage.getHeight();
            if (ratio > 1) {
                videoSize[0] = screenW;
                videoSize[1] = (int) (screenW / ratio);
            } else {
                videoSize[1] = screenW;
                videoSize[0] = (int) (screenW * ratio);
            }
        }
        return videoSize;
    }

    /**
     * frame is a time in milliseconds; it is multiplied by 1000 because getFrameAtTime takes
     * microseconds. Returns null when the file does not exist.
     */
    public VideoMetaData getVideoInfo(String filePath, Integer frame) {
        File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        VideoMetaData ret = new VideoMetaData();
        ret.fileSize = file.length();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(filePath);
        ret.width = UiTool2.intFromString(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH), 0);
        ret.height = UiTool2.intFromString(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT), 0);
        ret.bitRate = UiTool2.intFromString(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE), 0);
        if (frame != null) {
            // OPTION_CLOSEST_SYNC returns the nearest sync frame, so the image may come from a
            // slightly different time than requested.
            Bitmap frameAtTime = retriever.getFrameAtTime(frame * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            ret.framePosition = frame;
            ret.frameImage = frameAtTime;
        }
        try {
            // release() declares IOException on newer SDKs; the values are already read.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The target bitrate is biteRate times the output pixel count, the same formula VideoCapture
     * uses.
     */
    public void resize(Context context, String srcFile, String outFile, int width, int height, int frameRate, int biteRate, OnActionListener actionListener) {
        taskQueue.addJob2Pool("resizeVideo", true, taskItem -> {
            OnActionListener listener = actionListener;
            try {
                VideoProcessor.processor(context)
                        .input(srcFile)
                        .output(outFile)
                        .frameRate(frameRate)
                        .outWidth(width)
                        .outHeight(height)
                        .progressListener(progress -> taskQueue.runOnMainThread(() -> listener.onProgress(progress)))
                        .bitrate(biteRate * width * height)
                        .process();
                // Reached only when process() finished without throwing; any exception skips the
                // scan and onDone and goes to onError.
                MediaFileCreateUtil.scanFile(context, outFile);
                listener.onDone();
            } catch (Exception e) {
                listener.onError(e.getLocalizedMessage());
            }
        });
        taskQueue.start();
    }
}
