/*
 * Shows orders, drivers, shops or a single departure or arrival point on a Daum MapView, picked by
 * the map type in the launching intent. onResume calls loadMapData, which runs buildMapContent and
 * then refreshMapOverlays off the main thread. The draw methods fill four concurrent maps of
 * marker and route entries with bitmaps, names and coordinates, and refreshMapOverlays turns
 * flagged entries into POI items and polylines, then places the camera once. Realtime
 * driver-location packets for map types 0 to 2 redraw drivers that already have an entry. When an
 * update type is passed, a single tap starts a REST address search, and the item the user picks
 * from the result list is stored in the app document before the activity closes.
 */
package norsaria.companyuser.mobileapp.ui.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import net.daum.mf.map.api.CameraUpdateFactory;
import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapPointBounds;
import net.daum.mf.map.api.MapPolyline;
import net.daum.mf.map.api.MapReverseGeoCoder;
import net.daum.mf.map.api.MapView;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjDriverControl;
import norsaria.companyuser.mobileapp.object.ObjMapMakerDaumList;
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
 * Implements the map event and reverse geocoder listeners; of the map events only a single tap
 * does any work, and the geocoder callbacks only hide the loading display.
 */
public class DaumMapBoundsViewActivity extends BaseActivity implements View.OnClickListener, MapView.OpenAPIKeyAuthenticationResultListener, MapView.MapViewEventListener, MapReverseGeoCoder.ReverseGeoCodingResultListener
{
    private ViewGroup mapContainer 				        = null;
    private MapView mapView 					        = null;

    private FloatingActionButton mapButton 			    = null;
    private FloatingActionButton zoomInButton 		    = null;
    private FloatingActionButton zoomOutButton 		    = null;

    private TextView waitMessageView 				    = null;


    /**
     * Collects the departure and arrival points of drawn orders until the camera first moves;
     * stays null for map types 1, 3, 4 and 5, which then rely on centerX and centerY.
     */
    private MapPointBounds pointBounds                  = null;

    /**
     * Set from the intent in onCreate: 0 order list, 1 driver list, 2 running orders with drivers,
     * 3 shop list, 4 departure point, 5 arrival point; any other value closes the screen in
     * buildMapContent. Types 0 to 2 take part in realtime driver locations.
     */
    private int mapType 						        = 0;

    private double dptLatitude 							= 0;				//출발지 위도
    private double dptLongitude 						= 0;				//출발지 경도
    private double arvLatitude 							= 0;				//도착지 위도
    private double arvLongitude 						= 0;				//도착지 경도

    /**
     * Seed the single marker of map types 4 and 5, which copy them into the departure or arrival
     * fields.
     */
    private double startLatitude 						= 0;				//변경 전 위도
    private double startLongitude 						= 0;				//변경 전 경도

    /**
     * Zero turns tap-to-search off; 1, 2 and 3 choose the prompt text of the result dialog and are
     * copied into the chosen search item.
     */
    private int updateType 								= 0;


    /**
     * Label for the single marker of map types 4 and 5; getStringExtra returns null when the extra
     * is absent, which buildMapContent replaces with an empty string.
     */
    private String addressText                          = "";

    /**
     * Set at the end of the first buildMapContent that gets past its switch; until then
     * refreshDriverMarker ignores packets, and it also limits the start-locations request to the
     * first load.
     */
    private boolean dataLoaded 					        = false;
    private int companyId                               = 0;

    /**
     * Longitude (x) and latitude (y) for the fallback camera move when pointBounds is null; zero
     * or below counts as unset, and buildMapContent only fills them while both are still unset.
     */
    private double centerX                              = 0;
    private double centerY                              = 0;

    /**
     * Becomes true once the camera has been fitted or centered; after that pointBounds stops
     * growing and later refreshes leave the camera alone.
     */
    private boolean cameraMoved                         = false;

    /**
     * Each map keeps one entry per key across refreshes, so a redraw reuses the entry and replaces
     * its map object instead of adding a second one. driverMarkers is keyed by driver id but also
     * holds the shop markers of map type 3 and the single marker of types 4 and 5; the other three
     * maps are keyed by order id. ConcurrentHashMap lets the loader thread and packet handling
     * fill them concurrently.
     */
    private ConcurrentHashMap<Integer, ObjMapMakerDaumList.markerItem> driverMarkers = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Long, ObjMapMakerDaumList.markerItem> shopMarkers = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Long, ObjMapMakerDaumList.markerItem> customerMarkers = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Long, ObjMapMakerDaumList.polyItem> routeLines = new ConcurrentHashMap<>();

    /**
     * Holds the search-result dialog; only its OK button clears this reference.
     */
    private CustomDialog messageDialog = null;


    /**
     * Renders the label "number (name)" with the driver icon into a bitmap and stores it, with the
     * driver's x as longitude and y as latitude, in the driverMarkers entry for driver_id,
     * creating that entry on first sight. Nothing reaches the map until refreshMapOverlays runs. A
     * driver with either coordinate at or below zero is skipped and any earlier entry for it is
     * left as it was.
     */
    private void drawDriverMarker(ObjDriverControl item)
    {

        if(null == item)
            return;

        String name = item.driver_num+" ("+item.driver_name+")";
        double locate_x = item.locate_crypt_x;
        double locate_y = item.locate_crypt_y;

        if(null != driverMarkers)
        {
            if(0 < locate_x && 0 < locate_y) //driver
            {
                // The marker layout is inflated detached from any window, so createBitmapFromView
                // has to measure and lay it out itself before drawing.
                View customMarkerView = (View) LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
                ImageView markerImage = (ImageView) customMarkerView.findViewById(R.id.ivw_marker);
                TextView markerText = (TextView) customMarkerView.findViewById(R.id.tvw_marker);

                markerText.setText(Html.fromHtml(name));
                markerImage.setImageResource(R.drawable.ic_maker_driver);

                Bitmap createBitmap = createBitmapFromView(customMarkerView);



                // setShowUpdate(true) here is the counterpart of the setShowUpdate(false) in
                // clearMarkerUpdates; refreshMapOverlays acts on each entry's isUpdate() and
                // isShow().
                ObjMapMakerDaumList.markerItem marker = driverMarkers.get(item.driver_id);
                if(null == marker)
                {
                    marker = new ObjMapMakerDaumList.markerItem();
                    driverMarkers.put(item.driver_id, marker);
                }
                if(null != marker)
                {
                    marker.locate_x = locate_x;
                    marker.locate_y = locate_y;
                    marker.bitmap = createBitmap;
                    marker.marker_name = name;
                    marker.setShowUpdate(true);
                }
            }
        }
    }


