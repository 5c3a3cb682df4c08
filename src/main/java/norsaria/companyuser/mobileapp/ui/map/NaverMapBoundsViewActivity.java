/*
 * Shows a Naver map of orders, drivers, shops or a single point, and can also let the user tap the
 * map to pick an address. The drawing code runs in two stages. loadMapData (often on a worker
 * thread) fills the four concurrent maps with marker and route items and their rendered icons.
 * refreshMapOverlays, on the UI thread, then pushes the flagged items onto naverMap and positions
 * the camera once. Live driver location packets update only drivers that are already tracked. A
 * tap on the map runs a coordinate search, and the chosen result is stored in the app document
 * before the screen closes.
 */
package norsaria.companyuser.mobileapp.ui.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.naver.maps.geometry.LatLng;
import com.naver.maps.geometry.LatLngBounds;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.OnMapReadyCallback;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.Overlay;
import com.naver.maps.map.overlay.OverlayImage;
import com.naver.maps.map.overlay.PathOverlay;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjDriverControl;
import norsaria.companyuser.mobileapp.object.ObjMapMakerNaverList;
import norsaria.companyuser.mobileapp.object.ObjMapSearchList;
import norsaria.companyuser.mobileapp.object.ObjOrder;
import norsaria.companyuser.mobileapp.object.ObjShopList;
import norsaria.companyuser.mobileapp.protocol_real.PK_BASE_REAL;
import norsaria.companyuser.mobileapp.protocol_real.ProtocolRealCompanyUserApp;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.service.LocationService;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgMapSearchAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Acts as its own map-ready callback, view click listener and overlay click listener, so every UI
 * event in this screen lands in this class.
 */
public class NaverMapBoundsViewActivity extends BaseActivity implements OnMapReadyCallback, View.OnClickListener, Overlay.OnClickListener {
    /**
     * Null until onMapReady runs, so every camera and overlay call first checks it.
     */
    private NaverMap naverMap = null;
    private MapFragment mapFragment = null;
    private FloatingActionButton mapViewButton = null;
    private FloatingActionButton zoomInButton = null;
    private FloatingActionButton zoomOutButton = null;
    private TextView waitMessageView = null;
    /**
     * Created lazily by the route-drawing methods, which add each route's shop and customer points
     * while boundsFitted is false. refreshMapOverlays builds it once to fit the camera.
     */
    private LatLngBounds.Builder boundsBuilder = null;

    /**
     * Read from the intent. Values 0 to 5 choose what loadMapData draws, and any other value
     * closes the screen. Values up to 2 also turn on live driver location packets and the driver
     * control timer.
     */
    private int mapType = 0;
    private double dptLat = 0.0;
    private double dptLng = 0.0;
    private double arvLat = 0.0;
    private double arvLng = 0.0;

    /**
     * Used only by modes 4 and 5, where they become the single point to show.
     */
    private double intentLat = 0.0;
    private double intentLng = 0.0;
    /**
     * A value above 0 turns on tap-to-search. Values 1, 2 and 3 choose the search dialog heading,
     * and the value is copied onto the chosen search item.
     */
    private int updateType = 0;
    private String address = "";

    /**
     * Stays false until loadMapData has drawn a mode at least once. It gates updateDriverControl
     * and the one-time sendSocketLocateBegin call.
     */
    private boolean loaded = false;
    private int companyId = 0;

    /**
     * Initial camera centre, with cameraX as longitude and cameraY as latitude, matching the
     * LatLng(y, x) calls. Zero means unset, and it is only filled while both values are
     * non-positive.
     */
    private double cameraX = 0.0;
    private double cameraY = 0.0;
    /**
     * Set after the first camera move, so later refreshes never move the camera again.
     */
    private boolean boundsFitted = false;

    /**
     * Keyed by an int id: driver_id, shop_id in mode 3, or the fixed ids 1 and 2 in modes 4 and 5.
     * Concurrent maps are used because worker threads fill them while the UI thread iterates
     * copies of them.
     */
    private ConcurrentHashMap<Integer, ObjMapMakerNaverList.markerItem> driverMarkers = new ConcurrentHashMap<>();
    /**
     * Shop, customer and route items are keyed by order_id, so each order holds at most one of
     * each.
     */
    private ConcurrentHashMap<Long, ObjMapMakerNaverList.markerItem> shopMarkers = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Long, ObjMapMakerNaverList.markerItem> customerMarkers = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Long, ObjMapMakerNaverList.polyItem> routePolylines = new ConcurrentHashMap<>();

    private CustomDialog dialog = null;

