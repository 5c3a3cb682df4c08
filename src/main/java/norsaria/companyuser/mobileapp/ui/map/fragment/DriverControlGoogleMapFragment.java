/*
 * Shows drivers and orders on a Google map and keeps two recycler lists in step with it: one of
 * visible drivers and one of the selected driver's running orders. Real-time socket packets move
 * or remove driver markers, sync packets and HTTP replies refresh single orders, and the full
 * driver layer is rebuilt from the app document's driver pool. When selectedDriver is null every
 * visible, logged-in driver is drawn; once a driver is picked, only that driver's marker and
 * orders stay on the map. A dispatch goes out through requestOrderStateChange, and its HTTP reply
 * comes back through onRecvControllerEvent into applyOrderStateChange.
 */
package norsaria.companyuser.mobileapp.ui.map.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppDoc;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.event.IFragmentMapEvent;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjDriverControl;
import norsaria.companyuser.mobileapp.object.ObjMapMakerGoogleList;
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
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewGoogleMapMarkerListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseMapFragment;
import norsaria.companyuser.mobileapp.ui.dialog.ShowOrderMenuDialog;
import norsaria.companyuser.mobileapp.ui.map.DriverControlMapActivity;

/**
 * Implements OnMapReadyCallback so that initViews can pass this fragment to getMapAsync; most
 * drawing methods return early until onMapReady has stored googleMap.
 */
public class DriverControlGoogleMapFragment  extends BaseMapFragment implements OnMapReadyCallback {

    /**
     * Null until onMapReady stores it; the drawing and camera methods that check it do nothing
     * before then.
     */
    private GoogleMap googleMap = null;
    private SupportMapFragment mapFragment = null;

    /**
     * Made visible by moveToGpsLocation, which hides waitMessageView at the same time.
     */
    private RelativeLayout mapPlaceLayout = null;

    /**
     * Tag set on every marker and polyline this class draws; the click listeners and
     * removeOrderOverlays read it back to tell driver markers from order overlays. One instance is
     * shared by the start marker, end marker and polyline of a single order.
     */
    class MarkerTag {
        int markerType = 0; // 0: driver, 1: accepted order, -1: other order
        /**
         * For a driver marker, targetId and driverId both hold the driver id; for order overlays,
         * targetId is the order id and driverId is the order's driver.
         */
        int driverId = 0;
        long targetId = 0;
    }

    private TextView waitMessageView = null;

    // GPS 관련 변수
    private LocationService.GpsItem gpsItem = new LocationService.GpsItem();

    private boolean locateToggle = false;

    // 드라이버 리스트 : 운행정보, 주문정보
    private CustomRecyclerView driverListView;
    /**
     * Backs driverListView; refreshDriverMarkerList refills it from driverMarkerList, and the
     * locate handlers update it one item at a time, in both cases under markerLock.
     */
    private RecycleViewGoogleMapMarkerListAdapter markerListAdapter;

    /**
     * markerLock guards driver-list and marker rebuilds, and orderLock guards
     * driverOrderListAdapter; addOrderToList takes orderLock while it already holds markerLock.
     */
    private final Object markerLock = new Object();
    private final Object orderLock = new Object();

    private CustomRecyclerView driverOrderListView;
    /**
     * Holds only the selected driver's running orders; refreshOrderList, addOrderToList and
     * applyOrderStateChange add and remove entries, and its item count decides whether
     * visibleDriverRunnigList shows the order panel.
     */
    private RecycleViewDriverOrderListAdapter  driverOrderListAdapter;

    // 드라이버
    private ObjMapMakerGoogleList driverMarkerList = null;
    /**
     * When non-null the fragment is in single-driver mode: buildDriverItem rejects every other
     * driver, and addOrderToList edits the running-order list instead of driver counts.
     */
    private ObjMapMakerGoogleList.Item selectedDriver = null;
    /**
     * Order waiting for a dispatch decision; set by clickOrderListView, read by
     * showOrderStateChangeDialog and applyOrderStateChange, and cleared at the end of
     * applyOrderStateChange.
     */
    private ObjOrder selectedOrder = null;

    // 맵 이동 관리 변수
    private boolean  initialCameraMoved = false;


    /**
     * Order id mapped to the start marker, end marker and polyline drawn by addMarker. All three
     * maps stay null until clearMapOverlays first runs; before that, addMarker draws nothing and
     * removeOrderOverlays expects them to exist.
     */
    private HashMap<Long, Marker> orderStartMarkers = null;
    private HashMap<Long, Marker> orderEndMarkers = null;
    private HashMap<Long, Polyline> orderPolylines = null;

    private CustomDialog orderMenuDialog = null;

    // 지도 이벤트 리스너
    private IFragmentMapEvent mapEventListener = null;

    // 주문처리
    private ShowOrderMenuDialog orderMenu = new ShowOrderMenuDialog();

    // 드라이버 필터
    private String driverSearchText = "";

    // 다른영역에서 리스트를 변경중일 경우
    private boolean listUpdating = false;

    /**
     * Routes a real-time socket packet by its head command, casting it to the packet type each
     * case expects. Locate handlers use only the driver id from each item; the drawn position
     * comes from the driver record in mRecvDriverUserPool.
     */
    private void dispatchRealPacket (Object obj) {
        if (obj == null) return;

        PK_BASE_REAL realPacket = (PK_BASE_REAL) obj;

        switch (realPacket.getHeadCmd()) {
            case 1133:
                for (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT.locateItem item : ((ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT) realPacket).m_locate_list)
                    updateDriverFromLocateList(item);
                break;

            case 1132:
                for (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT.locateItem item : ((ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT) realPacket).m_locate_list)
                    updateDriverFromLocate(item);
                break;
            case 1134:
                for (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE.locateItem item : ((ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE) realPacket).m_locate_list) {
                    // Items whose packet coordinates are zero or negative are skipped before any
                    // marker is touched, so such a driver keeps its current marker.
                    if (0 < item.m_locate_x && 0 < item.m_locate_y) updateDriverFromSimpleLocate(item);
                }

                // Only this branch re-sorts and redraws the driver list after its batch of
                // updates.
                if (markerListAdapter != null) {
                    markerListAdapter.sort();
                    markerListAdapter.notifyDataSetChanged();
                }
                break;
            case 1112:
                // Logout is handled by driver id alone, through removeDriverControlItem.
                ProtocolRealCompanyUserApp.PK_DRIVER_LOGOUT_TO_CLIENT packet = (ProtocolRealCompanyUserApp.PK_DRIVER_LOGOUT_TO_CLIENT) realPacket;
                removeDriverControlItem(packet.m_driver_id);
                break;
            default:
                break;
        }
    }

    /**
     * Treats order-add and order-state-change packets alike: both carry an order id, and
     * addOrderToList re-reads that order from mRecvOrderPool. Any other command returns before the
     * lists are touched.
     */
    private void dispatchSyncPacket(Object obj) {
        if (obj == null) return;
        PK_BASE_SYNC syncPacket = (PK_BASE_SYNC) obj;
        long order_id = 0;

        switch (syncPacket.getHeadCmd()) {
            case 1201:
                ProtocolSyncCompanyUserApp.PK_ORDER_ADD addPacket = (ProtocolSyncCompanyUserApp.PK_ORDER_ADD)syncPacket;
                order_id = addPacket.m_order_id;
                break;
            case 1203:
                ProtocolSyncCompanyUserApp.PK_ORDER_STATE_CHANGE chgPacket = (ProtocolSyncCompanyUserApp.PK_ORDER_STATE_CHANGE)syncPacket;
                order_id = chgPacket.m_order_id;
                break;
            default:
                return;
        }

        addOrderToList(order_id);
    }


