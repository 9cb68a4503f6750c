/*
 * Map-based site finder: a fragment that holds a map view, a search box with a two-entry
 * query-type spinner, and a bottom popup showing one site's details. Searches that are typed,
 * submitted from the keyboard or picked from suggestions all go through search(). search() sends
 * either an address query or a resolved site entity to the presenter, which comes from the host
 * activity's callback. Package-level methods let other code build map markers and area polygons,
 * highlight an area and open or hide the details popup. A query that arrives before the view
 * exists waits in pendingQuery and runs in onViewCreated. The popup is built once, reused for each
 * site, and switches between a collapsed and an expanded height on a tap or a vertical swipe.
 */
package com.ixvoro.android.zsww.base.view.sitequery;

import android.content.Context;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.ixvoro.android.androidlibs.common.dialog.LoadingDialog;
import com.ixvoro.android.zsww.usualbiz.R;
import com.ixvoro.android.zsww.base.view.site.SiteFilter;
import com.ixvoro.android.zsww.base.greendao.entity.SysSiteEntity;
import com.ixvoro.android.zsww.base.model.SiteDetailVo;
import com.ixvoro.android.zsww.base.model.SiteMapInfo;
import com.ixvoro.android.zsww.base.utils.DimenUtils;
import com.ixvoro.android.zsww.base.utils.KeyboardUtils;
import com.ixvoro.android.zsww.base.utils.ToastUtils;
import com.ixvoro.android.zsww.base.view.BaseFragment;
import com.ixvoro.android.zsww.base.view.site.SiteSelectorAdapter;
import com.ixvoro.android.zsww.base.view.sitequery.contract.SiteQueryCallback;
import com.ixvoro.android.zsww.base.view.sitequery.contract.SiteQueryPresenter;
import com.ixvoro.android.zsww.base.widget.ContactButton;

import java.util.Locale;

/**
 * Description: 地图找点
 */

public class SitePickerMapFragment extends BaseFragment {

    //<editor-fold desc="Member">

    MapView mapView;
    /**
     * Search box; its suggestion adapter is attached only while the spinner is on the site entry.
     */
    AutoCompleteTextView queryEdit;
    ImageButton clearButton;
    /**
     * Position 0 selects address queries and position 1 selects site queries, matching the order
     * of the types array built in initViews.
     */
    Spinner queryTypeSpinner;

    /**
     * 主Activity回调
     */
    private SiteQueryCallback callback;

    /**
     * 建议适配器
     */
    private SiteSelectorAdapter suggestionAdapter;

    /**
     * Query passed to applyQuery while the fragment has no view; applyPendingQuery consumes it
     * once and clears it.
     */
    private String pendingQuery;

    /**
     * 当前显示的片区 Polygon
     */
    private Polygon areaPolygon;
    /**
     * 信息弹出框
     */
    private PopupWindow detailsPopup;
    /**
     * Popup content views, all looked up once in createDetailsPopup and null until the first
     * showSiteDetails call.
     */
    private View detailsView;
    private ScrollView detailsScroll;
    /**
     * Holds the extra rows; its height is 0 when collapsed and wrap-content when expanded.
     */
    private ViewGroup moreContainer;
    private TextView queryAddressText;
    private View addressDivider;
    private TextView siteNameText;
    private TextView contactPersonText;
    private TextView contractNumberText;
    private TextView extensionNumberText;
    private TextView siteAddressText;
    private TextView distributeAreaText;
    private TextView dispatchTimeText;
    private TextView specialDistributeAreaText;
    private TextView notesText;
    private ContactButton contractButton;
    private Button chooseButton;
    /**
     * Current popup state, written only by expandDetails and collapseDetails and read by the click
     * and swipe handlers to choose the toggle direction.
     */
    private boolean detailsExpanded = false;
    /**
     * Site currently in the popup; the choose button's listener reads this field at click time, so
     * it always picks the most recently shown site.
     */
    private SiteDetailVo siteDetail;

