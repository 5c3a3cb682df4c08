/*
 * Covers the driver map in four tests: markers from the real-time socket, a state change chosen
 * from the order list, a driver assignment that is refused, and the stored map options. The static
 * helpers open the screen, find its map fragment, put a taken order into the document's order pool
 * and tap an order menu entry by its label. Every test logs in with drivermap/data.json first,
 * because open takes the map type from the login answer.
 */
package norsaria.companyuser.mobileapp.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Switch;

import com.naver.maps.map.MapFragment;
import com.naver.maps.map.NaverMap;
import com.naver.maps.map.overlay.Marker;
import com.naver.maps.map.overlay.Overlay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.appmain.AppDoc;
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.object.ObjOrder;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.base.BaseMapFragment;
import norsaria.companyuser.mobileapp.ui.map.fragment.DriverControlNaverMapBoundsFragment;
import standin.Request;

/**
 * The driver map, started as the main screen starts it, on the map type of the login (Naver): the
 * drivers' locations that the stand-in's real-time server sends become the map's markers; a state
 * chosen in the order menu of an order of its list is sent; a driver assignment chosen in the
 * order menu with no driver logged in is refused.
 */
public class DriverControlMapActivityTest extends LoggedInTest {

    /** Opens the driver map as MainActivity does, with the app's map type from the login. */
    static DriverControlMapActivity open(AppCore core) {
        AppDoc doc = core.getAppDoc();
        // The map type is copied from the login's map_src_type; with this data the first test
        // expects the Naver fragment.
        doc.mMapType = doc.mLoginInfoHttp.map_src_type;
        doc.setDriverControlMavViewRequest(true);
        // The intent names the class that TsUtil picks for the map type, but buildActivity always
        // builds DriverControlMapActivity; the intent supplies only the component and the extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TsUtil.getMapDriverControlClass(doc.mMapType));
        return Robolectric.buildActivity(DriverControlMapActivity.class, intent).setup().get();
    }

    static BaseMapFragment mapFragmentOf(DriverControlMapActivity screen) {
        // The fragment in driver_fragment is a BaseMapFragment whose class follows the map type.
        return (BaseMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.driver_fragment);
    }

    /** An order taken (state 2) by the login's company, in the order pool as the order server fills it. */
    static ObjOrder takenOrder(AppDoc doc) {
        ObjOrder order = new ObjOrder();
        order.order_id = 21;
        order.order_num = "A0021";
        // The ordinal of STATE_2 is 2, which is what later appears as req_old_state_cd.
        order.state_cd = ObjOrder.ORDER_STATE.STATE_2.ordinal();
        order.company_id = 10;
        order.company_name = "본사";
        order.shop_name = "행복분식";
        order.arv_locate_name = "새봄빌라";
        // The order goes straight into mRecvOrderPool, so the screen's list and menus find order
        // 21 with no server round trip.
        doc.mRecvOrderPool.add(order, false);
        return order;
    }

