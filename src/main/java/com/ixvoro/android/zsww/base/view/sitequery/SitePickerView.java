package com.ixvoro.android.zsww.base.view.sitequery;

import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.ixvoro.android.zsww.base.model.CantonArea;
import com.ixvoro.android.zsww.base.model.SiteDetailVo;
import com.ixvoro.android.zsww.base.model.SiteMapInfo;
import com.ixvoro.android.zsww.base.view.sitequery.contract.SiteQueryCallback;

import java.util.List;

/**
 * The site picker screen as its presenter drives it.
 */
public interface SitePickerView extends SiteQueryCallback {

    void showLoading();

    /**
     * A site was found by the area sheet and its row is listed.
     */
    void onSiteSelected();

    /**
     * The user picked this site; the screen returns it.
     */
    void onSitePicked(SiteDetailVo site);

    void showSiteDetails(SiteDetailVo info);

    MarkerOptions getMarkerOptions(SiteMapInfo info);

    /**
     * The sites of this area are listed.
     */
    void onAreaSelected(CantonArea area);

    MarkerOptions getGeocodeMarkerOptions(int index, GeocodeAddress address);

    void onQueryFailed(String errorMsg);

    PolygonOptions getPolygonOptions(SiteMapInfo info);

    void onPolygonAdded(Polygon polygon);

    void onSitesLoaded(List<SiteMapInfo> infoList);

    void onLoadFailed(String errorMsg);

    /**
     * A site and the place its address was found at (null when the address was not found).
     */
    void onSiteGeocoded(SiteDetailVo site, GeocodeAddress geocodeInfo);

    void onRequestFailed(String errorMsg);
}