    //</editor-fold>

    //<editor-fold desc="初始化">

    public static SitePickerMapFragment newInstance() {
        // The bundle stays empty; the fragment takes all its input through applyQuery and the
        // presenter.
        Bundle args = new Bundle();
        SitePickerMapFragment fragment = new SitePickerMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The callback is set only when the host implements SiteQueryCallback; getPresenter and
        // everything that uses it depend on this.
        if (context instanceof SiteQueryCallback)
            callback = (SiteQueryCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with attachToRoot false lets the fragment manager add the view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_site_picker_map, container, false);
        initViews(view, savedInstanceState);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pending query runs before the spinner's position is pushed to the presenter, so that
        // search uses whatever query type the presenter already had.
        applyPendingQuery();
        syncQueryType();
    }

    /**
     * 获取 Presenter
     */
    private SiteQueryPresenter getPresenter() {
        // Every presenter call in this fragment goes through the host activity, so it works only
        // while the fragment is attached.
        return callback.getPresenter();
    }

    void syncQueryType() {
        // Mirrors the spinner listener without touching the hint or adapter; any position other
        // than 1 falls back to address queries.
        switch (queryTypeSpinner.getSelectedItemPosition()) {
            case 0:
                getPresenter().setQueryType(SiteQueryPresenter.QUERY_TYPE_ADDRESS);
                break;
            case 1:
                getPresenter().setQueryType(SiteQueryPresenter.QUERY_TYPE_SITE);
                break;
            default:
                getPresenter().setQueryType(SiteQueryPresenter.QUERY_TYPE_ADDRESS);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view has no lifecycle awareness of its own, so resume, pause, create and destroy
        // are forwarded by hand.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        // The popup is shown against the fragment's root view, so it is dismissed before that view
        // and the map are torn down.
        if (detailsPopup != null && detailsPopup.isShowing())
            detailsPopup.dismiss();
        mapView.onDestroy();
        super.onDestroyView();
    }

    //</editor-fold>

    //<editor-fold desc="数据操作与执行">

    void applyQuery(String query) {
        // With a view, the text is set and searched now; otherwise it is stored and onViewCreated
        // runs it, and a later call before then replaces the stored query.
        if (getView() != null) {
            queryEdit.setText(query);
            search();
        } else {
            pendingQuery = query;
        }
    }

    /**
     * 创建网点 Marker
     *
     * @param siteMapInfo 网点地图信息
     * @return MarkerOptions
     */
    MarkerOptions createSiteMarker(SiteMapInfo siteMapInfo) {
        // The marker is anchored at the site's center, and its icon is an inflated layout turned
        // into a bitmap with the letter badge hidden and only the site name shown.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(siteMapInfo.getCenter());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_map_marker, null);
        ((TextView) view.findViewById(R.id.view_map_marker_tvIcon)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.view_map_marker_tvSiteName)).setText(siteMapInfo.siteName);
        // fromView snapshots the view, so later changes to the inflated layout do not affect the
        // marker.
        markerOptions.icon(BitmapDescriptorFactory.fromView(view));
        return markerOptions;
    }