    /** Taps the menu item of that label in the order menu shown last. */
    static void chooseMenu(String label) {
        // The order menu is a GridView in the newest dialog; its items are ObjKeyStringPair,
        // matched by their value text.
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gvw_item);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (label.equals(((ObjKeyStringPair) grid.getAdapter().getItem(i)).value)) {
                // getView(i, null, grid) builds a new row view, so the click works even when the
                // grid's rows have not been laid out.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, grid.getAdapter().getItemId(i));
                return;
            }
        }
        // A missing label fails the test here, with the label named in the message.
        throw new AssertionError("no menu item " + label);
    }

    private static Marker markerOf(NaverMap map, String caption) {
        // Returns the first Marker whose caption equals the given text exactly, or null. A
        // trailing space in a caption must match as well.
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker && caption.equals(((Marker) overlay).getCaptionText())) {
                return (Marker) overlay;
            }
        }
        return null;
    }

    @Test
    public void realServersLocationsBecomeTheDriversMarker() throws Exception {
        AppCore core = logIn("drivermap/data.json", "admin", "1234");
        // The real-time client is connected, and the test waits for it, before the map opens, so
        // driver locations are already arriving.
        core.getRealServer().connectServer();
        await(core::isRealConnected);

        DriverControlMapActivity screen = open(core);
        BaseMapFragment fragment = mapFragmentOf(screen);
        assertEquals(DriverControlNaverMapBoundsFragment.class, fragment.getClass());
        // A one-element array carries the map out of the getMapAsync callback, because a lambda
        // can only use effectively final locals.
        NaverMap[] map = new NaverMap[1];
        ((MapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map_place)).getMapAsync(m -> map[0] = m);
        // Finding the marker is not enough: getMap() must return this map, which proves the marker
        // has been placed on it and not only created.
        await(() -> map[0] != null && markerOf(map[0], "김기사 ") != null
                && markerOf(map[0], "김기사 ").getMap() == map[0]);

        Marker marker = markerOf(map[0], "김기사 ");
        // Both coordinates come from the location that the real-time server sends for driver 7,
        // compared to within 1e-9 degrees.
        assertEquals(127.0276, marker.getPosition().longitude, 1e-9);
        assertEquals(37.4979, marker.getPosition().latitude, 1e-9);
        // The same location also updated driver 7 in the document's driver pool.
        assertEquals("강남역", core.getAppDoc().mRecvDriverUserPool.get(7).locate_name);
    }

    @Test
    public void stateChosenInTheOrderMenuReachesTheBackEnd() throws Exception {
        AppCore core = logIn("drivermap/data.json", "admin", "1234");
        takenOrder(core.getAppDoc());
        DriverControlMapActivity screen = open(core);

        // This button opens the order list panel that holds recycler_order_view.
        screen.findViewById(R.id.btn_order_view).performClick();
        CustomRecyclerView orders = screen.findViewById(R.id.recycler_order_view);
        // The view holder for position 0 exists only once the adapter has bound order 21.
        await(() -> orders.findViewHolderForAdapterPosition(0) != null);
        orders.findViewHolderForAdapterPosition(0).itemView.performClick();
        chooseMenu(screen.getString(R.string.order_menu_1));
        // Order 21 reaching state 0 in the pool is the sign that the change is complete; the last
        // recorded request must then be that change.
        await(() -> core.getAppDoc().mRecvOrderPool.get(21).state_cd == ObjOrder.ORDER_STATE.STATE_0.ordinal());

        // Only the newest request is read, so no other request may follow the state change before
        // this point.
        Request request = backEnd.requests().get(backEnd.requests().size() - 1);
        assertEquals("Order_StateChange3", request.procedure());
        assertEquals("21", request.params().get("order_id"));
        assertEquals("2", request.params().get("req_old_state_cd"));
        assertEquals("0", request.params().get("req_new_state_cd"));
    }

    @Test
    public void assignmentWithNoDriverLoggedInIsRefused() throws Exception {
        AppCore core = logIn("drivermap/data.json", "admin", "1234");
        ObjOrder order = takenOrder(core.getAppDoc());
        DriverControlMapActivity screen = open(core);

        // The menu is opened straight from the fragment, skipping the order list.
        mapFragmentOf(screen).showOrderMenu(order);
        chooseMenu(screen.getString(R.string.order_menu_4));
        // No driver is logged in for this data, so the assignment ends in a toast instead of a
        // request.
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(screen.getString(R.string.failed_driver_size_0), ShadowToast.getTextOfLatestToast());
        // Every recorded request is checked, so a state change sent at any point fails the test.
        for (Request request : backEnd.requests()) {
            assertFalse(request.procedure().equals("Order_StateChange3"));
        }
    }

    @Test
    public void theMapOptionsAreStored() throws Exception {
        AppCore core = logIn("drivermap/data.json", "admin", "1234");
        DriverControlMapActivity screen = open(core);

        screen.findViewById(R.id.btn_map_setting).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        ((Switch) options.findViewById(R.id.switchMultiBaecha)).setChecked(true);
        ((RadioButton) options.findViewById(R.id.rbShopNameType)).setChecked(true);
        // Pressing OK in the options dialog stores the switch and radio choices; the assertion
        // follows at once, with no wait.
        options.findViewById(R.id.btn_dialog_ok).performClick();

        // The mask keeps only the two bits under test: 0x8000 | 0x80000 is 0x88000, and both must
        // be set. Other option bits in the stored value are ignored.
        assertEquals(0x8000 | 0x80000, core.getDevice().readOrderOption() & (0x8000 | 0x80000));
    }
}