    /**
     * Upserts a driver marker item labelled "num (name)" with a freshly rendered icon. It does not
     * touch the map; refreshMapOverlays applies the item later. The item is skipped unless both
     * coordinates are positive, so x=127.0 with y=0.0 draws nothing.
     */
    private void drawDriverMarker(ObjDriverControl driverControl) {
        if (driverControl == null) return;

        String markerText = driverControl.driver_num + " (" + driverControl.driver_name + ")";

        double x = driverControl.locate_crypt_x;
        double y = driverControl.locate_crypt_y;
        if (driverMarkers != null && 0.0 < x && 0.0 < y) {
            View clusterItem = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
            ImageView markerImageView = clusterItem.findViewById(R.id.ivw_marker);
            TextView markertTextView = clusterItem.findViewById(R.id.tvw_marker);

            markertTextView.setText(Html.fromHtml(markerText));
            markerImageView.setImageResource(R.drawable.ic_maker_driver);

            // Rendering the inflated icon-and-label layout into a bitmap is how the custom view
            // becomes a marker image.
            OverlayImage bitmap = OverlayImage.fromBitmap(createBitmapFromView(clusterItem));

            // An existing item for the same driver_id is reused, so repeated updates move one
            // Marker instead of stacking new ones.
            ObjMapMakerNaverList.markerItem item = driverMarkers.get(driverControl.driver_id);
            if (item == null) {
                item = new ObjMapMakerNaverList.markerItem();
                item.marker = new Marker();
                driverMarkers.put(driverControl.driver_id, item);
            }
            if (item != null) {
                item.locate_x = x;
                item.locate_y = y;
                item.bitmap = bitmap;
                item.marker_name = markerText;
                item.setShowUpdate(true);
            }
        }
    }

    /**
     * Upserts the driver, shop and customer markers for one order, then a straight route from shop
     * to customer. The route is drawn only when both ends got valid positive coordinates.
     */
    private void drawOrderMarkers(ObjOrder order) {
        if (order == null) return;

        double driverX = 0.0;
        double driverY = 0.0;
        String driverName = "";
        // The driver is shown only when one is assigned (driver_id > 0). Otherwise the coordinates
        // stay 0 and the driver branch below is skipped.
        if (order.driver_id > 0) {
            driverName = order.driver_name + "(" + order.driver_num + ")";
            driverX = order.driver_locate_crypt_x;
            driverY = order.driver_locate_crypt_y;
            // A non-positive driver location is forced to zero so that the check below rejects it.
            if (!(0.0 < driverX && 0.0 < driverY)) {
                driverX = 0.0;
                driverY = 0.0;
            }
        }
        String shopName = order.shop_name;
        double shopX = order.dpt_locate_crypt_x;
        double shopY = order.dpt_locate_crypt_y;

        // The customer label text is chosen by TsUtil from the app's address view type among the
        // name, address and alternative address.
        String arvLocateName = TsUtil.getLocateAddress(getAppCore().getAppDoc().mAddressViewType, order.arv_locate_name, order.arv_locate_address, order.arv_locate_alternative_address);
        double arvX = order.arv_locate_crypt_x;
        double arvY = order.arv_locate_crypt_y;

        if (driverMarkers != null && 0.0 < driverX && 0.0 < driverY) {
            View clusterItem = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
            ImageView markerImageView = clusterItem.findViewById(R.id.ivw_marker);
            TextView markertTextView = clusterItem.findViewById(R.id.tvw_marker);

            markertTextView.setText(Html.fromHtml(driverName));
            markerImageView.setImageResource(R.drawable.ic_maker_driver);

            OverlayImage bitmap = OverlayImage.fromBitmap(createBitmapFromView(clusterItem));
            ObjMapMakerNaverList.markerItem item = driverMarkers.get(order.driver_id);
            if (item == null) {
                item = new ObjMapMakerNaverList.markerItem();
                item.marker = new Marker();
                driverMarkers.put(order.driver_id, item);
            }
            if (item != null) {
                item.locate_x = driverX;
                item.locate_y = driverY;
                item.bitmap = bitmap;
                item.marker_name = driverName;
                item.setShowUpdate(true);
            }
        }

        // Stays null unless the shop marker is drawn; the route further down needs both this and
        // customerLatLng.
        LatLng shopLatLng = null;
        if (shopMarkers != null && 0.0 < shopX && 0.0 < shopY) {
            // LatLng takes latitude first, hence y before x.
            shopLatLng = new LatLng(shopY, shopX);

            View clusterItem = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
            ImageView markerImageView = clusterItem.findViewById(R.id.ivw_marker);
            TextView markertTextView = clusterItem.findViewById(R.id.tvw_marker);

            markertTextView.setText(Html.fromHtml(shopName));
            markerImageView.setImageResource(R.drawable.ic_maker_shop);

            OverlayImage bitmap = OverlayImage.fromBitmap(createBitmapFromView(clusterItem));
            ObjMapMakerNaverList.markerItem item = shopMarkers.get(order.order_id);
            if (item == null) {
                item = new ObjMapMakerNaverList.markerItem();
                item.marker = new Marker();
                shopMarkers.put(order.order_id, item);
            }
            if (item != null) {
                item.locate_x = shopX;
                item.locate_y = shopY;
                item.bitmap = bitmap;
                item.marker_name = shopName;
                item.setShowUpdate(true);
            }
        }
        LatLng customerLatLng = null;
        if (customerMarkers != null && 0.0 < arvX && 0.0 < arvY) {
            customerLatLng = new LatLng(arvY, arvX);

            View clusterItem = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
            ImageView markerImageView = clusterItem.findViewById(R.id.ivw_marker);
            TextView markertTextView = clusterItem.findViewById(R.id.tvw_marker);

            markertTextView.setText(Html.fromHtml(arvLocateName));
            markerImageView.setImageResource(R.drawable.ic_maker_customer);

            OverlayImage bitmap = OverlayImage.fromBitmap(createBitmapFromView(clusterItem));
            ObjMapMakerNaverList.markerItem item = customerMarkers.get(order.order_id);
            if (item == null) {
                item = new ObjMapMakerNaverList.markerItem();
                item.marker = new Marker();
                customerMarkers.put(order.order_id, item);
            }
            if (item != null) {
                item.locate_x = arvX;
                item.locate_y = arvY;
                item.bitmap = bitmap;
                item.marker_name = arvLocateName;
                item.setShowUpdate(true);
            }
        }

        // The route item is reused per order_id. Its path overlay and width are set only when the
        // item is first created.
        if (shopLatLng != null && customerLatLng != null && routePolylines != null) {
            ObjMapMakerNaverList.polyItem item = routePolylines.get(order.order_id);
            if (item == null) {
                item = new ObjMapMakerNaverList.polyItem();
                item.path = new PathOverlay();
                item.path.setWidth(5);
                routePolylines.put(order.order_id, item);
            }
            if (item != null) {
                item.start_point = shopLatLng;
                item.end_point = customerLatLng;
                // The state code is kept so that refreshMapOverlays can colour the line through
                // ObjOrder.getStateRGBColor.
                item.state_cd = order.state_cd;
                item.setShowUpdate(true);
            }

            // Collect route points until the camera has been fitted once
            if (boundsFitted == false) {
                if (boundsBuilder == null) {
                    boundsBuilder = new LatLngBounds.Builder();
                }
                boundsBuilder.include(shopLatLng);
                boundsBuilder.include(customerLatLng);
            }
        }
    }

