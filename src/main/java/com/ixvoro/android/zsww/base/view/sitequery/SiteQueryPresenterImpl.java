/*
 * Presenter of the site picker. It answers address, area, site and keyword queries by calling
 * SiteQueryApi and the AMap geocoder, draws markers and delivery-area polygons on the map, fills
 * the result-list adapter and reports each outcome to the SitePickerView. An address query chains
 * three steps: geocode, then queryByPoint, then queryBySite. Area, site and keyword queries only
 * fill the adapter. initMap has to run before any path that geocodes or draws, because map and
 * geocodeSearch stay null until then.
 */
package com.ixvoro.android.zsww.base.view.sitequery;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.model.CantonArea;
import com.ixvoro.android.zsww.base.model.SiteDetailVo;
import com.ixvoro.android.zsww.base.model.SiteMapInfo;
import com.ixvoro.android.zsww.base.model.SiteMapResponse;
import com.ixvoro.android.zsww.base.view.sitequery.contract.SiteQueryPresenter;
import com.ixvoro.android.zsww.usualbiz.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

/**
 * Runs the site picker's queries against SiteQueryApi and the map's geocoder, and hands results
 * to the SitePickerView.
 */
public class SiteQueryPresenterImpl implements SiteQueryPresenter {
    /**
     * The geocoder result code treated as success; any other code is reported as a failure that
     * shows the code.
     */
    private static final int GEOCODE_SUCCESS = 1000;
    /**
     * Zoom level used each time the camera moves to a found place.
     */
    private static final float SITE_ZOOM = 15f;

    private final SitePickerView view;
    private final SiteResultAdapter adapter = new SiteResultAdapter();
    /**
     * Controls whether list rows show the pick button; isChooseEnabled reports the same flag.
     */
    private boolean pickMode;
    /**
     * Kept for the screen; the presenter itself never branches on it.
     */
    private int queryType = QUERY_TYPE_ADDRESS;
    /**
     * 0, 1 or 2, set by queryByArea from how many parts the chosen area has.
     */
    private int queryLevel;
    private AMap map;
    private GeocodeSearch geocodeSearch;
    /**
     * Areas whose polygons are on the map, so clearMap can remove them before it clears the map
     * itself.
     */
    private final List<SiteMapInfo> shownAreas = new ArrayList<>();

    public SiteQueryPresenterImpl(SitePickerView view) {
        this.view = view;
    }

    @Override
    public void setPickMode(boolean pickMode) {
        this.pickMode = pickMode;
    }

    @Override
    public boolean isPickMode() {
        return pickMode;
    }

    @Override
    public boolean isChooseEnabled() {
        return pickMode;
    }

    @Override
    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    @Override
    public int getQueryType() {
        return queryType;
    }

    @Override
    public int getQueryLevel() {
        return queryLevel;
    }

    @Override
    public void initMap(MapView mapView) {
        map = mapView.getMap();
        // One geocoder serves the presenter; each geocode call replaces its listener.
        geocodeSearch = new GeocodeSearch(mapView.getContext());
    }

    @Override
    public void query(final String address) {
        geocode(address, new GeocodeCallback() {
            @Override
            public void onGeocoded(List<GeocodeAddress> addresses) {
                // With no match the map is left as it was and only the message is shown.
                if (addresses.isEmpty()) {
                    view.onQueryFailed("未找到该地址");
                    return;
                }
                // Old markers and polygons are removed only once there is something new to show.
                clearMap();
                // Every match gets a marker, with its index passed so the view can tell them
                // apart; only the first match moves the camera and drives the site lookup.
                for (int i = 0; i < addresses.size(); i++) {
                    map.addMarker(view.getGeocodeMarkerOptions(i, addresses.get(i)));
                }
                GeocodeAddress first = addresses.get(0);
                moveTo(first.getLatLonPoint());
                findCoveringSite(first);
            }

            @Override
            public void onFailed(String message) {
                view.onQueryFailed(message);
            }
        });
    }

