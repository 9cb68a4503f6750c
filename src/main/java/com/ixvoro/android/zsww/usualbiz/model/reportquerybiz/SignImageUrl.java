/*
 * Holds the sign-for image download URLs from the server; the getter hands back the stored list
 * itself.
 */
package com.ixvoro.android.zsww.usualbiz.model.reportquerybiz;

import java.util.List;

/**
 * 签收图片下载地址
 */
public class SignImageUrl {

    private List<String> imageUrlList;

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }
}
