/*
 * Shows drivers and orders on a Naver map and keeps two host-activity lists in step with them: a
 * driver list and the selected driver's running-order list. Socket packets, sync packets and HTTP
 * results come in through onRecvControllerEvent and update four ConcurrentHashMaps of marker and
 * path items. Heavy work runs on a background thread whenever an entry point is called on the main
 * looper. Only refreshMapOverlays touches map objects, posting to the UI thread and attaching or
 * detaching each flagged item. Selecting a driver (selectedMarker) narrows the map to that driver
 * and its running orders, and confirming an order in that mode sends an order state change request
 * whose HTTP result is applied to the order pool.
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
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraUpdate;
import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.OnMapReadyCallback;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.Overlay;
import com.naver.maps.map.overlay.OverlayImage;
import com.naver.maps.map.overlay.PathOverlay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ConcurrentHashMap;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppDoc;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.event.IFragmentMapEvent;
import norsaria.companyuser.mobileapp.manager.ContainerOrderPool;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjDriverControl;
import norsaria.companyuser.mobileapp.object.ObjLoginInfoHttp;
import norsaria.companyuser.mobileapp.object.ObjMapMakerNaverList;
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
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewDriverOrderListAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewNaverMapMarkerListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseMapFragment;
import norsaria.companyuser.mobileapp.ui.dialog.ShowOrderMenuDialog;
import norsaria.companyuser.mobileapp.ui.map.DriverControlMapActivity;

/**
 * Registers itself as the map-ready callback through getMapAsync and as the click listener of
 * every driver marker, order marker and route path it places, so both kinds of map events come
 * back to this class.
 */
public class DriverControlNaverMapBoundsFragment extends BaseMapFragment implements OnMapReadyCallback, Overlay.OnClickListener {

    private NaverMap naverMap = null;
    private MapFragment mapFragment = null;
    private TextView waitMessageView = null;

    private CustomRecyclerView driverRecyclerView;
    private RecycleViewNaverMapMarkerListAdapter mapMarkerListAdapter;

    private CustomRecyclerView driverOrderRecyclerView;
    private RecycleViewDriverOrderListAdapter driverOrderListAdapter;

    /**
     * Replaced by the location service's current item each time moveToMyLocation runs.
     */
    private LocationService.GpsItem gpsItem = new LocationService.GpsItem(); // 내 위치
    /**
     * Flipped on every call to moveToMyLocation that finds a GPS item, even when no camera move
     * happens.
     */
    private boolean locationFollowing = false;

    /**
     * Guards adding to and clearing mapMarkerListAdapter, because background threads and selection
     * handling both rebuild the driver list.
     */
    private final Object markerLock = new Object();
    /**
     * Guards driverOrderListAdapter contents and the selectedOrder lookup while an order state
     * change result is being applied.
     */
    private final Object orderLock = new Object();

    /**
     * The chosen driver's marker item, or null when no driver is selected; while set,
     * createDriverMarkerItem rejects every other driver and refreshMapOverlays detaches their
     * markers.
     */
    private ObjMapMakerNaverList.markerItem selectedMarker = null;
    /**
     * Set by clickOrderListView before the dispatch dialog, read when the HTTP result arrives, and
     * reset to null at the end of handleOrderStateChangeResult.
     */
    private ObjOrder selectedOrder = null;

    /**
     * Allows refreshMapOverlays to move the camera to the initial position one time;
     * updateDriverMarkers clears it again when the target driver is found, so that driver gets its
     * own first move.
     */
    private boolean initialMoveDone = false;

    /**
     * Driver items are keyed by int driver id; the shop, customer and route maps all share the
     * long order id as key, so one order owns at most one shop marker, one customer marker and one
     * route line.
     */
    private ConcurrentHashMap<Integer, ObjMapMakerNaverList.markerItem> driverMarkers = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Long, ObjMapMakerNaverList.markerItem> shopMarkers = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Long, ObjMapMakerNaverList.markerItem> customerMarkers = new ConcurrentHashMap<>();
    private ConcurrentHashMap<Long, ObjMapMakerNaverList.polyItem> routeOverlays = new ConcurrentHashMap<>();

    /**
     * Stored as the overlay tag so a click can be routed: state 0 is a driver marker keyed by
     * driver id, 1 an accepted order and -1 an order that is not accepted, both keyed by order id.
     */
    class MarkerTag {
        int state = 0;
        int driverId = 0;
        long key = 0;
    }

    private CustomDialog orderMenuDialog = null;
    private IFragmentMapEvent mapEventListener = null;
    private ShowOrderMenuDialog showOrderMenuDialog = new ShowOrderMenuDialog();
    /**
     * An empty keyword makes isSearchDriver accept every driver; a new value takes effect only
     * when marker items are next built.
     */
    private String searchKeyword = "";
    /**
     * Plain flags that make updateDriverMarkers and selectDriver return at once when a second call
     * arrives while one is running.
     */
    private boolean driverUpdating = false;
    private boolean driverSelecting = false;
    /**
     * Zero means the start position is still unknown; every check requires both values to be
     * positive before the camera is moved there.
     */
    private double initialLongitude = 0;
    private double initialLatitude = 0;
    /**
     * Driver id passed in the fragment arguments; a positive value makes updateDriverMarkers
     * select that driver automatically, and selectDriver resets it to 0 after reporting it to the
     * host.
     */
    private int targetDriverId = 0;