    /**
     * Loads the delivery areas covering the address, draws them, and shows the site of the first.
     */
    private void findCoveringSite(final GeocodeAddress address) {
        SiteQueryApi.queryByPoint(address.getLatLonPoint(), new ResponseObserver<SiteMapInfo>() {
            @Override
            void onResponse(SiteMapResponse<SiteMapInfo> response) {
                if (!response.success) {
                    view.onLoadFailed(response.messages);
                    return;
                }
                // A missing list counts as empty, so the view still gets onSitesLoaded.
                List<SiteMapInfo> infos = response.voList == null ? new ArrayList<SiteMapInfo>() : response.voList;
                for (SiteMapInfo info : infos) {
                    // Every area is drawn and added to shownAreas before the empty check, so a
                    // later clearMap removes it.
                    info.setPolygon(map, view.getPolygonOptions(info));
                    map.addMarker(view.getMarkerOptions(info));
                    shownAreas.add(info);
                }
                view.onSitesLoaded(infos);
                // The view first gets the empty list through onSitesLoaded and then the failure
                // message.
                if (infos.isEmpty()) {
                    view.onQueryFailed("该地址不在任何网点的派送范围内");
                    return;
                }
                // When several areas cover the point, the first one in the reply is used.
                SiteMapInfo covering = infos.get(0);
                Polygon polygon = covering.getPolygon();
                // The polygon goes to the view only when the area holds one.
                if (polygon != null) {
                    view.onPolygonAdded(polygon);
                }
                loadSiteDetail(covering.siteCode, address);
            }

            @Override
            void onFailure(String message) {
                view.onLoadFailed(message);
            }
        });
    }

    private void loadSiteDetail(String siteCode, final GeocodeAddress address) {
        SiteQueryApi.queryBySite(siteCode, new ResponseObserver<SiteDetailVo>() {
            @Override
            void onResponse(SiteMapResponse<SiteDetailVo> response) {
                // A successful reply with no rows still fails, with a local message in place of
                // the server's.
                if (!response.success || response.voList == null || response.voList.isEmpty()) {
                    view.onRequestFailed(response.success ? "未找到网点信息" : response.messages);
                    return;
                }
                view.onSiteGeocoded(response.voList.get(0), address);
            }

            @Override
            void onFailure(String message) {
                view.onRequestFailed(message);
            }
        });
    }

    @Override
    public void querySite(SysSiteEntity site) {
        // Fetches the site detail first, then geocodes its location text to place it on the map.
        SiteQueryApi.queryBySite(site.getCode(), new ResponseObserver<SiteDetailVo>() {
            @Override
            void onResponse(SiteMapResponse<SiteDetailVo> response) {
                if (!response.success || response.voList == null || response.voList.isEmpty()) {
                    view.onRequestFailed(response.success ? "未找到网点信息" : response.messages);
                    return;
                }
                final SiteDetailVo detail = response.voList.get(0);
                // A site with no location text skips geocoding; the view gets the detail with a
                // null place.
                if (TextUtils.isEmpty(detail.location)) {
                    view.onSiteGeocoded(detail, null);
                    return;
                }
                geocode(detail.location, new GeocodeCallback() {
                    @Override
                    public void onGeocoded(List<GeocodeAddress> addresses) {
                        // The map is cleared even when nothing is found, so no earlier place stays
                        // drawn.
                        clearMap();
                        GeocodeAddress place = addresses.isEmpty() ? null : addresses.get(0);
                        if (place != null) {
                            map.addMarker(view.getGeocodeMarkerOptions(0, place));
                            moveTo(place.getLatLonPoint());
                        }
                        view.onSiteGeocoded(detail, place);
                    }

                    @Override
                    public void onFailed(String message) {
                        // A geocoder failure is not reported as an error here: the detail is still
                        // shown, just without a place.
                        view.onSiteGeocoded(detail, null);
                    }
                });
            }

            @Override
            void onFailure(String message) {
                view.onRequestFailed(message);
            }
        });
    }

    @Override
    public void queryByArea(final CantonArea area) {
        // Gives 2 when the area has a country part, 1 when it has only a city part, else 0; for
        // example, a city with an empty country part gives 1.
        queryLevel = !TextUtils.isEmpty(area.getCountry()) ? 2 : (!TextUtils.isEmpty(area.getCity()) ? 1 : 0);
        // On a non-empty reply the list is filled first, then the view learns which area was
        // chosen.
        SiteQueryApi.queryByCanton(area.getCode(), new ResultListObserver() {
            @Override
            void onListed() {
                view.onAreaSelected(area);
            }
        });
    }

    @Override
    public void queryBySite(SysSiteEntity site) {
        // Site and keyword lookups fill the same list and both report onSiteSelected.
        SiteQueryApi.queryBySite(site.getCode(), new ResultListObserver() {
            @Override
            void onListed() {
                view.onSiteSelected();
            }
        });
    }

    @Override
    public void queryByKeyword(String keyword) {
        SiteQueryApi.queryByKeyword(keyword, new ResultListObserver() {
            @Override
            void onListed() {
                view.onSiteSelected();
            }
        });
    }

    @Override
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    /**
     * Does the same as pickSite: both pass the site to the view unchanged.
     */
    @Override
    public void chooseSite(SiteDetailVo site) {
        view.onSitePicked(site);
    }

    @Override
    public void pickSite(SiteDetailVo site) {
        view.onSitePicked(site);
    }