    /**
     * Upserts a shop marker for mode 3, storing it in driverMarkers keyed by shop_id.
     * refreshMapOverlays therefore draws it through the driver branch, which also sets the
     * caption.
     */
    private void drawShopMarker(ObjShopList.Item shop) {
        if (shop == null) return;

        String shopName = shop.shop_name;
        double shopX = shop.locate_x;
        double shopY = shop.locate_y;

        if (driverMarkers != null && 0.0 < shopX && 0.0 < shopY) {
            View clusterItem = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
            ImageView markerImageView = clusterItem.findViewById(R.id.ivw_marker);
            TextView markertTextView = clusterItem.findViewById(R.id.tvw_marker);

            markertTextView.setText(Html.fromHtml(shopName));
            markerImageView.setImageResource(R.drawable.ic_maker_shop);

            OverlayImage bitmap = OverlayImage.fromBitmap(createBitmapFromView(clusterItem));
            ObjMapMakerNaverList.markerItem item = driverMarkers.get(shop.shop_id);
            if (item == null) {
                item = new ObjMapMakerNaverList.markerItem();
                item.marker = new Marker();
                driverMarkers.put(shop.shop_id, item);
            }
            if (item != null) {
                item.locate_x = shopX;
                item.locate_y = shopY;
                item.bitmap = bitmap;
                item.marker_name = shopName;
                item.setShowUpdate(true);
            }
        }
    }

    /**
     * Same shop, customer and route upsert as drawOrderMarkers, but without a driver marker. The
     * customer label is built differently.
     */
    private void drawOrderRoute(ObjOrder order) {
        if (order == null) return;

        String shopName = order.shop_name;
        double shopX = order.dpt_locate_crypt_x;
        double shopY = order.dpt_locate_crypt_y;

        int mAddressViewType = getAppCore().getAppDoc().mAddressViewType;
        // The location name is joined directly to the address text that TsUtil picks, with no
        // separator between them.
        String markerText = order.arv_locate_name + TsUtil.getLocateAddress(mAddressViewType, order.arv_locate_address, order.arv_locate_alternative_address);
        double arvX = order.arv_locate_crypt_x;
        double arvY = order.arv_locate_crypt_y;

        LatLng shopLatLng = null;
        if (shopMarkers != null && 0.0 < shopX && 0.0 < shopY) {
            shopLatLng = new LatLng(shopY, shopX);

            View clusterItem = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
            ImageView markerImageView = clusterItem.findViewById(R.id.ivw_marker);
            TextView markertTextView = clusterItem.findViewById(R.id.tvw_marker);

            markertTextView.setText(Html.fromHtml(shopName));
            markerImageView.setImageResource(R.drawable.ic_maker_shop);

            OverlayImage bitmap = OverlayImage.fromBitmap(createBitmapFromView(clusterItem));
            ObjMapMakerNaverList.markerItem item = shopMarkers.get(order.order_id);
            if (item == null) {
                item = new ObjMapMakerNaverList.markerItem();
                item.marker = new Marker();
                shopMarkers.put(order.order_id, item);
            }
            if (item != null) {
                item.locate_x = shopX;
                item.locate_y = shopY;
                item.bitmap = bitmap;
                item.marker_name = shopName;
                item.setShowUpdate(true);
            }
        }
        LatLng customerLatLng = null;
        if (customerMarkers != null && 0.0 < arvX && 0.0 < arvY) {
            customerLatLng = new LatLng(arvY, arvX);

            View clusterItem = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
            ImageView markerImageView = clusterItem.findViewById(R.id.ivw_marker);
            TextView markertTextView = clusterItem.findViewById(R.id.tvw_marker);

            markertTextView.setText(Html.fromHtml(markerText));
            markerImageView.setImageResource(R.drawable.ic_maker_customer);

            OverlayImage bitmap = OverlayImage.fromBitmap(createBitmapFromView(clusterItem));
            ObjMapMakerNaverList.markerItem item = customerMarkers.get(order.order_id);
            if (item == null) {
                item = new ObjMapMakerNaverList.markerItem();
                item.marker = new Marker();
                customerMarkers.put(order.order_id, item);
            }
            if (item != null) {
                item.locate_x = arvX;
                item.locate_y = arvY;
                item.bitmap = bitmap;
                item.marker_name = markerText;
                item.setShowUpdate(true);
            }
        }

        if (shopLatLng != null && customerLatLng != null && routePolylines != null) {
            ObjMapMakerNaverList.polyItem item = routePolylines.get(order.order_id);
            if (item == null) {
                item = new ObjMapMakerNaverList.polyItem();
                item.path = new PathOverlay();
                item.path.setWidth(5);
                routePolylines.put(order.order_id, item);
            }
            if (item != null) {
                item.start_point = shopLatLng;
                item.end_point = customerLatLng;
                item.state_cd = order.state_cd;
                item.setShowUpdate(true);
            }

            // Route ends are collected for the one-time camera fit, as in drawOrderMarkers.
            if (boundsFitted == false) {
                if (boundsBuilder == null) {
                    boundsBuilder = new LatLngBounds.Builder();
                }
                boundsBuilder.include(shopLatLng);
                boundsBuilder.include(customerLatLng);
            }
        }
    }

