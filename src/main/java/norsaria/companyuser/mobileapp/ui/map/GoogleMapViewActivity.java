/*
 * Shows a Google map whose content is chosen by the mapType extra: order shop and customer points
 * with routes, drivers, running orders plus drivers, shops, or a single departure or arrival
 * point. onCreate reads the Intent extras, and setupViews asks for the map asynchronously.
 * onMapReady configures it and posts DISPLAY_LOCATE through the handler, and displayLocate then
 * draws markers from the app document's lists and fits the camera. For modes 0 to 2, real-time
 * driver location packets redraw the driver markers registered in markerList. When updateType is
 * positive, a map tap starts an address search, and the chosen result is handed back through the
 * app document with RESULT_OK.
 */
package norsaria.companyuser.mobileapp.ui.map;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjDriverControl;
import norsaria.companyuser.mobileapp.object.ObjMapMakerGoogleList;
import norsaria.companyuser.mobileapp.object.ObjMapMakerGoogleList.MARKER_TYPE;
import norsaria.companyuser.mobileapp.object.ObjMapSearchList;
import norsaria.companyuser.mobileapp.object.ObjOrder;
import norsaria.companyuser.mobileapp.object.ObjShopList;
import norsaria.companyuser.mobileapp.protocol_real.PK_BASE_REAL;
import norsaria.companyuser.mobileapp.protocol_real.ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT;
import norsaria.companyuser.mobileapp.protocol_real.ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT;
import norsaria.companyuser.mobileapp.protocol_real.ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.service.LocationService;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgMapSearchAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class GoogleMapViewActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback
{
    //Google 맵 View
    private GoogleMap mapFragment = null;
    /**
     * The mapFragment field above holds the GoogleMap instance and stays null until onMapReady;
     * this field holds the fragment that loads it.
     */
    private SupportMapFragment map = null;
    
    private RelativeLayout mapPlaceLayout = null;
    private FloatingActionButton mapButton = null;
    private FloatingActionButton zoomInButton = null;
    private FloatingActionButton zoomOutButton = null;
    private TextView waitMessageView = null;
    /**
     * Recreated on each displayLocate pass; only drawRoute adds points to it, so it holds only the
     * endpoints of drawn routes.
     */
    private LatLngBounds.Builder boundsBuilder = null;
    /**
     * Every marker drawn by addMarker, kept so displayLocate can find and remove a driver-typed
     * marker; null until the first displayLocate.
     */
    private ArrayList<Marker> markers = null;

    /**
     * Local copy of the location service's last fix, refreshed by setGpsLocation and
     * moveToMyLocation; crypt_x is used as longitude and crypt_y as latitude.
     */
    private LocationService.GpsItem gpsItem = new LocationService.GpsItem();
    /**
     * Flipped on each press of the my-location button, provided the location service returned a
     * fix.
     */
    private boolean followGps = false;

    /**
     * Display mode from the Intent: 0 orders, 1 drivers, 2 running orders with drivers, 3 shops, 4
     * departure point, 5 arrival point. Modes 2 and below also drive the real-time driver tracking
     * calls.
     */
    private int mapType = 0;
    /**
     * Departure and arrival coordinates, with Y as latitude and X as longitude; set from
     * mMapViewOrder and overwritten by the Intent target in modes 4 and 5.
     */
    private double dptY = 0;
    private double dptX = 0;
    private double arvY = 0;
    private double arvX = 0;
    private double targetLat = 0;
    private double targetLng = 0;
    /**
     * A positive value enables address search by tapping the map. Values 1, 2 and 3 pick the
     * dialog message, and the value is stamped on the chosen search item.
     */
    private int updateType = 0;
    private String address = "";
    /**
     * Becomes true after the first displayLocate, so the locate-begin request is sent once and
     * driver updates are ignored before markers exist.
     */
    private boolean locateBegun = false;

    private int companyId = 0;

    /**
     * Registry of driver markers keyed by id, filled by addMarker only when isDriver is true, and
     * consulted by updateDriverMarker.
     */
    private ObjMapMakerGoogleList markerList = new ObjMapMakerGoogleList();

    private CustomDialog dialog = null;

    private void setupToolbar()
    {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null)
        {
            // Hides the built-in title and home affordances so the custom toolbar_title text and
            // back layout take their place.
            mActionBar.setDisplayUseLogoEnabled(false); //로고 표시 여부
            mActionBar.setDisplayShowTitleEnabled(false); //기존 Title 대신 custom으로 된것으로 보여주기 위해

            mActionBar.setDisplayShowHomeEnabled(false); //홈 아이콘을 숨김처리합니다.
            mActionBar.setDisplayHomeAsUpEnabled(false);


            TextView topTitle = (TextView) mToolbar.findViewById(R.id.toolbar_title);
            topTitle.setText(R.string.title_activity_customer_locate_map_view);

            LinearLayout backBtnLayout = (LinearLayout) mToolbar.findViewById(R.id.toolbar_btn_back);
            // The back layout shares the activity's onClick, which routes it to onBackPressed.
            backBtnLayout.setOnClickListener(this);
        }
    }
    private void setupViews()
    {
        mapButton = (FloatingActionButton)findViewById(R.id.button_view_map);
        zoomInButton=(FloatingActionButton)findViewById(R.id.button_view_map_zoom_in);
        zoomOutButton=(FloatingActionButton) findViewById(R.id.button_view_map_zoom_out);
        mapButton.setOnClickListener(this);
        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        waitMessageView = (TextView)findViewById(R.id.tvw_wait_message);

        mapPlaceLayout = (RelativeLayout)findViewById(R.id.ray_map_place);
        findViewById(R.id.btn_close).setOnClickListener(this);

        // getMapAsync calls onMapReady later, so no map work can happen in onCreate itself.
        map = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map_place);
        map.getMapAsync(this);
    }
    
    private void moveToMyLocation()
    {
        // Returns early on a missing fix, leaving both the camera and followGps unchanged.
        LocationService.GpsItem mGpsItem = getAppCore().getLocationService().getGpsItem();
        if(null == mGpsItem){
            return;
        }

        gpsItem.setLocate(mGpsItem);

        double x = 0;
        double y = 0;
        if(gpsItem != null)
        {
            x = gpsItem.crypt_x;
            y = gpsItem.crypt_y;
        }

        // The camera moves only when both coordinates are positive, so a zero fix is skipped.
        if(0 < x && 0 < y){
            controlMapMove(x,y);
        }

        followGps = !followGps;
    }
    
    
    
    /**
     * Centers the camera at zoom 16 on latitude y and longitude x without animation. Nothing
     * happens before the map is ready or when either coordinate is zero or negative.
     */
    public void controlMapMove(double x, double y)
    {
        if(mapFragment == null){
            return;
        }

        if(0 < x && 0 < y) {
            CameraPosition cPos = new CameraPosition.Builder().target(new LatLng(y, x)).zoom(16).build();
            mapFragment.moveCamera(CameraUpdateFactory.newCameraPosition(cPos));
        }
    }
    /**
     * Rebuilds the position from only the current target and the requested zoom, so any bearing or
     * tilt is reset to the builder's defaults. The zoom buttons use this to step the zoom level by
     * one.
     */
    public void controlMapMove(CameraPosition cPos, float zoomLevel)
    {
        if(mapFragment == null){
            return;
        }

        if(cPos != null) {
            cPos = new CameraPosition.Builder().target(cPos.target).zoom(zoomLevel).build();
            mapFragment.moveCamera(CameraUpdateFactory.newCameraPosition(cPos));
        }
    }

    /********************************************************************************************
     * 구글 이벤트
     ********************************************************************************************/
    @Override
    public void onMapReady(GoogleMap googleMap)
    {
        // addMarker, drawRoute and the camera helpers all dereference or check this instance, so
        // it must be set before DISPLAY_LOCATE is posted below.
        mapFragment = googleMap;

        UiSettings uiSettings = mapFragment.getUiSettings();
        uiSettings.setZoomGesturesEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setScrollGesturesEnabled(true);
        uiSettings.setMapToolbarEnabled(false);

        // Both permissions must be missing for this branch to run. In that case no markers are
        // drawn and map taps are not wired, so the map stays empty.
        if(ContextCompat.checkSelfPermission(this , Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this ,Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED )
        {
            //위치 권한이 없으면 표시하지 않음
        }
        else
        {

            // Display goes through the handler rather than being called directly, so displayLocate
            // runs as a separate message after onMapReady returns.
            handler.sendEmptyMessage(HANDLER_REQUEST_WHAT.DISPLAY_LOCATE.ordinal());

            mapFragment.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    // Taps search only in update mode. The latitude is passed as
                    // requestMapSearch's x and the longitude as its y.
                    if(updateType > 0){
                        if(null != latLng){
                            requestMapSearch(latLng.latitude, latLng.longitude);
                        }
                    }
                }
            });
        }
    }
    
    /********************************************************************************************
     * 마커 처리
     ********************************************************************************************/
    public Bitmap createBitmapFromView(View view) //마커를 보기 좋게 커스텀하기 위해 View를 Bitmap으로 변환시켜 사용
    {
        // Measuring with UNSPECIFIED gives the inflated layout its natural size. That size then
        // sets the bitmap dimensions, so a view that measures to zero width or height makes
        // Bitmap.createBitmap throw.
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        // The view is drawn at its laid-out size onto a fully transparent ARGB_8888 canvas, so
        // areas outside the layout stay see-through on the map.
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Draws one custom marker with x as longitude and y as latitude, and returns null without
     * drawing when either is zero or negative. The map must already be ready, because mapFragment
     * is used without a null check.
     */
    private Marker addMarker(int id, String name, int resourceId, double x, double y, MARKER_TYPE mkType, boolean isDriver)
    {
        if(x <= 0 || y <= 0){
            return null;
        }

        //마커 객체 생성
        @SuppressLint("InflateParams") View customMarker = LayoutInflater.from(this).inflate(R.layout.layout_marker_new, null, false);
        ImageView mImageView = (ImageView) customMarker.findViewById(R.id.ivw_marker);
        TextView mTextView = (TextView) customMarker.findViewById(R.id.tvw_marker);

        // The name is parsed as HTML for the marker label, while the plain string goes to the
        // marker title.
        mTextView.setText(Html.fromHtml(name));  //이름 표시
        mImageView.setImageResource(resourceId);              //마커 이미지


        //마커 옵션 설정(MarkerOptions는 틀에 잡힌 도화지 정도로 생각하면 적당)
        MarkerOptions marker = new MarkerOptions();
        marker.position(new LatLng(y, x))
              .title(name)
              .icon(BitmapDescriptorFactory.fromBitmap(createBitmapFromView(customMarker)));	//등록해 놓은 커스텀마커 적용


        //마커 생성(도화지에 그림을 그려넣는 느낌으로 생각하면 적당)
        Marker mMarker = mapFragment.addMarker(marker);
        // The tag stores the type value as a string; displayLocate parses it back with
        // Integer.parseInt when looking for a driver marker to remove.
        mMarker.setTag(mkType.getMarkerTypeValue() + "");

        if(markers != null){
            markers.add(mMarker);
        }


        // Only driver markers are registered, keyed by id. With isDriver false the id argument has
        // no effect.
        if (markerList != null && isDriver){
            markerList.addItem(mkType, id, name, "", x, y, mMarker);  //위치관제 화면에서 사용하는 driver 추가시
        }

        return mMarker;
    }
    
    /**
     * Adds shop, customer and driver markers for one order plus a shop-to-customer route. The
     * camera centers on this order's shop, so across a list the last order with a shop position
     * decides the view before the bounds fit.
     */
    private void addOrderMarkers(ObjOrder Item)
    {
        if (null == Item){
            return;
        }

        int drvId = Item.driver_id;
        int shopId = Item.shop_id;
        int cusId = Item.customer_id;

        String driver_name = "";
        // An order with no assigned driver keeps an empty driver label, for example driver_id 0
        // gives "".
        if(0 < drvId){
            driver_name = Item.driver_name + "(" + Item.driver_num + ")";
        }

        double driverX = 0;
        double driverY = 0;
        // The driver position is used only when both coordinates are positive; otherwise it stays
        // 0 and the driver marker is skipped.
        if(0 < Item.driver_locate_crypt_x && 0 < Item.driver_locate_crypt_y)
        {
            driverX = Item.driver_locate_crypt_x;
            driverY = Item.driver_locate_crypt_y;
        }

        String shop_name = Item.shop_name;
        double shopX = Item.dpt_locate_crypt_x;
        double shopY = Item.dpt_locate_crypt_y;
        String customer_name = TsUtil.getLocateAddress(getAppCore().getAppDoc().mAddressViewType, Item.arv_locate_name, Item.arv_locate_address, Item.arv_locate_alternative_address);
        double customerX = Item.arv_locate_crypt_x;
        double customerY = Item.arv_locate_crypt_y;

        // Only x is checked here; addMarker still rejects a non-positive y.
        if(0 < shopX){
            addMarker(shopId, shop_name, R.drawable.ic_maker_shop, shopX, shopY, MARKER_TYPE.SHOP, false);
            controlMapMove(shopX, shopY);
        }

        if(0 < customerX){
            addMarker(cusId, customer_name, R.drawable.ic_maker_customer, customerX, customerY, MARKER_TYPE.CUSTOMER, false);
        }

        if(0 < driverX) {
            // Registered in markerList, so live packets for this driver id redraw it.
            addMarker(drvId, driver_name, R.drawable.ic_maker_driver, driverX, driverY, MARKER_TYPE.DIFFDRIVER, true); //위치 관제 화면에 표시시
        }

        drawRoute(Item.state_cd, shopY, shopX, customerY, customerX);
    }

    /**
     * Shop list entries use locate_x and locate_y rather than the crypt fields that order entries
     * use.
     */
    private void addShopMarker(ObjShopList.Item Item)
    {
        if(null == Item){
            return;
        }

        int shopId = Item.shop_id;
        String shop_name = Item.shop_name;
        double shopX = Item.locate_x;
        double shopY = Item.locate_y;

        if(0 < shopX){
            addMarker(shopId, shop_name, R.drawable.ic_maker_shop, shopX, shopY, MARKER_TYPE.SHOP, false);
        }
    }
        
    /**
     * Used by route mode for running orders. Unlike addOrderMarkers, it neither moves the camera
     * nor adds a driver marker, and the customer label is the arrival name followed by the address
     * text.
     */
    private void addShopAndCustomerMarkers(ObjOrder Item)
    {
        if (Item == null){
            return;
        }

        int state_cd = Item.state_cd;
        int drvId = Item.driver_id;
        int shopId = Item.shop_id;

        String shop_name = Item.shop_name;
        double shopX = Item.dpt_locate_crypt_x;
        double shopY = Item.dpt_locate_crypt_y;

        String customer_name = Item.arv_locate_name + TsUtil.getLocateAddress(getAppCore().getAppDoc().mAddressViewType, Item.arv_locate_address, Item.arv_locate_alternative_address);
        double customerX = Item.arv_locate_crypt_x;
        double customerY = Item.arv_locate_crypt_y;

        if(0 < shopX){
            addMarker(shopId, shop_name, R.drawable.ic_maker_shop, shopX, shopY, MARKER_TYPE.SHOP, false);
        }

        if(0 < customerX) {
            // Passes the driver id as the marker id, but with isDriver false the id is never
            // stored.
            addMarker(drvId, customer_name, R.drawable.ic_maker_customer, customerX, customerY, MARKER_TYPE.CUSTOMER, false);
        }

        drawRoute(state_cd, shopY, shopX, customerY, customerX);
    }

    /**
     * isDrop is passed on as isDriver, so the marker is registered for live updates only when
     * isDrop is true. In driver-list mode that happens only when the list holds a single driver.
     */
    private void addDriverMarker(ObjDriverControl item, boolean isDrop)
    {
        if (null == item){
            return;
        }

        // Label is "number (name)", the reverse order of the "name(number)" label built in
        // addOrderMarkers.
        String driver_name = item.driver_num + " (" + item.driver_name + ")";
        double locate_x = item.locate_crypt_x;
        double locate_y = item.locate_crypt_y;

        if(0 < locate_x && 0 < locate_y){
            addMarker(item.driver_id, driver_name, R.drawable.ic_maker_driver, locate_x, locate_y, MARKER_TYPE.DIFFDRIVER, isDrop);
        }
    }

    /**
     * Redraws a registered driver at the position currently held in mRecvDriverUserPool, removing
     * the old marker from the map first. Drivers that are not registered, or missing from the
     * pool, are left as they are.
     */
    private void updateDriverMarker(int driverId)
    {
        //1.마커에 등록 되어 있다면 업데이트
        if(!locateBegun) return;
        if(markerList.isItem(driverId))
        {
            ObjDriverControl driverItem = getAppCore().getAppDoc().mRecvDriverUserPool.get(driverId);
            if(null != driverItem){
                ObjMapMakerGoogleList.Item mkItem = markerList.getItem(driverId);
                mkItem.marker.remove();
                // Re-adding with isDrop true keeps the driver in markerList, so later packets can
                // redraw it again.
                addDriverMarker(driverItem, true);
            }
        }
    }

    /********************************************************************************************
     * 주소 검색
     ********************************************************************************************/
    private void requestMapSearch(double x, double y)
    {
        if(0.0 >= x || 0.0 >= y){
            return;
        }

        displayLoading(true);
        setWaitHttpRes(true);

        // When the server's map source type is 1, a bit chosen by the app's map type is added. For
        // example, mMapType 1 gives 1 | 0x08 = 9, and any other type gives 1 | 0x02 = 3.
        int mapSrc = getAppCore().getAppDoc().mLoginInfoHttp.map_src_type;
        if(1 == mapSrc)
        {
            if(1 == getAppCore().getAppDoc().mMapType){
                mapSrc |= 0x08;
            }
            else{
                mapSrc |= 0x02;
            }
        }

        // y is placed before x, so the query carries longitude then latitude. For example, a tap
        // at latitude 37.5 and longitude 127.0 ends the query with "127.0" then "37.5".
        String[] querys = new String[]{
            getAppCore().getAppKey(),
            getAppCore().getAppDoc().getLoginKey(),
            "" + companyId,
            "0",
            "" + mapSrc,
            "" + 4,
            "" + y,
            "" + x
        };

        try
        {
            byte[] bodyData;
            // The body carries an empty search_text, so the server searches by the coordinates in
            // the query.
            bodyData = "{\"search_text\":\"\"}".getBytes("UTF-8");
            getAppCore().onRequestByteData(ProtocolHttpRest.HTTP.MAP_SEARCH_API,querys,bodyData,false,null);
        }
        catch (UnsupportedEncodingException e)
        {
            // The loading state is undone here because no response will arrive to clear it in
            // showMapSearchResult.
            displayLoading(false);
            setWaitHttpRes(false);
            e.printStackTrace();
        }
    }

    /********************************************************************************************
     * 지도 Display
     ********************************************************************************************/
    private void displayLocate()
    {
        if(!checkAppLife()){
            checkAppErrorExit();
            return;
        }

        if (getAppCore() == null){
            return;
        }

        if (getAppCore().getAppDoc() == null){
            return;
        }

        ObjOrder order = getAppCore().getAppDoc().mMapViewOrder;

        // gpsItem is created with the field, so this test always passes. controlMapMove ignores a
        // fix that has no positive coordinates.
        if (gpsItem != null)  //내위치 설정
        {
            controlMapMove(gpsItem.crypt_x, gpsItem.crypt_y);
        }

        waitMessageView.setVisibility(View.GONE);

        if(order != null)
        {
            dptY = order.dpt_locate_crypt_y;
            dptX = order.dpt_locate_crypt_x;
            arvY = order.arv_locate_crypt_y;
            arvX = order.arv_locate_crypt_x;
        }

        if (markers == null){
            markers = new ArrayList<Marker>();
        }

        mapPlaceLayout.setVisibility(View.VISIBLE);

        boundsBuilder = null;
        boundsBuilder = new LatLngBounds.Builder();

        if (mapFragment != null && markers != null)
        {
            //기존 마커 제거
            Marker findMarker = null;
            // Removes at most one marker, the first whose tag parses to DRIVER's ordinal; markers
            // with non-numeric tags are skipped.
            for(Marker marker : markers)
            {
                try
                {
                    int type = Integer.parseInt(marker.getTag().toString());
                    if(MARKER_TYPE.DRIVER.ordinal() == type){
                        marker.remove();
                        findMarker = marker;
                        break;
                    }
                }
                catch (NumberFormatException e)
                {
                    continue;
                }
            }

            //삭제한 마커 제거
            if (findMarker != null){
                markers.remove(findMarker);
            }
        }

        double locationX = 0;
        double locationY = 0;
        switch (mapType)
        {
            case 0: //주문 리스트 정보
            {
                // Modes 0, 1 and 3 close the screen when their list is empty, while mode 2 draws
                // whatever is present.
                if (getAppCore().getAppDoc().mMapOrderList.size() <= 0){
                    onBackPressed();
                    return;
                }

                for (ObjOrder item : getAppCore().getAppDoc().mMapOrderList)
                {
                    addOrderMarkers(item);
                }
            }
            break;

            case 1://기사 리스트 정보
            {
                if (getAppCore().getAppDoc().mMapDriverList.size() <= 0){
                    onBackPressed();
                    return;
                }

                boolean isDrop = false;
                // isDrop is true only for a list of one driver, so only a single tracked driver is
                // refreshed by live packets.
                if(1 >= getAppCore().getAppDoc().mMapDriverList.size()){
                    isDrop = true;
                }

                for (ObjDriverControl item : getAppCore().getAppDoc().mMapDriverList)
                {
                    addDriverMarker(item, isDrop);

                    locationX = item.locate_crypt_x;
                    locationY = item.locate_crypt_y;
                }

                // With several drivers the camera is not centered on any of them, and no route
                // bounds exist in this mode.
                if(getAppCore().getAppDoc().mMapDriverList.size() == 1){
                    controlMapMove(locationX, locationY);
                }
            }
            break;

            case 2://경로 표시
            {
                for (ObjOrder item : getAppCore().getAppDoc().mMapOrderList)
                {
                    // Only running orders get shop and customer markers and a route here.
                    if(item.isRunningOrder()) {
                        addShopAndCustomerMarkers(item);
                    }
                }

                locationX = 0;
                locationY = 0;
                for (ObjDriverControl item : getAppCore().getAppDoc().mMapDriverList)
                {
                    addDriverMarker(item, true);

                    locationX = item.locate_crypt_x;
                    locationY = item.locate_crypt_y;
                }

                // Centers on the last driver in the list. With an empty list both values are 0 and
                // controlMapMove leaves the camera alone.
                controlMapMove(locationX, locationY);
            }
            break;

            case 3:
            {
                if (getAppCore().getAppDoc().mMapShopList.size() <= 0){
                    onBackPressed();
                    return;
                }

                for (ObjShopList.Item item : getAppCore().getAppDoc().mMapShopList)
                {
                    addShopMarker(item);

                    locationX = item.locate_x;
                    locationY = item.locate_y;
                }

                if(getAppCore().getAppDoc().mMapShopList.size() == 1){
                    controlMapMove(locationX, locationY);
                }
            }
            break;

            case 4:
            {
                // The Intent target replaces the departure coordinates read from mMapViewOrder; a
                // missing address extra becomes an empty label.
                dptY = targetLat;
                dptX = targetLng;

                if(address == null) address = "";
                addMarker(0, address, R.drawable.ic_maker_shop, dptX, dptY, MARKER_TYPE.SHOP, false);

                controlMapMove(dptX, dptY);
            }
            break;

            case 5:
            {
                // As in mode 4, but for the arrival point with the customer icon.
                arvY = targetLat;
                arvX = targetLng;

                if(address == null) address = "";
                addMarker(0, address, R.drawable.ic_maker_customer, arvX, arvY, MARKER_TYPE.CUSTOMER, false);

                controlMapMove(arvX, arvY);
            }
            break;

            default:
            {
                onBackPressed();
                return;
            }
        }

        //뷰 이동
        if(boundsBuilder != null)
        {
            try {
                // build throws when no point was included, as in modes 1, 3, 4 and 5 or when no
                // route was drawn. The empty catch then leaves the camera where the mode placed
                // it.
                LatLngBounds bounds = boundsBuilder.build();
                int width = getResources().getDisplayMetrics().widthPixels;
                int height = getResources().getDisplayMetrics().heightPixels;
                // Padding is 30% of the screen width, for example 324 px on a 1080 px wide
                // display, keeping the route endpoints away from the edges.
                int padding = (int) (width * 0.30);
                mapFragment.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, width, height, padding));
            }
            catch (Exception e){
            }
        }

        //위치 관제 페킷 Request
        if(!locateBegun)
        {
            // Only modes 0 to 2 take part in live tracking, and the request is sent only while the
            // real-time socket is connected.
            if(2 >= mapType) {
                if (getAppCore().isRealConnected()) {
                    getAppCore().getRealServer().sendSocketLocateBegin();
                }
            }
        }

        locateBegun = true;
    }
    
    /********************************************************************************************
     * 경로 표시
     ********************************************************************************************/
    private void drawRoute(int stateCd, double dptY, double dptX, double arvY, double arvX)
    {
        if(mapFragment == null || 0 >= dptY || 0 >= dptX || 0 >= arvY || 0 >= arvX) {
            return;
        }


        LatLng dptPoint = new LatLng(dptY, dptX);
        LatLng arvPoint = new LatLng(arvY, arvX);

        if(boundsBuilder != null){
            boundsBuilder.include(dptPoint);
            boundsBuilder.include(arvPoint);
        }

        //Polyline
        mapFragment.addPolyline(new PolylineOptions().add(dptPoint, arvPoint).width(5).color(ObjOrder.getStateRGBColor(stateCd)));
    }
    
    /********************************************************************************************
     * Real Proc
     ********************************************************************************************/
    private void handleRealPacket(Object ojb)
    {
        if(null == ojb){
            return;
        }

        // Every packet delivered here is treated as PK_BASE_REAL, and the header command picks the
        // concrete packet type to cast to.
        PK_BASE_REAL dataBase = (PK_BASE_REAL) ojb;
        int cmd = dataBase.getHeadCmd();
        switch (cmd)
        {
            // Each of the three location packet types only triggers a redraw from the driver pool;
            // the coordinates in the packet are not read except for the positive check in 1134.
            case 1133:
            {
                PK_DRIVER_LOCATE_LIST_TO_CLIENT recv = (PK_DRIVER_LOCATE_LIST_TO_CLIENT) ojb;
                for (PK_DRIVER_LOCATE_LIST_TO_CLIENT.locateItem item : recv.m_locate_list)
                {
                    updateDriverMarker(item.m_driver_id);
                }


            }
            break;

            case 1132:
            {
                PK_DRIVER_LOCATE_TO_CLIENT recv = (PK_DRIVER_LOCATE_TO_CLIENT) ojb;
                for (PK_DRIVER_LOCATE_TO_CLIENT.locateItem item : recv.m_locate_list)
                {
                    updateDriverMarker(item.m_driver_id);
                }
            }
            break;

            case 1134:
            {

                PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE recv = (PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE) ojb;
                for (PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE.locateItem item : recv.m_locate_list)
                {
                    if(0 >= item.m_locate_x || 0 >= item.m_locate_y) continue;
                    updateDriverMarker(item.m_driver_id);
                }
            }
            break;

            // Re-sends the locate-begin request while connected, as displayLocate does on its
            // first pass.
            case 1103:
            {
                if (getAppCore().isRealConnected()) {
                    getAppCore().getRealServer().sendSocketLocateBegin();
                }
            }
            break;
        }
    }
    
    /********************************************************************************************
     * Http Proc
     ********************************************************************************************/
    private void handleHttpResult(IAppNotify.APP_NOTIFY event, Object ojb)
    {
        if(null == ojb){
            return;
        }

        // Only MAP_SEARCH_API responses are handled here; any other procedure name is ignored.
        ProtocolHttpRest protocol = (ProtocolHttpRest) ojb;
        switch (protocol.getProcName())
        {
            case MAP_SEARCH_API:
                showMapSearchResult();
                break;

            default:
                break;
        }
    }
    
    /********************************************************************************************
     * 주소 검색 응답
     ********************************************************************************************/
    private void showMapSearchResult()
    {
        // The waiting state is cleared before the list is checked, so the loading indicator goes
        // away even for empty or null results.
        setWaitHttpRes(false);
        displayLoading(false);

        // A null list ends here without a message, while an empty list shows a toast.
        if(getAppCore().getAppDoc().mMapSearchList != null) //검색된 주소가 있어야 Dlg 표시
        {
            if(getAppCore().getAppDoc().mMapSearchList.getList().size() <= 0){
                getAppCore().showToast(getString(R.string.empty_result_data));
                return;
            }

            View layout = LayoutInflater.from(this).inflate(R.layout.layout_listview, null);
            DlgMapSearchAdapter adapter = new DlgMapSearchAdapter(this, getAppCore().getAppDoc().mMapSearchList.getList());
            ListView listView = (ListView)layout.findViewById(R.id.lvw_item);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // The position indexes the same list the adapter was built from, so the two
                    // must not change between showing the dialog and the tap.
                    ObjMapSearchList.Item sel = getAppCore().getAppDoc().mMapSearchList.getList().get(position);
                    if(null != sel)
                    {
                        if(sel.address != null){
                            // Removes every literal "null" substring, wherever it appears, and
                            // turns missing fields into empty strings before the item is handed
                            // back.
                            sel.address = sel.address.replace("null", "");
                        }
                        else{
                            sel.address = "";
                        }

                        if(sel.road_address != null){
                            sel.road_address = sel.road_address.replace("null", "");
                        }
                        else{
                            sel.road_address = "";
                        }

                        if(sel.name != null){
                            sel.name = sel.name.replace("null", "");
                        }
                        else{
                            sel.name = "";
                        }

                        // The result and the selection in mSelMapSearchItem are set before the
                        // screen closes, so the caller can read them when it resumes.
                        setResult(Activity.RESULT_OK);
                        sel.m_update_type = updateType;
                        getAppCore().getAppDoc().mSelMapSearchItem = sel;
                        onBackPressed();
                    }
                }
            });

            String message = "";
            // updateType values other than 1, 2 and 3 leave the dialog message empty.
            switch (updateType)
            {
                case 1: //출발지
                    message = getString(R.string.text_dpt_order_update);
                    break;

                case 2: //도착지
                    message = getString(R.string.text_arv_order_update);
                    break;

                case 3: //접수지
                    message = getString(R.string.text_req_order_update);
                    break;
            }

            dialog = createMessageBox(message,"", new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    // Clearing the reference on OK drops the dialog once it has been dismissed;
                    // cancel and center leave it set.
                    dialog = null;
                }

                @Override
                public void onCancelClickListener() {

                }

                @Override
                public void onCenterClickListener() {

                }
            }, layout);

            if(dialog != null){
                dialog.show();
            }
        }
    }
    
    /********************************************************************************************
     * Handler
     ********************************************************************************************/
    public enum HANDLER_REQUEST_WHAT
    {
        SET_GPS_LOCATION,
        DISPLAY_LOCATE;

        /**
         * values() is cached once. fromOrdinal throws ArrayIndexOutOfBoundsException for a what
         * code outside 0 to 1.
         */
        private static HANDLER_REQUEST_WHAT[] constants = values();
        public static HANDLER_REQUEST_WHAT fromOrdinal(int n) {return constants[n];}
    }
    /**
     * Messages are sent by ordinal and decoded with fromOrdinal, so only this enum's ordinals may
     * be posted here.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            HANDLER_REQUEST_WHAT what = HANDLER_REQUEST_WHAT.fromOrdinal(msg.what);
            switch (what)
            {
                case SET_GPS_LOCATION:setGpsLocation();break;

                case DISPLAY_LOCATE:
                {
                    displayLocate();
                }
                break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Refreshes gpsItem from the location service and hides the loading indicator; the camera is
     * not moved.
     */
    private void setGpsLocation()
    {
        LocationService.GpsItem mGpsItem = getAppCore().getLocationService().getGpsItem();
        gpsItem.setLocate(mGpsItem);
        displayLoading(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_map_view);

        // Returns after the content view is set but before reading extras or wiring the views and
        // map.
        if(!checkAppLife())
        {
            checkAppErrorExit();
            return;
        }

        Intent intent = getIntent();
        mapType = intent.getIntExtra(getString(R.string.key_map_type), 0);
        targetLat = intent.getDoubleExtra(getString(R.string.key_map_lat), 0);
        targetLng = intent.getDoubleExtra(getString(R.string.key_map_lng), 0);
        updateType = intent.getIntExtra(getString(R.string.key_map_update), 0);
        // Stays null when the extra is absent; modes 4 and 5 replace null with an empty string
        // before drawing.
        address = intent.getStringExtra(getString(R.string.key_map_address));
        companyId = intent.getIntExtra(getString(R.string.key_company_id), 0);

        setupToolbar();
        setupViews();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if(!checkAppLife())
        {
            checkAppErrorExit();
            return;
        }

        // For tracking modes, the controller timer is set to -1 on each resume; onDestroy sets it
        // to 0.
        if(getAppCore().getAppDoc().isDriverControlMap())
        {
            if(2 >= mapType){
                if(getAppCore().isRealConnected()){
                    getAppCore().getRealServer().setDriverControlTimer(-1);
                }
            }
        }

        // Every resume refreshes the local fix through the handler.
        handler.sendEmptyMessage(HANDLER_REQUEST_WHAT.SET_GPS_LOCATION.ordinal());
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Mirrors the -1 set in onResume. It checks only the connection and mode, not
        // isDriverControlMap.
        if(getAppCore().isRealConnected() && 2 >= mapType){
            getAppCore().getRealServer().setDriverControlTimer(0);
        }
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY event, Object ojb) {
        // When the activity is hidden or the app is exiting, events are only passed to the base
        // class.
        if(getAppCore() == null || getAppCore().isAppExit() || (false == isActivityVisible()))
        {
            super.onRecvControllerEvent(event, ojb);
            return;
        }

        switch (event)
        {
            case REAL_SOCKET_RECV_PACKET:
                // Modes 3 to 5 ignore real-time packets, matching the modes that never send the
                // locate-begin request.
                if(2 >= mapType){
                    handleRealPacket(ojb);
                }
                break;

            case WEB_RECV_JSON:
                handleHttpResult(event, ojb);
                break;
        }

        super.onRecvControllerEvent(event, ojb);

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_close:
            case R.id.toolbar_btn_back:
                onBackPressed();
                break;

            case R.id.button_view_map:
                moveToMyLocation();
                break;

            case R.id.button_view_map_zoom_in:
                // Zoom steps by one only while the current zoom is below the map's maximum, or
                // above its minimum for zoom out.
                if(mapFragment != null && mapFragment.getMaxZoomLevel() > mapFragment.getCameraPosition().zoom){
                    controlMapMove(mapFragment.getCameraPosition(), mapFragment.getCameraPosition().zoom + 1);
                }
                break;

            case R.id.button_view_map_zoom_out:
                if(mapFragment != null && mapFragment.getMinZoomLevel() < mapFragment.getCameraPosition().zoom){
                    controlMapMove(mapFragment.getCameraPosition(), mapFragment.getCameraPosition().zoom - 1);
                }
                break;
        }
    }
}
