package com.ixvoro.android.discovery.ui.location;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * The place-picking screen as its presenter sees it.
 */
public interface PickLocationView {
    AMap getMap();

    void setPresenter(PickLocationPresenter presenter);

    void clearPois();

    void appendPois(List<PoiItem> pois);

    PoiItem getSelectedPoi();

    /** Puts item first in the list and chooses it. */
    void insertPoi(PoiItem item);

    /** The map snapshot of the chosen place was saved at filepath. */
    void onSnapshot(String filepath);

    void setLoading(boolean loading);
}