    /**
     * Fills up to four entries for one order of map type 0: its assigned driver, its shop at the
     * departure point, its customer at the arrival point, and a route line between the two. Each
     * part is skipped when its coordinates are missing, and the route and the camera bounds need
     * both the departure and the arrival point.
     */
    private void drawOrderMarkers(ObjOrder item)
    {
        if(null == item)
            return;

        String d_name	= "";			//배차 기사 이름
        double d_x		= 0;			//배차 기사 x
        double d_y		= 0;				//배차 기사 y
        // A driver_id of zero or below means no driver is assigned. A driver whose x or y is at or
        // below zero is zeroed on both axes so the driver block below is skipped; for example x
        // 127.0 with y 0 becomes 0, 0 and no driver marker is drawn.
        if(0 < item.driver_id) //driver
        {
            // The label here is "name(number)", the reverse of the order used in drawDriverMarker.
            d_name	= item.driver_name+"("+item.driver_num+")";
            d_x		= item.driver_locate_crypt_x;			//배차 기사 x
            d_y		= item.driver_locate_crypt_y;				//배차 기사 y
            if(0 >= d_y || 0 >= d_x)
            {
                d_x = 0;
                d_y = 0;
            }
        }
        String shop_name = item.shop_name;
        double dpt_x = item.dpt_locate_crypt_x;
        double dpt_y = item.dpt_locate_crypt_y;
        MapPoint dpt_point = null;

        // The arrival label comes from getLocateAddress, driven by the app-wide address view type
        // and given the location name, address and alternative address.
        String arv_name = TsUtil.getLocateAddress(getAppCore().getAppDoc().mAddressViewType, item.arv_locate_name, item.arv_locate_address, item.arv_locate_alternative_address);
        double arv_x = item.arv_locate_crypt_x;
        double arv_y = item.arv_locate_crypt_y;
        MapPoint arv_point = null;

        if(null != driverMarkers)
        {
            if(0 < d_x && 0 < d_y) //driver
            {
                View customMarkerView = (View) LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
                ImageView markerImage = (ImageView) customMarkerView.findViewById(R.id.ivw_marker);
                TextView markerText = (TextView) customMarkerView.findViewById(R.id.tvw_marker);

                markerText.setText(Html.fromHtml(d_name));
                markerImage.setImageResource(R.drawable.ic_maker_driver);

                Bitmap createBitmap = createBitmapFromView(customMarkerView);



                ObjMapMakerDaumList.markerItem marker = driverMarkers.get(item.driver_id);
                if(null == marker)
                {
                    marker = new ObjMapMakerDaumList.markerItem();
                    driverMarkers.put(item.driver_id, marker);
                }
                if(null != marker)
                {
                    marker.locate_x = d_x;
                    marker.locate_y = d_y;
                    marker.bitmap = createBitmap;
                    marker.marker_name = d_name;
                    marker.setShowUpdate(true);
                }
            }
        }

        if(null != shopMarkers)
        {
            if(0 < dpt_x && 0 < dpt_y) //shop
            {
                // mapPointWithGeoCoord takes latitude first, so y is passed before x.
                dpt_point = MapPoint.mapPointWithGeoCoord(dpt_y, dpt_x);

                View customMarkerView = (View) LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
                ImageView markerImage = (ImageView) customMarkerView.findViewById(R.id.ivw_marker);
                TextView markerText = (TextView) customMarkerView.findViewById(R.id.tvw_marker);

                markerText.setText(Html.fromHtml(shop_name));
                markerImage.setImageResource(R.drawable.ic_maker_shop);

                Bitmap createBitmap = createBitmapFromView(customMarkerView);

                // Shop and customer entries are keyed by order id, so two orders from the same
                // shop get two shop entries at the same point.
                ObjMapMakerDaumList.markerItem marker = shopMarkers.get(item.order_id);
                if(null == marker)
                {
                    marker = new ObjMapMakerDaumList.markerItem();
                    shopMarkers.put(item.order_id, marker);
                }
                if(null != marker)
                {
                    marker.locate_x = dpt_x;
                    marker.locate_y = dpt_y;
                    marker.bitmap = createBitmap;
                    marker.marker_name = shop_name;
                    marker.setShowUpdate(true);
                }
            }
        }

        if(null != customerMarkers)
        {
            if(0 < arv_x && 0 < arv_y) //customer
            {
                arv_point = MapPoint.mapPointWithGeoCoord(arv_y, arv_x);


                View customMarkerView = (View) LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
                ImageView markerImage = (ImageView) customMarkerView.findViewById(R.id.ivw_marker);
                TextView markerText = (TextView) customMarkerView.findViewById(R.id.tvw_marker);

                markerText.setText(Html.fromHtml(arv_name));
                markerImage.setImageResource(R.drawable.ic_maker_customer);

                Bitmap createBitmap = createBitmapFromView(customMarkerView);

                ObjMapMakerDaumList.markerItem marker = customerMarkers.get(item.order_id);
                if(null == marker)
                {
                    marker = new ObjMapMakerDaumList.markerItem();
                    customerMarkers.put(item.order_id, marker);
                }
                if(null != marker)
                {
                    marker.locate_x = arv_x;
                    marker.locate_y = arv_y;
                    marker.bitmap = createBitmap;
                    marker.marker_name = arv_name;
                    marker.setShowUpdate(true);
                }
            }
        }

        if(null != dpt_point
                && null != arv_point
                && null != routeLines)
        {
            // One route entry per order; state_cd is kept so refreshMapOverlays can color the line
            // by the order's state.
            ObjMapMakerDaumList.polyItem polyItem = routeLines.get(item.order_id);
            if(null == polyItem)
            {
                polyItem = new ObjMapMakerDaumList.polyItem();
                routeLines.put(item.order_id, polyItem);
            }

            if(null != polyItem)
            {
                polyItem.start_point = dpt_point;
                polyItem.end_point = arv_point;
                polyItem.state_cd = item.state_cd;
                polyItem.setShowUpdate(true);
            }

            //카메라 이동을 하지 않은 상태라면 경로와 마커가 모두 보이도록 카메라를 설정한다.
            if(!cameraMoved)
            {
                //카메라 이동이 되지 않았다면
                //북-동, 남-서 좌표를 지정해야 한다.
                if(null == pointBounds)
                    pointBounds = new MapPointBounds();

                // Both ends are added, so even a single order yields a box that spans its shop and
                // its customer; refreshMapOverlays later fits the camera to it with 100 of
                // padding.
                pointBounds.add(dpt_point);
                pointBounds.add(arv_point);

            }
        }
    }