    // 배차한 주문을 "배차요청" 상태로 변경한다.
    // 해당 주문의 선택한 드라이버 ID가 할당되어 배차된 상태로 변경한다.
    // 변경된 주문을 배차정보 목록에 추가한다.
    private void applyOrderStateChange () {
        // 대기를 해제한다.
        getAppCore().getAppCurrentActivity().setWaitHttpRes(false);
        // Released before the result is examined, so the screen is unblocked even when
        // mOrderStateChange is null or ret_cd reports failure.
        getAppCore().getAppCurrentActivity().displayLoading(false);

        // 결과를 처리한다.
        if (getAppCore().getAppDoc().mOrderStateChange != null) {
            ObjOrderStateChange recv_item = getAppCore().getAppDoc().mOrderStateChange;

            // A non-empty ret_msg is shown whatever ret_cd is; only a positive ret_cd goes on to
            // change the local order state and lists.
            if (TsUtil.isEmptyString(recv_item.ret_msg) == false) getAppCore().getAppCurrentActivity().showMessageBox(recv_item.ret_msg);

            // 수신 성공
            if (0 < recv_item.ret_cd) {

                // Lock
                synchronized (orderLock) {

                    // 원주문을 가져온다.
                    if (null == selectedOrder || selectedOrder.order_id != recv_item.order_id)
                        selectedOrder = getAppCore().getAppDoc().mRecvOrderPool.get(recv_item.order_id);

                    // When no order, or a different order, was picked in this fragment, the order
                    // named in the response is looked up in the pool instead.
                    if (null != selectedOrder) {

                        // 주문이 공유되는지 여부
                        boolean share_order = (getAppCore().getAppDoc().mOption & 0x100000) > 0;

                        // 주문의 상태 변경
                        getAppCore().getAppDoc().mRecvOrderPool.changeState(selectedOrder.order_id,
                                recv_item.new_state_cd,
                                recv_item.new_driver_id,
                                true,
                                getAppCore().getAppDoc().getLoginCompanyId(),
                                getAppCore().getAppDoc().mOrderCompanyList,
                                share_order);

                        // 주문 목록을 갱신한다.
                        if (isSelectedDriverRunningOrder(selectedOrder)) driverOrderListAdapter.addItem(selectedOrder);
                        else driverOrderListAdapter.delItem(selectedOrder.order_id);

                        // 현재 선택한 드라이버의 주문목록을 경우, 드라이버의 주문이 사라지거나 나타날 경우를 처리한다.
                        if (selectedDriver != null && (selectedOrder.driver_id == selectedDriver.marker_id || selectedOrder.old_driver_id == selectedDriver.marker_id)) {
                            // After the add or delete above, a count of 0 means the selected
                            // driver's last running order has left, and 1 means the first one has
                            // arrived; counts of 2 or more leave the panel as it is.
                            int driverOrderCount = driverOrderListAdapter.getItemCount();

                            // 주문이 사라지는 경우
                            if (0 >= driverOrderCount) {
                                if (mapEventListener != null) mapEventListener.visibleDriverRunnigList(false, true);
                            }
                            // 주문이 나타는 경우
                            else if (1 == driverOrderCount) {
                                if (mapEventListener != null) mapEventListener.visibleDriverRunnigList(true, true);
                            }
                        }
                    }
                }
            }
        }

        // 선택 변수를 초기화한다.
        selectedOrder = null;
        // Both are cleared on every path, success or not, so a later reply cannot reuse this
        // result or the order picked before it.
        getAppCore().getAppDoc().mOrderStateChange = null;
    }

    /**
     * Redraws one driver after a location-list packet: removes the existing map marker, rebuilds
     * the item in place through buildDriverItem, refreshes its two order counts and puts it into
     * markerListAdapter. If buildDriverItem returns null, the old marker stays removed, so a
     * driver who is now filtered out disappears from the map.
     */
    private void updateDriverFromLocateList (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_LIST_TO_CLIENT.locateItem packet) {
        if (getAppCore() == null) return;
        if (getAppCore().getAppDoc() == null) return;

        // The packet supplies only the driver id; coordinates, name and login state are read from
        // this pooled record.
        final ObjDriverControl driver_control_item = getAppCore().getAppDoc().mRecvDriverUserPool.get(packet.m_driver_id);

        // 보이는지 여부를 판단한다.
        if (!isDriverVisible(driver_control_item)) return;

        // 마커 리스트에서 해당 아이템을 찾는다.
        ObjMapMakerGoogleList.Item marker_item = null;

        // 드라이버 정보가 있을 경우
        if (driver_control_item != null) {
            // The old marker is removed before rebuilding because addDriverMarker always adds a
            // new Marker and stores it into the reused item.
            if (driverMarkerList != null) {

                // 기존 마커를 삭제한다.
                marker_item = driverMarkerList.getItem(driver_control_item.driver_id);
                if (marker_item != null) marker_item.marker.remove();
            }

            marker_item = buildDriverItem(driver_control_item, marker_item);
        }

        if (marker_item != null) {
            synchronized (markerLock) {
                // setCount receives the number of the driver's orders in STATE_4 and in STATE_5,
                // counted by their enum ordinals.
                if (markerListAdapter != null) {

                    // 건수를 설정한다.
                    marker_item.setCount(getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount(marker_item.marker_id, ObjOrder.ORDER_STATE.STATE_4.ordinal()), getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount(marker_item.marker_id, ObjOrder.ORDER_STATE.STATE_5.ordinal()));

                    markerListAdapter.addItem(marker_item);
                }
            }
        }
    }

    /**
     * Runs the same steps as updateDriverFromLocateList for an item of the single-locate packet;
     * the three locate handlers differ only in packet type and in the login check of
     * updateDriverFromSimpleLocate.
     */
    private void updateDriverFromLocate (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT.locateItem packet) {
        if (getAppCore() == null) return;
        if (getAppCore().getAppDoc() == null) return;

        final ObjDriverControl driver_control_item = getAppCore().getAppDoc().mRecvDriverUserPool.get(packet.m_driver_id);

        // 보이는지 여부를 판단한다.
        if (!isDriverVisible(driver_control_item)) return;

        // 마커 리스트에서 해당 아이템을 찾는다.
        ObjMapMakerGoogleList.Item marker_item = null;

        // 드라이버 정보가 있을 경우
        if (driver_control_item != null) {
            // driverMarkerList is created in initViews, so it is null only if this runs before
            // onCreateView.
            if (driverMarkerList != null) {

                // 기존 마커를 삭제한다.
                marker_item = driverMarkerList.getItem(driver_control_item.driver_id);
                if (marker_item != null) marker_item.marker.remove();
            }

            marker_item = buildDriverItem(driver_control_item, marker_item);
        }

        // A null item means buildDriverItem dropped the driver through selection, search text,
        // rest state, login or missing coordinates, and the adapter is left unchanged.
        if (marker_item != null) {
            synchronized (markerLock) {
                if (markerListAdapter != null) {

                    // 건수를 설정한다.
                    marker_item.setCount(getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount(marker_item.marker_id, ObjOrder.ORDER_STATE.STATE_4.ordinal()), getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount(marker_item.marker_id, ObjOrder.ORDER_STATE.STATE_5.ordinal()));

                    markerListAdapter.addItem(marker_item);
                }
            }
        }
    }

    /**
     * Handles the simple-locate packet; unlike the other two handlers it also drops drivers whose
     * is_login is not 1, even in single-driver mode, where buildDriverItem alone would accept
     * them.
     */
    private void updateDriverFromSimpleLocate (ProtocolRealCompanyUserApp.PK_DRIVER_LOCATE_TO_CLIENT_SIMPLE.locateItem packet) {
        if (getAppCore() == null) return;
        if (getAppCore().getAppDoc() == null) return;

        // isDriverVisible returns false for a null record, so the is_login read below never sees
        // null.
        final ObjDriverControl driver_control_item = getAppCore().getAppDoc().mRecvDriverUserPool.get(packet.m_driver_id);

        // 보이는지 여부를 판단한다.
        if (!isDriverVisible(driver_control_item)) return;

        // 로그인된 데이터만 출력한다.
        if (1 != driver_control_item.is_login) return;

        // 마커 리스트에서 해당 아이템을 찾는다.
        ObjMapMakerGoogleList.Item marker_item = null;

        if (driverMarkerList != null) {

            // 기존 마커를 삭제한다.
            marker_item = driverMarkerList.getItem(driver_control_item.driver_id);
            if (marker_item != null) marker_item.marker.remove();
        }

        // marker_item is null when the driver had no entry yet, in which case addDriverMarker
        // creates a new entry in driverMarkerList.
        marker_item = buildDriverItem(driver_control_item, marker_item);

        if (marker_item != null) {
            synchronized (markerLock) {
                if (markerListAdapter != null) {

                    // 건수를 설정한다.
                    marker_item.setCount(getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount(marker_item.marker_id, ObjOrder.ORDER_STATE.STATE_4.ordinal()), getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount(marker_item.marker_id, ObjOrder.ORDER_STATE.STATE_5.ordinal()));

                    markerListAdapter.addItem(marker_item);
                }
            }
        }
    }

    // 배차요청을 보낸다.
    private void requestOrderStateChange(final long ordId, final int old_order_state, final int new_order_state, final int extra_data_int, final String extra_data_var) {

        // 대기를 활성화 한다.
        getAppCore().getAppCurrentActivity().setWaitHttpRes(true);
        // Blocks the screen until applyOrderStateChange releases it, when the ORDER_STATE_CHANGE
        // reply comes back through onRecvControllerEvent.
        getAppCore().getAppCurrentActivity().displayLoading(true);

        // 요청을 보낸다.
        ProtocolHttpRest.HTTP http_protocol = ProtocolHttpRest.HTTP.ORDER_STATE_CHANGE;
        // Each entry is a name=value pair handed to onRequestJsonData; a dispatch of order 1001
        // from state 2 to state 4 for driver 7 gives order_id=1001, req_old_state_cd=2,
        // req_new_state_cd=4 and extra_data_int=7.
        String[] http_arg = new String[5];
        http_arg[0] = "order_id="       + ordId;
        http_arg[1] = "req_old_state_cd=" + old_order_state;
        http_arg[2] = "req_new_state_cd=" + new_order_state;
        http_arg[3] = "extra_data_int="   + extra_data_int;
        http_arg[4] = "extra_data_var=";
        getAppCore().onRequestJsonData(http_protocol, null, http_arg,null, false, null);
    }

    /**
     * Runs the location start-up in two posted steps: SET_GPS_LOCATION, sent from onMapReady,
     * loads the login position into gpsItem and then posts DISPLAY_LOCATE, which moves the camera
     * and reveals the map. Message.what carries the HANDLER_REQUEST_WHAT ordinal.
     */
    private final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            HANDLER_REQUEST_WHAT request = HANDLER_REQUEST_WHAT.fromOrdinal(message.what);

            switch (request) {
                case  SET_GPS_LOCATION:
                    initLocateFromLogin();
                    break;
                case DISPLAY_LOCATE:
                    moveToGpsLocation();
                    break;
            }