    /**
     * Upserts one marker with a caller-given icon and id into driverMarkers. Modes 4 and 5 use it
     * with ids 1 and 2 respectively, and it skips non-positive coordinates.
     */
    private void drawMarker(int id, String name, int resid, double x, double y) {
        if (0.0 < x && 0.0 < y && driverMarkers != null) {
            View clusterItem = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
            ImageView markerImageView = clusterItem.findViewById(R.id.ivw_marker);
            TextView markertTextView = clusterItem.findViewById(R.id.tvw_marker);

            markertTextView.setText(Html.fromHtml(name));
            markerImageView.setImageResource(resid);

            OverlayImage bitmap = OverlayImage.fromBitmap(createBitmapFromView(clusterItem));
            ObjMapMakerNaverList.markerItem item = driverMarkers.get(id);
            if (item == null) {
                item = new ObjMapMakerNaverList.markerItem();
                item.marker = new Marker();
                driverMarkers.put(id, item);

            }
            if (item != null) {
                item.locate_x = x;
                item.locate_y = y;
                item.bitmap = bitmap;
                item.marker_name = name;
                item.setShowUpdate(true);
            }
        }
    }

    /**
     * Called by loadMapData before it redraws. Every stored item is reset with
     * setShowUpdate(false), and the draw methods then mark the items still present with
     * setShowUpdate(true).
     */
    private void clearMarkerUpdateFlags() {
        for (ObjMapMakerNaverList.markerItem item : shopMarkers.values()) {
            if (item != null) {
                item.setShowUpdate(false);
            }
        }
        for (ObjMapMakerNaverList.markerItem item : customerMarkers.values()) {
            if (item != null) {
                item.setShowUpdate(false);
            }
        }
        for (ObjMapMakerNaverList.polyItem item : routePolylines.values()) {
            if (item != null) {
                item.setShowUpdate(false);
            }
        }
        for (ObjMapMakerNaverList.markerItem item : driverMarkers.values()) {
            if (item != null) {
                item.setShowUpdate(false);
            }
        }
    }

    /**
     * Hides the default title and home views and shows the custom toolbar title. The back button
     * listener is wired only when an action bar exists.
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            TextView titleTextView = toolbar.findViewById(R.id.toolbar_title);
            titleTextView.setText(R.string.title_activity_customer_locate_map_view);

            LinearLayout backButton = toolbar.findViewById(R.id.toolbar_btn_back);
            backButton.setOnClickListener(this);
        }
    }

    /**
     * Binds the zoom, locate and close buttons. It reuses a MapFragment already attached to
     * map_place, or adds a new one. getMapAsync later calls onMapReady, which is where the first
     * drawing with a live map happens.
     */
    private void setupViews() {
        mapViewButton = findViewById(R.id.button_view_map);
        zoomInButton = findViewById(R.id.button_view_map_zoom_in);
        zoomOutButton = findViewById(R.id.button_view_map_zoom_out);

        mapViewButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);

        waitMessageView = findViewById(R.id.tvw_wait_message);