    /**
     * Draws one shop of map type 3 at its locate_x (longitude) and locate_y (latitude) with the
     * shop icon. The entry goes into driverMarkers under shop_id, so refreshMapOverlays draws it
     * in its first loop; a shop with either coordinate at or below zero is skipped.
     */
    private void drawShopMarker(ObjShopList.Item item)
    {
        if(null == item)
            return;

        String shop_name = item.shop_name;
        double locate_x = item.locate_x;
        double locate_y = item.locate_y;

        if(null != driverMarkers)
        {
            if(0 < locate_x && 0 < locate_y) //shop
            {
                View customMarkerView = (View) LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
                ImageView markerImage = (ImageView) customMarkerView.findViewById(R.id.ivw_marker);
                TextView markerText = (TextView) customMarkerView.findViewById(R.id.tvw_marker);

                markerText.setText(Html.fromHtml(shop_name));
                markerImage.setImageResource(R.drawable.ic_maker_shop);

                Bitmap createBitmap = createBitmapFromView(customMarkerView);


                ObjMapMakerDaumList.markerItem marker = driverMarkers.get(item.shop_id);
                if(null == marker)
                {
                    marker = new ObjMapMakerDaumList.markerItem();
                    driverMarkers.put(item.shop_id, marker);
                }
                if(null != marker)
                {
                    marker.locate_x = locate_x;
                    marker.locate_y = locate_y;
                    marker.bitmap = createBitmap;
                    marker.marker_name = shop_name;
                    marker.setShowUpdate(true);
                }
            }
        }
    }

    /**
     * Used by map type 2 for running orders: the same shop, customer, route and bounds steps as
     * drawOrderMarkers but without an assigned-driver marker, since map type 2 draws its drivers
     * from the driver list separately.
     */
    private void drawRunningOrder(ObjOrder item)
    {
        if(null == item)
            return;

        String shop_name = item.shop_name;
        double dpt_x = item.dpt_locate_crypt_x;
        double dpt_y = item.dpt_locate_crypt_y;
        MapPoint dpt_point = null;

        int mAppViewAddressType = getAppCore().getAppDoc().mAddressViewType;
        // The arrival label is the location name followed directly by the address picked by the
        // address view type, unlike drawOrderMarkers, which hands the name to getLocateAddress.
        String arv_name = item.arv_locate_name+TsUtil.getLocateAddress(mAppViewAddressType, item.arv_locate_address, item.arv_locate_alternative_address);
        double arv_x = item.arv_locate_crypt_x;
        double arv_y = item.arv_locate_crypt_y;
        MapPoint arv_point = null;

        if(null != shopMarkers)
        {
            if(0 < dpt_x && 0 < dpt_y) //shop
            {
                dpt_point = MapPoint.mapPointWithGeoCoord(dpt_y, dpt_x);

                View customMarkerView = (View) LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
                ImageView markerImage = (ImageView) customMarkerView.findViewById(R.id.ivw_marker);
                TextView markerText = (TextView) customMarkerView.findViewById(R.id.tvw_marker);

                markerText.setText(Html.fromHtml(shop_name));
                markerImage.setImageResource(R.drawable.ic_maker_shop);

                Bitmap createBitmap = createBitmapFromView(customMarkerView);


                ObjMapMakerDaumList.markerItem marker = shopMarkers.get(item.order_id);
                if(null == marker)
                {
                    marker = new ObjMapMakerDaumList.markerItem();
                    shopMarkers.put(item.order_id, marker);
                }
                if(null != marker)
                {
                    marker.locate_x = dpt_x;
                    marker.locate_y = dpt_y;
                    marker.bitmap = createBitmap;
                    marker.marker_name = shop_name;
                    marker.setShowUpdate(true);
                }
            }
        }

        if(null != customerMarkers)
        {
            if(0 < arv_x && 0 < arv_y) //customer
            {
                arv_point = MapPoint.mapPointWithGeoCoord(arv_y, arv_x);


                View customMarkerView = (View) LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
                ImageView markerImage = (ImageView) customMarkerView.findViewById(R.id.ivw_marker);
                TextView markerText = (TextView) customMarkerView.findViewById(R.id.tvw_marker);

                markerText.setText(Html.fromHtml(arv_name));
                markerImage.setImageResource(R.drawable.ic_maker_customer);

                Bitmap createBitmap = createBitmapFromView(customMarkerView);

                ObjMapMakerDaumList.markerItem marker = customerMarkers.get(item.order_id);
                if(null == marker)
                {
                    marker = new ObjMapMakerDaumList.markerItem();
                    customerMarkers.put(item.order_id, marker);
                }
                if(null != marker)
                {
                    marker.locate_x = arv_x;
                    marker.locate_y = arv_y;
                    marker.bitmap = createBitmap;
                    marker.marker_name = arv_name;
                    marker.setShowUpdate(true);
                }
            }
        }

        if(null != dpt_point
                && null != arv_point
                && null != routeLines)
        {
            ObjMapMakerDaumList.polyItem polyItem = routeLines.get(item.order_id);
            if(null == polyItem)
            {
                polyItem = new ObjMapMakerDaumList.polyItem();
                routeLines.put(item.order_id, polyItem);
            }

            if(null != polyItem)
            {
                polyItem.start_point = dpt_point;
                polyItem.end_point = arv_point;
                polyItem.state_cd = item.state_cd;
                polyItem.setShowUpdate(true);
            }

            //카메라 이동을 하지 않은 상태라면 경로와 마커가 모두 보이도록 카메라를 설정한다.
            if(!cameraMoved)
            {
                //카메라 이동이 되지 않았다면
                //북-동, 남-서 좌표를 지정해야 한다.
                if(null == pointBounds)
                    pointBounds = new MapPointBounds();

                pointBounds.add(dpt_point);
                pointBounds.add(arv_point);
            }
        }

    }

