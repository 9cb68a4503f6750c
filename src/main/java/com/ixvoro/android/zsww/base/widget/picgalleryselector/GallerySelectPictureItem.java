/*
 * Plain data holder for one gallery picker entry, with public fields and no behavior.
 */
package com.ixvoro.android.zsww.base.widget.picgalleryselector;

public class GallerySelectPictureItem {

    public String picPath;
    public String typePic;
    public String mediaType;
    public boolean isActionButton;
    public boolean isLocal;
}
