/*
 * Opens the Naver map view through TsUtil.getMapClass and drives it by tapping the map and by
 * feeding driver locations from the real-time server. openArrivalMap builds the extras, keyed by
 * string resources read through key(). open then builds whatever class the intent names, which
 * must be NaverMapBoundsViewActivity or a subclass of it. Each test gets the map through mapOf
 * before it looks at overlays or taps.
 */
package norsaria.companyuser.mobileapp.ui.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.maps.geometry.LatLng;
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
import norsaria.companyuser.mobileapp.object.ObjDriverControl;
import norsaria.companyuser.mobileapp.object.ObjMapSearchList;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * The map view of map type 1 (Naver), started through TsUtil.getMapClass as its callers start it:
 * an address found by a tap (MAP_SEARCH_API, answered by the stand-in) is handed back, and the
 * driver locations of the stand-in's real-time server move the drivers' markers.
 */
public class NaverMapBoundsViewActivityTest extends LoggedInTest {

    private static String key(int id) {
        // The extra names are string resources, so they are read from the application instead of
        // being written out in the test.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** An intent to the map view of the app's map type, set to 1 (Naver). */
    private static Intent mapIntent(AppCore core) {
        // mMapType is set to 1 before getMapClass is called, so the intent's class is the one
        // chosen for type 1.
        core.getAppDoc().mMapType = 1;
        return new Intent(RuntimeEnvironment.getApplication(), TsUtil.getMapClass(core.getAppDoc().mMapType));
    }

    private static NaverMapBoundsViewActivity open(Intent intent) throws ClassNotFoundException {
        // The class comes from the intent's component, not from a fixed name; asSubclass throws
        // ClassCastException when type 1 maps outside NaverMapBoundsViewActivity, which fails the
        // test.
        Class<? extends NaverMapBoundsViewActivity> mapClass =
                Class.forName(intent.getComponent().getClassName()).asSubclass(NaverMapBoundsViewActivity.class);
        return Robolectric.buildActivity(mapClass, intent).setup().get();
    }

    /** Opens the map as OrderDetailActivity does for an arrival point that may be changed. */
    private static NaverMapBoundsViewActivity openArrivalMap(AppCore core) throws ClassNotFoundException {
        Intent intent = mapIntent(core);
        intent.putExtra(key(R.string.key_map_type), 5);
        intent.putExtra(key(R.string.key_map_lat), 37.5);
        intent.putExtra(key(R.string.key_map_lng), 127.03);
        // This address text becomes the caption of the point's marker, which the first test looks
        // for.
        intent.putExtra(key(R.string.key_map_address), "도착지");
        // The update type 2 is passed through to the chosen search item as its m_update_type.
        intent.putExtra(key(R.string.key_map_update), 2);
        intent.putExtra(key(R.string.key_company_id), 10);
        return open(intent);
    }

    private static NaverMap mapOf(BaseActivity screen) throws InterruptedException {
        // A one-element array carries the map out of the getMapAsync callback; the wait returns
        // once the callback has run.
        NaverMap[] map = new NaverMap[1];
        ((MapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map_place)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null);
        return map[0];
    }

    private static Marker markerOf(NaverMap map, String caption) {
        for (Overlay overlay : map.getOverlays()) {
            if (overlay instanceof Marker && caption.equals(((Marker) overlay).getCaptionText())) {
                return (Marker) overlay;
            }
        }
        return null;
    }

    @Test
    public void tappedPointsAddressIsHandedBack() throws Exception {
        AppCore core = logIn("mapviews/data.json", "admin", "1234");
        NaverMapBoundsViewActivity screen = openArrivalMap(core);
        NaverMap map = mapOf(screen);
        // The arrival marker is placed at the latitude 37.5 passed in the intent.
        await(() -> markerOf(map, "도착지") != null);
        assertEquals(37.5, markerOf(map, "도착지").getPosition().latitude, 1e-9);

        // The tap sends the address search, which is answered from mapviews/data.json.
        map.tap(new LatLng(37.5006, 127.0366));
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lvw_item);
        // populateItems makes the ListView build its row views, so getChildAt(0) exists.
        shadowOf(list).populateItems();
        assertEquals("역삼역 서울 강남구 역삼동 804", ((TextView) list.getChildAt(0).findViewById(R.id.tvw_value)).getText().toString());
        // The raw body is compared as a whole string, so any change in field order, spacing or the
        // empty search_text fails it.
        assertEquals("{\"search_text\":\"\"}", backEnd.requests().get(backEnd.requests().size() - 1).body());

        // Choosing the first row stores it as mSelMapSearchItem and ends the screen with
        // RESULT_OK.
        shadowOf(list).performItemClick(0);
        ObjMapSearchList.Item chosen = core.getAppDoc().mSelMapSearchItem;
        assertEquals("서울 강남구 강남대로 396", chosen.road_address);
        assertEquals(2, chosen.m_update_type);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptySearchAnswerShowsItsMessage() throws Exception {
        // no-address.json gives an empty answer to the same search.
        AppCore core = logIn("mapviews/no-address.json", "admin", "1234");
        NaverMapBoundsViewActivity screen = openArrivalMap(core);

        mapOf(screen).tap(new LatLng(37.5006, 127.0366));
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(key(R.string.empty_result_data), ShadowToast.getTextOfLatestToast());
        // With no rows there is no dialog and no selection, and the screen stays open for another
        // tap.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(core.getAppDoc().mSelMapSearchItem);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void realServersLocationsMoveTheDriversMarker() throws Exception {
        AppCore core = logIn("mapviews/data.json", "admin", "1234");
        core.getRealServer().connectServer();
        await(core::isRealConnected);
        // as the driver list does: the pool's driver, known at an older place, is the one shown
        ObjDriverControl driver = new ObjDriverControl();
        driver.driver_id = 7;
        driver.driver_name = "김기사";
        driver.driver_num = "A7";
        // The driver starts at 127.1 and 37.6, away from the position the real-time server will
        // send, so a moved marker can be told from the first one.
        driver.locate_crypt_x = 127.1;
        driver.locate_crypt_y = 37.6;
        core.getAppDoc().mRecvDriverUserPool.add(driver);
        core.getAppDoc().mMapDriverList.add(driver);
        Intent intent = mapIntent(core);
        intent.putExtra(key(R.string.key_map_type), 1);

        NaverMap map = mapOf(open(intent));
        // The caption joins driver_num and driver_name as "A7 (김기사)". Waiting for longitude
        // 127.0276 proves the marker moved from 127.1, not only that it exists.
        await(() -> {
            Marker marker = markerOf(map, "A7 (김기사)");
            return marker != null && Math.abs(marker.getPosition().longitude - 127.0276) < 1e-9;
        });
        assertEquals(37.4979, markerOf(map, "A7 (김기사)").getPosition().latitude, 1e-9);
        // The same location also set the locate_name of driver 7 in the pool.
        assertEquals("강남역", core.getAppDoc().mRecvDriverUserPool.get(7).locate_name);
    }
}