    /**
     * Places the single marker of map types 4 and 5: marker_id 1 with the shop icon for departure,
     * 2 with the customer icon for arrival, both stored in driverMarkers. locate_x is longitude
     * and locate_y latitude; either at or below zero draws nothing.
     */
    private void addMarker(int marker_id, String marker_name, int ic_marker, double locate_x, double locate_y)
    {
        if(0 < locate_x && 0 < locate_y && null != driverMarkers)
        {
            View customMarkerView = (View) LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
            ImageView markerImage = (ImageView) customMarkerView.findViewById(R.id.ivw_marker);
            TextView markerText = (TextView) customMarkerView.findViewById(R.id.tvw_marker);

            markerText.setText(Html.fromHtml(marker_name));
            markerImage.setImageResource(ic_marker);

            Bitmap createBitmap = createBitmapFromView(customMarkerView);

            ObjMapMakerDaumList.markerItem marker = driverMarkers.get(marker_id);
            if(null == marker)
            {
                marker = new ObjMapMakerDaumList.markerItem();
                driverMarkers.put(marker_id, marker);
            }
            if(null != marker)
            {
                marker.locate_x = locate_x;
                marker.locate_y = locate_y;
                marker.bitmap = createBitmap;
                marker.marker_name = marker_name;
                marker.setShowUpdate(true);
            }
        }
    }

    /**
     * Runs at the start of each buildMapContent. Entries are never removed from the maps; only
     * their flags are reset here, and the draw methods set them again for whatever the new data
     * contains.
     */
    private void clearMarkerUpdates()
    {

        for(ObjMapMakerDaumList.markerItem marker : shopMarkers.values())
        {
            if(null != marker)
                marker.setShowUpdate(false);
        }

        for(ObjMapMakerDaumList.markerItem marker : customerMarkers.values())
        {
            if(null != marker)
                marker.setShowUpdate(false);
        }

        for(ObjMapMakerDaumList.polyItem line : routeLines.values())
        {
            if(null != line)
                line.setShowUpdate(false);
        }

        for(ObjMapMakerDaumList.markerItem marker : driverMarkers.values())
        {
            if(null != marker)
                marker.setShowUpdate(false);
        }
    }

    /**
     * Creates a fresh MapView inside the container and registers this activity for its events;
     * does nothing while mapContainer is still null. Called from bindViews and again from
     * onRestart after onStop has released the previous view.
     */
    private void createMapView()
    {
        // 지도 뷰 생성
        if (null != mapContainer) {
            mapView = new MapView(this);
            mapContainer.addView(mapView);

            // 지도뷰의 지도 이벤트를 수신할 리스너 등록
            mapView.setMapViewEventListener(this);

            mapView.setMapType(net.daum.mf.map.api.MapView.MapType.Standard);
        }
    }

    /**
     * Hides the stock action bar logo, title and home buttons and uses the toolbar's own title
     * view and back layout instead; the back layout's click is handled in onClick.
     */
    private void setupToolbar()
    {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        if (ab != null)
        {
            ab.setDisplayUseLogoEnabled(false);                  // 액션바에 표시되는 로고를 안보이게 한다.
            ab.setDisplayShowTitleEnabled(false);                // 액션바에 표시되는 제목을 안보이게 한다.
            ab.setDisplayShowHomeEnabled(false);                 // 액션바 홈 버튼
            ab.setDisplayHomeAsUpEnabled(false);
            TextView mTitleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
            mTitleTextView.setText(R.string.title_activity_customer_locate_map_view);

            LinearLayout toolbarBack = (LinearLayout)toolbar.findViewById(R.id.toolbar_btn_back);
            toolbarBack.setOnClickListener(this);
        }
    }


    /**
     * Must run after setContentView because it looks up the views; it routes the buttons' clicks
     * to onClick and ends by creating the map view, which needs mapContainer to be set first.
     */
    private void bindViews()
    {
        mapButton 			= (FloatingActionButton) findViewById(R.id.button_view_map);
        zoomInButton 		= (FloatingActionButton) findViewById(R.id.button_view_map_zoom_in);
        zoomOutButton 		= (FloatingActionButton) findViewById(R.id.button_view_map_zoom_out);

        mapButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);

        waitMessageView 	= (TextView) findViewById(R.id.tvw_wait_message);
        findViewById(R.id.btn_close).setOnClickListener(this);

        mapContainer		= (ViewGroup) findViewById(R.id.map_view);