    /**
     * Only a host that implements IFragmentMapEvent receives map callbacks; otherwise the listener
     * stays null and the guarded calls are skipped.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof IFragmentMapEvent)
            mapEventListener = (IFragmentMapEvent)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mapEventListener = null;
    }

    /**
     * Clearing the maps drops the Marker and PathOverlay references held here; the overlays are
     * not detached from the map by this step.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (driverMarkers != null)
            driverMarkers.clear();

        if (shopMarkers != null)
            shopMarkers.clear();

        if (customerMarkers != null)
            customerMarkers.clear();

        if (routeOverlays != null)
            routeOverlays.clear();
    }

    /**
     * 컨트롤러 이벤트 수신
     */
    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY parserOriginal, Object subData) {
        // Socket and web events are handled here; every other event type falls through to the base
        // fragment.
        switch (parserOriginal) {
            case REAL_SOCKET_RECV_PACKET:
                handleRealPacket(subData);
                break;
            case SYNC_SOCKET_RECV_PACKET:
                handleSyncPacket(subData);
                break;
            case WEB_RECV_JSON:
                handleHttpResult(parserOriginal, subData);
                break;
            default:
                super.onRecvControllerEvent(parserOriginal, subData);
                break;
        }
    }

    /**
     * The order list view is requested again only when the user holds both the order list and
     * order state change authorities; the overlay refresh then applies any flags set while paused.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (mapEventListener != null) {
            if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_LIST) &&
                    getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_STATE_CHANGE)) {
                mapEventListener.setOrderListView();
            }
        }

        refreshMapOverlays();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The map itself is attached to the map_place container by setupMapFragment.
        View rootView = inflater.inflate(R.layout.fragment_driver_control_naver_map, container, false);

        // requireArguments throws when the fragment has no arguments; the exception is swallowed
        // and targetDriverId stays 0, which means no automatic driver selection.
        try {
            targetDriverId = requireArguments().getInt(getString(R.string.key_driver_id));
        } catch (Exception ex) {
        }

        // The map fragment is requested before the adapters are set up; onMapReady is delivered
        // later through the callback, not from this call.
        setupMapFragment(rootView);
        setupListAdapters();
        return rootView;
    }

    /*
	 * 지도 호출이 완료되었다면 지도객체를 얻게 되면 콜백이 호출됩니다.
	 */
    @Override
    public void onMapReady(@NonNull NaverMap mapInstance) {
        // Zoom buttons are handled by onClick(View), so the built-in zoom control is turned off
        // while gestures stay on.
        naverMap = mapInstance; 				// 지도객체를 멤버변수에 저장합니다.

        naverMap.getUiSettings().setZoomGesturesEnabled(true);		// 축척 설정을 사용합니다.
        naverMap.getUiSettings().setZoomControlEnabled(false);		// 축척 컨트롤을 사용하지 않습니다.
        naverMap.getUiSettings().setScrollGesturesEnabled(true);	// 스크롤기능 사용합니다.

        // With a target driver the start position is decided in updateDriverMarkers; without one
        // the login location is used when both coordinates are positive.
        if (0 >= targetDriverId) {
            ObjLoginInfoHttp loginInfoHttp = getAppCore().getAppDoc().mLoginInfoHttp;
            if (loginInfoHttp != null && 0.0 < loginInfoHttp.locate_crypt_x && 0.0 < loginInfoHttp.locate_crypt_y) {
                initialLongitude = loginInfoHttp.locate_crypt_x;
                initialLatitude = loginInfoHttp.locate_crypt_y;
                // 초기 위치로 이동
                controlMapMove(initialLongitude, initialLatitude);
            }
        }

        // Building marker bitmaps and lists is moved off the main thread: updateDriverMarkers
        // fills driverMarkers, rebuildDriverList fills the driver list from them, order markers
        // are added only in order view, and refreshMapOverlays posts the result back to the UI
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    updateDriverMarkers();

                    if (driverMarkers != null)
                        rebuildDriverList();

                    if (isMarkerOrderView())
                       addAllOrderMarkers();

                    refreshMapOverlays();
                }
            }).start();
        } else {
            updateDriverMarkers();

            if (driverMarkers != null)
                rebuildDriverList();

            if (isMarkerOrderView())
                addAllOrderMarkers();

            refreshMapOverlays();
        }

        // Tells the host the map is ready after the background work has been started, not after it
        // finishes.
        mapEventListener.onMapReady();
    }

    /**
     * Reuses a MapFragment already present in the child fragment manager, such as one restored
     * after recreation, so a second map is not added to the same container.
     */
    private void setupMapFragment(View rootView) {
        waitMessageView = rootView.findViewById(R.id.tvw_wait_message);

        FragmentManager fm = getChildFragmentManager();
        mapFragment = (MapFragment)fm.findFragmentById(R.id.map_place);
        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance();
            fm.beginTransaction().add(R.id.map_place, mapFragment).commit();
        }

        mapFragment.getMapAsync(this);
    }

    /**
     * Both recycler views belong to the host, which must be a DriverControlMapActivity for this
     * cast; either list is skipped when the host returns null for it.
     */
    private void setupListAdapters() {
        DriverControlMapActivity activity = (DriverControlMapActivity)getActivity();
        driverRecyclerView = activity.getRecyclerDriverView();
        if (null != driverRecyclerView) {
            mapMarkerListAdapter = new RecycleViewNaverMapMarkerListAdapter(getAppCore().getAppCurrentActivity(), null);
            mapMarkerListAdapter.setOnEntryClickListener(new RecycleViewNaverMapMarkerListAdapter.OnEntryClickListener() {
                @Override
                public void onEntryClick(View view, int position, int item) {
                    // A driver list tap moves the camera to the entry and, for a positive id that
                    // still has an item in driverMarkers, selects that driver as a marker tap
                    // would.
                    ObjMapMakerNaverList.markerItem markerItem = mapMarkerListAdapter.getItemAt(item);
                    if (null == markerItem || null == naverMap)
                        return;

                    controlMapMove(markerItem.locate_x, markerItem.locate_y);

                    // 목록에서 선택한 기사의 마커 선택
                    if (0 < markerItem.marker_id && driverMarkers != null) {
                        ArrayList<ObjMapMakerNaverList.markerItem> list = new ArrayList(driverMarkers.values());
                        ObjMapMakerNaverList.markerItem chkItem = driverMarkers.get(markerItem.marker_id);
                        if (null != chkItem)
                            selectDriverMarker(chkItem); // 기사 선택
                    }
                }
            });

            driverRecyclerView.setAdapter(mapMarkerListAdapter);
        }

        driverOrderRecyclerView = activity.getRecyclerDriverOrderView();
        if (null != driverOrderRecyclerView) {
            driverOrderListAdapter = new RecycleViewDriverOrderListAdapter(getAppCore().getAppCurrentActivity(), null);
            driverOrderListAdapter.setOnEntryClickListener(new RecycleViewDriverOrderListAdapter.OnEntryClickListener() {
                @Override
                public void onEntryClick(View view, int viewType, int position, boolean isCompleted) {
                    ObjOrder selectedOrder = driverOrderListAdapter.getItemAt(position);
                    if (null == selectedOrder)
                        return;

                    // Only taps on the lay_order_item view open the order menu; other child views
                    // of the entry do nothing here.
                    if (view.getId() == R.id.lay_order_item) {
                        showOrderMenuDialog.showOrderMenu(getAppCore().getAppCurrentActivity(), selectedOrder, orderMenuDialog, 0, "", Boolean.TRUE);
                    }
                }
            });

            driverOrderRecyclerView.setAdapter(driverOrderListAdapter);
        }

        // Same authority pair as in onResume: both order list and order state change permissions
        // are needed before the host shows the order list.
        if (mapEventListener != null && getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_LIST) &&
                getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_STATE_CHANGE)) {
            mapEventListener.setOrderListView();
        }
    }

    /**
     * 프로토콜 처리 (1112, 1132, 1133, 1134)
     */
    private void handleRealPacket(Object subData) {
        // Real-time packets are cast by command code to their concrete type; codes other than
        // 1112, 1132, 1133 and 1134 are ignored.
        if (subData == null)
            return;

        PK_BASE_REAL recvData = (PK_BASE_REAL)subData;
        switch (recvData.getHeadCmd()) {
            case 1132:
                ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT pkData = (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT) recvData;
                // Each location entry is wrapped in an ObjDriverControl only to carry its driver
                // id; updateDriverMarker reads the rest from the driver pool.
                for (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT.locateItem item : pkData.m_locate_list) {
                    ObjDriverControl driver = new ObjDriverControl();
                    driver.setLocatePacketData(item);
                    updateDriverMarker(driver);
                }

                // On the main looper the method returns before refreshing, so the new flags wait
                // for the next refreshMapOverlays call; from a background thread the refresh is
                // posted now.
                if (Looper.myLooper() == Looper.getMainLooper())
                    return;

                refreshMapOverlays();
                break;
            case 1133:
                ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT pkLocateListData = (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT) recvData;
                for (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT.locateItem item : pkLocateListData.m_locate_list) {
                    ObjDriverControl driver = new ObjDriverControl();
                    driver.setLocatePacketData(item);
                    updateDriverMarker(driver);
                }

                if (Looper.myLooper() == Looper.getMainLooper())
                    return;

                refreshMapOverlays();
                break;
            case 1134: // 패킷안에 기사 목록이 들어 있음.
                ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE pkSimpleData = (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE) recvData;
                for (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE.locateItem item : pkSimpleData.m_locate_list) {
                    // Entries with a non-positive x or y are skipped, so a driver without a known
                    // location does not get a marker from this packet.
                    if (0.0 >= item.m_locate_x || 0.0 >= item.m_locate_y)
                        continue;

                    ObjDriverControl driver = new ObjDriverControl();
                    driver.setLocatePacketData(item);
                    updateDriverMarker(driver);
                }

                // On the main thread the list is sorted and redrawn now; from a background thread
                // only the data-change flag is set, and refreshMapOverlays notifies the adapter
                // later on the UI thread.
                if (mapMarkerListAdapter != null)
                {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        mapMarkerListAdapter.sort();
                        mapMarkerListAdapter.notifyDataSetChanged();
                    } else {
                        mapMarkerListAdapter.setDataChange(true, true);
                    }
                }

                if (Looper.myLooper() == Looper.getMainLooper())
                    return;

                refreshMapOverlays();
                break;
            case 1112:
                ProtocolRealCompanyUserApp.PK_DRIVER_LOGOUT_TO_CLIENT pkLogoutData = (ProtocolRealCompanyUserApp.PK_DRIVER_LOGOUT_TO_CLIENT) recvData;
                // A logout hides the driver's marker and marks the item logged out but keeps it in
                // driverMarkers.
                removeDriverControlItem(pkLogoutData.m_driver_id); // 기사가 로그아웃인 경우도 있음.
                break;
        }
    }

    /**
     * 주문 변경 시 (1201, 1203)
     */
    private void handleSyncPacket(Object subData) {
        if (subData == null)
            return;

        // Only order add (1201) and order state change (1203) are handled; both reduce to the
        // order id, and every other command returns without work.
        PK_BASE_SYNC recvData = (PK_BASE_SYNC)subData;
        long orderId = 0;

        switch (recvData.getHeadCmd()) {
            case 1201:
                ProtocolSyncCompanyUserApp.PK_ORDER_ADD addData = (ProtocolSyncCompanyUserApp.PK_ORDER_ADD)recvData;
                orderId = addData.m_order_id;
                break;
            case 1203:
                ProtocolSyncCompanyUserApp.PK_ORDER_STATE_CHANGE stateChangeData = (ProtocolSyncCompanyUserApp.PK_ORDER_STATE_CHANGE)recvData;
                orderId = stateChangeData.m_order_id;
                break;
            default:
                return;
        }

        addOrderToList(orderId);
    }

    /**
     * HTTP 응답 처리
     * @param parserOriginal : 이벤트 타입
     * @param subData : 응답 데이터 or HTTP Request 구분
     */
    private void handleHttpResult(IAppNotify.APP_NOTIFY parserOriginal, Object subData) {
        // The payload is treated as a ProtocolHttpRest and dispatched on the request it answers;
        // the response data itself is read from AppDoc by the handlers.
        if (subData == null)
            return;

        switch (((ProtocolHttpRest) subData).getProcName()) {
            case ORDER_STATE_CHANGE:
                handleOrderStateChangeResult();
                break;
            case DRIVER_CONTROL_LIST:
                receiveDriverControlList();
                break;
            case ORDER_LIST:
                // Re-applies the current order-marker view mode once the order list has loaded,
                // which rebuilds the order markers from the new pool.
                setAddCheckOrderMarkerView(isMarkerOrderView()); // 리스트 보고 나서 자동 실행함.
                break;
        }
    }

    /**
     * 주문 상태 변경 처리
     */
    private void handleOrderStateChangeResult() {
        // Clears the waiting and loading state that requestOrderStateChange set before sending.
        getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
        getAppCore().getAppCurrentActivity().displayLoading(false);

        if (getAppCore().getAppDoc().mOrderStateChange != null)
        {
            ObjOrderStateChange stateChange = getAppCore().getAppDoc().mOrderStateChange;
            if (!TsUtil.isEmptyString(stateChange.ret_msg)) { // 메시지가 전송되었다면 보여주면 된다.
                getAppCore().getAppCurrentActivity().showMessageBox(stateChange.ret_msg);
            }

            // A positive ret_cd is taken as success; on any other code only the message is shown
            // and the pool is left unchanged.
            if (stateChange.ret_cd > 0) {
                synchronized (orderLock) {
                    // selectedOrder is normally set by clickOrderListView. If it is null or another
                    // order, the order is looked up in the pool by the id in the result.
                    if (selectedOrder == null || selectedOrder.order_id != stateChange.order_id)
                        selectedOrder = getAppCore().getAppDoc().mRecvOrderPool.get(stateChange.order_id);

                    if (selectedOrder != null) {
                        // Bit 0x100000 of mOption decides whether sub-company orders count for
                        // changeState; the same test is used in isOrderVisibleToUser.
                        boolean isIncludeSubCompany = (getAppCore().getAppDoc().mOption & 0x100000) > 0 ? true : false;
                        getAppCore().getAppDoc().mRecvOrderPool.changeState(
                                selectedOrder.order_id,
                                stateChange.new_state_cd,
                                stateChange.new_driver_id,
                                true,
                                getAppCore().getAppDoc().getLoginCompanyId(),
                                getAppCore().getAppDoc().mOrderCompanyList,
                                isIncludeSubCompany
                        );

                        // The driver order list keeps the selected driver's running orders only.
                        if (isSelectedDriverRunningOrder(selectedOrder)) {
                            driverOrderListAdapter.addItem(selectedOrder);
                        } else {
                            driverOrderListAdapter.delItem(selectedOrder.order_id);
                        }

                        // 기사를 선택한 상태라면 진행 주문 목록 표시 갱신
                        if (selectedMarker != null &&
                                (selectedOrder.driver_id == selectedMarker.marker_id || selectedOrder.old_driver_id == selectedMarker.marker_id)) {
                            // Visibility of the running list only changes at the edges: zero
                            // orders hides it and exactly one shows it, while two or more leave it
                            // as it was.
                            int orderCount = driverOrderListAdapter.getItemCount();
                            if (orderCount <= 0) {
                                if (mapEventListener != null)
                                    mapEventListener.visibleDriverRunnigList(false, true);
                            } else if (1 == orderCount) {
                                if (mapEventListener != null)
                                    mapEventListener.visibleDriverRunnigList(true, true);
                            }
                        }
                    }
                }
            }
        }

        // Both the selected order and the stored result are cleared whatever the outcome, so a
        // later result cannot reuse them.
        selectedOrder = null;
        getAppCore().getAppDoc().mOrderStateChange = null;
    }

    /**
     * 기사 리스트 갱신 로직
     */
    @Override
    public void receiveDriverControlList() {
        // Rebuilds every driver marker and the driver list from the pool, moving the work to a new
        // thread when called on the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    updateDriverMarkers();

                    if (driverMarkers != null)
                        rebuildDriverList();

                    refreshMapOverlays();
                }
            }).start();
        } else {
            updateDriverMarkers();

            if (driverMarkers != null)
                rebuildDriverList();

            refreshMapOverlays();
        }
    }

    /**
     * 기사 삭제 시 호출
     * @param driver_id
     */
    @Override
    public void removeDriverControlItem(int driver_id) {
        // Ids of zero or below are ignored. Setting is_login to 0 also makes
        // isMarkerInSelectedCompany reject the item, so it drops out at the next list rebuild.
        if (0 >= driver_id)
            return;

        if (driverMarkers != null) {
            ObjMapMakerNaverList.markerItem markerItem = driverMarkers.get(driver_id);
            if (markerItem != null)
            {
                markerItem.is_login = 0;
                markerItem.setShowUpdate(false);

                // The marker is detached on the UI thread right away instead of waiting for
                // refreshMapOverlays.
                getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        markerItem.marker.setMap(null);
                    }
                });
            }
        }
    }

    /**
     * 선택된 기사 갱신
     * @param item : 클릭/전달 대상
     */
    @Override
    public void gridSelMarkerItem(ObjDriverControl item) {
        // Needs both the map and the order list; a null item clears the driver selection, and any
        // other item selects that driver (see applyDriverSelection).
        if (naverMap == null || driverOrderListAdapter == null)
            return;

        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    applyDriverSelection(item); // 기사 선택 처리 기능
                }
            }).start();
        } else {
            applyDriverSelection(item); // 기사 선택 처리 기능
        }
    }

    /**
     * 주문 마커 삭제 시 호출
     * @param orderId 삭제할 주문 id
     */
    @Override
    public void removeMarker(final Long orderId) {
        // Hides the order's shop, customer and route overlays and then refreshes the map.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    removeOrderMarkers(orderId);
                    refreshMapOverlays();
                }
            }).start();
        } else {
            removeOrderMarkers(orderId);
            refreshMapOverlays();
        }
    }

    @Override
    public void setDriverSearch(String query) {
        // Stored only; markers are filtered by the new keyword the next time
        // createDriverMarkerItem runs.
        this.searchKeyword = query;
    }

    @Override
    public void setAddCheckOrderMarkerView(boolean isCheck) {
        // After the base class call, order overlays are rebuilt for the selected driver or for the
        // whole order view (see refreshOrderMarkers).
        super.setAddCheckOrderMarkerView(isCheck);

        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    refreshOrderMarkers();
                    refreshMapOverlays();
                }
            }).start();
        } else {
            refreshOrderMarkers();
            refreshMapOverlays();
        }
    }

    /**
     * 기사 검색
     * @param obj : 기사 정보
     * @return true/false
     */
    public boolean isSearchDriver(ObjDriverControl obj) {
        // Case-sensitive substring match on name, driver number, device number or contact number;
        // for example the keyword "12" matches a driver number "3125".
        if (TsUtil.isEmptyString(searchKeyword))
            return true;

        if (obj.driver_name.contains(searchKeyword))
            return true;

        if (obj.driver_num.contains(searchKeyword))
            return true;

        if (obj.driver_device_num.contains(searchKeyword))
            return true;

        if (obj.driver_contact_num.contains(searchKeyword))
            return true;

        return false;
    }

    /**
     * 주문 마커 등록
     * @param order
     */
    @Override
    public void addMarker(final ObjOrder order) {
        // Null orders are ignored; the marker items are built off the main thread and then pushed
        // to the map.
        if (order == null)
            return;

        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    addOrderMarkers(order);
                    refreshMapOverlays();
                }
            }).start();
        } else {
            addOrderMarkers(order);
            refreshMapOverlays();
        }
    }

    @Override
    public void clickOrderListView(ObjOrder order) {
        // With a driver selected, a tap starts dispatch to that driver, but only with the state
        // change authority and bit 0x8000 of mOption clear; without a selected driver it opens the
        // order menu.
        if (order != null) {
            if (selectedMarker != null) {
                // 배차나 수거 순서 선택
                if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_STATE_CHANGE) && (getAppCore().getAppDoc().mOption & 0x8000) <= 0) {
                    selectedOrder = order;
                    confirmOrderStateChange();
                }
            } else {
                // 일별 주문 선택 + 주문 그리드 아이템 클릭
                showOrderMenuDialog.showOrderMenu(getAppCore().getAppCurrentActivity(), order, orderMenuDialog, 0, "", Boolean.TRUE);
            }
        }
    }

    @Override
    public void showOrderMenu(ObjOrder orderItem) {
        showOrderMenuDialog.showOrderMenu(getAppCore().getAppCurrentActivity(), orderItem, orderMenuDialog, 0, "", Boolean.TRUE);
    }

    /**
     * 지도 줌 이동
     * @param zoomLevel
     */
    public void controlMapMove(final double zoomLevel) {
        // Applied only on the main looper; a call from any other thread changes nothing.
        if (naverMap != null && Looper.myLooper() == Looper.getMainLooper()) {
            CameraUpdate cameraUpdate = CameraUpdate.zoomTo(zoomLevel);
            naverMap.moveCamera(cameraUpdate);
        }
    }

    @Override
    public void controlMapMove(final double Longitude, final double Latitude) {
        // Non-positive coordinates count as unknown and are ignored. LatLng takes latitude first,
        // so Latitude and Longitude are swapped into that order; background callers are posted to
        // the UI thread.
        if (naverMap != null && 0.0 < Longitude && 0.0 < Latitude) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                LatLng coords = new LatLng(Latitude, Longitude);
                CameraUpdate cameraUpdate = CameraUpdate.scrollTo(coords);
                naverMap.moveCamera(cameraUpdate);
            } else {
                getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LatLng coords = new LatLng(Latitude, Longitude);
                        CameraUpdate cameraUpdate = CameraUpdate.scrollTo(coords);
                        naverMap.moveCamera(cameraUpdate);
                    }
                });
            }
        }
    }

    public void controlMapMoveAndZoomLevel(final double Longitude, final double Latitude, final double zoomLevel) {
        // Main-looper only, like the zoom-only overload; the camera moves and zooms in one update.
        if (naverMap != null && Looper.myLooper() == Looper.getMainLooper()) {
            // 위도와 경도
            LatLng coords = new LatLng(Latitude, Longitude);

            // 이동과 확대
            CameraUpdate cameraUpdate = CameraUpdate.scrollAndZoomTo(coords, zoomLevel);
            naverMap.moveCamera(cameraUpdate);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_view_map_zoom_in:
                // Steps the zoom by 1.0 within the map's limits, so at zoom 14.0 a tap goes to
                // 15.0 unless 14.0 already reaches getMaxZoom().
                if (naverMap == null || naverMap.getMaxZoom() <= naverMap.getCameraPosition().zoom)
                    return;

                controlMapMove(naverMap.getCameraPosition().zoom +1.0);
                break;
            case R.id.button_view_map_zoom_out:
                if (naverMap == null || naverMap.getMinZoom() >= naverMap.getCameraPosition().zoom)
                    return;

                controlMapMove(naverMap.getCameraPosition().zoom -1.0);
                break;
            case R.id.button_view_map:
                moveToMyLocation();
                break;
        }
    }

    /**
     * 마커 클릭 시 정보 확인을 위함
     * @param overlay The overlay that is clicked
     * @return true : true이면 클릭 이벤트는 거기서 소멸되고 OnMapClickListener 에는 전달되지 않는다.
     */
    @Override
    public boolean onClick(@NonNull Overlay overlay) {
        // Dispatches on the MarkerTag state set when the overlay was built; overlays with tag
        // state -1 do nothing on click.
        if (overlay == null || overlay.getTag() == null)
            return false;

        MarkerTag markerTag = (MarkerTag)overlay.getTag();
        if (null == markerTag)
            return false;

        if (markerTag.state == 0) {
            int iKey = 0;

            try {
                // Driver tags store the driver id in the long key, so it is narrowed back to int
                // to look up driverMarkers.
                iKey = (int) markerTag.key;
            } catch (NumberFormatException ignored) {
            }

            if (0 < iKey && driverMarkers != null) {
                ObjMapMakerNaverList.markerItem markerItem = driverMarkers.get(iKey);
                if (null != markerItem) {
                    selectDriverMarker(markerItem);
                }
            }
        } else if (1 == markerTag.state) {
            ObjOrder order = getAppCore().getAppDoc().mRecvOrderPool.get(markerTag.key);
            if (null == order)
                return false;

            int driverId = 0;
            String searchText = "";

            // When a driver is selected, its id and name are passed to the order menu; otherwise 0
            // and an empty string.
            if (selectedMarker != null) {
                driverId = selectedMarker.marker_id;
                searchText = selectedMarker.marker_name;
            }

            showOrderMenuDialog.showOrderMenu(getAppCore().getAppCurrentActivity(), order, orderMenuDialog, driverId, searchText, Boolean.TRUE);
        }
        
        // Always returns false, so the click is not consumed and also reaches the map's click
        // listener.
        return false;
    }

    /**
     * 지도 데이터 최신화
     */
    private void refreshMapOverlays() {
        // All map objects are changed here on the UI thread. Other methods only change item fields
        // and flags, and each map is copied to a list first so the loop works on a snapshot.
        getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    if (naverMap == null)
                        return;

                    // One-time camera move: the selected driver's location is preferred over the
                    // stored initial position once a positive start position exists.
                    if (false == initialMoveDone &&
                            0.0 < initialLongitude &&
                            0.0 < initialLatitude) {
                        initialMoveDone = true;
                        double moveLongitude = selectedMarker != null ? selectedMarker.locate_x : initialLongitude;
                        double moveLatitude = selectedMarker != null ? selectedMarker.locate_y : initialLatitude;
                        controlMapMove(moveLongitude, moveLatitude);
                    }

                    if (driverMarkers != null) {
                        ArrayList<ObjMapMakerNaverList.markerItem> driverList = new ArrayList<>(driverMarkers.values());
                        for (ObjMapMakerNaverList.markerItem item : driverList) {
                            if (null == item || false == item.isUpdate())
                                continue;

                            if (isVisibleLocation(item.locate_x, item.locate_y) == false) {
                                item.setUpdate(true); // 화면에서 보일때까지 업데이트 유지
                                item.marker.setMap(null);
                                continue;
                            }

                            // A hidden item, or any driver other than the selected one, is
                            // detached; otherwise position, caption, icon and click listener are
                            // refreshed and the marker is attached. LatLng gets locate_y first
                            // because it is the latitude.
                            if (item.isShow() == false || (selectedMarker != null && selectedMarker.marker_id != item.marker_id)) {
                                item.marker.setMap(null);
                                continue;
                            }

                            LatLng coords = new LatLng(item.locate_y, item.locate_x);
                            item.marker.setPosition(coords);
                            item.marker.setCaptionText(item.marker_name);
                            item.marker.setIcon(item.bitmap);
                            item.marker.setOnClickListener(DriverControlNaverMapBoundsFragment.this);
                            item.marker.setMap(naverMap);
                        }
                    }

                    if (shopMarkers != null) {
                        ArrayList<ObjMapMakerNaverList.markerItem> shopList = new ArrayList<>(shopMarkers.values());
                        for (ObjMapMakerNaverList.markerItem item : shopList) {
                            if (null == item || false == item.isUpdate())
                                continue;

                            if (item.isShow() == false) {
                                item.marker.setMap(null);
                                continue;
                            }

                            LatLng coords = new LatLng(item.locate_y, item.locate_x);
                            item.marker.setPosition(coords);
                            item.marker.setIcon(item.bitmap);
                            item.marker.setOnClickListener(DriverControlNaverMapBoundsFragment.this);
                            item.marker.setMap(naverMap);
                        }
                    }

                    if (customerMarkers != null) {
                        ArrayList<ObjMapMakerNaverList.markerItem> customerList = new ArrayList<>(customerMarkers.values());
                        for (ObjMapMakerNaverList.markerItem item : customerList) {
                            if (null == item || false == item.isUpdate())
                                continue;

                            if (item.isShow() == false) {
                                item.marker.setMap(null);
                                continue;
                            }

                            LatLng coords = new LatLng(item.locate_y, item.locate_x);
                            item.marker.setPosition(coords);
                            item.marker.setIcon(item.bitmap);
                            item.marker.setOnClickListener(DriverControlNaverMapBoundsFragment.this);
                            item.marker.setMap(naverMap);
                        }
                    }

                    if (routeOverlays != null) {
                        ArrayList<ObjMapMakerNaverList.polyItem> routeList = new ArrayList<>(routeOverlays.values());
                        for (ObjMapMakerNaverList.polyItem item : routeList) {
                            if (null == item || false == item.isUpdate())
                                continue;

                            if (item.isShow() == false) {
                                item.path.setMap(null);
                                continue;
                            }

                            // Each route is a two-point line from shop to customer, coloured by
                            // the order state code from ObjOrder.getStateRGBColor.
                            item.path.setCoords(Arrays.asList(item.start_point, item.end_point));
                            item.path.setColor(ObjOrder.getStateRGBColor(item.state_cd));
                            item.path.setOnClickListener(DriverControlNaverMapBoundsFragment.this);
                            item.path.setMap(naverMap);
                        }
                    }

                    // Applies list changes that background threads could only flag, since adapters
                    // must be notified on the UI thread.
                    if (mapMarkerListAdapter != null && mapMarkerListAdapter.isDataChange()) {
                        mapMarkerListAdapter.setDataChange(false, false);
                        mapMarkerListAdapter.notifyDataSetChanged();
                    }

                    if (driverOrderListAdapter != null && driverOrderListAdapter.isDataChange()) {
                        driverOrderListAdapter.setDataChange(false);
                        driverOrderListAdapter.notifyDataSetChanged();
                    }
                } catch (Exception ex) {

                }
            }
        });
    }

    /**
     * 기사 목록을 조건에 맞춰 재구성
     */
    private void rebuildDriverList() {
        // Rebuilds the driver list from driverMarkers under markerLock, keeping only logged-in
        // items from the selected companies.
        if (mapMarkerListAdapter == null)
            return;

        if (driverMarkers == null)
            return;

        if (driverMarkers != null) {
            synchronized (markerLock) {
                mapMarkerListAdapter.clearItem();

                ArrayList<ObjMapMakerNaverList.markerItem> list = new ArrayList(driverMarkers.values());
                for (ObjMapMakerNaverList.markerItem item : list) {
                    if (null == item)
                        continue;

                    if (!isMarkerInSelectedCompany(item))
                        continue;

                    // Each entry gets two counts from the order pool, for ORDER_STATE.STATE_4 and
                    // STATE_5 orders of that driver.
                    item.setCount(
                            getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount(item.marker_id, ObjOrder.ORDER_STATE.STATE_4.ordinal()),
                            getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount(item.marker_id, ObjOrder.ORDER_STATE.STATE_5.ordinal())
                    );

                    mapMarkerListAdapter.addItem(item);
                }
            }

            // Sorting and notifying happen now on the main looper; otherwise the flag is left for
            // refreshMapOverlays.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                 mapMarkerListAdapter.sort();
                 mapMarkerListAdapter.notifyDataSetChanged();
            } else {
                 mapMarkerListAdapter.setDataChange(true, true);
            }
        }
    }

    /**
     * 주문 리스트를 조건에 맞춰 재구성 (새로이 구성) + 조건에 맞는 주문에 대한 마커 지도에 표시
     */
    private void refreshOrderList(boolean isResetSelected) {
        // Needs the order list, a selected driver, AppDoc and the order list authority; if any is
        // missing, nothing changes, not even the list.
        if (driverOrderListAdapter == null)
            return;

        if (selectedMarker == null)
            return;

        AppDoc appDoc = getAppCore().getAppDoc();
        if (appDoc == null)
            return;

        if (!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_LIST))
            return;

        ContainerOrderPool orderPool = appDoc.mRecvOrderPool;
        boolean isHaveOrder = false;
        if (orderPool != null)
        {
            synchronized (orderLock) {
                driverOrderListAdapter.clearItem();

                ArrayList<ObjOrder> list = null;

                // In order view every pool order is checked; otherwise only the selected driver's
                // orders, and a null driver list leaves the rebuilt list empty.
                if (isMarkerOrderView()) {
                    // 일별 주문 선택 화면
                    list = new ArrayList(orderPool.getList());
                } else {
                    // 기사 선택을 한 경우
                    if (orderPool.getDriverOrderList(selectedMarker.marker_id) != null)
                        list = new ArrayList(orderPool.getDriverOrderList(selectedMarker.marker_id));
                }

                if (null != list) {
                    for (ObjOrder order : list) {
                        if (null == order)
                            continue;

                        boolean visible = false;
                        // The selected driver's running orders go into the list and get markers
                        // when addItem returns true. Other orders visible in order view get fresh
                        // markers; when isResetSelected is false, everything else is hidden.
                        if (isSelectedDriverRunningOrder(order)) {
                            // 기사 선택을 한 경우
                            if (driverOrderListAdapter.addItem(order))
                            {
                                addMarker(order);
                                visible = true;
                                isHaveOrder = true;
                            }
                        } else if (isOrderVisibleToUser(order)) {
                            // 일별 주문 선택한 경우
                            hideOrderMarkers(order);
                            addMarker(order);
                            visible = true;
                        }

                        // 리스트가 보이지 않은 상태에서 마커 안보이게 처리
                        if (isResetSelected == false && visible == false)
                            hideOrderMarkers(order);
                    }
                }
            }
        }

        // Sorted by state code on the main thread; from a background thread the flag defers
        // sort-free notification to refreshMapOverlays.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            driverOrderListAdapter.sort(orderStateComparator);
            driverOrderListAdapter.notifyDataSetChanged();
        } else {
            driverOrderListAdapter.setDataChange(true);
        }

        if (mapEventListener != null)
            mapEventListener.visibleDriverRunnigList(isHaveOrder, isResetSelected); // 주문이 1개 이상 있을 경우만 가능
    }

    /**
     * Orders ascending by state_cd, ties equal: states 5, 4, 4 sort to 4, 4, 5.
     */
    private static final Comparator<ObjOrder> orderStateComparator = new Comparator<ObjOrder>() {
        @Override
        public int compare(ObjOrder strFirst, ObjOrder strSecond) {
            if (strFirst.state_cd == strSecond.state_cd) {
                return 0;
            } else if (strFirst.state_cd > strSecond.state_cd) {
                return 1;
            }

            return -1;
        }
    };

    /**
     * 기사 목록에 선택한 기사를 추가
     */
    private void addSelectedDriverItem() {
        // Rebuilds the selected driver's marker item from the driver pool and adds it to the
        // driver list if it passes the company filter.
        if (selectedMarker != null) {
            ObjDriverControl driver = getAppCore().getAppDoc().mRecvDriverUserPool.get(selectedMarker.marker_id);
            ObjMapMakerNaverList.markerItem marker = null;
            if (null != driver)
                marker = createDriverMarkerItem(driver);

            if (marker != null) {
                synchronized (markerLock) {
                    if (mapMarkerListAdapter != null && isMarkerInSelectedCompany(marker))
                        mapMarkerListAdapter.addItem(marker);
                }
            }
        }
    }

    /**
     * 조건에 맞는 주문에 대한 마커 지도에 표시
     */
    private void addAllOrderMarkers() {
        // Gets nothing unless AppDoc, the map, the order list authority and order view are all
        // present; then every pool order visible to the user gets markers.
        AppDoc appDoc = getAppCore().getAppDoc();
        if (appDoc == null)
            return;

        if (naverMap == null)
            return;

        if (!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_LIST))
            return;

        if (!isMarkerOrderView())
            return;

        ContainerOrderPool orderPool = appDoc.mRecvOrderPool;
        if (orderPool != null) {
            synchronized (orderLock) {
                ArrayList<ObjOrder> list = new ArrayList(orderPool.getList());
                for (ObjOrder order : list) {
                    if (null == order)
                        continue;

                    if (!isOrderVisibleToUser(order))
                        continue;

                    addMarker(order);
                }
            }
        }
    }

    /**
     * Despite the name, it refreshes driver items and the selected driver's order list for the
     * order through updateOrderState, then the map.
     */
    private void addOrderToList(final long orderId) {
        if (getAppCore().getAppDoc() == null)
            return;

        if (driverOrderListAdapter == null)
            return;

        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    updateOrderState(orderId);
                    refreshMapOverlays();
                }
            }).start();
        } else {
            updateOrderState(orderId);
            refreshMapOverlays();
        }
    }

    private void selectDriverMarker(final ObjMapMakerNaverList.markerItem marker) {
        if (marker == null)
            return;

        // Selection is done off the main thread because selectDriver rebuilds the order list and
        // marker bitmaps.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    selectDriver(marker); // 기사 선택 실제 처리하는 기능
                    refreshMapOverlays();
                }
            }).start();
        } else {
            selectDriver(marker);
            refreshMapOverlays();
        }
    }

    private void confirmOrderStateChange() {
        // Without a selected driver the user is told by toast and selectedOrder is cleared; orders
        // that fail isUpdateShareOrder for the login company return quietly and keep
        // selectedOrder.
        if (null == selectedOrder)
            return;

        if (selectedMarker == null) {
            getAppCore().showToast(getString(R.string.fali_driver_selected));
            selectedOrder = null;
            return;
        }

        if (!selectedOrder.isUpdateShareOrder(getAppCore().getAppDoc().getLoginCompanyId(), getAppCore().getAppDoc().mOrderCompanyList))
            return;

        // The confirmation text lists shop, pay type, goods cost and fee with thousands separators
        // (12000 becomes "12,000"), the request memo and a closing prompt.
        String ChangeMessage = String.format("상점명 : %s\n결제방법 : %s\n상품금액 : %,d원\n배달요금 : %,d원\n요청사항 : %s\n\n%s",
                selectedOrder.shop_name,
                ObjOrder.getCustPayTypeName(selectedOrder.customer_pay_type_cd),
                selectedOrder.customer_cost,
                selectedOrder.shop_cost,
                selectedOrder.shop_request_memo,
                getString(R.string.text_driver_baecha_selected)
        );

        // 기사 바로 선택 한 경우 출력되는 메시지
        final ObjOrder dispatchOrder = selectedOrder;
        // dispatchOrder is captured so the OK handler sends the order shown in the dialog. OK
        // requests new state 4 with the selected driver id as extra integer, then tells the host
        // to drop the order.
        getAppCore().getAppCurrentActivity().showMessageBox(selectedMarker.marker_name, ChangeMessage, getString(R.string.cancel), getString(R.string.ok), new CustomDialogListener() {
            @Override
            public void onCancelClickListener() {
            }

            @Override
            public void onCenterClickListener() {
            }

            @Override
            public void onOkClickListener() {
                requestOrderStateChange(
                        dispatchOrder.order_id,
                        dispatchOrder.state_cd,
                        4,
                        selectedMarker.marker_id,
                        ""
                );

                if (mapEventListener != null)
                    mapEventListener.onDeleteOrder(dispatchOrder);
            }
        });
    }

    /**
     * 주문 상태 변경 요청
     */
    private void requestOrderStateChange(long orderId, int oldStateCd, int newStateCd, int extraDataInt, String extraDataVar) {
        // The wait and loading state set here is cleared in handleOrderStateChangeResult when the
        // ORDER_STATE_CHANGE result comes back.
        getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
        getAppCore().getAppCurrentActivity().displayLoading(true);

        // Parameters are sent as key=value strings in this order; extra_data_var always has an
        // empty value.
        String[] params = {
                "order_id=" + orderId,
                "req_old_state_cd=" + oldStateCd,
                "req_new_state_cd=" + newStateCd,
                "extra_data_int=" + extraDataInt,
                "extra_data_var="
        };

        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_STATE_CHANGE, null, params, null, false, null);
    }

    /**
     * 기사를 선택한 상태라면 기사 순서
    *  기사를 선택안한 상태라면 일별 주문과 관련된 마커 표시
     */
    private void refreshOrderMarkers() {
        // selectedMarker is read once, then all order overlays are hidden before either the
        // selected driver's orders or all visible orders are redrawn.
        ObjMapMakerNaverList.markerItem marker = selectedMarker;
        resetUpdateFlags();

        if (marker != null)
            refreshOrderList(false);
        else
            addAllOrderMarkers();
    }

    /**
     * 기사 정보가 변경된경우 마커 갱신 (리스트 업데이트 취급)
     * @param obj : 기사 위치 정보 패킷
     */
    private void updateDriverMarker(final ObjDriverControl obj) {
        // Only obj.driver_id is used; the location and login state come from the driver pool
        // entry, and drivers missing from the pool are skipped.
        if (getAppCore() == null)
            return;

        if (getAppCore().getAppDoc() == null)
            return;

        ObjDriverControl driver = getAppCore().getAppDoc().mRecvDriverUserPool.get(obj.driver_id);
        if (null == driver)
            return;

        // Sets the start position from the first logged-in driver while none is known: the login
        // location if either coordinate is positive, otherwise this driver's location.
        if (1 == driver.is_login && 0.0 >= initialLongitude && 0.0 >= initialLatitude && false == initialMoveDone) {
            double loginLongitude = getAppCore().getAppDoc().mLoginInfoHttp.locate_crypt_x;
            double loginLatitude = getAppCore().getAppDoc().mLoginInfoHttp.locate_crypt_y;
            if (0.0 >= loginLongitude && 0.0 >= loginLatitude) {
                initialLongitude = driver.locate_crypt_x;
                initialLatitude = driver.locate_crypt_y;
            } else {
                initialLongitude = loginLongitude;
                initialLatitude = loginLatitude;
            }
        }

        // Drivers outside the selected companies are skipped. createDriverMarkerItem returns null
        // for other drivers while one is selected, for search misses and for hidden resting
        // drivers.
        if (isInSelectedCompany(driver)) {
            ObjMapMakerNaverList.markerItem marker = createDriverMarkerItem(driver);
            if (marker != null) {
                synchronized (markerLock) {
                    if (mapMarkerListAdapter != null) {
                        marker.setCount(
                                getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount(marker.marker_id, ObjOrder.ORDER_STATE.STATE_4.ordinal()),
                                getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount(marker.marker_id, ObjOrder.ORDER_STATE.STATE_5.ordinal())
                        );

                        // Under markerLock the list entry is added or updated with fresh counts,
                        // or removed when the item fails the logged-in and company check.
                        if (isMarkerInSelectedCompany(marker))
                            mapMarkerListAdapter.addItem(marker);
                        else
                            mapMarkerListAdapter.delItem(marker.marker_id);
                    }
                }
            }
        }
    }

    /**
     * 기사 변경 로직 구동
     */
    private void updateDriverMarkers() {
        // Rebuilds every driver item from the driver pool; needs AppDoc and the map, and returns
        // at once if a rebuild is already running.
        if (getAppCore() == null)
            return;

        if (getAppCore().getAppDoc() == null)
            return;

        if (naverMap == null)
            return;

        if (driverUpdating)
            return;

        driverUpdating = true;
        // Every existing item is first marked logged out and hidden, so a driver not re-created
        // below stays off the map and out of the list.
        if (driverMarkers != null) {
            ArrayList<ObjMapMakerNaverList.markerItem> driverList = new ArrayList<>(driverMarkers.values());
            for (ObjMapMakerNaverList.markerItem item : driverList) {
                if (item != null) {
                    item.is_login = 0;
                    item.setShowUpdate(false);
                }
            }
        }

        ArrayList<ObjDriverControl> driverList = getAppCore().getAppDoc().mRecvDriverUserPool.getList();
        if (null == driverList) {
            driverUpdating = false;
            return;
        }

        double loginLongitude = getAppCore().getAppDoc().mLoginInfoHttp.locate_crypt_x;
        double loginLatitude = getAppCore().getAppDoc().mLoginInfoHttp.locate_crypt_y;
        for (ObjDriverControl obj : driverList) {
            ObjMapMakerNaverList.markerItem marker = createDriverMarkerItem(obj);

            // The first logged-in driver's location becomes the fallback start position when the
            // login location has no positive coordinate.
            if (obj.is_login == 1 && 0.0 >= loginLongitude && 0.0 >= loginLatitude) {
                loginLongitude = obj.locate_crypt_x;
                loginLatitude = obj.locate_crypt_y;
            }

            // When the target driver is reached, the one-time camera move is re-armed and the
            // driver selected; the loop then stops, so drivers after it are not rebuilt in this
            // pass.
            if (targetDriverId > 0 && marker != null && obj.driver_id == targetDriverId) {
                initialMoveDone = false;
                initialLongitude = loginLongitude;
                initialLatitude = loginLatitude;
                selectDriverMarker(marker); // 기사 선택 처리
                break;
            }
        }

        // Without a target driver match, the start position falls back to the login or
        // first-driver location if it is still unset.
        if (0.0 >= initialLongitude && 0.0 >= initialLatitude && !initialMoveDone)
        {
            initialLongitude = loginLongitude;
            initialLatitude = loginLatitude;
        }

		driverUpdating = false;
    }

    /**
     * 기사가 선택한 회사의 기사인지 검사
     * @param obj : 기사 정보
     * @return 선택한 회사의 기사인지 여부
     */
    private boolean isInSelectedCompany(ObjDriverControl obj) {
        // A null selected-company list accepts every driver, while an empty one accepts none. Bit
        // 0x800 of mOption picks isMyDriver over an exact company_id match.
        if (obj == null)
            return false;

        if (getAppCore().getAppDoc().getSelCompanyList() == null)
            return true;

        for (ObjRegCompanyList.Item item : getAppCore().getAppDoc().getSelCompanyList()) {
            if ((getAppCore().getAppDoc().mOption & 0x800) > 0) {
                if (obj.isMyDriver(item.company_id)) {
                    return true;
                }
            } else if (item.company_id == obj.company_id) {
                return true;
            }
        }

        return false;
    }

    /**
     * 기사가 선택한 회사의 기사인지 여부
     * @param item : 기사 정보
     * @return 선택한 회사의 기사인지 여부
     */
    private boolean isMarkerInSelectedCompany(ObjMapMakerNaverList.markerItem item) {
        // Same rule as isInSelectedCompany for a marker item, but logged-out items always fail,
        // and with bit 0x800 set the match checks the parent and level 0 to 4 company ids
        // directly.
        if (item == null)
            return false;

        if (!(item.is_login > 0))
            return false;

        if (getAppCore().getAppDoc().getSelCompanyList() == null)
            return true;

        for (ObjRegCompanyList.Item regCompany : getAppCore().getAppDoc().getSelCompanyList()) {
            if ((getAppCore().getAppDoc().mOption & 0x800) > 0) {
                if (item.company_id == regCompany.company_id ||
                        item.company_parent_id == regCompany.company_id ||
                        item.company_level_0_id == regCompany.company_id ||
                        item.company_level_1_id == regCompany.company_id ||
                        item.company_level_2_id == regCompany.company_id ||
                        item.company_level_3_id == regCompany.company_id ||
                        item.company_level_4_id == regCompany.company_id) {
                    return true;
                }
            } else if (regCompany.company_id == item.company_id) {
                return true;
            }
        }

        return false;
    }

    private ObjMapMakerNaverList.markerItem createDriverMarkerItem(ObjDriverControl obj) {
         // Returns null when the marker should not exist right now; otherwise the item built or
         // updated in driverMarkers.
         if (obj == null)
            return null;

         // 기사 선택한 경우 다른 기사 정보는 표시하지 않음
         if (selectedMarker != null && selectedMarker.marker_id != obj.driver_id)
             return null;

         if (false == isSearchDriver(obj))
             return null;

         // The running and done counts are written back onto the pool's driver object before the
         // caption is built.
         obj.running_count = getAppCore().getAppDoc().mRecvOrderPool.getDriverRunningOrderCount(obj.driver_id);
         obj.done_count = getAppCore().getAppDoc().mRecvOrderPool.getDriverDoneOrderCount(obj.driver_id);

         // The caption is HTML: the name plus a coloured running-order count; drivers of another
         // company get a different icon and a prefix.
         String statusCount = "/<font color='#F7EA6E'>"+ "진:" + obj.running_count + "</font>";
         String marker_name = String.format("%s ",obj.driver_name);
         double locate_crypt_x = obj.locate_crypt_x;
         double locate_crypt_y = obj.locate_crypt_y;
         int resId = R.drawable.ic_maker_driver;

         if (!obj.isMyDriver(getAppCore().getAppDoc().getLoginCompanyId())) {
             // 타사 기사 마커
             resId = R.drawable.ic_maker_driver_tasa;
             marker_name = "타)" + marker_name;
         }

         // Bit 0x02 of locate_flag marks a resting driver, who is left out entirely unless
         // isRestDriverView allows it.
         if ((obj.locate_flag & 0x02) > 0) { // 휴식 중
             if (isRestDriverView() == false)
                 return null;
             marker_name = "(휴)"+marker_name;
         }

         // 기사 선택 시 선택한 기사만, 아니면 위치가 있는 로그인 기사만 표시
         ObjMapMakerNaverList.markerItem selected = selectedMarker;
         // With a selection only that driver is shown; otherwise the driver must be logged in with
         // both coordinates positive.
         boolean isShowMarker = selected != null
                 ? selected.marker_id == obj.driver_id
                 : (1 == obj.is_login && 0.0 < locate_crypt_x && 0.0 < locate_crypt_y);

         if (isShowMarker)
             return buildDriverMarkerItem(obj, marker_name, statusCount, resId, locate_crypt_x, locate_crypt_y, ObjMapMakerNaverList.MARKER_TYPE.DIFFDRIVER);

        return null;
    }
    
    private ObjMapMakerNaverList.markerItem buildDriverMarkerItem(ObjDriverControl obj, String markerName, String markerCount, int markerImageId, double longitude, double latitude, ObjMapMakerNaverList.MARKER_TYPE markerType) {
        // Non-positive coordinates never produce an item, so a reused item keeps its last position
        // and flags.
        if (obj == null || longitude <= 0.0 || latitude <= 0.0 || driverMarkers == null)
            return null;

        ObjMapMakerNaverList.markerItem item = null;
        View customMarker = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
        ImageView imageMarker = customMarker.findViewById(R.id.ivw_marker);
        TextView textMarker = customMarker.findViewById(R.id.tvw_marker);

        // Background choice: the resting balloon wins over the zero-order balloon; for example a
        // resting driver with 0 running orders still gets the resting style.
        int backgroundResource = R.drawable.shape_marker_balloon;
        if ((obj.locate_flag & 0x02) > 0) {
            backgroundResource = R.drawable.shape_marker_balloon_rest; // 휴식
        } else if (obj.running_count <= 0) {
            backgroundResource = R.drawable.shape_marker_balloon_count_0; // 주문 0개인 기사 마커 색상 변경
        }

        textMarker.setBackgroundResource(backgroundResource);
        textMarker.setText(Html.fromHtml(markerName + markerCount));
        imageMarker.setImageResource(markerImageId);

        item = driverMarkers.get(obj.driver_id);
        // The custom view is rendered to a bitmap here, and the map only receives it when
        // refreshMapOverlays runs.
        OverlayImage bitmap = OverlayImage.fromBitmap(createBitmapFromView(customMarker));

        // A driver's Marker is created once and reused; its tag holds state 0 and the driver id so
        // onClick can find the item again.
        if (item == null) {
            item = new ObjMapMakerNaverList.markerItem();
            // 오버레이 생성
            item.marker = new Marker();
            MarkerTag tag = new MarkerTag();
            tag.key = obj.driver_id;
            tag.state = 0;
            tag.driverId = obj.driver_id;

            item.marker.setTag(tag);
            driverMarkers.put(obj.driver_id, item);
        }

        if (item != null) {
            item.marker_id = obj.driver_id;
            item.marker_name = markerName;
            item.bitmap = bitmap;
            item.locate_y = latitude;
            item.locate_x = longitude;
            item.is_login = obj.is_login;
            item.marker_contact_num = obj.driver_contact_num;
            item.company_level_0_id = obj.company_level_0_id;
            item.company_level_1_id = obj.company_level_1_id;
            item.company_level_2_id = obj.company_level_2_id;
            item.company_level_3_id = obj.company_level_3_id;
            item.company_level_4_id = obj.company_level_4_id;
            item.company_parent_id = obj.company_parent_id;
            item.company_id = obj.company_id;

            // Only logged-in items from the selected companies are flagged to show; others keep
            // the flags set earlier, such as the hide from updateDriverMarkers.
            if (isMarkerInSelectedCompany(item))
                item.setShowUpdate(true);
        }

         return item;
    }

    private boolean isVisibleLocation(double Longitude, double Latitude) {
         return true;
    }

    /**
     * 선택한 기사의 진행 중 주문인지 여부
     */
    private boolean isSelectedDriverRunningOrder(ObjOrder order) {
         // True only for a running order assigned to the selected driver; false whenever no driver
         // is selected.
         if (selectedMarker == null)
             return false;

         if (selectedMarker.marker_id != order.driver_id)
             return false;

         if (!order.isRunningOrder())
             return false;

         return true;
    }

    /**
     * 주문 마커 표시 여부
     * @param order : 주문 기본 정보
     * @return 표시 대상 주문인지 여부
     */
    private boolean isOrderVisibleToUser(ObjOrder order) {
         // Only accepted orders in order view can be shown. With a selected-company list, bit
         // 0x200 of mOption chooses isMyOrder over isOnlyMyOrder for each company; without one,
         // the login company and mOrderCompanyList decide.
         if (false == isMarkerOrderView())
             return false;

        if (!order.isAcceptOrder())
            return false;

        int loginCompanyId = getAppCore().getAppDoc().getLoginCompanyId();
        boolean isIncludeSubCompany = (getAppCore().getAppDoc().mOption & 0x100000) > 0 ? true : false;
        if (getAppCore().getAppDoc().getSelCompanyList() != null) {
            for (ObjRegCompanyList.Item item : getAppCore().getAppDoc().getSelCompanyList()) {
                if ((getAppCore().getAppDoc().mOption & 0x200) > 0) {
                    if (order.isMyOrder(item.company_id, loginCompanyId, null, isIncludeSubCompany))
                        return true;
                } else if (order.isOnlyMyOrder(item.company_id, loginCompanyId, null, isIncludeSubCompany)) {
                    return true;
                }
            }

            return false;
        }

        return order.isMyOrder(loginCompanyId, loginCompanyId, getAppCore().getAppDoc().mOrderCompanyList, isIncludeSubCompany);
    }

    /**
     * 접수 상태가 아닌(-1) 주문의 마커 숨김
     * @param order : 주문 정보
     * @return 숨김 대상이 아닌 마커가 있으면 false
     */
    private boolean hideOrderMarkers(ObjOrder order) {
         // Acts only on orders whose shop marker is tagged -1; their customer marker and route are
         // hidden with it. Accepted orders, tag 1, are left showing.
         if (shopMarkers.containsKey(order.order_id)) {
             ObjMapMakerNaverList.markerItem marker = shopMarkers.get(order.order_id);
             if (marker == null || marker.marker == null || marker.marker.getTag() == null)
                 return true;

             MarkerTag tag = (MarkerTag)marker.marker.getTag();
             if (null == tag)
                 return false;

             if (-1 == tag.state) {
                 marker.setShowUpdate(false);
                 if (customerMarkers != null && customerMarkers.containsKey(order.order_id)) {
                     ObjMapMakerNaverList.markerItem customerMarker = customerMarkers.get(order.order_id);
                     if (customerMarker != null && customerMarker.marker != null)
                         customerMarker.setShowUpdate(false);
                 }

                 if (routeOverlays != null && routeOverlays.containsKey(order.order_id)) {
                     ObjMapMakerNaverList.polyItem routeOverlay = routeOverlays.get(order.order_id);
                     if (routeOverlay != null && routeOverlay.path != null)
                         routeOverlay.setShowUpdate(false);
                 }

                 return true;
             }

             return false;
         }

         return true;
    }

    /**
     * 주문 마커 전체 숨김
     */
    private void resetUpdateFlags() {
        // Hides every order overlay; driver markers are not touched.
        for (ObjMapMakerNaverList.markerItem item : shopMarkers.values()) {
            item.setShowUpdate(false);
        }

        for (ObjMapMakerNaverList.markerItem item : customerMarkers.values()) {
            item.setShowUpdate(false);
        }

        for (ObjMapMakerNaverList.polyItem item : routeOverlays.values()) {
            item.setShowUpdate(false);
        }
    }

    /**
     * 지도 내 주문 정보 갱신
     * @param order : 주문 기본 정보
     */
    private void addOrderMarkers(ObjOrder order) {
        // Accepted orders outside the user's view get nothing; orders that are not accepted still
        // get items, tagged -1.
        if (order.isAcceptOrder() && !isOrderVisibleToUser(order))
            return;

        // One tag object is shared by the shop marker, customer marker and route line of an order,
        // so a click on any of them resolves to the same order.
        MarkerTag tag = new MarkerTag();
        tag.key = order.order_id;
        tag.state = order.isAcceptOrder() ? 1 : -1;
        tag.driverId = order.driver_id;

        LatLng shopPoint = null;
        LatLng customerPoint = null;

        // Each end gets a marker only when its coordinates are positive, and the route needs both
        // ends, so an order with no departure location has no shop marker and no route line.
        if (shopMarkers != null && 0.0 < order.dpt_locate_crypt_x && 0.0 < order.dpt_locate_crypt_y) {
            shopPoint = new LatLng(order.dpt_locate_crypt_y, order.dpt_locate_crypt_x);
            View customMarker = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
            ImageView imageMarker = customMarker.findViewById(R.id.ivw_marker);
            TextView textMarker = customMarker.findViewById(R.id.tvw_marker);

            textMarker.setText(Html.fromHtml(order.dpt_locate_name));
            imageMarker.setImageResource(R.drawable.ic_maker_shop);
            OverlayImage bitmap = OverlayImage.fromBitmap(createBitmapFromView(customMarker));
            ObjMapMakerNaverList.markerItem item = shopMarkers.get(order.order_id);
            if (item == null) {
                item = new ObjMapMakerNaverList.markerItem();
                item.marker = new Marker();
                shopMarkers.put(order.order_id, item);
            }

            if (item != null) {
                item.marker.setTag(tag);
                item.locate_x = order.dpt_locate_crypt_x;
                item.locate_y = order.dpt_locate_crypt_y;
                item.bitmap = bitmap;
                item.setShowUpdate(true);
            }
        }

        if (customerMarkers != null && 0.0 < order.arv_locate_crypt_x && 0.0 < order.arv_locate_crypt_y) {
            customerPoint = new LatLng(order.arv_locate_crypt_y, order.arv_locate_crypt_x);
            View customMarker = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_marker_new, null);
            ImageView imageMarker = customMarker.findViewById(R.id.ivw_marker);
            TextView textMarker = customMarker.findViewById(R.id.tvw_marker);

            // The customer caption is the arrival name plus the address form picked by
            // mAddressViewType.
            int addressViewType = getAppCore().getAppDoc().mAddressViewType;
            String addressMarkerName = order.arv_locate_name + TsUtil.getLocateAddress(addressViewType, order.arv_locate_address, order.arv_locate_alternative_address);
            textMarker.setText(Html.fromHtml(addressMarkerName));

            imageMarker.setImageResource(R.drawable.ic_maker_customer);
            OverlayImage bitmap = OverlayImage.fromBitmap(createBitmapFromView(customMarker));
            ObjMapMakerNaverList.markerItem item = customerMarkers.get(order.order_id);
            if (item == null) {
                item = new ObjMapMakerNaverList.markerItem();
                item.marker = new Marker();
                customerMarkers.put(order.order_id, item);
            }

            if (item != null) {
                item.marker.setTag(tag);
                item.locate_x = order.arv_locate_crypt_x;
                item.locate_y = order.arv_locate_crypt_y;
                item.bitmap = bitmap;
                item.setShowUpdate(true);
            }
        }

        if (shopPoint != null && customerPoint != null && routeOverlays != null) {
            ObjMapMakerNaverList.polyItem polyLine = routeOverlays.get(order.order_id);
            if (polyLine == null) {
                polyLine = new ObjMapMakerNaverList.polyItem();
                polyLine.path = new PathOverlay();
                polyLine.path.setWidth(5);
                routeOverlays.put(order.order_id, polyLine);
            }

            if (polyLine != null) {
                polyLine.path.setTag(tag);

                polyLine.start_point = shopPoint;
                polyLine.end_point = customerPoint;
                polyLine.state_cd = order.state_cd;
                polyLine.setShowUpdate(true);
            }
        }
    }

    /**
     * 뷰를 비트맵으로 변환
     * @param view : 뷰
     * @return 비트맵 뷰
     */
    public Bitmap createBitmapFromView(View view) {
        // 사이즈 적용
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        // 사이즈 계산
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,   View.MeasureSpec.UNSPECIFIED));

        // Measuring with UNSPECIFIED gives the view its natural wrap-content size, which becomes
        // the bitmap size. Bitmap.createBitmap rejects a zero width or height, so the layout must
        // measure to a non-empty size.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);

        return returnedBitmap;
    }

    /**
     * 주문 선택 작업 시 주문 정보 갱신
     * @param orderId : 주문 유니크 키
     */
    private void updateOrderState(final long orderId) {
        // Unknown order ids are ignored; the rest runs under markerLock.
        ObjOrder order = getAppCore().getAppDoc().mRecvOrderPool.get(orderId);
        if (order == null)
            return;

        synchronized (markerLock) {
            // Without a selection, list entries for both the new driver and a different previous
            // driver are refreshed: a driver with a marker item gets a rebuilt item, and one
            // without only gets new counts.
            if (selectedMarker == null) {
                if (order.driver_id > 0) {
                    ObjDriverControl driverItem = getAppCore().getAppDoc().mRecvDriverUserPool.get(order.driver_id);
                    if (null != driverItem) {
                        ObjMapMakerNaverList.markerItem marker = driverMarkers.get(driverItem.driver_id);
                        if (marker != null) {
                            marker.setShowUpdate(false);
                            marker = createDriverMarkerItem(driverItem);
                            if (marker != null && isMarkerInSelectedCompany(marker))
                                mapMarkerListAdapter.addItem(marker);
                        } else {
                            int stateCount = getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount(order.driver_id, ObjOrder.ORDER_STATE.STATE_4.ordinal());
                            int inComeCount = getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount(order.driver_id, ObjOrder.ORDER_STATE.STATE_5.ordinal());
                            mapMarkerListAdapter.setItemCount(order.driver_id, stateCount, inComeCount);
                        }
                    }
                }

                if (order.driver_id != order.old_driver_id && order.old_driver_id > 0) {
                    ObjDriverControl driverItem = getAppCore().getAppDoc().mRecvDriverUserPool.get(order.old_driver_id);
                    if (null != driverItem) {
                        ObjMapMakerNaverList.markerItem marker = driverMarkers.get(driverItem.driver_id);
                        if (marker != null) {
                            marker.setShowUpdate(false);
                            marker = createDriverMarkerItem(driverItem);
                            if (marker != null && isMarkerInSelectedCompany(marker))
                                mapMarkerListAdapter.addItem(marker);
                        } else {
                            int stateCount = getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount(order.old_driver_id, ObjOrder.ORDER_STATE.STATE_4.ordinal());
                            int inComeCount = getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount(order.old_driver_id, ObjOrder.ORDER_STATE.STATE_5.ordinal());
                            mapMarkerListAdapter.setItemCount(order.old_driver_id, stateCount, inComeCount);
                        }
                    }
                }
            } else {
                // With a selection, the running list gains or loses this order only when it
                // belongs to the selected driver; visibility is then toggled at zero and one
                // entries as in handleOrderStateChangeResult.
                if (selectedMarker.marker_id == order.driver_id) {
                    if (order.isRunningOrder()) {
                        synchronized (orderLock) {
                            driverOrderListAdapter.addItem(order);
                        }
                    } else {
                        synchronized (orderLock) {
                            driverOrderListAdapter.delItem(orderId);
                        }
                    }
                }

                if (order.driver_id == selectedMarker.marker_id || order.old_driver_id == selectedMarker.marker_id) {
                    int orderCount = driverOrderListAdapter.getItemCount();
                    if (orderCount <= 0) {
                        if (mapEventListener != null)
                            mapEventListener.visibleDriverRunnigList(false, true);
                    } else if (1 == orderCount) {
                        if (mapEventListener != null)
                            mapEventListener.visibleDriverRunnigList(true, true);
                    }

                    addSelectedDriverItem(); // 선택한 기사 리스트 추가
                }
            }
        }
    }

    /**
     * 주문 마커 숨김.
     * @param orderId : 주문 유니크 키
     */
    private void removeOrderMarkers(Long orderId) {
        if (shopMarkers != null) {
            ObjMapMakerNaverList.markerItem marker = shopMarkers.get(orderId);
            if (marker != null)
                marker.setShowUpdate(false);
        }

        if (customerMarkers != null) {
            ObjMapMakerNaverList.markerItem marker = customerMarkers.get(orderId);
            if (marker != null)
                marker.setShowUpdate(false);
        }

        if (routeOverlays != null) {
            ObjMapMakerNaverList.polyItem item = routeOverlays.get(orderId);
            if (item != null)
                item.setShowUpdate(false);
        }
    }

    /**
     * 실제 기사 순서 등의 작업을 선택하는 기능
     * @param obj : 기사 정보
     */
    private void applyDriverSelection(final ObjDriverControl obj) {
        // A null driver means deselect: order overlays are reset for order view, the host is told
        // no driver is selected, and the full driver list is rebuilt.
        if (null == obj) {
            // 일별 주문 확인
            resetUpdateFlags();

            if (isMarkerOrderView())
               addAllOrderMarkers();

            selectedMarker = null;

            getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (selectedMarker == null) {
                        if (mapEventListener != null)
                            mapEventListener.setSelDriverItem(0, "", "", false);
                    }
                }
            });

            receiveDriverControlList();
        } else {
            // 기사 선택 - 전체 기사 조회 화면에서 기사를 선택한 상태
            if (driverMarkers != null) {
                // Every driver marker is hidden and the selection cleared first, because
                // createDriverMarkerItem would otherwise reject the new driver as not the selected
                // one.
                ArrayList<ObjMapMakerNaverList.markerItem> markerItems = new ArrayList<>(driverMarkers.values());
                for (ObjMapMakerNaverList.markerItem item : markerItems) {
                    if (item != null)
                        item.setShowUpdate(false);
                }
            }

            selectedMarker = null;

            ObjMapMakerNaverList.markerItem selectedDriverItem = createDriverMarkerItem(obj);
            // selectDriverMarker ignores a null item, so a driver that createDriverMarkerItem
            // rejects, such as a search miss, ends with no selection.
            selectDriverMarker(selectedDriverItem);
        }
    }

    /**
     * 실제 선택이 주로 일어남.
     */
    private void selectDriver(ObjMapMakerNaverList.markerItem marker) {
        // Hides every other driver and stores the selection. The host is told on the UI thread,
        // with whether this was the argument's target driver, and the target is then reset to 0.
        if (driverSelecting)
            return;

        driverSelecting = true;

        if (driverMarkers != null) {
            ArrayList<ObjMapMakerNaverList.markerItem> markerItems = new ArrayList<>(driverMarkers.values());
            for (ObjMapMakerNaverList.markerItem item : markerItems) {
                if (item != null && item.marker_id != marker.marker_id)
                    item.setShowUpdate(false);
            }
        }

        selectedMarker = marker;

        getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (selectedMarker != null) {
                    if (mapEventListener != null) {
                        mapEventListener.setSelDriverItem(selectedMarker.marker_id, selectedMarker.marker_name, selectedMarker.marker_contact_num, targetDriverId > 0);
                        targetDriverId = 0;
                    }
                }
            }
        });

        // Order overlays are reset and the selected driver's running orders are loaded with
        // isResetSelected true, so orders outside the list are not hidden one by one.
        resetUpdateFlags();
        refreshOrderList(true); // 기사에 대한 주문 표시 시작

        driverSelecting = false;
    }

    /**
     * 내 위치로 이동
     */
    private void moveToMyLocation() {
        // The camera moves only when both GPS coordinates are positive; a null GPS item returns
        // without toggling the following flag.
        LocationService.GpsItem gps = getAppCore().getLocationService().getGpsItem();
        if (gps == null)
            return;

        gpsItem = gps;
        double locate_x = gpsItem.crypt_x;
        double locate_y = gpsItem.crypt_y;

        if (0.0 < locate_x && 0.0 < locate_y) {
            // 내 위치로 이동함.
            controlMapMove(locate_x, locate_y);
        }

        locationFollowing = !locationFollowing;
    }
}
