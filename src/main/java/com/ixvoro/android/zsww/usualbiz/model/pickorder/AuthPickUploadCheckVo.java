/*
 * Upload payload for an authorized pickup check: the pickup user's and site's identity, the user's
 * phone, locally selected pictures and the list of check lines.
 */
package com.ixvoro.android.zsww.usualbiz.model.pickorder;

import com.ixvoro.android.zsww.base.widget.picgalleryselector.GallerySelectPictureItem;

import java.util.List;

public class AuthPickUploadCheckVo {
    public String pickUpUserPhone;
    public String pickUpUserName;
    public Long pickUpUserId;
    public Long pickUpSiteId;
    public String pickUpSiteName;
    public String userPhone;
    public List<GallerySelectPictureItem> localPickPics;
    public List<AuthPickUploadCheckItem> pickUpCheckList;
}