            super.handleMessage(message);
        }
    };

    /**
     * Final step of the start-up chain; controlMapMove ignores zero or negative coordinates, but
     * the map is still revealed and mapEventListener.onMapReady is still called.
     */
    private void moveToGpsLocation () {
        controlMapMove(gpsItem.crypt_x, gpsItem.crypt_y);

        waitMessageView.setVisibility(View.GONE);
        mapPlaceLayout.setVisibility(View.VISIBLE);

        // mapEventListener is set in onAttach only when the host context implements
        // IFragmentMapEvent.
        mapEventListener.onMapReady();
    }


    // 전체 드라이버 목록을 화면에 보여준다.
    private void refreshDriverMarkerList() {

        // Clears markerListAdapter and refills it from driverMarkerList, recomputing each driver's
        // STATE_4 and STATE_5 counts, then sorts and redraws it.
        if (markerListAdapter == null) return;
        if (driverMarkerList == null) return;

        // 드라이버 목록을 가져온다.
        if (driverMarkerList != null) {

            synchronized (markerLock) {
                markerListAdapter.clearItem();

                for (ObjMapMakerGoogleList.Item item : driverMarkerList.getList()) {
                    if (item != null) {
                        item.setCount(getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount(item.marker_id, ObjOrder.ORDER_STATE.STATE_4.ordinal()), getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount(item.marker_id, ObjOrder.ORDER_STATE.STATE_5.ordinal()));
                        markerListAdapter.addItem(item);
                    }
                }
            }

            // 전체 드라이버를 출력한다.
            markerListAdapter.sort();
            markerListAdapter.notifyDataSetChanged();
        }
    }

    // 선택한 드라이버의 주문정보를 화면에 출력한다.
    private void refreshOrderList(boolean move_map) {

        // Rebuilds driverOrderListAdapter for selectedDriver and redraws order overlays; does
        // nothing without a selected driver, an adapter or ORDER_OBJ_LIST authority. move_map is
        // passed on to visibleDriverRunnigList and, when false, also makes hidden orders lose
        // their overlays.
        if (driverOrderListAdapter == null) return;
        if (selectedDriver == null) return;

        AppDoc app_doc = getAppCore().getAppDoc();
        if (app_doc == null) return;

        // 권한이 없는 경우는 제외한다.
        if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_LIST) == false) return;

        // Set to true once at least one running order of the selected driver is added; it decides
        // whether the running list is shown.
        boolean is_order_list = false;

        // 주문 목록을 가져온다.
        if (app_doc.mRecvOrderPool != null) {
            synchronized (orderLock) {
                driverOrderListAdapter.clearItem();

                // In marker-order view every pooled order is scanned, so that other accepted
                // orders are drawn too; otherwise only the selected driver's orders are scanned.
                // The loop runs over a new ArrayList copy of either list.
                ArrayList<ObjOrder> order_list = null;

                // 전체 주문목록을 처리한다.
                if (isMarkerOrderView()) {
                    order_list = new ArrayList<>(app_doc.mRecvOrderPool.getList());
                }
                // 개별 드라이버 목록을 처리한다.
                else {
                    if (app_doc.mRecvOrderPool.getDriverOrderList(selectedDriver.marker_id) != null)
                        order_list = new ArrayList<>(app_doc.mRecvOrderPool.getDriverOrderList(selectedDriver.marker_id));
                }

                // 리스트가 존재하는 경우
                if (order_list != null) {
                    for (ObjOrder child : order_list) {
                        if (child != null) {
                            // is_visible ends false when an order is neither added to the running
                            // list nor redrawn in marker view.
                            boolean is_visible = true;

                            // 선택한 드라이버인 경우에서 진행중인 목록을 처리한다.
                            if (isSelectedDriverRunningOrder(child)) {
                                // The boolean from addItem decides whether the order is drawn;
                                // when it returns false, the order counts as hidden.
                                if (driverOrderListAdapter.addItem(child)) {

                                    // 주문궤적을 맵에 출력한다.
                                    addMarker(child);

                                    is_order_list = true;
                                } else is_visible = false;
                            }
                            // 전체 주문목록일 경우에는 지정한 상태를 출력한다.
                            else {

                                // 기존 마커정보를 삭제한다.
                                if (isOrderVisibleInMarkerView(child)) {
                                    // removeOrderOverlays drops only overlays tagged -1 and
                                    // returns true when it removed them or found no start marker;
                                    // addMarker then redraws them with the order's current state.
                                    // Example: an order drawn before acceptance has a -1 start
                                    // marker, so here it is removed and redrawn with tag 1.
                                    is_visible = removeOrderOverlays(child);

                                    // 마커정보를 추가하는데 성공하면
                                    if (is_visible) addMarker(child);
                                } else is_visible = false;
                            }

                            // 검색 필터에 의해서 보여주지 않을 경우도 동일하게 적용한다.
                            if (!move_map) {
                                // With move_map false, this second removal applies to orders
                                // hidden by the checks above; it again removes only overlays
                                // tagged -1.
                                if (!is_visible) removeOrderOverlays(child);
                            }
                        }
                    }
                }
            }
        }

        // Sorted by ascending state_cd, after the lock is released.
        driverOrderListAdapter.sort(stateComparator);
        driverOrderListAdapter.notifyDataSetChanged();

        // 주문정보를 변경합니다.
        if (mapEventListener != null) mapEventListener.visibleDriverRunnigList(is_order_list, move_map);
    }

    /**
     * Orders by state_cd ascending: s1 with 5 and s2 with 4 gives 1, so the state-4 order is
     * placed first; equal states give 0.
     */
    private static final Comparator<ObjOrder> stateComparator = new Comparator<ObjOrder>() {
        @Override
        public int compare(ObjOrder s1, ObjOrder s2) {
            if (s1.state_cd     == s2.state_cd)    //상태가 같은 경우
                return 0;
            else if (s1.state_cd > s2.state_cd)    //상태가 내림차순이면...
                return 1;
            else
                return -1;
        }
    };


    // 로그인 정보의 위치로 GPS 위치를 설정한다.
    private void initLocateFromLogin () {

        // 화면의 대기를 처리한다.
        getAppCore().getAppCurrentActivity().displayLoading(false);

        // Seeds gpsItem from the login reply's stored location, passing locate_crypt_y before
        // locate_crypt_x; moveToGpsLocation then reads crypt_x and crypt_y back from gpsItem.
        gpsItem.setLocate(getAppCore().getAppDoc().mLoginInfoHttp.locate_crypt_y, getAppCore().getAppDoc().mLoginInfoHttp.locate_crypt_x);

        // 위치를 화면에 표시한다.
        handler.sendEmptyMessage(HANDLER_REQUEST_WHAT.DISPLAY_LOCATE.ordinal());
    }

    // 드라이버의 정보를 갱신한다.
    private void refreshSelectedDriverItem() {
        // Rebuilds the selected driver's marker from its pooled record, so its label and running
        // count follow order changes; unlike the locate handlers it does not call setCount.
        if (selectedDriver != null) {

            ObjDriverControl recv_item = getAppCore().getAppDoc().mRecvDriverUserPool.get(selectedDriver.marker_id);
            ObjMapMakerGoogleList.Item marker_item = null;

            // 드라이버 정보가 있을 경우
            if (recv_item != null) {
                if (driverMarkerList != null) {

                    // 기존 마커를 삭제한다.
                    marker_item = driverMarkerList.getItem(selectedDriver.marker_id);
                    if (marker_item != null) marker_item.marker.remove();
                }

                // Because selectedDriver is non-null here, buildDriverItem accepts only this
                // driver, and with a reused item it skips the refreshOrderList call it makes for
                // new items.
                marker_item = buildDriverItem(recv_item, marker_item); // 마커의 정보를 갱신한다.
            }

            if (marker_item != null) {
                synchronized (markerLock) {
                    if (markerListAdapter != null) markerListAdapter.addItem(marker_item);
                }
            }
        }
    }

    /**
     * Draws start, end and route overlays for every pooled order that isOrderVisibleInMarkerView
     * accepts, in marker-order view only. addMarker skips each overlay kind an order already has,
     * so repeated calls do not duplicate them.
     */
    private void addOrderMarkers () {
        AppDoc app_doc = getAppCore().getAppDoc();
        if (app_doc == null) return;
        if (googleMap == null) return;

        if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_LIST) == false) return;
        if (!isMarkerOrderView()) return;

        // 주문 목록을 가져온다.
        if (app_doc.mRecvOrderPool != null) {
            synchronized (orderLock) {

                // 전체 주문목록을 처리한다.
                for (ObjOrder child : new ArrayList<>(app_doc.mRecvOrderPool.getList())) {
                    if (child != null) {

                        // 전체 주문목록일 경우에는 지정한 상태를 출력한다.
                        if (isOrderVisibleInMarkerView(child)) addMarker(child);
                    }
                }
            }
        }
    }

    // 드라이버 마커를 선택한다.
    private void selectDriverItem(ObjMapMakerGoogleList.Item item) {

        // Switches to single-driver mode: stores the item, reports it to the listener with false
        // as the last argument, clears all order overlays and rebuilds the order list with
        // move_map true. A null item, as returned for a filtered driver, leaves the selection
        // unchanged.
        if (item == null) return;

        selectedDriver = item;

        // 선택한 드라이버 정보를 설정한다.
        if (mapEventListener != null)
            mapEventListener.setSelDriverItem(item.marker_id, item.marker_name, item.marker_contact_num, false);

        // 주문 리스트를 설정하기 전에 전체 주문글을 삭제한다.
        clearMapOverlays();

        // 드라이버의 주문정보를 갱신한다.
        refreshOrderList(true);
    }

    // 선택한 드라이버로 배차요청을 작성한다.
    // 상점명, 결제방법, 상품요금, 배달요금, 요청사항
    private void showOrderStateChangeDialog () {

        // 선택한 주문이 없는 경우 처리하지 않음
        if (null == selectedOrder) return;

        // 선택한 드라이버가 없는 경우 안내함
        if (null == selectedDriver) {
            // Without a driver, the pending order is dropped so that a later click starts fresh.
            getAppCore().showToast(this.getString(R.string.fali_driver_selected));
            selectedOrder = null;
            return;
        }

        // 주문 수정이 가능한 상태를 파악한다.
        if (!selectedOrder.isUpdateShareOrder(getAppCore().getAppDoc().getLoginCompanyId(), getAppCore().getAppDoc().mOrderCompanyList)) return;

        // 메시지 작성
        String message = String.format("상점명 : %s\n"
                        + "결제방법 : %s\n"
                        + "상품금액 : %,d원\n"
                        + "배달요금 : %,d원\n"
                        + "요청사항 : %s\n\n"
                        + "%s",
                selectedOrder.shop_name,
                ObjOrder.getCustPayTypeName(selectedOrder.customer_pay_type_cd),
                selectedOrder.customer_cost,
                selectedOrder.shop_cost,
                selectedOrder.shop_request_memo,
                this.getString(R.string.text_driver_baecha_selected));
        final ObjOrder dispatchOrder = selectedOrder;
        // The dialog title is the driver's name; cancel does nothing, so selectedOrder stays set
        // until the next click or applyOrderStateChange.
        getAppCore().getAppCurrentActivity().showMessageBox(selectedDriver.marker_name, message,  this.getString(R.string.cancel),  this.getString(R.string.ok), new CustomDialogListener() {

            // The order is the one shown when the dialog opened; selectedDriver is read when OK is
            // pressed. The request asks for state 4 with the driver id as extra_data_int.
            @Override
            public void onOkClickListener() {

                // 배차를 요청한다.
                requestOrderStateChange(dispatchOrder.order_id, dispatchOrder.state_cd, 4, selectedDriver.marker_id, "");

                // 이전 화면의 주문을 삭제한다.
                if (mapEventListener != null) mapEventListener.onDeleteOrder(dispatchOrder);
            }

            @Override
            public void onCancelClickListener() {

            }

            @Override
            public void onCenterClickListener() {
            }
        });
    }

    // 주문을 접수 주문목록에 추가하거나 삭제한다.
    private void addOrderToList(long order_id) {
        // Refreshes the UI for one changed order. With no driver selected it rebuilds or recounts
        // the markers of the order's driver and, after a reassignment, of its previous driver;
        // with a driver selected it adds or removes the order in the running list and toggles the
        // panel at counts 0 and 1.
        AppDoc app_doc = getAppCore().getAppDoc();
        if (app_doc == null) return;

        // 최신 주문을 가져온다.
        if (driverOrderListAdapter == null) return;
        ObjOrder new_order = getAppCore().getAppDoc().mRecvOrderPool.get(order_id);
        if (new_order == null) return;

        // Lock
        synchronized (markerLock) {

            // 전체 주문을 보고 있는 상태와 개별 드라이버의 주문을 확인하는 상태를 구분한다.
            if (selectedDriver == null) {

                // 드라이버의 주문이 있을 경우
                if (new_order.driver_id > 0) {

                    // 드라이버 정보가 있을 경우
                    ObjDriverControl driver_item = getAppCore().getAppDoc().mRecvDriverUserPool.get(new_order.driver_id);
                    if (driver_item != null) {

                        // 드라이버 아이템이 있을 경우 갱신한다.
                        ObjMapMakerGoogleList.Item marker_item = markerListAdapter.getItem(new_order.driver_id);
                        // A driver already listed gets a fresh marker with new counts; a driver
                        // not in the adapter only has its counts set through setItemCount, and no
                        // marker is drawn.
                        if (marker_item != null) {

                            // 기존 마커를 삭제한다.
                            marker_item.marker.remove();

                            // 드라이버 아이템을 다시 생성한다.
                            marker_item = buildDriverItem(driver_item, marker_item); // 마커의 정보를 갱신한다.
                            if (marker_item != null) markerListAdapter.addItem(marker_item);
                        }
                        // 드라이버 아이템이 새롭게 생성될 경우
                        else {
                            // Counts use the STATE_4 and STATE_5 ordinals, the same pair setCount
                            // receives elsewhere.
                            int running_count = getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount(new_order.driver_id, ObjOrder.ORDER_STATE.STATE_4.ordinal());
                            int done_count = getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount(new_order.driver_id, ObjOrder.ORDER_STATE.STATE_5.ordinal());

                            markerListAdapter.setItemCount(new_order.driver_id, running_count, done_count);
                        }
                    }
                }

                // 이전 기사에 대한 처리를 수행한다.
                if (new_order.driver_id != new_order.old_driver_id && new_order.old_driver_id > 0) {
                    // Runs only when the driver changed and the earlier driver id is positive, so
                    // the previous driver's counts drop after a reassignment. Example: an order
                    // moved from driver 3 to driver 8 refreshes driver 8 above and driver 3 here.
                    ObjDriverControl driver_item = getAppCore().getAppDoc().mRecvDriverUserPool.get(new_order.old_driver_id);
                    if (driver_item != null) {

                        // 드라이버 아이템이 있을 경우 갱신한다.
                        ObjMapMakerGoogleList.Item marker_item = markerListAdapter.getItem(new_order.old_driver_id);
                        if (marker_item != null) {

                            // 기존 마커를 삭제한다.
                            marker_item.marker.remove();

                            // 드라이버 아이템을 다시 생성한다.
                            marker_item = buildDriverItem(driver_item, marker_item); // 마커의 정보를 갱신한다.
                            if (marker_item != null) markerListAdapter.addItem(marker_item);
                        }
                        // 드라이버 아이템이 새롭게 생성될 경우
                        else {
                            int running_count = getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount(new_order.old_driver_id, ObjOrder.ORDER_STATE.STATE_4.ordinal());
                            int done_count = getAppCore().getAppDoc().mRecvOrderPool.getDriverOrderCount(new_order.old_driver_id, ObjOrder.ORDER_STATE.STATE_5.ordinal());

                            markerListAdapter.setItemCount(new_order.old_driver_id, running_count, done_count);
                        }
                    }
                }
            }
            // 개별 드라이버의 주문을 확인하는 중일 경우
            else
            {
                // 개별 기사의 배차일 경우
                if (selectedDriver.marker_id == new_order.driver_id) {

                    // 배차중일 경우
                    if (new_order.isRunningOrder()) {
                        // Running orders of the selected driver join the list, and orders that
                        // stop running leave it; orderLock is taken while markerLock is already
                        // held.
                        synchronized (orderLock) {
                            driverOrderListAdapter.addItem(new_order);
                        }
                    }
                    // 배차 완료일 경우
                    else {
                        synchronized (orderLock) {
                            driverOrderListAdapter.delItem(order_id);
                        }
                    }
                }

                // 현재 선택한 드라이버의 주문목록의 경우, 드라이버의 주문이 사라지거나 나타날 경우를 처리한다.
                if (new_order.driver_id == selectedDriver.marker_id || new_order.old_driver_id == selectedDriver.marker_id) {
                    // Same 0-and-1 count rule as in applyOrderStateChange; it also runs when the
                    // order has just left the selected driver, matched through old_driver_id.
                    int driverOrderCount = driverOrderListAdapter.getItemCount();

                    // 주문이 사라지는 경우
                    if (0 >= driverOrderCount) {
                        if (mapEventListener != null) mapEventListener.visibleDriverRunnigList(false, true);
                    }
                    // 주문이 나타는 경우
                    else if (1 == driverOrderCount) {
                        if (mapEventListener != null) mapEventListener.visibleDriverRunnigList(true, true);
                    }

                    // 드라이버의 정보를 갱신한다.
                    refreshSelectedDriverItem();
                }
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    // 드라이버 마커 아이템을 생성한다.
    private ObjMapMakerGoogleList.Item buildDriverItem (ObjDriverControl recv_item, ObjMapMakerGoogleList.Item marker_item) {
        // Decides whether a driver is drawn and, if so, draws it through addDriverMarker, reusing
        // marker_item when one is given; returns null whenever the driver is not shown. Checks run
        // in order: selection, search text, rest flag, then login and coordinates in all-driver
        // mode.
        if (recv_item == null) return null;

        // 전체 드라이버를 보지 않을 경우
        if (null != selectedDriver) {

            // 현재 드라이버와 다를 경우에는 추가를 원하지 않는다.
            if (selectedDriver.marker_id != recv_item.driver_id)
                return null;

            // 드라이버를 갱신하는 경우 주문정보를 갱신한다.
            if (null == marker_item)
                refreshOrderList(false);
        }

        // 필터에 만족한 경우에만. 출력한다.
        if (!isSearchDriver(recv_item)) return null;

        // Counts are written onto the pooled record itself, so any other reader of this
        // ObjDriverControl sees them too.
        recv_item.running_count = getAppCore().getAppDoc().mRecvOrderPool.getDriverRunningOrderCount(recv_item.driver_id);
        recv_item.done_count    = getAppCore().getAppDoc().mRecvOrderPool.getDriverDoneOrderCount(recv_item.driver_id);

        // HTML prefix carrying the running count; addDriverMarker puts it ahead of the name, so a
        // running count of 2 renders as /진:2 in the colored font, followed by the name.
        String count_string = "/" + "<font color='#F7EA6E'>" + "진:" + recv_item.running_count + "</font>" ;
        String marker_name = String.format("%s ", recv_item.driver_name);

        double map_x = recv_item.locate_crypt_x;
        double map_y = recv_item.locate_crypt_y;

        // Drivers of the login company get the regular icon; all others get the other icon and a
        // prefix on their name.
        int icon_num = 0;
        if (recv_item.isMyDriver(getAppCore().getAppDoc().getLoginCompanyId())) icon_num = R.drawable.ic_maker_driver;
        else {
            icon_num = R.drawable.ic_maker_driver_tasa;
            marker_name = "타)" + marker_name;
        }

        // 휴무 상태일 경우에는 제외한다.
        if ((recv_item.locate_flag & 2) > 0) {
            // With bit 2 of locate_flag set, the driver is shown with a prefix only when
            // isRestDriverView allows it, and is dropped otherwise.
            if (isRestDriverView()) marker_name = "(휴)" + marker_name;
            else return null;
        }

        // 특정 마커인 경우에
        if (selectedDriver != null) {
            // Repeats the selection check, so single-driver mode never draws another driver; in
            // that mode is_login is not checked, but addDriverMarker still needs positive
            // coordinates.
            if (selectedDriver.marker_id != recv_item.driver_id) return null;
            else marker_item = addDriverMarker(recv_item.driver_id, marker_name, recv_item.running_count, count_string, recv_item.driver_contact_num, icon_num, map_x, map_y, ObjMapMakerGoogleList.MARKER_TYPE.DIFFDRIVER, marker_item);
        }
        // 모든 기사정보를 보는 경우 로그인된 사람만 표시한다.
        else {
            // In all-driver mode, only drivers with is_login equal to 1 and both coordinates above
            // zero are drawn.
            if (1 != recv_item.is_login) return null;
            else {
                if (0 < map_x && 0 < map_y)
                    marker_item = addDriverMarker(recv_item.driver_id, marker_name, recv_item.running_count, count_string, recv_item.driver_contact_num, icon_num, map_x, map_y, ObjMapMakerGoogleList.MARKER_TYPE.DIFFDRIVER, marker_item);
                else return null;
            }
        }

        return marker_item;
    }

    /**
     * Renders the driver balloon layout into a bitmap, adds it as a new map marker tagged with
     * type 0, and stores the marker and fields either in the reused clsItem or in a new
     * driverMarkerList entry. Returns null for a non-positive id or coordinate, before onMapReady,
     * or when driverMarkerList is null.
     */
    private ObjMapMakerGoogleList.Item addDriverMarker (int driver_id,  String driver_name, int running_count, String count_string, String contact_num, int icon_num, double x, double y, ObjMapMakerGoogleList.MARKER_TYPE marker_type, ObjMapMakerGoogleList.Item clsItem) {

        ObjMapMakerGoogleList.Item result = null;

        if (driver_id <= 0) return result;
        if ((0 >= x) || (0 >= y)) return result;
        if (googleMap == null) return result;

        // 커스텀 했기 때문에 원본 View 를 구성한다.
        LayoutInflater layoutInflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
        // Inflated with no parent because the view is only drawn into a bitmap and never attached
        // to a window.
        View newView = layoutInflater.inflate(R.layout.layout_marker_new, null);
        ImageView imageView = (ImageView) newView.findViewById(R.id.ivw_marker);
        TextView textView = (TextView) newView.findViewById(R.id.tvw_marker);

        // 주문 건수가 0건일 경우와 아닐 경우 배경을 다르게 표시함
        if (0 >= running_count)
            textView.setBackgroundResource(R.drawable.shape_marker_balloon_count_0);
        else
            textView.setBackgroundResource(R.drawable.shape_marker_balloon);
        // count_string comes first, so the count appears ahead of the name in the balloon.
        textView.setText(Html.fromHtml(count_string + driver_name));
        imageView.setImageResource(icon_num);

        // 마커 옵션과 위치 설정
        MarkerOptions markerOptions = new MarkerOptions();
        // LatLng takes latitude first, so y serves as latitude and x as longitude throughout this
        // class.
        markerOptions.position(new LatLng(y, x)).icon(BitmapDescriptorFactory.fromBitmap(createBitmapFromView(newView)));

        if (driverMarkerList != null) {
            Marker marker = googleMap.addMarker(markerOptions);
            MarkerTag markerTag = new MarkerTag();
            markerTag.targetId = driver_id;
            markerTag.markerType = 0;
            markerTag.driverId = driver_id;

            marker.setTag(markerTag);

            if (clsItem == null)
                result = driverMarkerList.addItem(marker_type, driver_id, driver_name, contact_num, x, y, marker);
            else {
                // Reusing clsItem keeps the same entry object in driverMarkerList while its fields
                // and Marker are replaced.
                result = clsItem;
                clsItem.setItem(marker_type, driver_id, driver_name, contact_num, x, y, marker);
            }
        }

        return result;
    }

    /**
     * Removes every order start marker, end marker and polyline from the map and empties the three
     * maps, creating them on the first call. Driver markers are not touched.
     */
    private void clearMapOverlays () {

        if (null == orderStartMarkers) orderStartMarkers = new HashMap<>();
        else {
            for(Marker marker : orderStartMarkers.values()) {
                marker.remove();
            }
            orderStartMarkers.clear();
        }

        if (null == orderEndMarkers) orderEndMarkers = new HashMap<>();
        else {
            for(Marker marker : orderEndMarkers.values()) {
                marker.remove();
            }
            orderEndMarkers.clear();
        }

        if (null == orderPolylines) orderPolylines = new HashMap<>();
        else {
            for(Polyline line : orderPolylines.values()) {
                line.remove();
            }
            orderPolylines.clear();
        }

    }

    // 리스트 어댑터와 리스너를 설정한다.
    private void setupListAdapters() {

        ////////////////////////////////////////////////////////////////////////////////////////
        // 드라이버 정보
        if (driverListView == null) {
            // Both list views belong to the host activity, which must be a
            // DriverControlMapActivity; each adapter is created once, guarded by its view field
            // being null.
            driverListView = ((DriverControlMapActivity) getActivity()).getRecyclerDriverView();

            if (driverListView != null) {
                markerListAdapter = new RecycleViewGoogleMapMarkerListAdapter(getAppCore().getAppCurrentActivity(), null);

                markerListAdapter.setOnEntryClickListener(new RecycleViewGoogleMapMarkerListAdapter.OnEntryClickListener() {
                    @Override
                    public void onEntryClick(View v, int group_position, int child_position) {
                        // Tapping a driver row centers the map on that driver, selects it and
                        // removes all other drivers' markers from the map; their entries stay in
                        // driverMarkerList until the next rebuild.
                        ObjMapMakerGoogleList.Item item = markerListAdapter.getItemAt(child_position);
                        if (item != null && googleMap != null) {

                            controlMapMove(item.locate_x, item.locate_y);

                            // 지도의 마커를 처리한다.
                            if (item.marker_id > 0) {
                                if (driverMarkerList != null) {
                                    for (ObjMapMakerGoogleList.Item itemMarker : driverMarkerList.getList()) {
                                        if (itemMarker.marker_id == item.marker_id)
                                            selectDriverItem(itemMarker);
                                        else
                                            itemMarker.marker.remove();
                                    }
                                }
                            }
                        }
                    }
                });

                driverListView.setAdapter(markerListAdapter);
            }
        }

        ////////////////////////////////////////////////////////////////////////////////////////
        // 선택한 드라이버의 주문정보를 처리한다.
        if (driverOrderListView == null) {
            driverOrderListView = ((DriverControlMapActivity) getActivity()).getRecyclerDriverOrderView();

            if (driverOrderListView != null) {
                driverOrderListAdapter = new RecycleViewDriverOrderListAdapter(getAppCore().getAppCurrentActivity(), null);

                driverOrderListAdapter.setOnEntryClickListener(new RecycleViewDriverOrderListAdapter.OnEntryClickListener() {
                    @Override
                    public void onEntryClick(View v, int group_position, int child_position, boolean isLongClick) {

                        // Only taps on the lay_order_item view open the order menu, with no driver
                        // id or name passed.
                        ObjOrder item = driverOrderListAdapter.getItemAt(child_position);
                        if (item == null) return;

                        switch (v.getId()) {
                            case R.id.lay_order_item:
                                orderMenu.showOrderMenu(getAppCore().getAppCurrentActivity(), item, orderMenuDialog, 0, "", true);
                                break;
                        }
                    }
                });

                driverOrderListView.setAdapter(driverOrderListAdapter);
            }
        }

        // The order list view is requested only when both ORDER_OBJ_LIST and
        // ORDER_OBJ_STATE_CHANGE are granted; onResume repeats this check.
        if (  mapEventListener != null
             && getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_LIST)
             && getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_STATE_CHANGE)) {
            mapEventListener.setOrderListView();
        }
    }

    private void initViews (View rootView) {

        // Must run before setupListAdapters and onMapReady: it requests the map asynchronously, so
        // onMapReady arrives later on the main thread, and it creates the driverMarkerList that
        // the drawing code uses.
        waitMessageView = rootView.findViewById(R.id.tvw_wait_message);

        mapFragment  = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_place);
        mapFragment.getMapAsync(this);

        mapPlaceLayout = rootView.findViewById(R.id.ray_map_place);

        // 드라이버 마커 목록
        driverMarkerList = new ObjMapMakerGoogleList();
    }

    // 미접수 상태로 생성된 주문 마커를 삭제한다. 삭제하였거나 마커가 없으면 true 를 반환한다.
    private boolean removeOrderOverlays(ObjOrder selectOrder) {

        // 기존의 시작마커가 있을 경우에 처리한다.
        Marker startMarker = orderStartMarkers.get(selectOrder.order_id);
        // Only overlays whose start marker carries markerType -1 are removed. A start marker
        // tagged 1 or 0 makes it return false; no start marker, or one without a tag, returns true
        // and leaves any end marker and polyline in place.
        if (startMarker != null && startMarker.getTag() != null) {
            MarkerTag item = (MarkerTag) startMarker.getTag();
            if (item != null && -1 == item.markerType) {
                startMarker.remove();
                orderStartMarkers.remove(selectOrder.order_id);

                if (orderEndMarkers != null) {
                    Marker endMarker = orderEndMarkers.get(selectOrder.order_id);
                    if (endMarker != null) {
                        endMarker.remove();
                        orderEndMarkers.remove(selectOrder.order_id);
                    }
                }

                if (orderPolylines != null) {
                    Polyline line = orderPolylines.get(selectOrder.order_id);
                    if (line != null) {
                        line.remove();
                        orderPolylines.remove(selectOrder.order_id);
                    }
                }

                return true;
            }

            return false;
        }

        return true;
    }

    /**
     * A null record is never visible, and with no selected-company list every driver is. Otherwise
     * a driver passes when any selected company matches, through isMyDriver when bit 0x800 of
     * mOption is set and through equal company_id when it is clear. An empty list hides all
     * drivers.
     */
    private boolean isDriverVisible (ObjDriverControl driver_item) {
        if (driver_item == null) return false;
        if (getAppCore().getAppDoc().getSelCompanyList() == null) return true;

        // 드라이버가 선택한 회사에 포함되는지 여부를 파악한다.
        for (ObjRegCompanyList.Item item : getAppCore().getAppDoc().getSelCompanyList()) {

            // 자사배차와 함께 여부를 파악한다.
            int option = getAppCore().getAppDoc().mOption & 0x800;

            if (option > 0) {
                if (driver_item.isMyDriver(item.company_id)) return true;
            } else {
                if (item.company_id == driver_item.company_id) return true;
            }

        }

        return false;
    }

    // 동일한 드라이버의 주문의 경우 목록에 보일지 여부를 판단한다.
   private boolean isSelectedDriverRunningOrder (ObjOrder item) {
       // True only for a running order assigned to the selected driver; it is false for every
       // order in all-driver mode.
       if (selectedDriver == null) return false;
       if (selectedDriver.marker_id != item.driver_id) return false;
       if (!item.isRunningOrder()) return false;

       return true;
    }

    // 지도위에 표시될 대상인지 판단한다.
    private boolean isOrderVisibleInMarkerView (ObjOrder item) {
        // Needs marker-order view and an accepted order. With a selected-company list, the first
        // matching company ends the loop, tested by isMyOrder when bit 0x200 of mOption is set and
        // by isOnlyMyOrder otherwise; without a list, isMyOrder is asked with the login company
        // and mOrderCompanyList. Bit 0x100000 is passed as the use_order_share argument.
        if (!isMarkerOrderView()) return false;
        if (!item.isAcceptOrder()) return false;

        boolean result = false;
        int login_company_id = getAppCore().getAppDoc().getLoginCompanyId();
        boolean use_order_share = (getAppCore().getAppDoc().mOption & 0x100000) > 0;

        // 주문이 해당 회사가 관리하는 상점에 포함되는지 여부를 파악한다.
        if (getAppCore().getAppDoc().getSelCompanyList() != null) {

            for (ObjRegCompanyList.Item param : getAppCore().getAppDoc().getSelCompanyList()) {

                // 하위 지사의 주문을 모두 보는 경우
                if ((getAppCore().getAppDoc().mOption & 0x200) > 0) {
                    result = item.isMyOrder(param.company_id, login_company_id, null, use_order_share);
                    if (result) break;
                }
                // 해당 회사의 주문만 보는 경우
                else {
                    result = item.isOnlyMyOrder(param.company_id, login_company_id, null, use_order_share);
                    if (result) break;
                }
            }
        } else result = item.isMyOrder(login_company_id, login_company_id, getAppCore().getAppDoc().mOrderCompanyList, use_order_share);

        return result;
    }


    private void toggleCurrentLocation () {
        // Takes the location service's current fix, keeps it in gpsItem and centers the map on it
        // when both coordinates are positive; returns early when there is no fix.
        LocationService.GpsItem tempItem = getAppCore().getLocationService().getGpsItem();
        if (tempItem == null) return;

        gpsItem = tempItem;

        double map_x = gpsItem.crypt_x;
        double map_y = gpsItem.crypt_y;

        if (0 < map_x && 0 < map_y) controlMapMove(map_x, map_y);

        locateToggle = !locateToggle;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // MapListener
    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void addMarker(ObjOrder item) {

        // Draws an order's start marker, end marker and route line, each only if the order has
        // none yet and its map has been created by clearMapOverlays. Coordinates must be positive;
        // the tag type is 1 for accepted orders and -1 for all others.
        if (item == null) return;

        // One tag is shared by all three overlays, so a click on any of them resolves to the same
        // order id.
        MarkerTag markerTag = new MarkerTag();
        markerTag.targetId = item.order_id;
        markerTag.markerType = item.isAcceptOrder() ? 1 : -1;
        markerTag.driverId = item.driver_id;

        // 출발지 마커를 추가한다.
        LatLng startMarkerLatLng = null;
        if (orderStartMarkers != null) {
            if (orderStartMarkers.get(item.order_id) == null) {
                if (0 < item.dpt_locate_crypt_x && 0 < item.dpt_locate_crypt_y) {

                    startMarkerLatLng = new LatLng(item.dpt_locate_crypt_y, item.dpt_locate_crypt_x);

                    // 커스텀 했기 때문에 원본 View 를 구성한다.
                    LayoutInflater layoutInflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
                    View newView = layoutInflater.inflate(R.layout.layout_marker_new, null);
                    ImageView imageView = (ImageView) newView.findViewById(R.id.ivw_marker);
                    TextView textView = (TextView) newView.findViewById(R.id.tvw_marker);
                    textView.setText(Html.fromHtml(item.dpt_locate_name));
                    imageView.setImageResource(R.drawable.ic_maker_shop);

                    // 마커 옵션과 위치 설정
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(startMarkerLatLng).icon(BitmapDescriptorFactory.fromBitmap(createBitmapFromView(newView)));

                    Marker marker = googleMap.addMarker(markerOptions);
                    marker.setTag(markerTag);

                    orderStartMarkers.put(item.order_id, marker);

                }
            }
        }

        // 도착지 마커를 추가한다.
        LatLng endMarkerLatLng = null;
        if (orderEndMarkers != null) {
            if (orderEndMarkers.get(item.order_id) == null) {
                if (0 < item.arv_locate_crypt_x && 0 < item.arv_locate_crypt_y) {

                    endMarkerLatLng = new LatLng(item.arv_locate_crypt_y, item.arv_locate_crypt_x);

                    // 커스텀 했기 때문에 원본 View 를 구성한다.
                    LayoutInflater layoutInflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
                    View newView = layoutInflater.inflate(R.layout.layout_marker_new, null);

                    ImageView imageView = (ImageView) newView.findViewById(R.id.ivw_marker);
                    TextView textView = (TextView) newView.findViewById(R.id.tvw_marker);

                    // The arrival label is the name followed by what TsUtil.getLocateAddress
                    // returns for mAddressViewType and the two stored addresses.
                    int viewType = getAppCore().getAppDoc().mAddressViewType;
                    textView.setText(Html.fromHtml(item.arv_locate_name + TsUtil.getLocateAddress(viewType, item.arv_locate_address, item.arv_locate_alternative_address)));
                    imageView.setImageResource(R.drawable.ic_maker_customer);

                    // 마커 옵션과 위치 설정
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(endMarkerLatLng).icon(BitmapDescriptorFactory.fromBitmap(createBitmapFromView(newView)));

                    Marker marker = googleMap.addMarker(markerOptions);
                    marker.setTag(markerTag);

                    orderEndMarkers.put(item.order_id, marker);
                }
            }
        }

        // 궤적을 추가한다.
        if (null == startMarkerLatLng || null == endMarkerLatLng) return;

        // The line is drawn only when both markers were created in this same call, because the
        // LatLngs are set only then. Example: if the start marker already existed and only the end
        // marker is new, no polyline is added.
        if (orderPolylines != null) {
            if (orderPolylines.get(item.order_id) == null) {

                // Width 5, clickable so that the polyline listener in onMapReady receives taps,
                // and colored by ObjOrder.getStateRGBColor for the order's current state.
                Polyline polyline = googleMap.addPolyline(new PolylineOptions().add(startMarkerLatLng, endMarkerLatLng).width(5).clickable(true).color(ObjOrder.getStateRGBColor(item.state_cd)));
                polyline.setTag(markerTag);

                orderPolylines.put(item.order_id, polyline);
            }
        }
    }

    @Override
    public void clickOrderListView(ObjOrder obj_order) {

        // With a driver selected, a click opens the dispatch dialog only when
        // ORDER_OBJ_STATE_CHANGE is granted and bit 0x8000 of mOption is clear, and otherwise does
        // nothing; with no driver selected, it opens the order menu.
        if (null == obj_order) return;

        if (selectedDriver != null) {
            // 배차요청으로 변경하는 경우
            if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_STATE_CHANGE) && (getAppCore().getAppDoc().mOption & 0x8000) <= 0) {
                selectedOrder = obj_order;
                showOrderStateChangeDialog();
            }
        } else {
            orderMenu.showOrderMenu(getAppCore().getAppCurrentActivity(), obj_order, orderMenuDialog, 0, "", true);
        }
    }

    @Override
    public void controlMapMove (double x, double y) {

        // googleMap 이 생성된 경우
        if (null != googleMap && 0 < x && 0 < y) {
            // Always zooms to level 13; calls with a zero or negative coordinate, or made before
            // onMapReady, are ignored.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(y, x)).zoom(13).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    public void controlMapMove(CameraPosition camera, float zoom) {

        // googleMap 이 생성된 경우
        if (null != googleMap && null != camera) {
            // Keeps the current camera target and changes only the zoom; used by the zoom buttons
            // in onClick.
            CameraPosition cameraPosition = new CameraPosition.Builder().target(camera.target).zoom(zoom).build();
            googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    public Bitmap createBitmapFromView(View view) {

        // Measures with UNSPECIFIED so the view takes its natural size, lays it out at that size
        // and draws it into a bitmap of the same size in ARGB_8888. Bitmap.createBitmap rejects a
        // zero width or height, so the marker layout must measure to a non-empty size.
        view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(canvas);

        return bitmap;
    }

    @Override
    public void gridSelMarkerItem(ObjDriverControl driverControlItem) {

        // 선택한 대상이 없는 경우
        if (driverControlItem == null) {

            // 선택한 주문목록을 삭제한다.
            clearMapOverlays();

            // In all-driver mode, accepted orders return to the map once the overlays have been
            // cleared.
            if (isMarkerOrderView()) addOrderMarkers();

            // 선택한 드라이버를 해제한다.
            selectedDriver = null;

            // 드라이버 정보
            if (mapEventListener != null) mapEventListener.setSelDriverItem(0, "", "", false);

            // selectedDriver is already null here, so every visible logged-in driver is redrawn
            // and the driver list is refilled.
            receiveDriverControlList();
        }
        // 선택한 드라이버의 주문목록.
        else {

            // 주문 리스트를 설정하기 전에 전체 주문글을 삭제한다.
            if (driverMarkerList != null) {
                // Every driver marker is removed and the list emptied, so after selection only the
                // selected driver's new marker is on the map. Clearing selectedDriver next lets
                // buildDriverItem accept this driver without calling refreshOrderList, which
                // selectDriverItem runs anyway.
                for (ObjMapMakerGoogleList.Item item : driverMarkerList.getList()) 
                    item.marker.remove();

                driverMarkerList.clear();
            }

            // 선택한 마커와 설정환 마커가 다를 수 있어서 업데이트 하기 전에 null 을 넣어준다.
            selectedDriver = null;

            // 화면에 지정된 마커 정보를 지도에 출력한다.
            ObjMapMakerGoogleList.Item item = buildDriverItem(driverControlItem, null);

            // 맵에 출력된 드라이버를 선택한다.
            selectDriverItem(item);
        }
    }

    /**
     * An empty search text passes every driver; otherwise a case-sensitive substring match on
     * name, number, device number or contact number passes. Example: the text 12 matches a device
     * number A123.
     */
    public boolean isSearchDriver(ObjDriverControl item) {

        // 찾고자 하는 단어가 없는 경우
        if (TsUtil.isEmptyString(driverSearchText)) return true;

        // 드라이버명, 드라이버 차량번호,  드라이버 호출번호, 드라이버 전화번호 중 한개라도 해당 값이 있을 경우
        if (item.driver_name.contains(driverSearchText)) return true;
        if (item.driver_num.contains(driverSearchText)) return true;
        if (item.driver_device_num.contains(driverSearchText)) return true;
        if (item.driver_contact_num.contains(driverSearchText)) return true;

        return false;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    // Fragment event
    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The listener is kept only when the host context implements IFragmentMapEvent, and
        // onDetach clears it again.
        if (context instanceof IFragmentMapEvent) {
            mapEventListener = (IFragmentMapEvent) context;
        }
    }

    @Override
    public void onClick(View view) {

        // The zoom buttons step one level while the zoom is below the maximum or above the
        // minimum; the location button recenters the map on the current GPS fix.
        switch (view.getId()) {

            case R.id.button_view_map_zoom_in:
                if (googleMap != null)
                    if (googleMap.getMaxZoomLevel() > googleMap.getCameraPosition().zoom)
                        controlMapMove(googleMap.getCameraPosition(), googleMap.getCameraPosition().zoom + 1);
                break;

            case R.id.button_view_map_zoom_out:
                if (googleMap != null)
                    if (googleMap.getMinZoomLevel() < googleMap.getCameraPosition().zoom)
                        controlMapMove(googleMap.getCameraPosition(), googleMap.getCameraPosition().zoom - 1);
                break;

            case R.id.button_view_map:
                toggleCurrentLocation();
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews runs before setupListAdapters, and the map itself arrives later through
        // onMapReady.
        View view = inflater.inflate(R.layout.fragment_driver_control_google_map, container, false);

        initViews(view);
        setupListAdapters();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mapEventListener = null;
    }

    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        // Stores the map, wires marker and polyline clicks, draws drivers and, in marker-order
        // view, order overlays, then starts the location chain through handler when a location
        // permission is granted. If neither fine nor coarse permission is granted, the chain never
        // runs, so waitMessageView stays in place and mapEventListener.onMapReady is not called
        // from here.
        this.googleMap = googleMap;

        // 마커에 대한 클릭 이벤트 처리
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker == null || marker.getTag() == null)
                    return false;

                MarkerTag item = (MarkerTag) marker.getTag();
                if (item == null)
                    return false;

                int markerType = item.markerType;

                // Type 0 marks a driver: the clicked driver is selected and all other driver
                // markers are taken off the map. Type 1 marks an accepted order, whose menu opens
                // with the selected driver's id and name, or 0 and an empty name. Overlays of type
                // -1 do nothing on click.
                if (markerType == 0) {
                    long markerId = item.targetId;

                    int marker_id = 0;
                    try {
                        marker_id = (int) markerId;
                    } catch (NumberFormatException e) { }

                    // 개별 드라이버의 마커를 클릭한 경우
                    if (marker_id > 0 && driverMarkerList != null) {
                        for (ObjMapMakerGoogleList.Item selectedItem : driverMarkerList.getList()) {
                            if (selectedItem.marker_id == marker_id)
                                selectDriverItem(selectedItem);
                            else
                                selectedItem.marker.remove();
                        }
                    }
                } else if (1 == markerType) {
                    long marker_id = item.targetId;

                    ObjOrder orderItem = getAppCore().getAppDoc().mRecvOrderPool.get(marker_id);

                    if (orderItem != null) {

                        int driver_id = 0;
                        String driver_name = "";

                        if (selectedDriver != null) {
                            driver_id = selectedDriver.marker_id;
                            driver_name = selectedDriver.marker_name;
                        }

                        orderMenu.showOrderMenu(getAppCore().getAppCurrentActivity(), orderItem, orderMenuDialog, driver_id, driver_name, true);
                    }
                }

                // Returning false keeps the map's default marker-click behavior, which centers the
                // camera on the marker and opens its info window, if any.
                return false;
            }
        });

        // 폴리라인의 클릭 이벤트 처리
        googleMap.setOnPolylineClickListener(new GoogleMap.OnPolylineClickListener() {
            // Polyline taps follow the same rules as marker taps, using the tag shared with the
            // order's markers.
            @Override
            public void onPolylineClick(Polyline polyline) {
                if (polyline == null || polyline.getTag() == null)
                    return;

                MarkerTag item = (MarkerTag) polyline.getTag();
                if (item == null)
                    return;

                int markerType = item.markerType;

                if (markerType == 0) {
                    long markerId = item.targetId;

                    int marker_id = 0;
                    try {
                        marker_id = (int) markerId;
                    } catch (NumberFormatException e) { }

                    // 개별 드라이버의 마커를 클릭한 경우
                    if (marker_id > 0 && driverMarkerList != null) {
                        for (ObjMapMakerGoogleList.Item selectedItem : driverMarkerList.getList()) {
                            if (selectedItem.marker_id == marker_id)
                                selectDriverItem(selectedItem);
                            else
                                selectedItem.marker.remove();
                        }
                    }
                } else if (1 == markerType) {
                    long marker_id = item.targetId;

                    ObjOrder orderItem = getAppCore().getAppDoc().mRecvOrderPool.get(marker_id);

                    if (orderItem != null) {

                        int driver_id = 0;
                        String driver_name = "";

                        if (selectedDriver != null) {
                            driver_id = selectedDriver.marker_id;
                            driver_name = selectedDriver.marker_name;
                        }

                        orderMenu.showOrderMenu(getAppCore().getAppCurrentActivity(), orderItem, orderMenuDialog, driver_id, driver_name, true);
                    }
                }
            }
        });

        // 구글 맵 기본 UI 비활성화 처리
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        // Zoom and scroll gestures stay on, while the built-in zoom buttons and map toolbar are
        // off; zooming by button goes through onClick.
        googleMap.getUiSettings().setZoomControlsEnabled(false);
        googleMap.getUiSettings().setScrollGesturesEnabled(true);
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        // 접수대기 및 배차 주문
        receiveDriverControlList();

        // 전체 관리자라면 주문정보를 출력한다.
        if (isMarkerOrderView()) addOrderMarkers();

        // 위치 권한이 있는지 여부를 확인한다.
        if (ContextCompat.checkSelfPermission(getAppCore().getAppCurrentActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(getAppCore().getAppCurrentActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // The built-in my-location layer stays off; the position shown comes from gpsItem through
        // the handler chain.
        googleMap.setMyLocationEnabled(false);

        handler.sendEmptyMessage(HANDLER_REQUEST_WHAT.SET_GPS_LOCATION.ordinal());
    }

    // 다른 컨트롤러의 이벤트에 대한 처리함수.
    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY evt_cd, Object obj) {
        // Routes app notifications: sync packets to dispatchSyncPacket, real-time packets to
        // dispatchRealPacket, HTTP replies to dispatchHttpResponse, and all other events to the
        // base class.
        switch (evt_cd) {
            case SYNC_SOCKET_RECV_PACKET:
                dispatchSyncPacket(obj);
                break;
            case REAL_SOCKET_RECV_PACKET:
                dispatchRealPacket(obj);
                break;
            case WEB_RECV_JSON:
                dispatchHttpResponse(evt_cd, obj);
                break;
            default:
                super.onRecvControllerEvent(evt_cd, obj);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (  mapEventListener != null
                && getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_LIST)
                && getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_STATE_CHANGE)) {
            mapEventListener.setOrderListView();
        }
    }

    // HTTP 처리 함수
    private void dispatchHttpResponse(IAppNotify.APP_NOTIFY evt_cd, Object obj) {
        // Only two procedures are handled: the state-change reply finishes a dispatch, and a
        // driver control list reply redraws all drivers.
        if (obj == null) return;

        ProtocolHttpRest item = (ProtocolHttpRest) obj;

        switch (item.getProcName()) {
            case ORDER_STATE_CHANGE:
                applyOrderStateChange();
                break;
            // 드라이버 관리 리스트
            case DRIVER_CONTROL_LIST:
                receiveDriverControlList();
                break;
        }
    }


    @Override
    public void receiveDriverControlList() {

        // Rebuilds all driver markers from mRecvDriverUserPool: clears the existing markers, runs
        // each visible driver through buildDriverItem, moves the camera once on the first pass
        // that finds a position, and refills the driver list when no driver is selected.
        if (getAppCore() == null) return;
        if (getAppCore().getAppDoc() == null) return;
        if (googleMap == null) return;

        // listUpdating blocks a nested call while a rebuild is running; once set, it is reset on
        // both exit paths.
        if (listUpdating) return;

        listUpdating = true;

        // 화면에 업로드된 기존 마커들을 삭제한다.
        if (driverMarkerList != null) {
            for (ObjMapMakerGoogleList.Item marker : driverMarkerList.getList())
                marker.marker.remove();

            driverMarkerList.clear();
        }

        // 드라이버 목록을 가져온다.
        ArrayList<ObjDriverControl> driverList = getAppCore().getAppDoc().mRecvDriverUserPool.getList();
        if (driverList == null) {
            listUpdating = false;
            return;
        }

        double last_map_x = 0;
        double last_map_y = 0;
        // 드라이버 아이템을 추가한다.
        for (ObjDriverControl item : driverList) {

            boolean is_visible = false;

            // Same company test as isDriverVisible, written out inline; with no selected-company
            // list every driver is a candidate.
            if (getAppCore().getAppDoc().getSelCompanyList() != null) {

                // 드라이버가 선택한 회사에 포함되는지 여부를 파악한다.
                for (ObjRegCompanyList.Item param : getAppCore().getAppDoc().getSelCompanyList()) {

                    // 자사배차와 함께 여부를 파악한다.
                    int option = getAppCore().getAppDoc().mOption & 0x800;

                    if (option > 0) {
                        if (item.isMyDriver(param.company_id)) {
                            is_visible = true;
                            break;
                        } else
                            continue;
                    } else {
                        if (param.company_id == item.company_id) {
                            is_visible = true;
                            break;
                        } else
                            continue;
                    }
                }
            } else is_visible = true;

            // 드라이버가 보일 대상일 경우 추가 혹은 갱신한다.
            if (is_visible) buildDriverItem(item, null);

            // 로그인한 기사가 있을 경우 해당 좌표가 있을 경우에만 출력한다.
            if (1 == item.is_login) {
                // The camera target is the first logged-in driver whose coordinates are not both
                // zero or below, in list order, whether or not that driver was drawn. Example:
                // logged-in drivers at (0, 0) and then (10.5, 20.5) give target (10.5, 20.5); a
                // driver with only one positive coordinate also ends the search, and then no
                // camera move happens.
                if (0 >= last_map_x && 0 >= last_map_y) {
                    last_map_x = item.locate_crypt_x;
                    last_map_y = item.locate_crypt_y;
                }
            }
        }

        // 로그인한 기사의 위치가 없으면 로그인 정보의 위치를 사용한다.
        if (0 >= last_map_x && 0 >= last_map_y) {
            // Falls back to the login reply's stored location when no logged-in driver gave a
            // position.
            last_map_x = getAppCore().getAppDoc().mLoginInfoHttp.locate_crypt_x;
            last_map_y = getAppCore().getAppDoc().mLoginInfoHttp.locate_crypt_y;
        }

        // 지도위치가 이동가능하면 이동한다.
        if ((0 < last_map_x && 0 < last_map_y) && (null != googleMap) && !initialCameraMoved) {
            // initialCameraMoved limits this to once per fragment instance, so later list
            // refreshes leave the camera where the user moved it.
            initialCameraMoved = true;
            controlMapMove(last_map_x, last_map_y);
        }

        // 드라이버의 선택영역이 없는 경우에만 드라이버 목록을 다시 조회한다.
        if (selectedDriver == null && driverMarkerList != null) refreshDriverMarkerList();

        listUpdating = false;

    }

    @Override
    public void removeDriverControlItem(int driver_id) {
        // Ignores non-positive ids; removes the map marker and the driverMarkerList entry but
        // leaves markerListAdapter as it is.
        if (driver_id <= 0) return;

        if (driverMarkerList != null) {
            ObjMapMakerGoogleList.Item markerItem = driverMarkerList.getItem(driver_id);
            if (markerItem != null) {
                markerItem.marker.remove();
                driverMarkerList.delItem(markerItem);
            }
        }
    }

    @Override
    public void removeMarker(Long order_id) {
        // Unlike removeOrderOverlays, removes all three overlays of the order whatever their tag
        // type.
        if (orderStartMarkers != null) {
            Marker marker = orderStartMarkers.get(order_id);
            if (marker != null) {
                marker.remove();
                orderStartMarkers.remove(order_id);
            }
        }

        if (orderEndMarkers != null) {
            Marker marker = orderEndMarkers.get(order_id);
            if (marker != null) {
                marker.remove();
                orderEndMarkers.remove(order_id);
            }
        }

        if (orderPolylines != null) {
            Polyline line = orderPolylines.get(order_id);
            if (line != null) {
                line.remove();
                orderPolylines.remove(order_id);
            }
        }
    }

    @Override
    public void setAddCheckOrderMarkerView (boolean mCheck) {
        // After the base call, all order overlays are cleared and redrawn: through
        // refreshOrderList(false) when a driver is selected, otherwise through addOrderMarkers,
        // which draws only in marker-order view.
        super.setAddCheckOrderMarkerView(mCheck);

        // 선택한 기사를 확인한다.
        ObjMapMakerGoogleList.Item select_driver_item = this.selectedDriver;

        clearMapOverlays();

        // 특정 기사가 선택되었을 경우
        if (null != select_driver_item) {
            refreshOrderList(false);
        }
        // 전체 기사의 상태에서는 주문 전체를 다 보여준다.
        else {
            addOrderMarkers();
        }
    }

    @Override
    public void setDriverSearch (String searchtext) {
        // Only stored; the filter takes effect the next time buildDriverItem runs for each driver,
        // such as on the next list rebuild or location update.
        driverSearchText = searchtext;
    }

    @Override
    public void showOrderMenu(ObjOrder item) {
        // Opens the shared order menu with no driver id or name.
        orderMenu.showOrderMenu(getAppCore().getAppCurrentActivity(), item, orderMenuDialog, 0, "", true);
    }
}
