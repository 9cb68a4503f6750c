/*
 * Pairs an image type with the list of its file paths.
 */
package com.ixvoro.android.zsww.usualbiz.model.problem;

import java.util.ArrayList;

/**
 * Description: 上传图片需要的table
 */

public class PicModel {
    public String type;
    public ArrayList<String> path;
}