        View closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);

        FragmentManager fm = getSupportFragmentManager();
        mapFragment = (MapFragment) fm.findFragmentById(R.id.map_place);
        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance();
            fm.beginTransaction().add(R.id.map_place, mapFragment).commit();
        }

        mapFragment.getMapAsync(this);
    }

    /**
     * Moves the camera to the device GPS position. It returns false only when no GPS item exists,
     * and returns true even when the coordinates are non-positive and the camera stays put.
     */
    private boolean moveToGpsLocation() {
        LocationService.GpsItem gps = getAppCore().getLocationService().getGpsItem();
        if (gps == null) {
            return false;
        }

        double x = gps.crypt_x;
        double y = gps.crypt_y;

        if (0.0 < x && 0.0 < y) {
            controlMapMove(x, y);
        }
        return true;
    }

    /**
     * Dispatches a real-time socket packet by its head command. The three location commands turn
     * each item into an ObjDriverControl and pass it to updateDriverControl.
     */
    private void handleRealPacket(Object obj) {
        if (obj == null) return;

        PK_BASE_REAL packet = (PK_BASE_REAL) obj;

        boolean needRefresh = false;
        switch (packet.getHeadCmd()) {
            // Command 1103 restarts the location stream through sendSocketLocateBegin, but only
            // while the real server is connected.
            case 1103:
                if (getAppCore().isRealConnected()) {
                    getAppCore().getRealServer().sendSocketLocateBegin();
                }
                break;

            case 1133:
                ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT locateList = (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT) packet;
                // updateDriverControl redraws only drivers already on the map, so locations for
                // other drivers are dropped.
                for (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT.locateItem item : locateList.m_locate_list) {
                    ObjDriverControl driverControl = new ObjDriverControl();
                    driverControl.setLocatePacketData(item);
                    updateDriverControl(driverControl);
                }
                // The overlays are pushed only when the packet is handled off the main thread; on
                // the main thread the stored items change but the map is not refreshed here.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    needRefresh = true;
                }
                break;

            case 1134:
                ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE locateListSimple = (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE) packet;
                for (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE.locateItem item : locateListSimple.m_locate_list) {
                    // Unlike the other two location commands, this one skips items whose
                    // coordinates are not both positive.
                    if (0.0 < item.m_locate_x && 0.0 < item.m_locate_y) {
                        ObjDriverControl driverControl = new ObjDriverControl();
                        driverControl.setLocatePacketData(item);
                        updateDriverControl(driverControl);
                    }
                }
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    needRefresh = true;
                }
                break;

            case 1132:
                ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT locate = (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT) packet;
                for (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT.locateItem item : locate.m_locate_list) {
                    ObjDriverControl driverControl = new ObjDriverControl();
                    driverControl.setLocatePacketData(item);
                    updateDriverControl(driverControl);
                }
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    needRefresh = true;
                }
                break;

            default:
                break;
        }
        if (needRefresh) {
            refreshMapOverlays();
        }
    }

    /**
     * Reacts only to the map search response. Other HTTP procedures fall through untouched.
     */
    private void handleHttpResponse(IAppNotify.APP_NOTIFY res, Object obj) {
        if (obj == null) return;

        ProtocolHttpRest httpObj = (ProtocolHttpRest) obj;
        switch (httpObj.getProcName()) {
            case MAP_SEARCH_API:
                showMapSearchResult();
                break;

            default:
                break;
        }
    }

    /**
     * Clears the waiting state first, whatever the result. A null list does nothing more, an empty
     * list shows a toast, and otherwise a dialog lists the results for the user to pick from.
     */
    private void showMapSearchResult() {
        setWaitHttpRes(false);
        displayLoading(false);

        if (getAppCore().getAppDoc().mMapSearchList == null) {
            return;
        }

        if (getAppCore().getAppDoc().mMapSearchList.getList().size() <= 0) {
            getAppCore().showToast(getString(R.string.empty_result_data));
            return;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.layout_listview, null);

        DlgMapSearchAdapter adapter = new DlgMapSearchAdapter(this, getAppCore().getAppDoc().mMapSearchList.getList());

        ListView lvwItem = view.findViewById(R.id.lvw_item);
        lvwItem.setAdapter(adapter);
        lvwItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is read from the same list the adapter shows, using the click
                // position as the index.
                ObjMapSearchList.Item item = (ObjMapSearchList.Item) getAppCore().getAppDoc().mMapSearchList.getList().get(position);
                if (item != null) {
                    // Null fields become empty strings, and any literal "null" text inside them is
                    // removed.
                    if (item.address != null)
                        item.address = item.address.replace("null", "");
                    else
                        item.address = "";

                    if (item.road_address != null)
                        item.road_address = item.road_address.replace("null", "");
                    else
                        item.road_address = "";

                    if (item.name != null)
                        item.name = item.name.replace("null", "");
                    else
                        item.name = "";

                    // The caller reads the chosen item from mSelMapSearchItem, tagged with this
                    // screen's updateType, after the screen closes with RESULT_OK.
                    setResult(RESULT_OK);
                    item.m_update_type = updateType;
                    getAppCore().getAppDoc().mSelMapSearchItem = item;
                    onBackPressed();
                }
            }
        });

        // Update type 0, or any other value, leaves the heading empty.
        String message = "";
        switch (updateType) {
            case 0:
                break;
            case 1:
                message = getString(R.string.text_dpt_order_update);
                break;
            case 2:
                message = getString(R.string.text_arv_order_update);
                break;
            case 3:
                message = getString(R.string.text_req_order_update);
                break;
        }
        // The list view is placed inside the message box. OK only drops the reference, and the
        // dialog itself performs no action.
        dialog = createMessageBox(message, "", new CustomDialogListener() {
            @Override
            public void onCancelClickListener() {
            }

            @Override
            public void onOkClickListener() {
                dialog = null;
            }

            @Override
            public void onCenterClickListener() {
            }
        }, view);
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Ignored in shop mode (3) and before the first load. It redraws a driver only if that driver
     * already has a marker.
     */
    private void updateDriverControl(ObjDriverControl driverControl) {
        if (mapType == 3) {
            return;
        }

        if (driverControl == null) return;
        if (loaded == false) {
            return;
        }
        // Only drivers already shown on the map are redrawn, using the latest pooled data
        if (driverMarkers != null && driverMarkers.containsKey(driverControl.driver_id)) {
            // The packet-built object is swapped for the pooled entry with the same driver_id. If
            // the pool has no entry, nothing is redrawn.
            driverControl = getAppCore().getAppDoc().mRecvDriverUserPool.get(driverControl.driver_id);
            if (driverControl != null) {
                drawDriverMarker(driverControl);
            }
        }
    }

    /**
     * Starts a reverse search at a tapped point and turns on the loading state until
     * showMapSearchResult clears it. Non-positive coordinates are ignored.
     */
    private void requestMapSearch(double lat, double lng) {
        if (0.0 >= lat || 0.0 >= lng) {
            return;
        }

        displayLoading(true);
        setWaitHttpRes(true);

        // Example: map_src_type 1 with app map type 1 gives 1|8 = 9, and with any other map type
        // gives 1|2 = 3. Other source types are sent unchanged.
        int searchType = getAppCore().getAppDoc().mLoginInfoHttp.map_src_type;
        if (1 == searchType) {
            if (1 == getAppCore().getAppDoc().mMapType) {
                searchType |= 8;
            } else {
                searchType |= 2;
            }
        }
        // Positional URL parameters: app key, login key, company id, a zero, the search type, the
        // value 4, then longitude before latitude.
        String[] urlParam = new String[]{
                getAppCore().getAppKey()
                , getAppCore().getAppDoc().getLoginKey()
                , "" + companyId
                , "0"
                , "" + searchType
                , 4 + ""
                , "" + lng
                , "" + lat
        };
        // The search text is empty, so the query is driven by the coordinates alone.
        String param = "{\"search_text\":\"\"}";
        try {
            getAppCore().onRequestByteData(ProtocolHttpRest.HTTP.MAP_SEARCH_API, urlParam, param.getBytes("UTF-8"), false, null);
        } catch (UnsupportedEncodingException e) {
            displayLoading(false);
            setWaitHttpRes(false);
            e.printStackTrace();
        }
    }

    /**
     * Applies the flagged items to the map on the UI thread. Items with isUpdate() are placed when
     * isShow() is true and removed otherwise. Any exception is swallowed.
     */
    private void refreshMapOverlays() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (naverMap == null) return;
                try {
                    if (driverMarkers != null) {
                        // Iterating a copied list lets worker threads keep changing the map while
                        // the UI thread walks a fixed snapshot.
                        ArrayList<ObjMapMakerNaverList.markerItem> marketList = new ArrayList<>(driverMarkers.values());
                        for (ObjMapMakerNaverList.markerItem item : marketList) {
                            if (item != null && item.isUpdate()) {
                                if (item.isShow()) {
                                    LatLng p = new LatLng(item.locate_y, item.locate_x);
                                    item.marker.setPosition(p);
                                    // Only items in this map get caption text, so shop and
                                    // customer markers show just their rendered icon.
                                    item.marker.setCaptionText(item.marker_name);
                                    item.marker.setIcon(item.bitmap);
                                    item.marker.setMap(naverMap);
                                } else {
                                    item.marker.setMap(null);
                                }
                            }
                        }
                    }
                    if (shopMarkers != null) {
                        ArrayList<ObjMapMakerNaverList.markerItem> markets = new ArrayList<>(shopMarkers.values());
                        for (ObjMapMakerNaverList.markerItem item : markets) {
                            if (item != null && item.isUpdate()) {
                                if (item.isShow()) {
                                    LatLng p = new LatLng(item.locate_y, item.locate_x);
                                    item.marker.setPosition(p);
                                    item.marker.setIcon(item.bitmap);
                                    item.marker.setMap(naverMap);
                                } else {
                                    item.marker.setMap(null);
                                }
                            }
                        }
                    }
                    if (customerMarkers != null) {
                        ArrayList<ObjMapMakerNaverList.markerItem> markets = new ArrayList<>(customerMarkers.values());
                        for (ObjMapMakerNaverList.markerItem item : markets) {
                            if (item != null && item.isUpdate()) {
                                if (item.isShow()) {
                                    LatLng p = new LatLng(item.locate_y, item.locate_x);
                                    item.marker.setPosition(p);
                                    item.marker.setIcon(item.bitmap);
                                    item.marker.setMap(naverMap);
                                } else {
                                    item.marker.setMap(null);
                                }
                            }
                        }
                    }
                    if (routePolylines != null) {
                        ArrayList<ObjMapMakerNaverList.polyItem> polyList = new ArrayList<>(routePolylines.values());
                        for (ObjMapMakerNaverList.polyItem item : polyList) {
                            if (item != null && item.isUpdate()) {
                                if (item.isShow()) {
                                    // Each route is a straight two-point line from the shop to the
                                    // customer.
                                    item.path.setCoords(Arrays.asList(new LatLng[]{item.start_point, item.end_point}));
                                    item.path.setColor(ObjOrder.getStateRGBColor(item.state_cd));
                                    item.path.setMap(naverMap);
                                } else {
                                    item.path.setMap(null);
                                }
                            }
                        }
                    }
                    // Position the camera only once: fit the collected routes, else center on the initial point
                    if (boundsFitted == false) {
                        if (boundsBuilder != null) {
                            try {
                                LatLngBounds bounds = boundsBuilder.build();
                                int screen_width = getResources().getDisplayMetrics().widthPixels;
                                int screen_height = getResources().getDisplayMetrics().heightPixels;
                                // The padding is 30% of the screen width: a 1080 px wide screen
                                // gives 324 px of padding on each side of the bounds.
                                CameraUpdate update = CameraUpdate.fitBounds(bounds, (int) (screen_width * 0.3));
                                naverMap.moveCamera(update);
                            } catch (Exception ignored) {
                            }
                        } else {
                            // With no routes collected, the camera centres on cameraX/cameraY.
                            if (0.0 < cameraX && 0.0 < cameraY) {
                                controlMapMove(cameraX, cameraY);
                            } else {
                                // Returning before boundsFitted is set leaves camera positioning
                                // to a later refresh, once a centre point exists.
                                return;
                            }
                        }
                        boundsFitted = true;
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Keeps data loading off the main thread. Called from the main thread it starts a worker
     * thread; called from a worker it runs in place.
     */
    private void refreshMap() {
        // Map data is prepared off the main thread; overlays are applied on the UI thread
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadMapData();
                    refreshMapOverlays();
                }
            }).start();
        } else {
            loadMapData();
            refreshMapOverlays();
        }
    }

    /**
     * Rebuilds the overlay items for the current mapType from the app document. It exits early if
     * the app is shutting down, and it closes the screen when a list-based mode has nothing to
     * show.
     */
    private void loadMapData() {
        if (false == checkAppLife()) return;
        if (getAppCore() == null) return;
        if (getAppCore().getAppDoc() == null) return;

        ObjOrder curOrder = getAppCore().getAppDoc().mMapViewOrder;

        // This may run on a worker thread, so the view change is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                waitMessageView.setVisibility(View.GONE);
            }
        });

        // The order's coordinates are copied here. In modes 4 and 5 they are then overwritten by
        // the intent point.
        if (curOrder != null) {
            dptLat = curOrder.dpt_locate_crypt_y;
            dptLng = curOrder.dpt_locate_crypt_x;
            arvLat = curOrder.arv_locate_crypt_y;
            arvLng = curOrder.arv_locate_crypt_x;
        }
        // Flags must be reset before drawing, so that items not redrawn in this pass are hidden by
        // refreshMapOverlays.
        clearMarkerUpdateFlags();

        double x = 0.0;
        double y = 0.0;
        switch (mapType) {
            case 0:
                if (getAppCore().getAppDoc().mMapOrderList.size() <= 0) {
                    // An empty order list closes the screen instead of showing an empty map.
                    onBackPressedOnUiThread();
                    return;
                }
                for (ObjOrder order : getAppCore().getAppDoc().mMapOrderList) {
                    drawOrderMarkers(order);
                }
                break;

            case 1:
                if (getAppCore().getAppDoc().mMapDriverList.size() <= 0) {
                    onBackPressedOnUiThread();
                    return;
                }
                for (ObjDriverControl driverControl : getAppCore().getAppDoc().mMapDriverList) {
                    drawDriverMarker(driverControl);
                    // x and y are overwritten on each pass and end as the last driver's location.
                    // They are used only when the list has exactly one driver.
                    x = driverControl.locate_crypt_x;
                    y = driverControl.locate_crypt_y;
                }
                if (1 == getAppCore().getAppDoc().mMapDriverList.size()) {
                    if (0.0 >= cameraX && 0.0 >= cameraY) {
                        cameraX = x;
                        cameraY = y;
                    }
                }
                break;

            case 3:
                if (getAppCore().getAppDoc().mMapShopList.size() <= 0) {
                    onBackPressedOnUiThread();
                    return;
                }
                for (ObjShopList.Item item : getAppCore().getAppDoc().mMapShopList) {
                    drawShopMarker(item);
                    x = item.locate_x;
                    y = item.locate_y;
                }
                if (1 == getAppCore().getAppDoc().mMapShopList.size()) {
                    if (0.0 >= cameraX && 0.0 >= cameraY) {
                        cameraX = x;
                        cameraY = y;
                    }
                }
                break;

            case 2:
                // Mode 2 has no empty check. It draws routes for running orders only, then every
                // driver.
                for (ObjOrder order : getAppCore().getAppDoc().mMapOrderList) {
                    if (order.isRunningOrder()) {
                        drawOrderRoute(order);
                    }
                }

                for (ObjDriverControl driverControl : getAppCore().getAppDoc().mMapDriverList) {
                    drawDriverMarker(driverControl);
                    x = driverControl.locate_crypt_x;
                    y = driverControl.locate_crypt_y;
                }
                // The camera goes to the last driver. With no drivers, x and y stay 0, so the
                // camera stays unset and refreshMapOverlays retries later.
                if (0.0 >= cameraX && 0.0 >= cameraY) {
                    cameraX = x;
                    cameraY = y;
                }
                break;

            case 4:
                dptLat = intentLat;
                dptLng = intentLng;
                if (address == null) {
                    address = "";
                }
                // The fixed id 1 keeps a single departure marker in driverMarkers.
                drawMarker(1, address, R.drawable.ic_maker_shop, dptLng, dptLat);
                if (0.0 >= cameraX && 0.0 >= cameraY) {
                    cameraX = dptLng;
                    cameraY = dptLat;
                }
                break;

            case 5:
                arvLat = intentLat;
                arvLng = intentLng;
                if (address == null) {
                    address = "";
                }
                // The fixed id 2 keeps a single arrival marker.
                drawMarker(2, address, R.drawable.ic_maker_customer, arvLng, arvLat);
                if (0.0 >= cameraX && 0.0 >= cameraY) {
                    cameraX = arvLng;
                    cameraY = arvLat;
                }
                break;

            default:
                // Any unknown map type closes the screen and never sets loaded.
                onBackPressedOnUiThread();
                return;
        }
        // Only the first successful load in modes 0 to 2 asks the server to start streaming driver
        // locations.
        if (false == loaded && 2 >= mapType) {
            if (getAppCore().isRealConnected()) {
                getAppCore().getRealServer().sendSocketLocateBegin();
            }
        }
        loaded = true;
    }

    private void onBackPressedOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onBackPressed();
            }
        });
    }

    /**
     * Sets an absolute zoom level. The zoom buttons pass the current level plus or minus 1.
     */
    public void controlMapMove(double zoom) {
        if (naverMap != null) {
            CameraUpdate update = CameraUpdate.zoomTo(zoom);
            naverMap.moveCamera(update);
        }
    }

    /**
     * Moves the camera to longitude x and latitude y without changing zoom. It ignores
     * non-positive values and does nothing before the map is ready.
     */
    public void controlMapMove(double x, double y) {
        if (naverMap != null) {
            if (0.0 < x && 0.0 < y) {
                CameraUpdate update = CameraUpdate.scrollTo(new LatLng(y, x));
                naverMap.moveCamera(update);
            }
        }
    }

    /**
     * Renders a detached view into a bitmap for a marker icon. It measures with UNSPECIFIED so the
     * view takes its natural wrap-content size, then draws into an ARGB_8888 bitmap of exactly
     * that size.
     */
    public Bitmap createBitmapFromView(View v) {
        v.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
        );
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Lays the view out again with the bounds it already has before drawing it to the canvas.
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(canvas);
        return bitmap;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_view_map:
                moveToGpsLocation();
                break;

            case R.id.button_view_map_zoom_in:
                // Zooms in only below the maximum. For example, zoom 15.0 with a maximum of 21
                // moves to 16.0.
                if (naverMap != null && naverMap.getMaxZoom() > naverMap.getCameraPosition().zoom) {
                    double zoom = naverMap.getCameraPosition().zoom + 1;
                    controlMapMove(zoom);
                }
                break;

            case R.id.button_view_map_zoom_out:
                if (naverMap != null && naverMap.getMinZoom() < naverMap.getCameraPosition().zoom) {
                    double zoom = naverMap.getCameraPosition().zoom - 1;
                    controlMapMove(zoom);
                }
                break;

            case R.id.btn_close:
                onBackPressed();
                break;

            case R.id.toolbar_btn_back:
                // Calls the base class directly; the override above also just calls super, so both
                // buttons close the screen the same way.
                super.onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onClick(@NonNull Overlay overlay) {
        // Returning false leaves overlay clicks unconsumed.
        return false;
    }

    /**
     * The content view must be set before setupViews looks up its views. If the app life check
     * fails, the error exit runs and no views or map are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_naver_map_view);
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
        Intent intent = getIntent();
        // Missing extras fall back to 0, so a plain launch shows order mode with no intent point
        // and no tap-to-search.
        mapType = intent.getIntExtra(getString(R.string.key_map_type), 0);
        intentLat = intent.getDoubleExtra(getString(R.string.key_map_lat), 0.0);
        intentLng = intent.getDoubleExtra(getString(R.string.key_map_lng), 0.0);
        updateType = intent.getIntExtra(getString(R.string.key_map_update), 0);
        // This can be null; modes 4 and 5 replace null with an empty string before drawing.
        address = intent.getStringExtra(getString(R.string.key_map_address));
        companyId = intent.getIntExtra(getString(R.string.key_company_id), 0);

        setupToolbar();
        setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // In modes 0 to 2 the driver control timer is set to 0 when the screen is destroyed, the
        // counterpart of the -1 set in onResume.
        if (getAppCore().isRealConnected()) {
            if (2 >= mapType) {
                getAppCore().getRealServer().setDriverControlTimer(0);
            }
        }
    }

    @Override
    public void onMapReady(@NonNull NaverMap map) {
        naverMap = map;
        naverMap.getUiSettings().setZoomGesturesEnabled(true);
        naverMap.getUiSettings().setZoomControlEnabled(false);
        naverMap.getUiSettings().setScrollGesturesEnabled(true);

        // This is the first refresh that can place overlays, because refreshMapOverlays returns
        // early while naverMap is null.
        refreshMap();

        naverMap.setOnMapClickListener(new NaverMap.OnMapClickListener() {
            @Override
            public void onMapClick(@NonNull PointF pointF, @NonNull LatLng latLng) {
                // Tap-to-search runs only when the screen was opened with an update type above 0.
                if (updateType > 0) {
                    if (latLng != null) {
                        requestMapSearch(latLng.latitude, latLng.longitude);
                    }
                }
            }
        });
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY res, Object obj) {
        if (getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(res, obj);
            return;
        }
        switch (res) {
            case REAL_SOCKET_RECV_PACKET:
                // Location packets matter only in modes 0 to 2, the modes that show drivers.
                if (2 >= mapType) {
                    handleRealPacket(obj);
                }
                break;

            case WEB_RECV_JSON:
                handleHttpResponse(res, obj);
                break;

            default:
                break;
        }
        super.onRecvControllerEvent(res, obj);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        if (getAppCore().getAppDoc().isDriverControlMap()) {
            if (2 >= mapType) {
                if (getAppCore().isRealConnected()) {
                    getAppCore().getRealServer().setDriverControlTimer(-1);
                }
            }
        }
        refreshMap();
    }
}
