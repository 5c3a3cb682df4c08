/*
 * Shows drivers, order pickup and delivery points and the lines joining them on a Daum MapView,
 * beside a driver list and a selected driver's order list. Socket and HTTP notifications arrive in
 * onRecvControllerEvent, which reads drivers and orders from the AppDoc pools and turns them into
 * markerItem and polyItem entries in four concurrent maps keyed by driver or order id.
 * setShowUpdate flags decide visibility, and redrawMapOverlays later re-adds the POI items and
 * polylines whose flags are set. Most entry points move work onto a new thread when called on the
 * main thread, posting adapter refreshes back through runOnUiThread.
 */
package norsaria.companyuser.mobileapp.ui.map.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.daum.mf.map.api.MapPOIItem;
import net.daum.mf.map.api.MapPoint;
import net.daum.mf.map.api.MapPolyline;
import net.daum.mf.map.api.MapView;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppDoc;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.event.IFragmentMapEvent;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjDriverControl;
import norsaria.companyuser.mobileapp.object.ObjLoginInfoHttp;
import norsaria.companyuser.mobileapp.object.ObjMapMakerDaumList;
import norsaria.companyuser.mobileapp.object.ObjMapMakerDaumList.markerItem;
import norsaria.companyuser.mobileapp.object.ObjMapMakerDaumList.polyItem;
import norsaria.companyuser.mobileapp.object.ObjOrder;
import norsaria.companyuser.mobileapp.object.ObjOrderStateChange;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.protocol_real.PK_BASE_REAL;
import norsaria.companyuser.mobileapp.protocol_real.ProtocolRealCompanyUserApp;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.protocol_sync.PK_BASE_SYNC;
import norsaria.companyuser.mobileapp.protocol_sync.ProtocolSyncCompanyUserApp;
import norsaria.companyuser.mobileapp.service.LocationService;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewDaumMapMarkerListAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewDriverOrderListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseMapFragment;
import norsaria.companyuser.mobileapp.ui.dialog.ShowOrderMenuDialog;
import norsaria.companyuser.mobileapp.ui.map.DriverControlMapActivity;

/**
 * The fragment implements the Daum map and POI listener interfaces itself, so createMapView
 * registers it on each new MapView; most of those callbacks are empty, and marker taps arrive in
 * onPOIItemSelected.
 */
public class DriverControlDaumMapBoundsFragment extends BaseMapFragment implements  MapView.MapViewEventListener, MapView.POIItemEventListener
{
    //region [ CLASS ]

    public class daumMarkerObject
    {
        /**
         * Set to 0 for driver pins in makeDriverMarkerItem, and to 1 for accepted orders or -1 for
         * other orders in addOrderMarker. onPOIItemSelected acts only on 0 and 1, and
         * clearOrderMarkerFlags hides an order's overlays only when its pickup pin carries -1.
         */
        int       markerKind   = 0;
        int       driverId     = 0;
        /**
         * Holds the driver id for driver pins and the order id for order pins; it is a long so
         * order ids fit, and driver lookups cast it back to int.
         */
        long      targetId     = 0;

    }

    //endregion

    private ViewGroup   mapContainer     = null; //카카오맵 추가할 레이아웃
    /**
     * Null before createMapView runs and again after onStopActivity or onDestroy; most methods
     * that touch the map return early while it is null.
     */
    private MapView     mapView          = null; //카카오맵 뷰

    private TextView    waitMessageView  = null; //카카오맵 사용하기 위해 대기중이라는 메세지 라벨
    /**
     * Replaced by the location service's current item each time moveToMyLocation gets one.
     */
    private LocationService.GpsItem     myGpsItem        = new LocationService.GpsItem(); //내위치

    private boolean          followMyLocation = false; //내위치 따라가기 기능 On/Off

    //리스트뷰 처리를위한 변수
    private CustomRecyclerView driverListView      = null;
    private RecycleViewDaumMapMarkerListAdapter driverMarkerAdapter    = null; //기사리스트
    private CustomRecyclerView driverOrderListView = null;
    private RecycleViewDriverOrderListAdapter   driverOrderAdapter     = null;
    /**
     * driverLock guards changes to the driver list adapter and orderLock those to the order list
     * adapter. The one place that nests them, updateOrderItem, takes driverLock first and
     * orderLock inside it.
     */
    private final Object                        driverLock             = new Object();
    private final Object                        orderLock              = new Object();

    /**
     * When set, createDriverMarker rejects every other driver and redrawMapOverlays draws only
     * this driver's pin, so the map narrows to one driver; onDriverSelected(null) clears it.
     */
    private ObjMapMakerDaumList.markerItem selectedDriverMarker = null; //선택된 기사 처리위한 변수
    /**
     * Set by clickOrderListView before the dispatch prompt, cleared by confirmDriverDispatch when
     * no driver is selected and by handleOrderStateResult after any reply.
     */
    private ObjOrder                       selectedOrder        = null; //선택된 오더 처리위한 변수
    /**
     * Makes the centring move in redrawMapOverlays happen once; loadDriverControls resets it to
     * false when it finds the requested driver, so that move runs again.
     */
    private boolean                        centeredOnDriver     = false; //시작 위치 기사위치 중심으로 이동했는지 체크
    /**
     * Driver pins by driver id. Entries are added in makeDriverMarkerItem and hidden with
     * setShowUpdate(false) rather than removed; only onDestroy clears the map.
     */
    private ConcurrentHashMap<Integer, ObjMapMakerDaumList.markerItem> driverMarkers        = new ConcurrentHashMap<>();
    /**
     * Pickup pins, delivery pins and route lines all use the order id as key, so one order has at
     * most one entry in each map; addOrderMarker fills them and only onDestroy clears them.
     */
    private ConcurrentHashMap<Long, ObjMapMakerDaumList.markerItem>    pickupMarkers        = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Long, ObjMapMakerDaumList.markerItem>    deliveryMarkers      = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Long, ObjMapMakerDaumList.polyItem>      routePolylines       = new ConcurrentHashMap<>();

    private CustomDialog             messageDialog    = null;
    private IFragmentMapEvent        mapEventListener = null;
    private ShowOrderMenuDialog      orderMenuDialog  = new ShowOrderMenuDialog();
    /**
     * Driver filter applied in isSearchDriver; empty lets every driver pass. setDriverSearch
     * changes it without redrawing, so it takes effect when pins are next built.
     */
    private String                   searchKeyword    = "";

    /**
     * Re-entry guard for loadDriverControls; a call made while a load runs returns without doing
     * anything.
     */
    private boolean driversLoading = false; //기사정보 로딩중인지
    /**
     * The same kind of guard for selectDriverItem.
     */
    private boolean selectingDriver = false; //기사정보 선택중인지
    /**
     * Map centre candidate, where 0.0 means not yet chosen: createMapView, updateDriverControl and
     * loadDriverControls fill it from the login position or a logged-in driver, and
     * redrawMapOverlays moves the map there once.
     */
    private double    centerLongitude    = 0.0; //중심위치 longitude
    private double    centerLatitude = 0.0;
    /**
     * Set to true by onResume just before the first background load and reset when the map is
     * rebuilt; isInMapBounds answers false while it is false.
     */
    private boolean   mapLoaded       = false; //지도를 초기화 했는지

    /**
     * Keeps redrawMapOverlays from starting a second pass while one is in progress; every exit of
     * that method after it is set resets it.
     */
    private boolean refreshing     = false; //지도를 다시그릴때 사용하는 플래그
    /**
     * Driver id from the fragment arguments, 0 when absent. A positive value stops createMapView
     * from centring on the login position and makes loadDriverControls select that driver;
     * selectDriverItem reports it to the listener as a boolean and then sets it back to 0.
     */
    private int     requestedDriverId = 0;
    /**
     * Set by each redrawMapOverlays pass that gets past the refreshing guard and cleared by
     * refreshMapIfNeeded, which redraws only when no pass has happened since its previous call.
     */
    private boolean markerRefreshed = false;

    /**
     * Set by onRestartActivity when the map has been torn down; onResume then builds a new MapView
     * and reloads.
     */
    private boolean mapNeedsRecreate = false;

    /**
     * Orders ascending by state_cd: with codes 5, 4, 5 the sorted list starts with 4, and equal
     * codes compare as 0, leaving their relative order to the sort itself.
     */
    private static final Comparator<ObjOrder> orderStateComparator = new Comparator<ObjOrder>()
    {
        @Override
        public int compare    (ObjOrder lhs, ObjOrder rhs)
        {
            if( lhs.state_cd == rhs.state_cd )
                return  0;
            else if( lhs.state_cd > rhs.state_cd)
                return  1;

            return  -1;
        }
    };

    // ========== ========== ========== ========== ========== ========== ========== ========== PRIVATE FUNCTION

    private void createMapView()
    {
        // Returns without a map when bindViews found no container, leaving mapView null so the
        // null checks elsewhere skip all map work.
        if(mapContainer==null)
            return;
        mapView = new MapView(getAppCore().getAppCurrentActivity());
        mapContainer.addView(mapView);
        // Registering the fragment here routes map and marker taps to the callbacks below; a map
        // rebuilt in onResume goes through the same steps.
        mapView.setMapViewEventListener(this);
        mapView.setPOIItemEventListener(this);
        mapView.setMapType(MapView.MapType.Standard);

        // With no requested driver, the login position becomes the centre at once when both
        // coordinates are positive; otherwise the centre stays 0.0 and is chosen later from the
        // driver pool.
        if (requestedDriverId <= 0)
        {
            ObjLoginInfoHttp loginInfo = getAppCore().getAppDoc().mLoginInfoHttp;
            if (loginInfo != null && 0.0 < loginInfo.locate_crypt_x && 0.0 < loginInfo.locate_crypt_y)
            {
                centerLongitude    = loginInfo.locate_crypt_x;
                centerLatitude = loginInfo.locate_crypt_y;
                controlMapMove( centerLongitude, centerLatitude );
            }
        }
    }