    /**
     * Each area clears its own polygon before map.clear removes everything else drawn, markers
     * included.
     */
    private void clearMap() {
        for (SiteMapInfo info : shownAreas) {
            info.clearPolygon();
        }
        shownAreas.clear();
        map.clear();
    }

    private void moveTo(LatLonPoint point) {
        // Converts the search API's LatLonPoint to the map's LatLng.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(point.getLatitude(), point.getLongitude()), SITE_ZOOM));
    }

    private interface GeocodeCallback {
        void onGeocoded(List<GeocodeAddress> addresses);

        void onFailed(String message);
    }

    /**
     * The shared geocoder holds one listener, so any reply goes to the callback that was set last.
     * Only the forward-geocode callback is used.
     */
    private void geocode(String address, final GeocodeCallback callback) {
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                // A null result is handled like a failed code, and the message carries rCode.
                if (rCode != GEOCODE_SUCCESS || result == null) {
                    callback.onFailed("地址查询失败(" + rCode + ")");
                    return;
                }
                List<GeocodeAddress> list = result.getGeocodeAddressList();
                // A null address list becomes empty, so callers only need to check isEmpty.
                callback.onGeocoded(list == null ? new ArrayList<GeocodeAddress>() : list);
            }
        });
        // Runs asynchronously; the result comes back through the listener set above.
        geocodeSearch.getFromLocationNameAsyn(new GeocodeQuery(address, ""));
    }

    /**
     * Turns an Rx observer into two callbacks: each emitted response goes to onResponse, and any
     * error becomes onFailure with a prefixed message.
     */
    private abstract static class ResponseObserver<T> implements Observer<SiteMapResponse<T>> {
        abstract void onResponse(SiteMapResponse<T> response);

        abstract void onFailure(String message);

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            onFailure("查询失败:" + e.getLocalizedMessage());
        }

        @Override
        public void onNext(SiteMapResponse<T> response) {
            onResponse(response);
        }
    }

    /**
     * Fills the area sheet's result list and then reports through onListed.
     */
    private abstract class ResultListObserver extends ResponseObserver<SiteDetailVo> {
        abstract void onListed();

        @Override
        void onResponse(SiteMapResponse<SiteDetailVo> response) {
            if (!response.success) {
                view.onLoadFailed(response.messages);
                return;
            }
            // The list is replaced before the empty check, so a reply with no rows also clears the
            // rows the user sees.
            adapter.setData(response.voList);
            // Counting through the adapter also covers a null voList, because setData treats null
            // as empty.
            if (adapter.getItemCount() == 0) {
                view.onLoadFailed("未查询到网点");
                return;
            }
            onListed();
        }

        @Override
        void onFailure(String message) {
            view.onLoadFailed(message);
        }
    }

    private class SiteResultAdapter extends RecyclerView.Adapter<SiteResultAdapter.Holder> {
        private final List<SiteDetailVo> items = new ArrayList<>();

        /**
         * Copies the rows into the adapter's own list; passing null just clears it.
         */
        void setData(List<SiteDetailVo> data) {
            items.clear();
            if (data != null) {
                items.addAll(data);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_query_sites_result, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final SiteDetailVo item = items.get(position);
            holder.siteName.setText(item.name);
            holder.parentSiteName.setText(item.parentSiteName);
            holder.selfService.setText(item.supportSelfService() ? "是" : "否");
            holder.distributeArea.setText(item.dispatchRange);
            // Listeners are set again on every bind, because holders are reused for other rows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view.showSiteDetails(item);
                }
            });
            holder.callSite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    // The contact dialog needs an Activity; from any other context the tap does
                    // nothing.
                    if (context instanceof Activity) {
                        item.showContactDialog((Activity) context);
                    }
                }
            });
            // pickMode is read at bind time, so rows bound earlier keep their old visibility until
            // they are bound again.
            holder.pick.setVisibility(pickMode ? View.VISIBLE : View.GONE);
            holder.pick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickSite(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView siteName;
            final TextView parentSiteName;
            final TextView selfService;
            final TextView distributeArea;
            final Button callSite;
            final Button pick;

            Holder(View itemView) {
                // Views are looked up once per holder and reused on every bind.
                super(itemView);
                siteName = itemView.findViewById(R.id.item_query_sites_result_tvSiteName);
                parentSiteName = itemView.findViewById(R.id.item_query_sites_result_tvPreSiteName);
                selfService = itemView.findViewById(R.id.item_query_sites_result_tvIsSelfService);
                distributeArea = itemView.findViewById(R.id.item_query_sites_result_tvDistributeArea);
                callSite = itemView.findViewById(R.id.item_query_sites_result_btnCallSite);
                pick = itemView.findViewById(R.id.item_query_sites_result_btnPickAsDistributeSite);
            }
        }
    }
}
