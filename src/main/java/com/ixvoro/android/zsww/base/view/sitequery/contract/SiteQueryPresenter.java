package com.ixvoro.android.zsww.base.view.sitequery.contract;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.model.CantonArea;
import com.ixvoro.android.zsww.base.model.SiteDetailVo;

/**
 * Site lookup shared by the map, the area sheet and the site details. Query types: 0 address and
 * 1 site (map), 2 area and 3 site or keyword (area sheet).
 */
public interface SiteQueryPresenter {
    int QUERY_TYPE_ADDRESS = 0;
    int QUERY_TYPE_SITE = 1;
    int QUERY_TYPE_AREA = 2;
    int QUERY_TYPE_AREA_SITE = 3;

    void setPickMode(boolean pickMode);

    boolean isPickMode();

    /**
     * Whether the map's details popup offers the choose button.
     */
    boolean isChooseEnabled();

    void setQueryType(int queryType);

    int getQueryType();

    /**
     * Level of the last area queried: 0 province, 1 city, 2 county.
     */
    int getQueryLevel();

    void initMap(MapView mapView);

    /**
     * Map: finds the address and the site whose area covers it.
     */
    void query(String address);

    /**
     * Map: shows one site at its address.
     */
    void querySite(SysSiteEntity site);

    /**
     * Area sheet: lists the sites of an area.
     */
    void queryByArea(CantonArea area);

    /**
     * Area sheet: lists one site.
     */
    void queryBySite(SysSiteEntity site);

    /**
     * Area sheet: lists the sites whose name or code matches.
     */
    void queryByKeyword(String keyword);

    /**
     * Result rows of the area sheet.
     */
    RecyclerView.Adapter getAdapter();

    void chooseSite(SiteDetailVo site);

    void pickSite(SiteDetailVo site);
}