    //리스트뷰 처리를위한 메소드들 - START
    private void setupListViews()
    {
        // The host activity must be a DriverControlMapActivity, since it supplies both recycler
        // views; a missing view simply leaves its adapter null.
        driverListView = ((DriverControlMapActivity)getActivity()).getRecyclerDriverView(); //기사리스트 뷰 초기화
        if(driverListView!=null)
        {
            driverMarkerAdapter = new RecycleViewDaumMapMarkerListAdapter(getAppCore().getAppCurrentActivity(), null);
            driverMarkerAdapter.setOnEntryClickListener(new RecycleViewDaumMapMarkerListAdapter.OnEntryClickListener()
            {
                @Override
                public void onEntryClick(View v, int position, int sel_id)
                {
                    //지도 이동처리 및 선택
                    ObjMapMakerDaumList.markerItem selItem = driverMarkerAdapter.getItemAt(sel_id);
                    if (null == selItem || mapView == null)
                        return;

                    // The map moves to the tapped row's coordinates even when its marker_id is not
                    // positive; selection follows only for a positive id that still has an entry
                    // in driverMarkers.
                    controlMapMove(selItem.locate_x, selItem.locate_y);
                    if(0 < selItem.marker_id)
                    {
                        if (null == driverMarkers)
                            return;
                        ObjMapMakerDaumList.markerItem memItem = driverMarkers.get(selItem.marker_id);
                        if (null == memItem)
                            return;

                        selectDriverMarker(memItem);
                    }
                }
            });

            driverListView.setAdapter(driverMarkerAdapter);
        }

        driverOrderListView = ((DriverControlMapActivity)getActivity()).getRecyclerDriverOrderView();
        if(driverOrderListView!=null)
        {
            driverOrderAdapter = new RecycleViewDriverOrderListAdapter(getAppCore().getAppCurrentActivity(), null);
            driverOrderAdapter.setOnEntryClickListener(new RecycleViewDriverOrderListAdapter.OnEntryClickListener()
            {
                @Override
                public void onEntryClick(View v, int position, int sel_id, boolean is_long_click)
                {
                    //오더 상세창 보여주기
                    ObjOrder objOrder = driverOrderAdapter.getItemAt(sel_id);
                    if (null == objOrder )
                        return;

                    // Only clicks reported with the row view id lay_order_item open the order
                    // menu, and it opens with no driver preselected (id 0, empty name).
                    if( v.getId() == R.id.lay_order_item  )
                    {
                        orderMenuDialog.showOrderMenu(getAppCore().getAppCurrentActivity(), objOrder, messageDialog, 0, "", true);
                    }
                }
            });

            driverOrderListView.setAdapter(driverOrderAdapter);
        }

        // The order list panel is enabled only with an attached listener and both the order-list
        // and state-change authorities; onResume makes the same check.
        if(mapEventListener!=null && getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_LIST) && getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_STATE_CHANGE))
        {
            mapEventListener.setOrderListView();
        }
    }

    //리스트뷰 처리를위한 메소드들 - END


    private void 	bindViews(View rootView)
    {
        waitMessageView  = rootView.findViewById( R.id.tvw_wait_message );  //다음맵시작되기 전까지 메세지 보여줄 라벨
        mapContainer = rootView.findViewById(R.id.map_view);

        // createMapView needs mapContainer, so the container lookup has to come first.
        createMapView();
    }

    /**
     * Hides an order's drawn pickup pin, delivery pin and route line, but only when the pickup pin
     * carries markerKind -1. It returns false, hiding nothing, when the pickup pin carries another
     * kind, and true otherwise, including when the order has no drawn pickup pin, where nothing is
     * hidden either. Example: a drawn kind -1 order with a drawn line gets all three show flags
     * cleared and yields true.
     */
    private boolean clearOrderMarkerFlags(final ObjOrder objOrder)
    {
        if (pickupMarkers.containsKey(objOrder.order_id))
        {
            markerItem origin_marker_item = pickupMarkers.get(objOrder.order_id);
            if (origin_marker_item != null && origin_marker_item.marker != null && origin_marker_item.marker.getUserObject() != null)
            {
                daumMarkerObject obj = (daumMarkerObject) origin_marker_item.marker.getUserObject();
                if (null != obj && -1 == obj.markerKind)
                {
                    origin_marker_item.setShowUpdate(false);
                    if(deliveryMarkers != null && deliveryMarkers.containsKey(objOrder.order_id) )
                    {
                        markerItem marker_item = deliveryMarkers.get(objOrder.order_id);
                        if (null != marker_item && null != marker_item.marker)
                        {
                            marker_item.setShowUpdate(false);
                        }
                    }
                    if(routePolylines != null && routePolylines.containsKey(objOrder.order_id))
                    {
                        polyItem poly_item = routePolylines.get(objOrder.order_id);
                        if(poly_item != null && poly_item.path != null)
                            poly_item.setShowUpdate(false);
                    }
                }
                else
                    return false;
            }
        }
        return true;
    }

    /**
     * Decides whether a driver pin at this position may be drawn. Before the map is loaded it
     * answers false; with null bounds or at most 500 entries in driverMarkers, hidden ones
     * included, it answers true; only beyond 500 is the visible rectangle tested, with strict
     * bounds. Example with 501 entries and bounds latitude 37.4 to 37.6, longitude 126.8 to 127.1:
     * (127.0, 37.5) is inside, while a point at latitude exactly 37.6 is outside.
     */
    private boolean	isInMapBounds( double longitude, double latitude )
    {
        if(mapView == null)
            return false;

        //지도가 준비되지 않은 상태보다 POI 업물이 더 먼저 이루어지는 현상 발생
        if(mapLoaded == false)
            return false;

        if(mapView.getMapPointBounds() == null)
            return true;

        //기사 마커가 500개를 넘을 때만 화면 범위로 제한
        if(driverMarkers == null || 500 >= driverMarkers.size())
            return true;

        double min_latitude  = mapView.getMapPointBounds().bottomLeft.getMapPointGeoCoord( ).latitude ;
        double min_longitude = mapView.getMapPointBounds().bottomLeft.getMapPointGeoCoord( ).longitude;
        double max_latitude  = mapView.getMapPointBounds().topRight.getMapPointGeoCoord( ).latitude ;
        double max_longitude = mapView.getMapPointBounds().topRight.getMapPointGeoCoord( ).longitude;

        if( latitude  > min_latitude  && latitude  < max_latitude &&
            longitude > min_longitude && longitude < max_longitude  )
            return true;

        return false;
    }

    /**
     * With no selected company list every driver passes. Otherwise bit 0x800 of mOption chooses
     * the test for each company: when set, the driver's own isMyDriver check against that company;
     * when clear, an exact company_id match. The first match returns true, and an empty list
     * returns false.
     */
    private boolean isDriverInSelectedCompany(ObjDriverControl obj)
    {
        if(obj == null)
            return false;

        //검색타입에 따라 처리하는 부분 확인필요
        if(getAppCore().getAppDoc().getSelCompanyList() == null)
            return true;
        int my_company_id = 0; //기사 본인이 지입인경우 등록사 or 상위사 확인을 위한
        for (ObjRegCompanyList.Item obj_company : getAppCore().getAppDoc().getSelCompanyList() )
        {
            my_company_id = getAppCore().getAppDoc().mOption & 0x800;
            if (0 < my_company_id )
            {
                if(obj.isMyDriver(obj_company.company_id) == true)
                    return true;
            }else
            {
                if (obj_company.company_id == obj.company_id)
                    return true;
            }
        }
        return false;
    }

    /**
     * Unlike isDriverInSelectedCompany, this rejects entries with is_login of 0 or less before
     * anything else, which keeps logged-out pins out of the list. With bit 0x800 set, a company
     * matches the marker's own id, parent id or any of its five level ids; example: level_1 id 30
     * with company 30 selected is included. With the bit clear only company_id counts.
     */
    private boolean isMarkerInSelectedCompany(ObjMapMakerDaumList.markerItem obj)
    {
        if(obj == null)
            return false;

        //로그인 인원이 아닌 마커는 포함하지 않음
        if(obj.is_login <= 0)
            return false;

        //검색타입에 따라 처리하는 부분 확인필요
        if(getAppCore().getAppDoc().getSelCompanyList() == null)
            return true;

        boolean in_my_company    = false;
        for (ObjRegCompanyList.Item obj_company : getAppCore().getAppDoc().getSelCompanyList() )
        {
            if ((getAppCore().getAppDoc().mOption & 0x800) > 0)
            {
                in_my_company = (obj.company_id == obj_company.company_id ||
                                 obj.company_parent_id == obj_company.company_id ||  //본사인경우엔 지사를 모두 다 확인 해야 하기때문에
                                 obj.company_level_0_id == obj_company.company_id ||
                                 obj.company_level_1_id == obj_company.company_id ||
                                 obj.company_level_2_id == obj_company.company_id ||
                                 obj.company_level_3_id == obj_company.company_id ||
                                 obj.company_level_4_id == obj_company.company_id);

                if(in_my_company == true)
                    return true;
            }else
            {
                if(obj_company.company_id == obj.company_id)
                    return true;
            }
        }
        return false;
    }

    /**
     * True only with a selected driver whose marker_id equals the order's driver_id and an order
     * that reports itself running; callers use it to decide whether the order belongs in the
     * driver order list.
     */
    private boolean isSelectedDriverRunningOrder(final ObjOrder newOrder)
    {
        if (selectedDriverMarker == null)
            return false;
        if (selectedDriverMarker.marker_id != newOrder.driver_id)
            return false;
        if (!newOrder.isRunningOrder())
            return false;
        return true;
    }

    //주문정보 리스트 권한 부분 변경
    private boolean isOrderVisible(final ObjOrder objOrder)
    {
        //지도를통한 마커,폴리 관련하여 미배차가 아닌건 무조껀 필터링 제외
        if (!isMarkerOrderView())
            return false;
        // Besides the marker-order view check above, an order must be accepted. With a selected
        // company list, bit 0x200 of mOption picks isMyOrder or isOnlyMyOrder for each company
        // against the login company, and the first true answer wins; an empty list or no match
        // gives false. Without a list, one isMyOrder call uses the login company twice plus
        // mOrderCompanyList. Bit 0x100000 is passed through as the multi-order flag in each call.
        if (!objOrder.isAcceptOrder())
            return false;

        int  loginCompanyId       = getAppCore().getAppDoc().getLoginCompanyId();
        boolean is_use_multi_order = ((getAppCore().getAppDoc().mOption & 0x100000) > 0) ? true : false;  //환경설정값 멀티오더 사용여부
        boolean is_visible = false;
        int    order_company_id   = 0;
        if(getAppCore().getAppDoc().getSelCompanyList() != null)
        {
            for (ObjRegCompanyList.Item obj_company : getAppCore().getAppDoc().getSelCompanyList() )
            {
                order_company_id = obj_company.company_id;

                if( (getAppCore().getAppDoc().mOption & 0x200) > 0)
                {
                    if(objOrder.isMyOrder(order_company_id, loginCompanyId,null,is_use_multi_order) ==  true)
                        return  true;
                }
                else
                {
                    if(objOrder.isOnlyMyOrder(order_company_id, loginCompanyId,null,is_use_multi_order) ==  true)
                        return  true;
                }

            }
        }
        else
        {
            is_visible = objOrder.isMyOrder(loginCompanyId,loginCompanyId,getAppCore().getAppDoc().mOrderCompanyList,is_use_multi_order);
        }

        return  is_visible;
    }

    /**
     * Keeps the current location in myGpsItem and centres the map when both coordinates are
     * positive. The follow flag is toggled on every call that got a location, whether or not the
     * map moved.
     */
    private void moveToMyLocation()
    {
        //내 위치 초기화
        LocationService.GpsItem gpsItem = getAppCore().getLocationService().getGpsItem();
        if (gpsItem == null)
            return;

        //내 위치 저장
        myGpsItem = gpsItem;

        double cryptX = myGpsItem.crypt_x;
        double cryptY = myGpsItem.crypt_y;

        if(0.0 < cryptX && 0.0 < cryptY )
            controlMapMove( cryptX, cryptY );

        //버튼 제어
        followMyLocation = !followMyLocation;
    }

    /**
     * Casts by head command: 1112 to the driver logout packet, 1132 and 1133 to the two driver
     * location packets, 1134 to the simple location packet; other commands are ignored. Each
     * location item is copied into a new ObjDriverControl and passed to updateDriverControl.
     */
    private void handleRealPacket(final Object procData)
    {
        if (procData == null)
            return;

        PK_BASE_REAL   packetBase = (PK_BASE_REAL)procData;
        switch (packetBase.getHeadCmd())
        {
            case 1112:
                ProtocolRealCompanyUserApp.PK_DRIVER_LOGOUT_TO_CLIENT prLogout = (ProtocolRealCompanyUserApp.PK_DRIVER_LOGOUT_TO_CLIENT)packetBase;
                removeDriverControlItem( prLogout.m_driver_id );
                break;

            case 1132:
                ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT prDriverLocate = (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT)packetBase;
                for(ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT.locateItem obj : prDriverLocate.m_locate_list)
                {
                    ObjDriverControl locate = new ObjDriverControl();
                    locate.setLocatePacketData( obj );
                    updateDriverControl(locate);
                }

                // The redraw runs here only off the main thread; on the main thread the changed
                // entries keep their flags and are drawn by whichever redrawMapOverlays call comes
                // next.
                if (Looper.myLooper() != Looper.getMainLooper())
                    redrawMapOverlays();
                break;
            case 1133:
                ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT prDriverLocateList = (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT)packetBase;
                for(ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT.locateItem obj : prDriverLocateList.m_locate_list)
                {
                    ObjDriverControl locate = new ObjDriverControl();
                    locate.setLocatePacketData( obj );
                    updateDriverControl(locate);
                }

                if (Looper.myLooper() != Looper.getMainLooper())
                    redrawMapOverlays();
                break;

            case 1134:
                ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE prDriverSimpleLocate = (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE)packetBase;
                for(ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE.locateItem obj : prDriverSimpleLocate.m_locate_list)
                {
                    // Items of the simple packet with a coordinate of 0 or below are skipped
                    // before any lookup.
                    if( obj.m_locate_x <= 0 || obj.m_locate_y <= 0)
                        continue;

                    ObjDriverControl locate = new ObjDriverControl();
                    locate.setLocatePacketData( obj );
                    updateDriverControl( locate );
                }

                // This packet also refreshes the driver list: sorted and notified directly on the
                // main thread, otherwise marked changed so the redraw below posts the
                // notification.
                if(driverMarkerAdapter!=null)
                {
                    if (Looper.myLooper() == Looper.getMainLooper())
                    {
                        driverMarkerAdapter.sort();
                        driverMarkerAdapter.notifyDataSetChanged();
                    }else
                        driverMarkerAdapter.setDataChange( true, true );
                }

                if (Looper.myLooper() != Looper.getMainLooper())
                    redrawMapOverlays();
                break;
        }
    }

    /**
     * Commands 1201 and 1203 both carry an order id that goes to addOrderToList; 7001 asks for a
     * redraw only when none has happened since the previous 7001.
     */
    private void handleSyncPacket(final Object procData)
    {
        if (procData == null)
            return;

        PK_BASE_SYNC   packetBase = (PK_BASE_SYNC)procData;
        long syncOrderId = 0;
        switch (packetBase.getHeadCmd())
        {
            case 1201:
                syncOrderId = ((ProtocolSyncCompanyUserApp.PK_ORDER_ADD) packetBase).m_order_id;
                addOrderToList( syncOrderId );
                break;
            case 1203:
                syncOrderId = ((ProtocolSyncCompanyUserApp.PK_ORDER_STATE_CHANGE) packetBase).m_order_id;
                addOrderToList( syncOrderId );
                break;
            case 7001:
                refreshMapIfNeeded();
                break;
        }
    }

    /**
     * Dispatches on the REST procedure name; ORDER_LIST re-applies the current marker-order
     * setting, which re-runs refreshSelection and a redraw.
     */
    private void handleHttpPacket(final IAppNotify.APP_NOTIFY notify, final Object procData)
    {
        if (procData == null)
            return;

        ProtocolHttpRest prot = (ProtocolHttpRest)procData;
        switch (prot.getProcName())
        {
            case ORDER_STATE_CHANGE:
                handleOrderStateResult();
                break;
            case DRIVER_CONTROL_LIST: //기사 마커정보 초기화
                receiveDriverControlList();
                break;
            case ORDER_LIST:  //전체 오더를 마커로 표시하는경우
                setAddCheckOrderMarkerView( isMarkerOrderView() );
                break;
        }
    }

    // 오더 상태변경 결과 처리
    private void handleOrderStateResult()
    {
        getAppCore().getAppCurrentActivity().setWaitHttpRes(false);           //상태변경 결과를 받으면 무조건 초기화
        getAppCore().getAppCurrentActivity().displayLoading(false);           //상태변경 결과를 받으면 무조건 초기화

        if(getAppCore().getAppDoc().mOrderStateChange != null)
        {
            ObjOrderStateChange result = getAppCore().getAppDoc().mOrderStateChange;

            if(!TsUtil.isEmptyString(result.ret_msg))
                getAppCore().getAppCurrentActivity().showMessageBox(result.ret_msg);

            // Only a positive ret_cd changes the pool and the lists; a non-empty ret_msg has
            // already been shown whatever the code.
            if(result.ret_cd > 0)
            {
                synchronized ( orderLock )
                {
                    // If no order was chosen through confirmDriverDispatch, or the chosen order is
                    // not the one named in the reply, that order is looked up in the pool instead.
                    if (selectedOrder == null || selectedOrder.order_id != result.order_id)
                        selectedOrder = getAppCore().getAppDoc().mRecvOrderPool.get(result.order_id);
                    if( selectedOrder != null )
                    {
                        boolean is_use_multi_order = ((getAppCore().getAppDoc().mOption & 0x100000) > 0) ? true : false;  //환경설정값 멀티오더 사용여부
                        //상태 변경처리 - Pool 변경처리
                        getAppCore().getAppDoc().mRecvOrderPool.changeState(selectedOrder.order_id,
                                                                   result.new_state_cd,
                                                                   result.new_driver_id,
                                                                   true,
                                                                   getAppCore().getAppDoc().getLoginCompanyId(),
                                                                   getAppCore().getAppDoc().mOrderCompanyList,
                                                                   is_use_multi_order);
                        //오더리스트 갱신
                        if (isSelectedDriverRunningOrder(selectedOrder))
                            driverOrderAdapter.addItem(selectedOrder);
                        else
                            driverOrderAdapter.delItem(selectedOrder.order_id);

                        //기사마커팝업 갱신
                        if (selectedDriverMarker != null)
                        {
                            // The panel visibility is touched only when the selected driver is the
                            // order's new or previous driver, and only at counts 0 and 1. Example:
                            // dispatching to driver 7 whose list was empty leaves one item, so
                            // visibleDriverRunnigList(true, true) runs; a count of 2 or more
                            // leaves the panel as it is.
                            if (selectedOrder.driver_id == selectedDriverMarker.marker_id || selectedOrder.old_driver_id == selectedDriverMarker.marker_id)
                            {
                                int count = driverOrderAdapter.getItemCount();
                                if (count <= 0)
                                {
                                    if (mapEventListener != null)
                                        mapEventListener.visibleDriverRunnigList(false, true);
                                }
                                else if (1 == count)
                                {
                                    if (mapEventListener != null)
                                        mapEventListener.visibleDriverRunnigList(true, true);
                                }
                            }
                        }
                    }
                }
            }
        }

        // The pending order and the stored result are cleared on every path, so a later
        // notification without a new result only ends the loading state.
        selectedOrder = null;
        getAppCore().getAppDoc().mOrderStateChange = null; //초기화
    }

    /**
     * Refreshes one driver's pin and list row from the pooled driver; of the passed object only
     * driver_id is read, so position and login state come from mRecvDriverUserPool. Drivers
     * missing from the pool are ignored, and those outside the selected companies are ignored
     * after the centre step.
     */
    private void updateDriverControl(ObjDriverControl driverControl)
    {
        if(getAppCore()==null)
            return;
        if(getAppCore().getAppDoc()==null)
            return;

        ObjDriverControl objRecvDriver = getAppCore().getAppDoc().mRecvDriverUserPool.get(driverControl.driver_id);
        if(objRecvDriver == null)
            return;
        // While no centre has been chosen, the first logged-in driver seen picks one: the login
        // position if either of its coordinates is positive, else this driver's position. Example:
        // login (0, 0) and driver at (127.02, 37.50) make the driver's position the centre.
        if(1 == objRecvDriver.is_login && 0.0 >= centerLongitude && 0.0 >= centerLatitude && !centeredOnDriver )
        {
            //로그인을 한번이라도 했는데 지도 중심점이 여전히 0일경우라면 해당 위치를 중심점으로 이동하도록, 아무기사의 준비중일 경우 최초 처리
            double longitude   = getAppCore().getAppDoc().mLoginInfoHttp.locate_crypt_x;
            double latitude = getAppCore().getAppDoc().mLoginInfoHttp.locate_crypt_y;
            if( 0.0 >= longitude && 0.0 >= latitude )
            {
                centerLongitude    = objRecvDriver.locate_crypt_x;
                centerLatitude = objRecvDriver.locate_crypt_y;
            }
            else
            {
                centerLongitude    = longitude;
                centerLatitude = latitude;
            }
        }

        if(isDriverInSelectedCompany(objRecvDriver) == false)
            return;

        // createDriverMarker returns null for drivers filtered out by search, selection, rest
        // view, login state or position, and then the list is left unchanged.
        markerItem pin = createDriverMarker(objRecvDriver);
        if(null != pin)
        {
            synchronized (driverLock)
            {
                if (driverMarkerAdapter != null)
                {

                    // The driver's STATE_4 and STATE_5 order counts are attached before the
                    // company test decides between adding and removing the row.
                    pin.setCount( getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount(pin.marker_id, ObjOrder.ORDER_STATE.STATE_4.ordinal()),
                                  getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount(pin.marker_id, ObjOrder.ORDER_STATE.STATE_5.ordinal()) );

                    //회사별로 검색 처리
                    if( isMarkerInSelectedCompany(pin) == true )
                        driverMarkerAdapter.addItem( pin );
                    else
                        driverMarkerAdapter.delItem( pin.marker_id );
                }
            }
        }
    }

    //리스트뷰 처리를위한 메소드들 - START
    private void sendOrderStateChange( long order_id, int old_state_cd, int new_state_cd, int extra_data_int, String extra_data_var )
    {
        //상태변경 요청
        getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
        getAppCore().getAppCurrentActivity().displayLoading(true);

        // Parameters go as key=value strings; replies named ORDER_STATE_CHANGE are handled in
        // handleOrderStateResult, which clears the wait and loading state set just above.
        String httpRequestParam[] = new String[5];
        httpRequestParam[0] = "order_id=" + order_id;
        httpRequestParam[1] = "req_old_state_cd=" + old_state_cd;
        httpRequestParam[2] = "req_new_state_cd=" + new_state_cd;
        httpRequestParam[3] = "extra_data_int=" + extra_data_int;
        httpRequestParam[4] = "extra_data_var=";
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_STATE_CHANGE, null, httpRequestParam, null, false, null );
    }

    // 선택된 기사로 배차할지 확인창 표시
    private void confirmDriverDispatch()
    {
        // Runs only with a pending order. A missing driver shows a toast and drops the pending
        // order, while an order failing isUpdateShareOrder for the login company returns silently
        // and stays pending.
        if(selectedOrder == null)
            return;

        if(selectedDriverMarker == null)
        {
            getAppCore().showToast(getString(R.string.fali_driver_selected));
            selectedOrder = null;
            return;
        }

        if(!selectedOrder.isUpdateShareOrder(getAppCore().getAppDoc().getLoginCompanyId(), getAppCore().getAppDoc().mOrderCompanyList))
            return;

        // The prompt lists the shop name, payment type name, two amounts with thousands separators
        // and the request memo, followed by the confirmation string resource.
        String message = String.format("상점명 : %s\n결제방법 : %s\n상품금액 : %,d원\n배달요금 : %,d원\n요청사항 : %s\n\n%s",
                                       selectedOrder.shop_name,
                                       ObjOrder.getCustPayTypeName(selectedOrder.customer_pay_type_cd),
                                       selectedOrder.customer_cost,
                                       selectedOrder.shop_cost,
                                       selectedOrder.shop_request_memo,
                                       getString(R.string.text_driver_baecha_selected));

        // The order is copied into a final local because the OK callback runs after the dialog
        // closes, when selectedOrder may point elsewhere; the driver is still read from
        // selectedDriverMarker at click time.
        final ObjOrder dispatchOrder = selectedOrder;
        getAppCore().getAppCurrentActivity().showMessageBox(selectedDriverMarker.marker_name, message, getString(R.string.cancel), getString(R.string.ok), new CustomDialogListener()
        {
            @Override
            public void onCancelClickListener() {}

            @Override
            public void onCenterClickListener() {}

            @Override
            public void onOkClickListener()
            {
                // OK requests new state 4 with the driver id as the integer extra, and tells the
                // listener to drop the order at once, before the server reply arrives.
                sendOrderStateChange(dispatchOrder.order_id, dispatchOrder.state_cd, 4, selectedDriverMarker.marker_id, "");
                if(mapEventListener != null)
                    mapEventListener.onDeleteOrder(dispatchOrder);
            }
        });
    }

    /**
     * Applies pending flag changes to the map in four passes: driver pins, pickup pins, delivery
     * pins, route lines. Only entries whose isUpdate is true are touched; each loses its old POI
     * or polyline and gets a new one only when isShow is true. Adapter changes marked elsewhere
     * with setDataChange are then notified on the UI thread.
     */
    private void redrawMapOverlays()
    {
        if(mapView == null)
            return;
        try
        {
            if (refreshing )
                return;

            refreshing = true;
            markerRefreshed = true;
            // The first pass after a centre is known moves the map once, to the selected driver's
            // pin if there is one, otherwise to the stored centre.
            if(centeredOnDriver == false && 0.0 < centerLongitude && 0.0 < centerLatitude)
            {
                centeredOnDriver = true; //한번만 처리되도록

                if (selectedDriverMarker != null)
                    controlMapMove(selectedDriverMarker.locate_x, selectedDriverMarker.locate_y);
                else
                    controlMapMove(centerLongitude, centerLatitude); //지도 중심점으로 적용
            }

            List<markerItem> markerItemList = new ArrayList<>();

            //기사 어댑터 처리
            if (driverMarkers != null )
            {
                // Each pass works on a snapshot of the entries present at this moment, so entries
                // added by other threads during the walk wait for a later pass.
                markerItemList = new ArrayList<>(driverMarkers.values());
                for(markerItem marker_item : markerItemList)
                {
                    if(null != marker_item && marker_item.isUpdate() )
                    {
                        //화면 범위 밖 기사는 오버레이에서 삭제 안된 경우 무조건 삭제 처리, 또한 오버레이 안된 상태이기때문에 차후에 다시 보여주기 위해서 isUpdate 변수를 true 설정
                        if(isInMapBounds(marker_item.locate_x, marker_item.locate_y) == false)
                        {
                            // An out-of-view pin has its POI removed but its update flag set
                            // again, so a later pass draws it once it falls inside the bounds
                            // test.
                            marker_item.setUpdate(true);
                            if (marker_item.marker != null)
                            {
                                mapView.removePOIItem(marker_item.marker);
                                marker_item.marker = null;
                            }
                        }else
                        {
                            if(marker_item.marker!=null)
                            {
                                mapView.removePOIItem(marker_item.marker);
                                marker_item.marker = null;
                            }

                            //노출여부 처리를 위해 isUpdate 로 값을 판단
                            if(marker_item.isShow() == true)
                            {
                                // With a driver selected, every other pin stays off the map even
                                // when its flags say show.
                                if (selectedDriverMarker == null || selectedDriverMarker.marker_id == marker_item.marker_id)
                                {
                                    // MapPoint takes latitude first, so locate_y (latitude) comes
                                    // before locate_x (longitude); order pins and controlMapMove
                                    // use the same order.
                                    final MapPoint point = MapPoint.mapPointWithGeoCoord(marker_item.locate_y, marker_item.locate_x);
                                    if(marker_item.marker == null)
                                        marker_item.marker = (MapPOIItem)new MapPOIItem();
                                    marker_item.marker.setMapPoint(point);
                                    marker_item.marker.setItemName(marker_item.marker_name);
                                    marker_item.marker.setMarkerType(MapPOIItem.MarkerType.CustomImage);
                                    marker_item.marker.setCustomImageAutoscale(false);
                                    marker_item.marker.setCustomImageBitmap(marker_item.bitmap);
                                    // The user object carries markerKind and targetId back to
                                    // onPOIItemSelected when the pin is tapped.
                                    marker_item.marker.setUserObject(marker_item.object);
                                    mapView.addPOIItem(marker_item.marker);
                                }
                            }
                        }
                    }
                }
            }

            // 오더 어댑터 처리
            if (pickupMarkers != null)
            {
                markerItemList = new ArrayList<>(pickupMarkers.values());
                for (markerItem marker_item : markerItemList)
                {
                    if (null != marker_item && marker_item.isUpdate() )
                    {
                        // Order pins skip the bounds test and the selected-driver filter; each
                        // flagged pickup pin is rebuilt from a fresh MapPOIItem, and the delivery
                        // pass below works the same way.
                        if (marker_item.marker != null)
                        {
                            mapView.removePOIItem(marker_item.marker);
                            marker_item.marker = null;
                        }

                        if(marker_item.isShow() == true)
                        {
                            final MapPoint point = MapPoint.mapPointWithGeoCoord(marker_item.locate_y, marker_item.locate_x);
                            marker_item.marker = (MapPOIItem)new MapPOIItem();
                            marker_item.marker.setMapPoint(point);
                            marker_item.marker.setItemName(marker_item.marker_name);
                            marker_item.marker.setCustomImageBitmap(marker_item.bitmap);
                            marker_item.marker.setMarkerType(MapPOIItem.MarkerType.CustomImage);
                            marker_item.marker.setCustomImageAutoscale(false);
                            marker_item.marker.setUserObject(marker_item.object);
                            mapView.addPOIItem(marker_item.marker);
                        }
                    }
                }
            }

            if (deliveryMarkers != null)
            {
                markerItemList = new ArrayList<>(deliveryMarkers.values());
                for (markerItem marker_item : markerItemList)
                {
                    if (null != marker_item && marker_item.isUpdate() )
                    {
                        if (marker_item.marker != null)
                        {
                            mapView.removePOIItem(marker_item.marker);
                            marker_item.marker = null;
                        }

                        if(marker_item.isShow() == true)
                        {
                            MapPoint point = MapPoint.mapPointWithGeoCoord(marker_item.locate_y, marker_item.locate_x);
                            marker_item.marker = (MapPOIItem)new MapPOIItem();
                            marker_item.marker.setMapPoint(point);
                            marker_item.marker.setItemName(marker_item.marker_name);
                            marker_item.marker.setCustomImageBitmap(marker_item.bitmap);
                            marker_item.marker.setMarkerType(MapPOIItem.MarkerType.CustomImage);
                            marker_item.marker.setCustomImageAutoscale(false);
                            marker_item.marker.setUserObject(marker_item.object);
                            mapView.addPOIItem(marker_item.marker);
                        }
                    }
                }
            }

            if (routePolylines != null)
            {
                List<polyItem> polyItemList = new ArrayList<>(routePolylines.values());
                for (polyItem poly_item : polyItemList)
                {
                    //폴리라인을 위한 객체 생성 확인
                    if (null == poly_item)
                        continue;
                    if (poly_item.isUpdate() == false)
                        continue;

                    if (poly_item.path != null )
                    {
                        mapView.removePolyline(poly_item.path);
                        poly_item.path = null;
                    }

                    if(poly_item.isShow() == true)
                    {
                        // Each route is a two-point straight line from pickup to delivery,
                        // coloured by the state code stored when the order was last added.
                        poly_item.path = new MapPolyline(2);
                        poly_item.path.addPoint(poly_item.start_point);
                        poly_item.path.addPoint(poly_item.end_point);
                        poly_item.path.setLineColor( ObjOrder.getStateRGBColor( poly_item.state_cd) );
                        mapView.addPolyline(poly_item.path);
                    }
                }
            }

            // When neither adapter was marked changed the pass ends here; otherwise, and also
            // after an exception, it goes on to post the notifications to the UI thread.
            if(!driverMarkerAdapter.isDataChange() && !driverOrderAdapter.isDataChange())
            {
                refreshing = false;
                return;
            }
        }catch (Exception ex)
        {
            refreshing = false;
        }

        getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The marks are checked again when the posted code runs, so only adapters still
                // marked at that moment are cleared and notified.
                if (driverMarkerAdapter != null)
                {
                    if (driverMarkerAdapter.isDataChange())
                    {
                        driverMarkerAdapter.setDataChange( false, false );
                        driverMarkerAdapter.notifyDataSetChanged();
                    }
                }

                if (driverOrderAdapter != null)
                {
                    if (driverOrderAdapter.isDataChange()) {
                        driverOrderAdapter.setDataChange( false );
                        driverOrderAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        // The flag is cleared right after posting, not after the UI work, so another pass may
        // start before the posted notifications run.
        refreshing = false;
    }

    /**
     * Rebuilds the driver list from scratch: under driverLock the adapter is cleared and each
     * non-null entry passing the company test is re-added with fresh STATE_4 and STATE_5 counts.
     * Hidden entries come back too when they pass, since the test looks at is_login and company,
     * not at visibility.
     */
    private void rebuildDriverList()
    {
        if(driverMarkerAdapter == null)
            return;
        if(driverMarkers == null) //회사별로 필터링
            return;

        if(driverMarkers!=null)
        {
            synchronized ( driverLock )
            {
                driverMarkerAdapter.clearItem();
                List<markerItem> markerItemList     = new ArrayList<>(driverMarkers.values());  //기사리스트

                for(markerItem obj : markerItemList)
                {
                    if(obj == null)
                        continue;

                    //회사별 검색처리
                    if( isMarkerInSelectedCompany( obj ) == true )
                    {
                        obj.setCount(getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount( obj.marker_id, ObjOrder.ORDER_STATE.STATE_4.ordinal() ),
                                     getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount( obj.marker_id, ObjOrder.ORDER_STATE.STATE_5.ordinal() ));
                        driverMarkerAdapter.addItem( obj );
                    }
                }
            }

            // The sort and notify run directly only on the main thread; from other threads the
            // adapter is marked for the UI notification in redrawMapOverlays.
            if (Looper.myLooper() == Looper.getMainLooper())
            {
                driverMarkerAdapter.sort();
                driverMarkerAdapter.notifyDataSetChanged();
            }else
                driverMarkerAdapter.setDataChange( true,true );
        }
    }

    /**
     * Rebuilds the selected driver's order list and the order overlays; it needs a selected driver
     * and the order-list authority. With the marker-order view on it walks the whole order pool,
     * otherwise only the selected driver's orders.
     */
    private void rebuildOrderList(boolean is_check_order_list)
    {
        if(driverOrderAdapter == null)
            return;
        if(selectedDriverMarker == null)
            return;
        AppDoc appDoc = getAppCore().getAppDoc();
        if(appDoc == null)
            return;
        if( getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_LIST) == false )
            return;

        boolean isContainOrder = false;
        boolean showOrderInList = true;
        ArrayList<ObjOrder> orders = null;

        //오더정보 처리 부분
        if ( appDoc.mRecvOrderPool != null)
        {
            synchronized( orderLock )
            {
                driverOrderAdapter.clearItem();

                if(this.isMarkerOrderView() == true)
                {
                    orders = new ArrayList<>(appDoc.mRecvOrderPool.getList());
                }
                else if (appDoc.mRecvOrderPool.getDriverOrderList(selectedDriverMarker.marker_id) != null)
                {
                    orders = new ArrayList<>(appDoc.mRecvOrderPool.getDriverOrderList(selectedDriverMarker.marker_id));
                }

                if (null != orders )
                {

                    for (ObjOrder obj : orders)
                    {
                        // Each order starts as not shown. Running orders of the selected driver
                        // are listed and drawn when addItem accepts them; other orders passing
                        // isOrderVisible have their drawn overlays cleared and are drawn again as
                        // map-only markers. Example: with is_check_order_list false, an order
                        // matching neither rule has its drawn overlays hidden.
                        showOrderInList = false;

                        if(obj == null)
                            continue;

                        if( isSelectedDriverRunningOrder(obj) == true )
                        {
                            if (driverOrderAdapter.addItem(obj) == true)
                            {
                                addMarker( obj );
                                isContainOrder = true;
                                showOrderInList = true;
                            }
                        }
                        else //전체 오더를 보여주는 경우로 표시 먼저 삭제하고 재처리
                        {
                            if (isOrderVisible(obj) == true)
                            {
                                clearOrderMarkerFlags(obj);

                                addMarker( obj );
                                showOrderInList = true;
                            }
                        }
                        if( is_check_order_list == false && showOrderInList == false)
                        {
                            clearOrderMarkerFlags(obj);
                        }
                    }
                }
            }
        }

        // The list is sorted by state only on the main thread and marked changed elsewhere; the
        // listener then learns whether any running order of the driver was added.
        if(Looper.myLooper() == Looper.getMainLooper())
        {
            driverOrderAdapter.sort(orderStateComparator);
            driverOrderAdapter.notifyDataSetChanged();
        }
        else
            driverOrderAdapter.setDataChange( true );

        if(mapEventListener!=null)
            mapEventListener.visibleDriverRunnigList( isContainOrder, is_check_order_list );
    }

    /**
     * Rebuilds the selected driver's pin from the pool so its list row gets current counts and
     * image, adding it only when it passes the company test.
     */
    private void addSelectedDriverToList()
    {
        if(selectedDriverMarker!=null)
        {
            markerItem pin = null;

            ObjDriverControl obj = getAppCore().getAppDoc().mRecvDriverUserPool.get(selectedDriverMarker.marker_id);
            if(obj != null)
            {
                pin = createDriverMarker(obj);
            }

            if(null != pin)
            {
                synchronized ( driverLock )
                {
                    //회사별로 검색처리
                    if (driverMarkerAdapter != null && isMarkerInSelectedCompany( pin ))
                        driverMarkerAdapter.addItem( pin );
                }
            }
        }
    }

    /**
     * Draws each visible order in the pool, doing nothing without the order-list authority or with
     * the marker-order view off. Each caller in this class runs it off the main thread, so
     * addMarker adds each order and redraws inline, once per order.
     */
    private void addOrderMarkers()
    {
        AppDoc appDoc = getAppCore().getAppDoc();
        if (null == appDoc)
            return;

        if(mapView == null)
            return;
        if( getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_LIST) == false )
            return;
        if(isMarkerOrderView() == false)
            return;

        //오더정보 처리 부분
        if ( appDoc.mRecvOrderPool != null )
        {
            synchronized ( orderLock )
            {
                ArrayList<ObjOrder> orders = new ArrayList<>(appDoc.mRecvOrderPool.getList());
                for (ObjOrder obj : orders)
                {
                    if(obj == null)
                        continue;

                    if ( isOrderVisible(obj) == true)
                        addMarker( obj );
                }
            }
        }
    }

    //리스트뷰 처리를위한 메소드들 - END

    //서버 수신 패킷을 처리하기위한 메소드들
    private void addOrderToList(final long order_id ) //오더 처리부분 - resume 용으로도 사용
    {
        if(getAppCore().getAppDoc() == null )
            return;
        if(driverOrderAdapter == null )
            return;

        // As in the other entry points, a call on the main thread moves the work to a new thread
        // and a call from any other thread runs it inline; either way updateOrderItem runs before
        // the redraw.
        if(Looper.myLooper() == Looper.getMainLooper())
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    updateOrderItem(order_id);
                    redrawMapOverlays();
                }
            }).start();
        }else
        {
            updateOrderItem(order_id); //이미 서브쓰레드이기때문에 그냥 호출
            redrawMapOverlays();
        }
    }

    /**
     * Applies one changed order to the driver side. With no driver selected it refreshes the
     * order's driver and, when different and positive, its previous driver: a driver with a pin
     * entry gets the drawn pin hidden and a rebuilt pin listed, and one without gets only its list
     * counts updated. Example: an order moving from driver 3 to driver 8 rebuilds both pins so
     * their running counts change.
     */
    private void updateOrderItem( long order_id)
    {
        ObjOrder obj = getAppCore().getAppDoc().mRecvOrderPool.get(order_id);
        if (null == obj )
            return;

        synchronized ( driverLock )
        {
            //오더 이벤트 처리를위한 기사를 모두 리스트에 뛰워준다.
            if(selectedDriverMarker == null)
            {
                if (obj.driver_id > 0) //오더기사
                {
                    ObjDriverControl obj_driver = getAppCore().getAppDoc().mRecvDriverUserPool.get(obj.driver_id);
                    if(obj_driver!=null)
                    {
                        markerItem pin = driverMarkers.get(obj_driver.driver_id);
                        if (pin != null)
                        {
                            if(pin.marker!=null) //이미 선택된 기사인 경우기 때문에 지도에 따로 표출되지 않도록
                                pin.setShowUpdate(false);

                            pin = createDriverMarker(obj_driver);
                            if(null!=pin)
                            {
                                if( isMarkerInSelectedCompany( pin ))
                                    driverMarkerAdapter.addItem(pin);
                            }
                        }
                        else
                        {
                            //지도 마커가 없는 기사는 리스트의 오더 수만 갱신
                            int order_count = getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount( obj.driver_id, ObjOrder.ORDER_STATE.STATE_4.ordinal() );
                            int in_proc_order_count = getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount( obj.driver_id, ObjOrder.ORDER_STATE.STATE_5.ordinal() );
                            driverMarkerAdapter.setItemCount( obj.driver_id, order_count, in_proc_order_count );
                        }
                    }
                }

                if (obj.driver_id != obj.old_driver_id && obj.old_driver_id > 0)
                {
                    ObjDriverControl obj_old_driver = getAppCore().getAppDoc().mRecvDriverUserPool.get(obj.old_driver_id);
                    if(null!=obj_old_driver)
                    {
                        markerItem pin = driverMarkers.get(obj_old_driver.driver_id);
                        if (pin != null)
                        {
                            if(pin.marker!=null) //이미 선택된 기사인 경우기 때문에 지도에 따로 표출되지 않도록
                                pin.setShowUpdate(false);

                            pin = createDriverMarker(obj_old_driver);
                            if(pin!=null)
                            {
                                if(isMarkerInSelectedCompany( pin ))
                                    driverMarkerAdapter.addItem(pin);
                            }
                        }
                        else
                        {
                            //지도 마커가 없는 기사는 리스트의 오더 수만 갱신
                            int order_count = getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount( obj.old_driver_id, ObjOrder.ORDER_STATE.STATE_4.ordinal() );
                            int in_proc_order_count = getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount( obj.old_driver_id, ObjOrder.ORDER_STATE.STATE_5.ordinal() );
                            driverMarkerAdapter.setItemCount( obj.old_driver_id, order_count, in_proc_order_count );
                        }
                    }
                }
            }
            else
            {
                // With a driver selected, only that driver's orders enter or leave the list,
                // running ones added and others removed; the panel check and row refresh run when
                // the driver is the order's new or previous one.
                if(selectedDriverMarker.marker_id == obj.driver_id)
                {
                    if(obj.isRunningOrder() == true)
                    {
                        synchronized (orderLock)
                        {
                            driverOrderAdapter.addItem(obj);
                        }
                    }
                    else
                    {
                        synchronized (orderLock)
                        {
                            driverOrderAdapter.delItem(order_id);
                        }
                    }
                }

                if(selectedDriverMarker.marker_id == obj.driver_id || selectedDriverMarker.marker_id == obj.old_driver_id)
                {
                    int count = driverOrderAdapter.getItemCount();
                    if (count <= 0)
                    {
                        if (mapEventListener != null)
                            mapEventListener.visibleDriverRunnigList(false, true);
                    } else if (1 == count)
                    {
                        if (mapEventListener != null)
                            mapEventListener.visibleDriverRunnigList(true, true);
                    }

                    //선택된 기사 정보를 리스트에 다시 반영
                    addSelectedDriverToList();
                }
            }
        }
    }

    /**
     * Hides an order's pickup pin, delivery pin and route line, but only those currently drawn;
     * the redraw that follows in removeMarker takes them off the map.
     */
    private void removeOrderMarkers( final Long itemId )
    {
        markerItem marker_item = null;
        if(pickupMarkers!=null)
        {
            marker_item = pickupMarkers.get( itemId );
            if( null != marker_item && marker_item.marker!=null)
            {
                marker_item.setShowUpdate(false);
            }
        }
        if(deliveryMarkers!=null)
        {
            marker_item = deliveryMarkers.get( itemId );
            if( null != marker_item && marker_item.marker!=null)
            {
                marker_item.setShowUpdate(false);
            }
        }
        if(routePolylines!=null)
        {
            polyItem poly_item = routePolylines.get( itemId );
            if( null != poly_item && poly_item.path != null )
            {
                poly_item.setShowUpdate(false);
            }
        }
    }

    //맵클릭 > 기사선택 처리하기위한 메소드들

    private void onDriverSelected(ObjDriverControl obj )
    {
        if(null == obj) //기사선택 해제했을땐 오더도 전체 멤버, pool 부터 모두 갱신해준다
        {
            // Deselection hides every order overlay, redraws the visible orders when the
            // marker-order view is on, and reloads all drivers so pins hidden during the selection
            // come back.
            updateMarkerShowFlags();
            if(isMarkerOrderView() == true)
                addOrderMarkers();

            selectedDriverMarker = null;
            getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run( )
                {
                    // The selection is checked again on the UI thread because another selection
                    // may have been made before the posted code runs.
                    if(selectedDriverMarker == null )
                    {
                        if(mapEventListener!=null)
                            mapEventListener.setSelDriverItem(0, "", "", false);
                    }
                }
            });
            //새롭게 정보 요청 시작
            receiveDriverControlList();
        }else
        {
            // Selecting from the grid hides every drawn driver pin first; the chosen driver's pin
            // is rebuilt and shown by the selection itself.
            if(driverMarkers!=null)
            {
                List<markerItem> markerItemList = new ArrayList<>(driverMarkers.values());
                for (markerItem obj_marker : markerItemList)
                {
                    if (null != obj_marker && obj_marker.marker != null)
                        obj_marker.setShowUpdate(false);
                }
            }
            // The selection is cleared before building the pin because createDriverMarker rejects
            // any driver other than the selected one.
            selectedDriverMarker = null;
            selectDriverMarker(createDriverMarker(obj));
        }
    }

    /**
     * Returns a pin entry, or null for: another driver selected, no search match, a driver with
     * bit 2 of locate_flag while rest view is off, or, with no selection, a driver whose is_login
     * is not 1 or whose coordinates are not positive. Running and done counts are written into the
     * pooled driver before the label is built.
     */
    private markerItem createDriverMarker(ObjDriverControl objDriver)
    {
        if(objDriver == null || mapView == null)
            return null;
        if(selectedDriverMarker!=null && selectedDriverMarker.marker_id != objDriver.driver_id)
            return null; //선택된 기사가 있는 경우엔 해당기사만 추가되도록 업데이트 처리 X
        if(isSearchDriver( objDriver ) == false)
            return null;

        objDriver.running_count = getAppCore().getAppDoc().mRecvOrderPool.getDriverRunningOrderCount( objDriver.driver_id  );
        objDriver.done_count    = getAppCore().getAppDoc().mRecvOrderPool.getDriverDoneOrderCount(objDriver.driver_id );

        // The label is HTML: the name followed by a slash and a coloured part ending in the
        // running count, rendered later through Html.fromHtml; with 3 running orders that part
        // ends in 3.
        final String driver_info_detail = "/<font color='#F7EA6E'>진:"+objDriver.running_count + "</font>";
        String       driver_name        = String.format("%s ", objDriver.driver_name);
        double       longitude       = objDriver.locate_crypt_x;
        double       latitude        = objDriver.locate_crypt_y;
        markerItem   marker = null;
        int          marker_resource_id = 0;

        ObjMapMakerDaumList.MARKER_TYPE marker_type = ObjMapMakerDaumList.MARKER_TYPE.DIFFDRIVER;

        // Drivers belonging to the login company get the standard icon; all others get a second
        // icon and a prefix on their name.
        if( objDriver.isMyDriver(getAppCore().getAppDoc().getLoginCompanyId()) == true )
        {
            marker_resource_id = R.drawable.ic_maker_driver;
        }else
        {
            driver_name        =  "타)" + driver_name;
            marker_resource_id = R.drawable.ic_maker_driver_tasa;
        }

        // 휴식상태인 기사는 휴식기사 보기 설정일때만 표시
        if( (objDriver.locate_flag & 2) > 0 )
        {
            // Drivers with bit 2 of locate_flag set appear only when isRestDriverView is on, and
            // then with an extra name prefix.
            if(isRestDriverView() == false)
                return null;

            driver_name = "(휴)" + driver_name;
        }

        // With a selection, the check above already guarantees the same driver, so the selected
        // driver keeps its pin even when logged out; without one, is_login must be 1 and both
        // coordinates positive. makeDriverMarkerItem still rejects non-positive coordinates in
        // either case.
        if (selectedDriverMarker != null ? selectedDriverMarker.marker_id != objDriver.driver_id : (1 != objDriver.is_login || 0.0 >= longitude || 0.0 >= latitude))
            return null;

        marker = makeDriverMarkerItem( objDriver, driver_name, driver_info_detail, marker_resource_id, longitude, latitude, marker_type );

        return marker;
    }

    /**
     * Renders the pin image from layout_marker_new and stores it in the driver's map entry,
     * creating the entry on first use; reusing an existing entry keeps its drawn POI reference for
     * the next redraw to remove.
     */
    private markerItem makeDriverMarkerItem(ObjDriverControl objDriver, String driver_name, String driver_info_detail, int marker_resource_id, double longitude, double latitude, ObjMapMakerDaumList.MARKER_TYPE marker_type)
    {
        markerItem marker = null;

        if(null==objDriver || (0.0 >= longitude || 0.0 >= latitude) || driverMarkers == null)
            return  marker;

        View marker_root_view = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
        ImageView   markerImageView      = (ImageView) marker_root_view.findViewById( R.id.ivw_marker );
        TextView    markerTextView       = (TextView)marker_root_view.findViewById( R.id.tvw_marker );

        // Three balloon backgrounds: bit 2 of locate_flag, no running orders, or at least one; bit
        // 2 takes precedence over the count.
        if( (objDriver.locate_flag & 2) > 0 ) // 휴식상태일경우 < 휴식 > 텍스트 처리
            markerTextView.setBackgroundResource( R.drawable.shape_marker_balloon_rest );
        else if(objDriver.running_count <= 0)
            markerTextView.setBackgroundResource( R.drawable.shape_marker_balloon_count_0 );
        else
            markerTextView.setBackgroundResource( R.drawable.shape_marker_balloon );

        markerTextView.setText(Html.fromHtml( driver_name + driver_info_detail));
        markerImageView.setImageResource(marker_resource_id);
        Bitmap bitmap = createBitmapFromView( marker_root_view );

        marker = driverMarkers.get(objDriver.driver_id);
        if (marker == null)
        {
            marker = new markerItem();
            driverMarkers.put(objDriver.driver_id, marker);
        }

        if(marker != null)
        {
            daumMarkerObject objMarkerObject = new daumMarkerObject();
            objMarkerObject.targetId         = objDriver.driver_id;
            objMarkerObject.markerKind       = 0;
            objMarkerObject.driverId         = objDriver.driver_id;
            marker.is_login                  = objDriver.is_login;
            marker.marker_id                 = objDriver.driver_id;
            marker.marker_contact_num        = objDriver.driver_contact_num;
            marker.marker_name               = driver_name;
            marker.marker_type               = marker_type;
            marker.locate_y               = latitude;
            marker.locate_x              = longitude;
            marker.bitmap                    = bitmap;
            marker.object                    = objMarkerObject;
            marker.company_level_0_id = objDriver.company_level_0_id;
            marker.company_level_1_id = objDriver.company_level_1_id;
            marker.company_level_2_id = objDriver.company_level_2_id;
            marker.company_level_3_id = objDriver.company_level_3_id;
            marker.company_level_4_id = objDriver.company_level_4_id;
            marker.company_parent_id  = objDriver.company_parent_id;
            marker.company_id         = objDriver.company_id;

            // Only entries passing the company test are flagged for showing; the rest are updated
            // in place but keep whatever flags they had.
            if(isMarkerInSelectedCompany(marker) == true)
                marker.setShowUpdate(true);
        }
        return marker;
    }

    /**
     * Redraws only when no redraw has run since the previous call, then clears the mark, so with
     * regular redraws this adds no extra pass.
     */
    private void refreshMapIfNeeded()
    {
        if(markerRefreshed==false)
        {
            if(Looper.myLooper() == Looper.getMainLooper())
            {
                new Thread( new Runnable()
                {
                    @Override
                    public void run() {
                        redrawMapOverlays();
                    }
                } ).start();
            }
            else
                redrawMapOverlays();
        }
        markerRefreshed = false;
    }

    // ========== ========== ========== ========== ========== ========== ========== ========== PUBLIC FUNCTION

    @Override
    public void clickOrderListView(ObjOrder objOrder)
    {
        if(objOrder == null)
            return;

        // With a driver selected, a tap starts the dispatch prompt only with the state-change
        // authority and bit 0x8000 of mOption clear, and is ignored otherwise. Without a selection
        // the order menu opens with no preselected driver.
        if(selectedDriverMarker != null)
        {
            if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_STATE_CHANGE) && (getAppCore().getAppDoc().mOption & 0x8000) <= 0)
            {
                selectedOrder = objOrder;
                confirmDriverDispatch();
            }
        }
        else
        {
            orderMenuDialog.showOrderMenu(getAppCore().getAppCurrentActivity(), objOrder, messageDialog, 0, "", true);
        }
    }

    @Override
    public void	controlMapMove(double longitude, double latitude )
    {
        // Both coordinates must be positive; 0.0 or below, which the rest of this class treats as
        // unset, leaves the map where it is.
        if( mapView != null && 0.0 < longitude && 0.0 < latitude )
        {
            mapView.setMapCenterPoint(MapPoint.mapPointWithGeoCoord(latitude, longitude), true);
        }
    }

    /**
     * Measures the view with no size limits so it takes its content size, lays it out at the
     * origin and draws it into an ARGB_8888 bitmap of that size. Bitmap.createBitmap throws
     * IllegalArgumentException when the measured width or height is 0.
     */
    public Bitmap createBitmapFromView(View view) //지도에 표현할 마커를 Bitmap 으로 이미지 변환해준다.
    {
        //Define a bitmap with the same size as the view
        view.setLayoutParams( new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT ) );

        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                     View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        view.layout( 0, 0, view.getMeasuredWidth(), view.getMeasuredHeight( ) );

        Bitmap returnedBitmap = Bitmap.createBitmap( view.getMeasuredWidth ( ),
                                                     view.getMeasuredHeight( ), Bitmap.Config.ARGB_8888 );

        Canvas canvas = new Canvas( returnedBitmap );
        view.layout( view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw  ( canvas );

        return returnedBitmap;
    }

    @Override
    public void gridSelMarkerItem(final ObjDriverControl obj )
    {
        // A null driver means deselect; onDriverSelected handles both cases off the main thread.
        if(mapView == null || driverOrderAdapter == null )
            return;

        if(Looper.myLooper() == Looper.getMainLooper())
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    onDriverSelected(obj);
                }
            }).start();
        }else
        {
            onDriverSelected(obj); //이미 서브쓰레드이기때문에 그냥 호출
        }
    }

    /**
     * Case-sensitive substring match against the driver's name, number, device number and contact
     * number; an empty keyword lets every driver through.
     */
    public boolean	isSearchDriver( ObjDriverControl obj )
    {
        if(TsUtil.isEmptyString(searchKeyword))
            return true;

        if(obj.driver_name.contains(searchKeyword))
            return true;
        else if( obj.driver_num.contains(searchKeyword))
            return true;
        else if( obj.driver_device_num.contains(searchKeyword))
            return true;
        else if( obj.driver_contact_num.contains(searchKeyword))
            return true;

        return	false;
    }

    // ========== ========== ========== ========== ========== ========== ========== ========== ACTIVITY EVENT OVERRIDE

    @Override
    public void onAttach(Context context)
    {
        // The listener is taken only when the host context implements IFragmentMapEvent; otherwise
        // it stays null and the null-checked calls are skipped.
        super.onAttach(context);
        if (context instanceof IFragmentMapEvent)
            mapEventListener  = (IFragmentMapEvent)context;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.button_view_map:
                moveToMyLocation();
                break;
            case R.id.button_view_map_zoom_in:
                if(mapView!= null)
                    mapView.zoomIn( true );
                break;
            case R.id.button_view_map_zoom_out:
                if(mapView!= null)
                    mapView.zoomOut( false );
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_driver_control_daum_map, container, false);
        
        try {
            // requireArguments throws when the fragment has no arguments; the empty catch leaves
            // requestedDriverId at 0, and a missing key also yields 0 from getInt.
            Bundle   bundle_extra = requireArguments();
            requestedDriverId   = bundle_extra.getInt(getString(R.string.key_driver_id));
        } catch (Exception e) {

        }

        // The map is created before the list views are wired, and both before the view is
        // returned.
        bindViews( rootView );
        setupListViews();

        return rootView;
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mapEventListener  = null;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // All four maps are emptied and the map torn down the same way as in onStopActivity;
        // mapView ends null even if none existed.
        if(driverMarkers!=null) driverMarkers.clear();
        if (pickupMarkers != null) pickupMarkers.clear();
        if (deliveryMarkers != null) deliveryMarkers.clear();
        if (routePolylines != null) routePolylines.clear();

        if(mapView != null )
        {
            mapView.removeAllPOIItems();
            mapView.removeAllPolylines();
            mapView.onSurfaceDestroyed();

            if(mapContainer != null)
                mapContainer.removeView( mapView );
        }
        mapView = null;
    }

    @Override
    public void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem mapPOIItem){}
    @Override
    public void onCalloutBalloonOfPOIItemTouched(MapView mapView, MapPOIItem mapPOIItem, MapPOIItem.CalloutBalloonButtonType calloutBalloonButtonType){}
    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY appNotifyEvent, Object procData )
    {
        switch( appNotifyEvent )
        {
            case SYNC_SOCKET_RECV_PACKET:
                handleSyncPacket(procData);
                break;
            case REAL_SOCKET_RECV_PACKET:
                handleRealPacket( procData );
                break;
            case WEB_RECV_JSON:
                handleHttpPacket( appNotifyEvent, procData );
                break;
            default:
                super.onRecvControllerEvent( appNotifyEvent, procData );
                break;
        }
    }

    @Override
    public void onDraggablePOIItemMoved(MapView mapView, MapPOIItem mapPOIItem, MapPoint mapPoint){}
    @Override
    public void onMapViewCenterPointMoved(MapView mapView, MapPoint mapPoint) //다음맵 추가로 중심좌표가 바뀌면 불려지는 메소드
    {
    }

    @Override
    public void onMapViewDoubleTapped(MapView mapView, MapPoint mapPoint){}
    @Override
    public void onMapViewDragEnded(MapView mapView, MapPoint mapPoint){}
    @Override
    public void onMapViewDragStarted(MapView mapView, MapPoint mapPoint)
    {
    }
    @Override
    public void onMapViewInitialized(MapView mapView){ }
    @Override
    public void onMapViewLongPressed(MapView mapView, MapPoint mapPoint){}
    @Override
    public void onMapViewMoveFinished(MapView mapView, MapPoint mapPoint){}

    @Override
    public void onMapViewSingleTapped(MapView mapView, MapPoint mapPoint){}
    @Override
    public void onMapViewZoomLevelChanged(MapView mapView, int zoomLevel){}

    @Override
    public void onPOIItemSelected(MapView mapView, MapPOIItem mapPOIItem)
    {
        // Taps are routed by the marker's user object: kind 0 selects the driver whose entry
        // matches targetId, kind 1 opens the order menu with the selected driver's id and name (0
        // and empty when none), and kind -1 does nothing.
        if(null != mapPOIItem && mapPOIItem.getUserObject() != null)
        {


            daumMarkerObject objMarkerObject = (daumMarkerObject)mapPOIItem.getUserObject();
            if(objMarkerObject==null)
                return;

            if(objMarkerObject.markerKind == 0 ) //기사 선택 하는 부분
            {
                //자식(현재 선택한 클래스객체)이랑 부모(멤버변수) 비교는 안되어 직접 형태변환한다.
                int driver_id = 0;
                try
                {
                    driver_id = (int) objMarkerObject.targetId;
                } catch (NumberFormatException e) {}
                // Only positive ids are looked up, and a driver without an entry in driverMarkers
                // is ignored.
                if(0L < objMarkerObject.targetId)
                {
                    if (null == driverMarkers)
                        return;
                    markerItem memItem = driverMarkers.get(driver_id);
                    if (null == memItem)
                        return;
                    selectDriverMarker(memItem);
                }
            }
            else if(1 == objMarkerObject.markerKind ) //오더 인경우엔 상세정보 보여주는 부분
            {
                ObjOrder selectOrder = getAppCore().getAppDoc().mRecvOrderPool.get(objMarkerObject.targetId);
                if( selectOrder != null )
                {
                    int selected_driver_id = 0;
                    String selected_driver_name = "";
                    if(selectedDriverMarker!=null)
                    {
                        selected_driver_id = selectedDriverMarker.marker_id;
                        selected_driver_name = selectedDriverMarker.marker_name;
                    }
                    orderMenuDialog.showOrderMenu(getAppCore().getAppCurrentActivity(), selectOrder, messageDialog, selected_driver_id, selected_driver_name, true);
                }
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Repeats the order-list panel check from setupListViews on each resume.
        if(mapEventListener!=null && getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_LIST) && getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_STATE_CHANGE))
        {
            mapEventListener.setOrderListView();
        }

        // After onStopActivity and onRestartActivity the map is rebuilt here and mapLoaded reset,
        // so the load below runs again for the new map.
        if(mapView==null && mapNeedsRecreate)
        {
            mapNeedsRecreate = false;
            mapLoaded = false;
            createMapView();
        }
        // mapLoaded is set before the thread starts, so a later resume does not start a second
        // load; the thread loads drivers, rebuilds the list, adds order pins when the marker-order
        // view is on and ends with a redraw.
        if(!mapLoaded)
        {
            mapLoaded = true;
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    loadDriverControls();
                    if(driverMarkers!=null)
                    {
                        rebuildDriverList( );
                    }
                    if(isMarkerOrderView())
                        addOrderMarkers();

                    redrawMapOverlays();
                }
            }).start();

            // onMapReady is called on the main thread right after the thread starts, without
            // waiting for the load to finish.
            mapEventListener.onMapReady();
        }
    }

    @Override
    public void addMarker( final ObjOrder objOrder )
    {
        if (objOrder == null)
            return;
        if (mapView == null)
            return;

        // The order pin work and its redraw run on a new thread when called on the main thread,
        // inline otherwise.
        if(Looper.myLooper() == Looper.getMainLooper())
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    addOrderMarker(objOrder);
                    redrawMapOverlays();
                }
            }).start();
        }else
        {
            addOrderMarker(objOrder); //이미 서브쓰레드이기때문에 그냥 호출
            redrawMapOverlays();
        }

    }

    private void addOrderMarker(ObjOrder order)
    {
        //해당 Order 정보 accept 일때만 출력 나머지 오더는 소속여부 무조껀 정보 표출함
        if(order.isAcceptOrder() && false == isOrderVisible(order))
            return;

        // Accepted orders must pass isOrderVisible; other orders are drawn without that check and
        // get markerKind -1, which clearOrderMarkerFlags later uses to hide them. The pickup and
        // delivery pins share this one user object.
        daumMarkerObject obj = new daumMarkerObject();
        obj.targetId         = order.order_id;
        obj.markerKind       = order.isAcceptOrder() ? 1:-1; //리스트처리를위한 구분값
        obj.driverId         = order.driver_id;

        MapPoint      start_point = null;
        MapPoint      end_point   = null;
        View            marker_root_view;
        ImageView       markerImageView;
        TextView        markerTextView;
        markerItem      marker = null;
        Bitmap          bitmap = null;

        // A pickup pin needs both departure coordinates positive; its image shows the departure
        // name with the shop icon, while the entry's marker_name is the shop name.
        if(pickupMarkers != null && 0.0 <order.dpt_locate_crypt_x && 0.0 < order.dpt_locate_crypt_y)
        {
            start_point = MapPoint.mapPointWithGeoCoord(order.dpt_locate_crypt_y, order.dpt_locate_crypt_x );

            marker_root_view = LayoutInflater.from( getAppCore().getAppCurrentActivity() ).inflate( R.layout.layout_marker_new, null);
            markerImageView      = (ImageView) marker_root_view.findViewById( R.id.ivw_marker );
            markerTextView       = (TextView)marker_root_view.findViewById( R.id.tvw_marker );
            markerTextView.setText(Html.fromHtml( order.dpt_locate_name));
            markerImageView.setImageResource(R.drawable.ic_maker_shop);
            bitmap = createBitmapFromView( marker_root_view );

            marker = pickupMarkers.get(order.order_id);
            if(marker==null)
            {
                marker = new markerItem();
                pickupMarkers.put(order.order_id,marker);
            }
            if(marker!=null)
            {
                marker.locate_x = order.dpt_locate_crypt_x;
                marker.locate_y = order.dpt_locate_crypt_y;
                marker.bitmap   = bitmap;
                marker.marker_name = order.shop_name;
                marker.object   = obj;
                marker.setShowUpdate(true);
            }
        }

        //도착지 에 마커 추가
        if(deliveryMarkers!=null && 0.0 < order.arv_locate_crypt_x  && 0.0 < order.arv_locate_crypt_y )
        {
            end_point = MapPoint.mapPointWithGeoCoord(order.arv_locate_crypt_y, order.arv_locate_crypt_x );

            marker_root_view = LayoutInflater.from( getAppCore().getAppCurrentActivity() ).inflate( R.layout.layout_marker_new, null);
            markerImageView      = (ImageView) marker_root_view.findViewById( R.id.ivw_marker );
            markerTextView       = (TextView)marker_root_view.findViewById( R.id.tvw_marker );
            // The delivery label appends an address that TsUtil.getLocateAddress picks from
            // mAddressViewType, the main address and the alternative one.
            int address_view_type = getAppCore().getAppDoc().mAddressViewType;
            markerTextView.setText(Html.fromHtml( order.arv_locate_name + TsUtil.getLocateAddress(address_view_type, order.arv_locate_address, order.arv_locate_alternative_address) ) );
            markerImageView.setImageResource(R.drawable.ic_maker_customer);
            bitmap = createBitmapFromView( marker_root_view );

            marker = deliveryMarkers.get(order.order_id);
            if(marker==null)
            {
                marker = new markerItem();
                deliveryMarkers.put(order.order_id,marker);
            }

            if(marker!=null)
            {
                marker.locate_x = order.arv_locate_crypt_x;
                marker.locate_y = order.arv_locate_crypt_y;
                marker.bitmap   = bitmap;
                marker.marker_name = order.arv_locate_name;
                marker.object   = obj;
                marker.setShowUpdate(true);
            }
        }

        //선 생성
        if(start_point != null && end_point != null && routePolylines != null)
        {
            // A route line is set only when both pins were placed in this call; an order missing
            // either position gets no new line, and an older line entry for it keeps its flags.
            polyItem poly_item = routePolylines.get(order.order_id);
            if(poly_item==null)
            {
                poly_item = new polyItem();
                routePolylines.put(order.order_id,poly_item);
            }

            if(poly_item != null)
            {
                poly_item.start_point  = start_point;
                poly_item.end_point    = end_point;
                poly_item.state_cd = order.state_cd;
                poly_item.setShowUpdate(true);
            }
        }

    }

    @Override
    public void onRestartActivity()
    {
        // Only records that the map must be rebuilt; onResume does the rebuild.
        if(mapView==null)
            mapNeedsRecreate = true;
    }

    @Override
    public void onStopActivity()
    {
        // Removes all overlays and the map view but leaves the marker maps and their flags in
        // place; onResume rebuilds the map and reloads.
        if(mapView!=null)
        {
            mapView.removeAllPOIItems();
            mapView.removeAllPolylines();
            mapView.onSurfaceDestroyed();
            if(mapContainer != null)
                mapContainer.removeView( mapView );
        }
        mapView = null;
    }

    @Override
    public void receiveDriverControlList()
    {
        // Reloads driver pins from the pool, rebuilds the list and redraws, on a new thread when
        // called from the main thread. It runs for each DRIVER_CONTROL_LIST reply and after a
        // driver is deselected.
        if(Looper.myLooper() == Looper.getMainLooper())
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    loadDriverControls();
                    if(driverMarkers!=null)
                    {
                        rebuildDriverList(); //새로운 기사 정보가 갱신 된 경우
                    }

                    redrawMapOverlays();
                }
            }).start();
        }else
        {
            loadDriverControls(); //이미 서브쓰레드이기때문에 그냥 호출
            if(driverMarkers!=null)
            {
                rebuildDriverList(); //새로운 기사 정보가 갱신 된 경우
            }
            redrawMapOverlays();
        }
    }

    @Override
    public void removeDriverControlItem( int driverId )
    {
        if(driverId <= 0)
            return;

        markerItem pin = null;
        // Only a drawn pin is marked logged out and hidden; an entry without a POI is left as is.
        // A later list rebuild drops the hidden pin because its is_login is now 0.
        if(driverMarkers!=null)
        {
            pin = driverMarkers.get(driverId);
            if (null != pin && pin.marker!=null)
            {
                pin.is_login = 0;
                pin.setShowUpdate(false);
            }
        }
    }

    @Override
    public void setAddCheckOrderMarkerView(boolean isAllOrder)
    {
        // The base class is updated first, then refreshSelection and a redraw run, on a new thread
        // when called on the main thread.
        super.setAddCheckOrderMarkerView(isAllOrder);

        if(Looper.myLooper() == Looper.getMainLooper())
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    refreshSelection();
                    redrawMapOverlays();
                }
            }).start();
        }else
        {
            refreshSelection();
            redrawMapOverlays(); //이미 서브쓰레드이기때문에 그냥 호출
        }
    }

    @Override
    public void setDriverSearch( String search )
    {
        searchKeyword = search;
    }

    @Override
    public void removeMarker(final Long itemId)
    {
        if(Looper.myLooper() == Looper.getMainLooper())
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    removeOrderMarkers(itemId);
                    redrawMapOverlays();
                }
            }).start();
        }else
        {
            removeOrderMarkers(itemId); //이미 서브쓰레드이기때문에 그냥 호출
            redrawMapOverlays();
        }
    }

    @Override
    public void showOrderMenu(ObjOrder objOrder )
    {
        orderMenuDialog.showOrderMenu(getAppCore().getAppCurrentActivity(), objOrder, messageDialog, 0, "", true);
    }

    private void refreshSelection()
    {
        // Hides all order overlays, then rebuilds them: through rebuildOrderList(false) when a
        // driver is selected, which also hides drawn overlays of orders it does not show, or
        // through addOrderMarkers otherwise. The selection is read once into a local so the branch
        // does not change partway.
        markerItem selectedMarker = selectedDriverMarker;
        updateMarkerShowFlags();
        if(selectedMarker != null)
        {
            rebuildOrderList(false);
        }else
        {
            addOrderMarkers();
        }
    }

    /**
     * Rebuilds every driver pin from the pool. Drawn pins are first hidden and marked logged out,
     * so drivers that no longer qualify vanish at the next redraw while createDriverMarker
     * restores the others from pool data.
     */
    private void loadDriverControls()
    {
        if(getAppCore() == null)
            return;
        if(getAppCore().getAppDoc() == null)
            return;
        if(mapView == null)
            return;
        if(driversLoading)
            return;

        driversLoading = true;

        if(driverMarkers!=null)
        {
            List<markerItem> markerItemList = new ArrayList<>(driverMarkers.values());
            for (markerItem obj_marker : markerItemList)
            {
                if (null != obj_marker && obj_marker.marker != null)
                {
                    //화면갱신처리를위해 모든 기사마커 잠시 delete 처리
                    obj_marker.setShowUpdate(false);
                    obj_marker.is_login = 0;
                }
            }
        }


        ArrayList<ObjDriverControl> objDriverList = getAppCore().getAppDoc().mRecvDriverUserPool.getList();
        if(objDriverList==null)
        {
            driversLoading = false;
            return;
        }

        // The login position is the first centre candidate; when both its coordinates are 0 or
        // below, the first logged-in driver's position replaces it.
        double longitude = getAppCore().getAppDoc().mLoginInfoHttp.locate_crypt_x;
        double latitude  = getAppCore().getAppDoc().mLoginInfoHttp.locate_crypt_y;

        markerItem selItem = null;
        for (ObjDriverControl driver : objDriverList)
        {
            selItem = createDriverMarker(driver);

            if(1 == driver.is_login && 0.0 >= longitude && 0.0 >= latitude)
            {
                //로그인을 한번이라도 했는데 지도 중심점이 여전히 0일경우라면 해당 위치를 중심점으로 이동하도록, 아무기사의 준비중일 경우 최초 처리
                longitude = driver.locate_crypt_x;
                latitude  = driver.locate_crypt_y;
            }
            
            // A requested driver whose pin was built is selected and ends the loop, so later
            // drivers are not rebuilt in this call; centeredOnDriver is reset so the next redraw
            // moves to that driver's pin when the centre candidate is positive.
            if(requestedDriverId > 0 && selItem != null && driver.driver_id == requestedDriverId)
            {
                centeredOnDriver = false;
                centerLongitude  = longitude;
                centerLatitude   = latitude;
                selectDriverMarker( selItem );
                break;
            }
        }
        // If nothing has set the centre yet, the candidate becomes it; example: login at (0, 0)
        // and the first logged-in driver at (127.0, 37.5) give that centre.
        if(0.0 >= centerLongitude && 0.0 >= centerLatitude && false == centeredOnDriver)
        {
            centerLongitude    = longitude;
            centerLatitude = latitude;
        }
        driversLoading = false;
    }

    /**
     * Same thread rule as the other entry points; the selection is applied before the redraw that
     * shows it.
     */
    private void selectDriverMarker(final markerItem obj )
    {
        if(obj == null)
            return;

        if(Looper.myLooper() == Looper.getMainLooper())
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    selectDriverItem(obj);
                    redrawMapOverlays();
                }
            }).start();
        }else
        {
            selectDriverItem(obj); //이미 서브쓰레드이기때문에 그냥 호출
            redrawMapOverlays();
        }
    }
    private void selectDriverItem( markerItem obj )
    {
        // A selection arriving while another is being applied is dropped, not queued.
        if (selectingDriver)
            return;
        selectingDriver = true;

        //화면갱신처리를위해 모든 기사마커 잠시 delete 처리
        if (driverMarkers != null)
        {
            List<markerItem> markerItemList = new ArrayList<>(driverMarkers.values());
            for (markerItem item : markerItemList)
            {
                if (null == item || item.marker == null)
                    continue;

                // Every drawn pin except the chosen driver's is hidden; the chosen one keeps its
                // flags.
                if (obj.marker_id != item.marker_id)
                    item.setShowUpdate(false);
            }
        }
        selectedDriverMarker = obj;
        getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (selectedDriverMarker != null)
                {

                    if (mapEventListener != null)
                    {
                        // The last argument tells the listener whether a requested driver id was
                        // pending; clearing it afterwards makes later selections report false.
                        mapEventListener.setSelDriverItem(selectedDriverMarker.marker_id, selectedDriverMarker.marker_name, selectedDriverMarker.marker_contact_num, requestedDriverId > 0);
                        requestedDriverId = 0;
                    }
                }
            }
        });

        // Order overlays are hidden before rebuildOrderList(true) draws the driver's running
        // orders and the other visible orders again.
        updateMarkerShowFlags();
        rebuildOrderList(true);

        selectingDriver = false;
    }

    /**
     * Marks every pickup pin, delivery pin and route line as hidden, drawn or not; callers re-add
     * the ones they want before the next redraw.
     */
    private void updateMarkerShowFlags()
    {
        for (markerItem pickup : pickupMarkers.values())
        {
            if (pickup!=null)
                pickup.setShowUpdate(false);
        }
        for (markerItem delivery : deliveryMarkers.values())
        {
            if (delivery!=null)
                delivery.setShowUpdate(false);
        }
        for (polyItem poly : routePolylines.values())
        {
            if (poly!=null)
                poly.setShowUpdate(false);
        }
    }

}