    /**
     * 创建地址 Marker
     *
     * @param position       位置
     * @param geocodeAddress 地址
     * @return MarkerOptions
     */
    MarkerOptions createAddressMarker(int position, GeocodeAddress geocodeAddress) {
        // Address markers show a letter badge instead of a name; position 0 gives "A" and position
        // 2 gives "C".
        MarkerOptions markerOptions = new MarkerOptions();
        LatLonPoint point = geocodeAddress.getLatLonPoint();
        markerOptions.position(new LatLng(point.getLatitude(), point.getLongitude()));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_map_marker, null);
        ((TextView) view.findViewById(R.id.view_map_marker_tvIcon)).setText(String.valueOf((char) ('A' + position)));
        ((TextView) view.findViewById(R.id.view_map_marker_tvSiteName)).setVisibility(View.GONE);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromView(view);
        markerOptions.icon(icon);
        // Sets the anchor inside the bitmap so the point lands at the pin's tip and not at the
        // bitmap's center; with a 120 px wide icon and 18 dp = 36 px, anchorX = (60 − 36) / 120 =
        // 0.2. The halving is integer division.
        float anchorX = (float) (icon.getWidth() / 2 - DimenUtils.dpToPx(18.0F)) / icon.getWidth();
        // The vertical anchor sits 46 dp from the top of the icon as a fraction of its height;
        // with 46 dp = 138 px and a 150 px icon, anchorY = 0.92.
        float anchorY = ((float) DimenUtils.dpToPx(46.0F)) / icon.getHeight();
        markerOptions.anchor(anchorX, anchorY);
        return markerOptions;
    }

    /**
     * 创建片区 PolygonOptions
     *
     * @param siteMapInfo 网点地图信息
     * @return PolygonOptions
     */
    PolygonOptions createAreaOptions(SiteMapInfo siteMapInfo) {
        // Outlines the area's vertices with a 5 dp stroke and a transparentWhite fill, which is
        // the same fill highlightArea restores when an area stops being highlighted.
        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions
                .addAll(siteMapInfo.getAreaLats())
                .strokeWidth(DimenUtils.dpToPx(5.0F))
                .strokeColor(ContextCompat.getColor(getContext(), R.color.color_map_area_stroke))
                .fillColor(ContextCompat.getColor(getContext(), R.color.transparentWhite));
        return polygonOptions;
    }

    /**
     * 高亮地图片区
     *
     * @param polygon 地图片区对象
     */
    void highlightArea(Polygon polygon) {
        // 如果不是要显示的片区，则隐藏
        if (areaPolygon != polygon && areaPolygon != null)
            areaPolygon.setFillColor(ContextCompat.getColor(getContext(), R.color.transparentWhite));
        // The new polygon gets the solid fill even if it is already highlighted, and it becomes
        // the one the next call resets.
        polygon.setFillColor(ContextCompat.getColor(getContext(), R.color.color_map_area_solid));
        areaPolygon = polygon;
    }

    /**
     * 显示网点信息
     *
     * @param site          网点
     * @param geocodeAddress 地址
     */
    void showSiteDetails(SiteDetailVo site, GeocodeAddress geocodeAddress) {
        // Stored before anything else so the choose listener sees this site.
        siteDetail = site;
        // The popup is created on the first call; later calls dismiss it first so that
        // showAtLocation below can show it again with the new contents.
        if (detailsPopup == null) createDetailsPopup();
        else detailsPopup.dismiss();
        // The geocoded address row and its divider appear only when a non-empty formatted address
        // exists; otherwise the text is also cleared so no earlier address remains.
        if (geocodeAddress != null && !TextUtils.isEmpty(geocodeAddress.getFormatAddress())) {
            queryAddressText.setVisibility(View.VISIBLE);
            queryAddressText.setText(geocodeAddress.getFormatAddress());
            addressDivider.setVisibility(View.VISIBLE);
        } else {
            queryAddressText.setVisibility(View.GONE);
            queryAddressText.setText(null);
            addressDivider.setVisibility(View.GONE);
        }
        siteNameText.setText(site.name);
        contactPersonText.setText(site.principal);
        contractNumberText.setText(site.salePhone);
        // Optional fields show "无" through emptyToNone when they are null or empty; the required
        // fields are set as given.
        extensionNumberText.setText(emptyToNone(site.siteStr3));
        siteAddressText.setText(site.location);
        distributeAreaText.setText(site.dispatchCovers);
        dispatchTimeText.setText(emptyToNone(site.dispatchTimeNote));
        specialDistributeAreaText.setText(emptyToNone(site.addPriceRange));
        notesText.setText(emptyToNone(site.reMark));
        // Phones are cleared first because the same button is reused for each site; the site's
        // sale phone is added first, then each parsed service phone.
        contractButton.clearPhones();
        contractButton.addPhone(site.salePhone, "联系站点负责人");
        for (String phone : site.parseServicePhones()) {
            contractButton.addPhone(phone, "联系站点客服");
        }
        // The listener is set again on each show, and the button is hidden when the presenter does
        // not allow choosing.
        if (getPresenter().isChooseEnabled()) {
            chooseButton.setVisibility(View.VISIBLE);
            chooseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailsPopup.dismiss();
                    getPresenter().chooseSite(siteDetail);
                }
            });
        } else {
            chooseButton.setVisibility(View.GONE);
        }
        // Each show starts collapsed, whatever state the previous site left behind.
        collapseDetails();
        // Bottom-centered and lifted 8 dp; with the popup width of screen width minus 16 dp, this
        // leaves an 8 dp margin on each side and below.
        detailsPopup.showAtLocation(getView(), Gravity.BOTTOM, 0, DimenUtils.dpToPx(8.0F));
    }

    /**
     * False until the popup has been created once.
     */
    boolean isDetailsShowing() {
        return detailsPopup != null && detailsPopup.isShowing();
    }

    void hideDetails() {
        if (detailsPopup != null && detailsPopup.isShowing())
            detailsPopup.dismiss();
    }

    private void applyPendingQuery() {
        // Null and empty both count as nothing pending.
        if (!TextUtils.isEmpty(pendingQuery)) {
            queryEdit.setText(pendingQuery);
            search();
            pendingQuery = null;
        }
    }

    /**
     * 搜索
     */
    private void search() {
        // Empty input shows a toast and stops before the loading dialog appears.
        String keyword = queryEdit.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showToast("请输入有效查询关键字信息");
            return;
        }
        LoadingDialog.showLoading(getContext(), "正在查询位置信息...");
        // The loading dialog opens before the query, so the code that handles the result is
        // expected to close it.
        KeyboardUtils.hideKeyboard(queryEdit);
        if (getPresenter().getQueryType() == SiteQueryPresenter.QUERY_TYPE_ADDRESS) {
            getPresenter().query(keyword);
        } else {
            // 网点：先按编号，再按名称查找
            SysSiteEntity site = SiteFilter.getSiteByNameOrCode(keyword.replaceAll("\\D", ""));
            if (site == null)
                site = SiteFilter.getSiteByNameOrCode(keyword.replaceAll("\\d", ""));
            if (site != null) {
                // The box is rewritten to the canonical "code name" form before the presenter
                // queries that exact site.
                queryEdit.setText(String.format(Locale.getDefault(), "%s %s", site.getCode(), site.getName()));
                getPresenter().querySite(site);
            } else {
                // Input that matches no local site still goes to the presenter as a plain query.
                getPresenter().query(keyword);
            }
        }
    }

    //</editor-fold>

    //<editor-fold desc="界面操作">

    private void initViews(final View view, Bundle savedInstanceState) {
        // 地图与清除按钮
        mapView = (MapView) view.findViewById(R.id.activity_site_picker_mapView);
        // Clear button, shown only while the box has text.
        clearButton = (ImageButton) view.findViewById(R.id.ib_clear);

        // 建议搜索
        queryEdit = (AutoCompleteTextView) view.findViewById(R.id.activity_site_picker_adtQueryWords);
        queryTypeSpinner = (Spinner) view.findViewById(R.id.activity_site_picker_spQueryType);

        // 查询类型选择
        String[] types = {
                getString(R.string.label_site_query_type_address),
                getString(R.string.label_site_query_type_site)
        };
        // The spinner's entries are in the order that syncQueryType and the listener below rely
        // on.
        ArrayAdapter<String> queryTypeAdapter = new ArrayAdapter<>(getContext(),
                R.layout.view_spinner_query_type_item,
                types);
        queryTypeAdapter.setDropDownViewResource(R.layout.view_spinner_query_type_dropdown_item);
        queryTypeSpinner.setAdapter(queryTypeAdapter);

        // 网点搜索建议适配器
        suggestionAdapter = new SiteSelectorAdapter(getContext());

        // 查询类型选择监听
        queryTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Besides the presenter's query type, switching type changes the hint and attaches
                // or removes the site suggestion adapter, so address mode offers no suggestions.
                if (parent == queryTypeSpinner) {
                    switch (position) {
                        case 0:
                            getPresenter().setQueryType(SiteQueryPresenter.QUERY_TYPE_ADDRESS);
                            queryEdit.setHint("请输入详细地址");
                            queryEdit.setAdapter(null);
                            break;
                        case 1:
                            getPresenter().setQueryType(SiteQueryPresenter.QUERY_TYPE_SITE);
                            queryEdit.setHint("请输入网点名称或者网点编号");
                            queryEdit.setAdapter(suggestionAdapter);
                            break;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // 监听
        queryEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Acting on an IME action without a key event, or only on ACTION_DOWN, means one
                // key press triggers one search.
                if (actionId == v.getImeActionId() && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                    return true;
                }
                return false;
            }
        });
        // The suggestion list's position maps back to a site through the adapter; the box gets the
        // "code name" text and search then resolves that site by code.
        queryEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SysSiteEntity site = suggestionAdapter.getSiteByPosition(position);
                if (site != null) {
                    queryEdit.setText(String.format(Locale.getDefault(), "%s %s", site.getCode(), site.getName()));
                    search();
                }
            }
        });
        queryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the button's space, so the text field does not
                // shift as text is entered or cleared.
                clearButton.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting null empties the box, and afterTextChanged then hides this button.
                queryEdit.setText(null);
            }
        });

        // 地图初始化
        mapView.onCreate(savedInstanceState);
        // mapView.onCreate must run before the presenter sets up the map on it.
        getPresenter().initMap(mapView);
    }

    /**
     * Turns a vertical swipe into one expand or collapse per press and a swipe-free tap into a
     * click; one instance is shared by the scroll view and the popup root, so its state covers
     * both.
     */
    private class TouchHandler implements View.OnTouchListener {
        private GestureDetectorCompat gestureDetector;
        /**
         * lastDownTime marks the current press, and lastToggleTime is set to that press's time
         * once it has toggled; equal values block a second toggle in the same press.
         */
        private long lastDownTime;
        private long lastToggleTime;
        /**
         * Tells onTouch whether the press moved; only a press with no scroll becomes a click.
         */
        private boolean scrolled = false;

        private TouchHandler() {
            this.gestureDetector = new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning false leaves the down event to the view's own handling, such as
                    // ScrollView scrolling.
                    scrolled = false;
                    lastDownTime = e.getEventTime();
                    return false;
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    scrolled = true;
                    // 同一次按下只切换一次
                    if (lastToggleTime == lastDownTime)
                        return true;
                    // distanceY is previous Y minus current Y, so a positive value is an upward
                    // finger movement, which expands; a downward movement collapses.
                    if (Math.abs(distanceY) > Math.abs(distanceX)) { // 竖着滑
                        if (distanceY > 0) {
                            if (!detailsExpanded) {
                                lastToggleTime = lastDownTime;
                                expandDetails();
                                return true;
                            }
                        } else if (distanceY < 0) {
                            if (detailsExpanded) {
                                // Collapsing waits until the content is scrolled to the top, so a
                                // downward swipe first scrolls the content back up.
                                if (detailsScroll.getScrollY() == 0) {
                                    lastToggleTime = lastDownTime;
                                    collapseDetails();
                                    return true;
                                }
                            }
                        }
                    }
                    // Horizontal or undecided movement, or a swipe toward the state already shown,
                    // is left to the view.
                    return false;
                }
            });
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A consumed gesture, such as a toggle, ends the handling of this event.
            if (gestureDetector.onTouchEvent(event)) return true;
            // A release with no scroll during the press counts as a tap; performClick runs the
            // click listener, which toggles the popup.
            if (event.getAction() == MotionEvent.ACTION_UP && !scrolled) {
                v.performClick();
                return true;
            }
            return false;
        }
    }

    private void createDetailsPopup() {
        detailsPopup = new PopupWindow();
        // The width leaves 16 dp in total so the popup does not touch the screen edges.
        detailsPopup.setWidth(DimenUtils.getScreenWidth() - DimenUtils.dpToPx(16.0F));
        detailsPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable plus a background drawable and outside touches let a tap outside dismiss the
        // popup.
        detailsPopup.setFocusable(true);
        detailsPopup.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.transparentWhite));
        // 触摸之外消失
        detailsPopup.setOutsideTouchable(true);

        // 视图
        detailsView = LayoutInflater.from(getContext()).inflate(R.layout.view_site_details, (ViewGroup) getView(), false);
        detailsScroll = (ScrollView) detailsView.findViewById(R.id.sv_details);
        moreContainer = (ViewGroup) detailsView.findViewById(R.id.vg_more);
        queryAddressText = (TextView) detailsView.findViewById(R.id.tv_query_address);
        addressDivider = detailsView.findViewById(R.id.divider_query_address);
        siteNameText = (TextView) detailsView.findViewById(R.id.tv_site_name);
        contactPersonText = (TextView) detailsView.findViewById(R.id.tv_contract_person);
        contractNumberText = (TextView) detailsView.findViewById(R.id.tv_contract_number);
        siteAddressText = (TextView) detailsView.findViewById(R.id.tv_site_address);
        extensionNumberText = (TextView) detailsView.findViewById(R.id.tv_extension_number);
        distributeAreaText = (TextView) detailsView.findViewById(R.id.tv_distribute_area);
        dispatchTimeText = (TextView) detailsView.findViewById(R.id.tv_dispatch_time_limit);
        specialDistributeAreaText = (TextView) detailsView.findViewById(R.id.tv_special_distribute_area);
        notesText = (TextView) detailsView.findViewById(R.id.tv_notes);
        contractButton = (ContactButton) detailsView.findViewById(R.id.btn_contract);
        // Turns on the button's contact-center option; the phones themselves are added in
        // showSiteDetails.
        contractButton.setShowContractCenter(true);
        chooseButton = (Button) detailsView.findViewById(R.id.btn_choose);

        detailsPopup.setContentView(detailsView);

        // 手势
        TouchHandler touchHandler = new TouchHandler();
        // The handler is set on both the scroll view and the root so a swipe or tap on either one
        // toggles the popup; both click listeners do the same toggle.
        detailsScroll.setOnTouchListener(touchHandler);
        detailsScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailsExpanded)
                    collapseDetails();
                else
                    expandDetails();
            }
        });
        detailsView.setOnTouchListener(touchHandler);
        detailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detailsExpanded)
                    collapseDetails();
                else
                    expandDetails();
            }
        });
    }

    private void expandDetails() {
        detailsExpanded = true;
        // Expanded height is the screen height minus 220 dp; on a 1920 px screen at 3x density
        // that is 1920 − 660 = 1260 px.
        detailsView.getLayoutParams().height = DimenUtils.getScreenHeight()
                - DimenUtils.dpToPx(220.0F);
        detailsView.requestLayout();
        // The extra rows show only when expanded.
        moreContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        moreContainer.requestLayout();
    }

    private void collapseDetails() {
        // Collapsed, the root wraps its content and the extra rows get zero height, so only the
        // top rows remain visible.
        detailsExpanded = false;
        detailsView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        detailsView.requestLayout();
        moreContainer.getLayoutParams().height = 0;
        moreContainer.requestLayout();
    }

    private String emptyToNone(String text) {
        // Empty or null optional fields read "无" rather than a blank row.
        if (TextUtils.isEmpty(text)) return "无";
        return text;
    }

    //</editor-fold>

}