        createMapView();
    }  // bindViews



    /**
     * Centers the map on the last location held by the location service. Returns false only when
     * there is no GPS item; it returns true even when the coordinates are at or below zero and the
     * map does not move.
     */
    private boolean moveToGpsLocation()
    {

        LocationService.GpsItem item = getAppCore().getLocationService().getGpsItem();

        if(null == item)
            return false;

        double crypt_x = item.crypt_x;
        double crypt_y = item.crypt_y;

        if(0 < crypt_x && 0 < crypt_y)
        {
            // crypt_x is passed as longitude and crypt_y as latitude, matching controlMapMove's
            // parameter order.
            controlMapMove(crypt_x, crypt_y);
        }

        return true;
    }


    /**
     * Handles realtime packets for map types 0 to 2, routed here by onRecvControllerEvent;
     * commands other than the four below are ignored. The three location commands build an
     * ObjDriverControl per list item and hand it to refreshDriverMarker, which keeps only its
     * driver_id and draws from the app's driver pool.
     */
    private void handleRealPacket(Object data)
    {
        if(null == data)
            return;

        PK_BASE_REAL _real = (PK_BASE_REAL)data;
        switch (_real.getHeadCmd())
        {
            case 1134: // 기사 위치 (간단)
            {
                ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE real = (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE)_real;
                for(ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE.locateItem item : real.m_locate_list)
                {
                    // The simple location packet drops items with either coordinate at or below
                    // zero; the other two location commands pass every item through.
                    if(0 >= item.m_locate_x || 0 >= item.m_locate_y)
                    {
                        continue;
                    }

                    ObjDriverControl control = new ObjDriverControl();
                    control.setLocatePacketData(item);
                    refreshDriverMarker(control);
                }

                // The overlays are redrawn here only when the packet is handled off the main
                // thread; on the main thread the entries are updated but wait for a later
                // refreshMapOverlays call.
                if(Looper.myLooper() != Looper.getMainLooper())
                    refreshMapOverlays();
            }
            break;

            case 1132: // 기사 위치
            {
                ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT real = (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT)_real;
                for(ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT.locateItem item : real.m_locate_list)
                {
                    ObjDriverControl control = new ObjDriverControl();
                    control.setLocatePacketData(item);
                    refreshDriverMarker(control);
                }

                if(Looper.myLooper() != Looper.getMainLooper())
                    refreshMapOverlays();
            }
            break;

            case 1133: // 기사 위치 목록
            {
                ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT real = (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT)_real;
                for(ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT.locateItem item : real.m_locate_list)
                {

                    ObjDriverControl control = new ObjDriverControl();
                    control.setLocatePacketData(item);
                    refreshDriverMarker(control);
                }

                if(Looper.myLooper() != Looper.getMainLooper())
                    refreshMapOverlays();
            }
            break;


            // The begin-locations request is sent only while the realtime link is connected.
            case 1103: // 위치 수신 시작 요청
            {
                if(getAppCore().isRealConnected())
                {
                    getAppCore().getRealServer().sendSocketLocateBegin();
                }
            }
            break;
        }
    }

    /**
     * Casts the parameter to ProtocolHttpRest and reacts only to the map search procedure; other
     * REST results pass through untouched.
     */
    private void handleHttpResult(IAppNotify.APP_NOTIFY notify, Object param)
    {
        if(null == param)
            return;

        ProtocolHttpRest protocol = (ProtocolHttpRest)param;

        switch (protocol.getProcName())
        {
            case MAP_SEARCH_API:
                showSearchResultDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Ends the wait state set by searchAddressAt, then shows the search results held in the app
     * document as a list inside a message box. An empty list shows a toast instead, and a null
     * list does nothing beyond clearing the wait state.
     */
    private void showSearchResultDialog()
    {
        setWaitHttpRes(false);
        displayLoading(false);

        if(null != getAppCore().getAppDoc().mMapSearchList)
        {
            if(0 >= getAppCore().getAppDoc().mMapSearchList.getList().size())
            {
                getAppCore().showToast(getString(R.string.empty_result_data));
                return;
            }

            View view = LayoutInflater.from(this).inflate(R.layout.layout_listview, null);

            DlgMapSearchAdapter adapter = new DlgMapSearchAdapter(this, getAppCore().getAppDoc().mMapSearchList.getList());
            ListView itemListView = (ListView) view.findViewById(R.id.lvw_item);
            itemListView.setAdapter(adapter);

            itemListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The item is read by position from the same document list the adapter was
                    // given.
                    ObjMapSearchList.Item item = (ObjMapSearchList.Item)getAppCore().getAppDoc().mMapSearchList.getList().get(position);
                    if(null != item)
                    {
                        // Each text field has every literal substring "null" removed and a null
                        // field becomes empty, so the receiver always gets non-null strings; for
                        // example "Main St null" becomes "Main St ".
                        if(null != item.address)
                            item.address = item.address.replace("null", "");
                        else
                            item.address = "";

                        if(null != item.road_address)
                            item.road_address = item.road_address.replace("null", "");
                        else
                            item.road_address = "";

                        if(null != item.name)
                            item.name = item.name.replace("null", "");
                        else
                            item.name = "";

                        // The choice is handed back through the app document, not the result
                        // intent: RESULT_OK is set, the item is stamped with updateType and stored
                        // as mSelMapSearchItem, then onBackPressed tears down the map and closes
                        // the activity.
                        setResult(RESULT_OK);
                        item.m_update_type = updateType;
                        getAppCore().getAppDoc().mSelMapSearchItem = item;
                        onBackPressed();
                    }
                }
            });

            String msg = "";
            // Prompt text by update type: text_req_order_update for 3, text_dpt_order_update for
            // 1, text_arv_order_update for 2; any other value leaves the message empty.
            switch (updateType)
            {
                case 3:
                    msg = getString(R.string.text_req_order_update);
                    break;

                case 1:
                    msg = getString(R.string.text_dpt_order_update);
                    break;

                case 2:
                    msg = getString(R.string.text_arv_order_update);
                    break;
            }

            // The list view is passed in as the box's content view; the center and cancel buttons
            // do nothing.
            messageDialog = createMessageBox(msg, "", new CustomDialogListener()
            {
                @Override
                public void onOkClickListener()
                {
                    messageDialog = null;
                }

                @Override
                public void onCenterClickListener()
                {

                }

                @Override
                public void onCancelClickListener()
                {

                }
            }, view);
            if(null != messageDialog)
                messageDialog.show();
        }
    }

    /**
     * Redraws a driver from a location packet only after the first load has finished and only when
     * that driver already has an entry, so drivers first seen in packets never appear. The
     * packet's object is then swapped for the entry with the same id in mRecvDriverUserPool, so
     * the marker shows the pool's coordinates and name; a missing pool entry leaves the marker
     * unchanged.
     */
    private void refreshDriverMarker(ObjDriverControl item)
    {
        // 가맹점 지도에서는 기사 위치를 갱신하지 않는다.
        if(3 == mapType)
            return;

        if(null == item)
            return;

        if(!dataLoaded)
            return;

        if(null != driverMarkers && driverMarkers.containsKey(item.driver_id))
        {
            item = getAppCore().getAppDoc().mRecvDriverUserPool.get(item.driver_id);

            if(null != item)
            {
                drawDriverMarker(item);
            }
        }
    }

    /**
     * Starts a REST map search at the tapped point; a latitude or longitude at or below zero
     * returns before the loading state is set. The wait state and loading display stay on until
     * showSearchResultDialog clears them, or are cleared here when the body cannot be encoded.
     */
    private void searchAddressAt(double latitude, double longitude)
    {
        //위치 검색하기
        if(0 >= latitude)
            return;

        if(0 >= longitude)
            return;

        displayLoading(true);
        setWaitHttpRes(true);

		// For source type 1 the value gains a flag bit: bit 3 when the document's map type is 1,
		// otherwise bit 1. For example 1 | (1 << 3) gives 9 and 1 | 2 gives 3; any other source
		// type is sent unchanged.
		int mapSrcType = getAppCore().getAppDoc().mLoginInfoHttp.map_src_type;
		if(1 == mapSrcType)
		{
			if(1 == getAppCore().getAppDoc().mMapType)
			{
				mapSrcType |= (1 << 3);
			}
			else
			{
				mapSrcType |= 2;
			}
		}

        // URL parts in order: app key, login key, company id, a fixed 0, the source type, a fixed
        // 4, then longitude and latitude as decimal text.
        String[] urls ={getAppCore().getAppKey(), getAppCore().getAppDoc().getLoginKey(), companyId+"", "0", mapSrcType+"", 4+"", longitude+"", latitude+""};
        // The JSON body carries an empty search_text and is sent as UTF-8 bytes below.
        String searchText = "{\"search_text\":"+ "\"\"" +"}";
        try
        {
            getAppCore().onRequestByteData(ProtocolHttpRest.HTTP.MAP_SEARCH_API, urls, searchText.getBytes("UTF-8"), false, null);
        }
        catch (UnsupportedEncodingException e)
        {
            setWaitHttpRes(false);
            displayLoading(false);
            e.printStackTrace();
        }
    }

    /**
     * Turns flagged entries into map objects, drivers first, then shops, customers and routes.
     * synchronized keeps the loader thread and packet handling from rebuilding overlays at the
     * same time. For each entry whose isUpdate() is true the old POI item or polyline is removed
     * and, if isShow() is true, a new one is built from the stored coordinates, name and bitmap.
     */
    private synchronized void refreshMapOverlays()
    {
        // Returns at once after onStop has released the map view, before any flags are read.
        if (mapView == null) return;

        // Any exception thrown while rebuilding overlays is caught and dropped, so the camera step
        // after this block still runs.
        try
        {
            if(null != driverMarkers)
            {
                // Copying the values into a new list gives a fixed snapshot to loop over while
                // other threads may still add entries.
                for (ObjMapMakerDaumList.markerItem marker : new ArrayList<ObjMapMakerDaumList.markerItem>(driverMarkers.values()))
                {
                    if(null != marker)
                    {
                        if(marker.isUpdate())
                        {
                            if(null != marker.marker)
                            {
                                mapView.removePOIItem(marker.marker);
                                marker.marker = null;
                            }

                            if(marker.isShow())
                            {
                                MapPoint point = MapPoint.mapPointWithGeoCoord(marker.locate_y, marker.locate_x);
                                marker.marker = new MapPOIItem();
                                marker.marker.setMapPoint(point);
                                marker.marker.setItemName(marker.marker_name);
                                marker.marker.setCustomImageBitmap(marker.bitmap);
                                marker.marker.setMarkerType(MapPOIItem.MarkerType.CustomImage);
                                marker.marker.setCustomImageAutoscale(false);

                                mapView.addPOIItem(marker.marker);
                            }
                        }
                    }
                }
            }


            if(null != shopMarkers)
            {
                for (ObjMapMakerDaumList.markerItem marker : new ArrayList<ObjMapMakerDaumList.markerItem>(shopMarkers.values()))
                {
                    if(null != marker)
                    {
                        if(marker.isUpdate())
                        {
                            if(null != marker.marker)
                            {
                                mapView.removePOIItem(marker.marker);
                                marker.marker = null;
                            }

                            if(marker.isShow())
                            {
                                MapPoint point = MapPoint.mapPointWithGeoCoord(marker.locate_y, marker.locate_x);
                                marker.marker = new MapPOIItem();
                                marker.marker.setMapPoint(point);
                                marker.marker.setItemName(marker.marker_name);
                                marker.marker.setCustomImageBitmap(marker.bitmap);
                                marker.marker.setMarkerType(MapPOIItem.MarkerType.CustomImage);
                                marker.marker.setCustomImageAutoscale(false);

                                mapView.addPOIItem(marker.marker);
                            }
                        }
                    }
                }
            }

            if(null != customerMarkers)
            {
                for (ObjMapMakerDaumList.markerItem marker : new ArrayList<ObjMapMakerDaumList.markerItem>(customerMarkers.values()))
                {
                    if(null != marker)
                    {
                        if(marker.isUpdate())
                        {
                            if(null != marker.marker)
                            {
                                mapView.removePOIItem(marker.marker);
                                marker.marker = null;
                            }

                            if(marker.isShow())
                            {
                                MapPoint point = MapPoint.mapPointWithGeoCoord(marker.locate_y, marker.locate_x);
                                marker.marker = new MapPOIItem();
                                marker.marker.setMapPoint(point);
                                marker.marker.setItemName(marker.marker_name);
                                marker.marker.setCustomImageBitmap(marker.bitmap);
                                marker.marker.setMarkerType(MapPOIItem.MarkerType.CustomImage);
                                marker.marker.setCustomImageAutoscale(false);

                                mapView.addPOIItem(marker.marker);
                            }
                        }
                    }
                }
            }

            if(null != routeLines)
            {
                for (ObjMapMakerDaumList.polyItem polyItem : new ArrayList<ObjMapMakerDaumList.polyItem>(routeLines.values()))
                {
                    if(null != polyItem)
                    {
                        if(polyItem.isUpdate())
                        {
                            if(null != polyItem.path)
                            {
                                mapView.removePolyline(polyItem.path);
                                polyItem.path = null;
                            }

                            if(polyItem.isShow())
                            {
                                // Each route is a straight two-point line from departure to
                                // arrival, colored from the order's state code.
                                polyItem.path = new MapPolyline(2);
                                polyItem.path.addPoint(polyItem.start_point);
                                polyItem.path.addPoint(polyItem.end_point);
                                polyItem.path.setLineColor(ObjOrder.getStateRGBColor(polyItem.state_cd));


                                mapView.addPolyline(polyItem.path);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {

        }



        //카메라 이동
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                // Runs on the UI thread and acts once: collected bounds win over the center point.
                // If neither bounds nor a positive center exist it returns without setting
                // cameraMoved, so a later refresh can still place the camera. For example, map
                // type 1 with three drivers has no bounds and an unset center, so the camera stays
                // where the map opened.
                if(!cameraMoved)
                {
                    if(null != pointBounds)
                    {
                        mapView.moveCamera(CameraUpdateFactory.newMapPointBounds(pointBounds, 100));
                    }
                    else if(0 < centerX && 0 < centerY)
                    {
                        controlMapMove(centerX, centerY);
                    }
                    else
                    {
                        return;
                    }

                    cameraMoved = true;
                }
            }
        });

    }

    /**
     * Called from onResume on the main thread, where it starts a new thread so marker bitmaps and
     * overlays are built off the UI thread; on any other thread it runs both steps inline.
     * buildMapContent must come first because refreshMapOverlays draws what it filled.
     */
    private void loadMapData()
    {
        if(Looper.myLooper() == Looper.getMainLooper())
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    buildMapContent();
                    refreshMapOverlays();
                }
            }).start();
        }
        else
        {
            buildMapContent();
            refreshMapOverlays();
        }
    }

    /**
     * Reads the data for the current map type from the app document, fills the marker maps and
     * sets the fallback center. It runs on a worker thread, so view changes such as hiding the
     * wait message and closing the screen are posted to the UI thread.
     */
    private void buildMapContent()
    {
        if(!checkAppLife())
            return;

        if(null == getAppCore())
            return;

        if(null == getAppCore().getAppDoc())
            return;

        ObjOrder order = getAppCore().getAppDoc().mMapViewOrder;

        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                waitMessageView.setVisibility(View.GONE);
            }
        });

        // When the document holds a map order, its departure and arrival coordinates are copied, y
        // as latitude and x as longitude.
        if (null != order)
        {
            dptLatitude = order.dpt_locate_crypt_y;
            dptLongitude = order.dpt_locate_crypt_x;
            arvLatitude = order.arv_locate_crypt_y;
            arvLongitude = order.arv_locate_crypt_x;
        }



        // Flags are reset before redrawing so each resume starts from the document's current data.
        clearMarkerUpdates();


        switch (mapType)
        {
            case 0: // 오더 목록
            {
                // An empty list closes the screen and returns before dataLoaded is set; the driver
                // and shop lists below do the same.
                if(0 >= getAppCore().getAppDoc().mMapOrderList.size())
                {
                    onBackPressedOnUiThread();
                    return;
                }

                for(ObjOrder item : getAppCore().getAppDoc().mMapOrderList)
                {
                    drawOrderMarkers(item);
                }
            }
            break;

            // This case has no empty-list check. The center falls back to the last driver in the
            // list, or stays unset when the list is empty; it is used only when no route bounds
            // were collected.
            case 2: // 진행 중 오더와 기사
            {
                double locate_x = 0, locate_y = 0;

                for(ObjOrder item : getAppCore().getAppDoc().mMapOrderList)
                {
                    if(item.isRunningOrder())
                    {
                        drawRunningOrder(item);
                    }
                }

                for(ObjDriverControl item : getAppCore().getAppDoc().mMapDriverList)
                {
                    drawDriverMarker(item);
                    locate_x = item.locate_crypt_x;
                    locate_y = item.locate_crypt_y;
                }

                if(0 >= centerX && 0 >= centerY)
                {
                    centerX = locate_x;
                    centerY = locate_y;
                }
            }
            break;

            case 1: // 기사 목록
            {
                if(0 >= getAppCore().getAppDoc().mMapDriverList.size())
                {
                    onBackPressedOnUiThread();
                    return;
                }

                double locate_x = 0, locate_y = 0;

                for(ObjDriverControl item : getAppCore().getAppDoc().mMapDriverList)
                {
                    drawDriverMarker(item);
                    locate_x = item.locate_crypt_x;
                    locate_y = item.locate_crypt_y;
                }

                // Only a single driver sets the center; with several, the center stays unset and,
                // without bounds, the camera does not move.
                if(1 == getAppCore().getAppDoc().mMapDriverList.size() && 0 >= centerX && 0 >= centerY) //단건 위치로 이동한다.
                {
                    centerX = locate_x;
                    centerY = locate_y;
                }
            }
            break;

            case 3: // 가맹점 목록
            {
                if(0 >= getAppCore().getAppDoc().mMapShopList.size())
                {
                    onBackPressedOnUiThread();
                    return;
                }

                double locate_x = 0, locate_y = 0;

                for(ObjShopList.Item item : getAppCore().getAppDoc().mMapShopList)
                {
                    drawShopMarker(item);
                    locate_x = item.locate_x;
                    locate_y = item.locate_y;
                }

                // Same single-item rule as the driver list, using the shop's plain coordinates.
                if(1 == getAppCore().getAppDoc().mMapShopList.size() && 0 >= centerX && 0 >= centerY) //단건 위치로 이동한다.
                {
                    centerX = locate_x;
                    centerY = locate_y;
                }
            }
            break;

            // The start point becomes the arrival coordinates and is drawn as marker 2 with the
            // customer icon; addMarker takes longitude before latitude.
            case 5: // 도착지 위치
            {
                arvLatitude = startLatitude;
                arvLongitude = startLongitude;

                if(null == addressText)
                    addressText = "";

                addMarker(2, addressText, R.drawable.ic_maker_customer, startLongitude, startLatitude);

                if(0 >= centerX && 0 >= centerY)
                {
                    centerX = arvLongitude;
                    centerY = arvLatitude;
                }
            }
            break;

            // The start point becomes the departure coordinates and is drawn as marker 1 with the
            // shop icon.
            case 4: // 출발지 위치
            {
                dptLatitude = startLatitude;
                dptLongitude = startLongitude;

                if(null == addressText)
                    addressText = "";

                addMarker(1, addressText, R.drawable.ic_maker_shop, startLongitude, startLatitude);

                if(0 >= centerX && 0 >= centerY)
                {
                    centerX = dptLongitude;
                    centerY = dptLatitude;
                }
            }
            break;

            // Any other map type closes the screen without loading.
            default:

                onBackPressedOnUiThread();
                return;
        }

        // Only on the first load and only for map types 0 to 2 is the realtime server asked to
        // start sending driver locations; later resumes skip this because dataLoaded is never
        // reset.
        if(!dataLoaded && 2 >= mapType)
        {
            if(getAppCore().isRealConnected())
                getAppCore().getRealServer().sendSocketLocateBegin();
        }

        dataLoaded = true;

    }

    /**
     * Lets the worker thread in buildMapContent close the screen through the overridden
     * onBackPressed, which also releases the map view.
     */
    private void onBackPressedOnUiThread()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                onBackPressed();
            }
        });
    }

    @Override
    public void onDaumMapOpenAPIKeyAuthenticationResult(MapView mapView, int resultCode, String resultMessage) {

    }


    /**
     * The toolbar back button calls the superclass onBackPressed directly, skipping this class's
     * override and its early onStop; btn_close goes through the override.
     */
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.toolbar_btn_back:
                super.onBackPressed();
                break;

            case R.id.btn_close:
                onBackPressed();
                break;

            case R.id.button_view_map:
                moveToGpsLocation();
                break;

            case R.id.button_view_map_zoom_in:
                if(null != mapView)
                {
                    mapView.zoomIn(true);
                }
                break;

            case R.id.button_view_map_zoom_out:
                if(null != mapView)
                {
                    mapView.zoomOut(false);
                }
                break;
        }
    }


    /**
     * Reads the map type, start point, update type, address label and company id from the intent,
     * each defaulting to zero (the address to null) when absent, then builds the toolbar and
     * views. If the app core is not alive it exits through checkAppErrorExit before reading
     * anything. Data is loaded later, in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daum_map_view);

        if(!checkAppLife())
        {
            checkAppErrorExit();
            return;
        }

        Intent intent = getIntent();
        mapType 			= intent.getIntExtra(getString(R.string.key_map_type), 0);			//맵 타입

        startLatitude 		= intent.getDoubleExtra(getString(R.string.key_map_lat), 0);		//변경 전 위도
        startLongitude 		= intent.getDoubleExtra(getString(R.string.key_map_lng), 0);		//변경 전 경도

        updateType			= intent.getIntExtra(getString(R.string.key_map_update), 0);		//업데이트 타입
        addressText			= intent.getStringExtra(getString(R.string.key_map_address));		//주소
        companyId           = intent.getIntExtra(getString(R.string.key_company_id), 0);        //회사 ID


        setupToolbar();

        bindViews();
    }

    /**
     * For map types 0 to 2 with the realtime link connected, sets the realtime server's driver
     * control timer to 0, the counterpart of the -1 set in onResume.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if(getAppCore().isRealConnected() && 2 >= mapType)
        {
            getAppCore().getRealServer().setDriverControlTimer(0);
        }
    }

    /**
     * onStop sets mapView to null, so coming back to the screen builds a new one before onResume
     * reloads the data.
     */
    @Override
    public void onRestart()
    {
        super.onRestart();

        if(null == mapView)
            createMapView();
    }


    /**
     * Each resume reloads every marker from the document. For map types 0 to 2 on a driver-control
     * map, the realtime timer is set to -1 first while connected.
     */
    @Override
    public void onResume(){
        super.onResume();

        if(!checkAppLife())
        {
            checkAppErrorExit();
            return;
        }

        if(getAppCore().getAppDoc().isDriverControlMap() && 2 >= mapType)
        {
            if(getAppCore().isRealConnected())
            {
                getAppCore().getRealServer().setDriverControlTimer(-1);
            }
        }

        loadMapData();

    }

    /**
     * Removes all overlays, detaches the map view from its container and drops the reference. The
     * null check lets it run twice, since onBackPressed calls it before the framework's own
     * onStop. Marker entries keep their old POI and polyline references.
     */
    @Override
    public void onStop() {
        super.onStop();

        if(null != mapView)
        {
            mapView.removeAllPOIItems();
            mapView.removeAllPolylines();
            mapView.onSurfaceDestroyed();
            if(null != mapContainer)
                mapContainer.removeView(mapView);
        }
        mapView = null;
    }

    /**
     * onStop runs first so the map view is released before the activity finishes.
     */
    @Override
    public void onBackPressed() {
        onStop();
        super.onBackPressed();
    }

    @Override
    public void onMapViewInitialized(MapView mapView)
    {

    }

    @Override
    public void onMapViewCenterPointMoved(MapView mapView, MapPoint mapCenterPoint)
    {
        mapCenterPoint.getMapPointGeoCoord();
    }

    @Override
    public void onMapViewZoomLevelChanged(MapView mapView, int zoomLevel) {

    }

    /**
     * A tap starts an address search at the tapped latitude and longitude only when an update type
     * was passed.
     */
    @Override
    public void onMapViewSingleTapped(MapView mapView, MapPoint mapPoint)
    {

        if(0 < updateType)
        {
            searchAddressAt(mapPoint.getMapPointGeoCoord().latitude, mapPoint.getMapPointGeoCoord().longitude);
        }

    }

    @Override
    public void onMapViewDoubleTapped(MapView mapView, MapPoint mapPoint)
    {

    }

    @Override
    public void onMapViewLongPressed(MapView mapView, MapPoint mapPoint) {

    }

    @Override
    public void onMapViewMoveFinished(MapView mapView, MapPoint mapPoint) {

    }

    @Override
    public void onMapViewDragStarted(MapView mapView, MapPoint mapPoint) {

    }

    @Override
    public void onMapViewDragEnded(MapView mapView, MapPoint mapPoint) {

    }

    /**
     * Both reverse geocoder callbacks only hide the loading display.
     */
    @Override
    public void onReverseGeoCoderFoundAddress(MapReverseGeoCoder mapReverseGeoCoder, String address)
    {
        displayLoading(false);
    }

    @Override
    public void onReverseGeoCoderFailedToFindAddress(MapReverseGeoCoder mapReverseGeoCoder)
    {
        displayLoading(false);
    }

    /**
     * Renders a view that is not attached to any window into a bitmap. Measuring with UNSPECIFIED
     * lets the view take its wrap-content size, layout places it at 0, 0, and an ARGB_8888 bitmap
     * of the measured size is created for the view to draw onto. A view that measures zero wide or
     * high makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    public Bitmap createBitmapFromView(View view)
    {
        //Define a bitmap with the same size as the view
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0 /*any*/, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        final Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),Bitmap.Config.ARGB_8888);
        //bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //draw the view on the canvas
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    /**
     * Takes longitude first, then latitude, and swaps them for mapPointWithGeoCoord. mapView must
     * exist, so this may only be called between createMapView and onStop.
     */
    public void controlMapMove(double longitude, double latitude)
    {
        MapPoint mapPoint = MapPoint.mapPointWithGeoCoord(latitude, longitude);
        mapView.setMapCenterPoint(mapPoint, true);  	//지정된 위도, 경도로 화면 중심 이동
    }

    /**
     * Handles events only while the app core exists, the app is not exiting and this activity is
     * visible; every event is passed on to the superclass either way. Realtime packets are handled
     * only for map types 0 to 2, and WEB_RECV_JSON goes to handleHttpResult.
     */
    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object param)
    {
        //AppCore 의 객체가 null 이거나, APP 종료상태, 액티비티가 보이지 않으면 상위 클래스에만 전달한다.
        if(null != getAppCore() && !getAppCore().isAppExit() && isActivityVisible())
        {
            switch(notify)
            {
                case REAL_SOCKET_RECV_PACKET:
                {
                    if(2 >= mapType)
                    {
                        handleRealPacket(param);
                    }
                }
                break;

                case WEB_RECV_JSON:
                {
                    //위치 검색 REST 요청 결과
                    handleHttpResult(notify, param);
                }
                break;
            }

            super.onRecvControllerEvent(notify, param);
        }
        else
        {
            super.onRecvControllerEvent(notify, param);
        }

    }

}
