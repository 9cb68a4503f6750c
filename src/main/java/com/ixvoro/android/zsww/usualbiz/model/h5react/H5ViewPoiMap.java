/*
 * Points to show on a map, with a title.
 */
package com.ixvoro.android.zsww.usualbiz.model.h5react;

import com.ixvoro.android.zsww.base.model.MapPoi;

import java.util.List;

public class H5ViewPoiMap {
    public List<MapPoi> locations; //点集
    public String title;
}
