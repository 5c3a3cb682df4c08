/*
 * Drives the app against a back end started from the example data file. The first test covers the
 * main screen after login, an order row's menu, every tab, the screens the menu tab starts, the
 * company setup screens and a detail screen of each kind. It then saves and deletes a shop's
 * denied driver and requires every sent procedure to be named in the data, with each keyed load
 * finding its row. The second test saves a new shop, driver and order through the core and reopens
 * them as the lists do. The third saves a shop and checks which phones were written.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.object.ObjDriverList;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPairList;
import norsaria.companyuser.mobileapp.object.ObjOrder;
import norsaria.companyuser.mobileapp.object.ObjOrderList;
import norsaria.companyuser.mobileapp.object.ObjProgramInfo;
import norsaria.companyuser.mobileapp.object.ObjShopList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import standin.Request;

/**
 * The README's start data (stubs/backend/example-data.json) answers what the main screen, the
 * screens its menus open and a detail screen of each kind send, and a shop's denied driver saved
 * and then deleted shows in the shop's list after each reload; an order shows its distance and
 * cost and opens its location and its own log; a new shop, driver and order open in their detail screens; a shop's
 * edit shows and saves only its own phones.
 */
public class ExampleDataTest extends LoggedInTest {
    /**
     * Resolved against the working directory. The file both starts the back end and is parsed at
     * the end to check each request against its sections.
     */
    private static final Path DATA = Path.of("stubs/backend/example-data.json");
    /** Answered by the stand-in itself, without data. */
    private static final Set<String> BUILT_IN = Set.of("brand", "where", "CompanyUser_Login",
            "TcmAuthorityNumber_Request", "TcmAuthorityNumber_Confirm");
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds an intent from alternating resource-id keys and values. Integer and Long values keep
     * their type, and anything else is cast to String, so a value of another type throws
     * ClassCastException. An odd number of extras fails on the last key.
     */
    private Intent intent(Class<?> screen, Object... extras) {
        Intent intent = new Intent(app, screen);
        for (int i = 0; i < extras.length; i += 2) {
            String key = app.getString((Integer) extras[i]);
            Object value = extras[i + 1];
            if (value instanceof Integer) intent.putExtra(key, (Integer) value);
            else if (value instanceof Long) intent.putExtra(key, (Long) value);
            else intent.putExtra(key, (String) value);
        }
        return intent;
    }

    /** Runs the main looper until the screens send nothing more for a while. */
    private void settle() throws InterruptedException {
        // Starting at -1 makes the first round run even when no request has been sent.
        int seen = -1;
        // Repeats while the request count changed during the last round, at most 20 rounds. Each
        // round sleeps and idles 30 times, about 300 ms, so the worst case is about 6 seconds.
        for (int round = 0; round < 20 && seen != backEnd.requests().size(); round++) {
            seen = backEnd.requests().size();
            for (int i = 0; i < 30; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Takes the recycler of the main screen's fragment at the given page. It relies on the
     * fragment manager listing the tab fragments in page order, and on each one already having its
     * view.
     */
    private RecyclerView tabList(ActivityController<MainActivity> main, int page) {
        return main.get().getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.fragment_recycler_view);
    }

    @Test
    public void theScreensGetAnswersAndASaveAndDeleteShowAfterTheReload() throws Exception {
        startBackEnd(DATA);
        AppCore core = logIn("admin", "1234");
        // what the start screen sets up before it opens the main screen
        core.getAppDoc().mProgramInfo = new ObjProgramInfo();
        core.getAppDoc().mDlgSelListCompanyLevel = new ObjKeyStringPairList();
        // Fills the company level choices with keys 1 to 4, each labelled with its own number, for
        // example key 2 as "2".
        for (int level = 1; level <= 4; level++) {
            core.getAppDoc().mDlgSelListCompanyLevel.getList().add(new ObjKeyStringPair(level, String.valueOf(level)));
        }
        core.getAppDoc().mOption |= 0x4000; // the customer cost in the order rows
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for both orders and the core's order-list flag, so the rows laid out below are the
        // loaded ones.
        await(() -> tabList(main, 0).getAdapter().getItemCount() == 2 && core.m_is_order_list_set);

        // order 7 (no driver yet) shows its distance and customer cost, and its location opens
        RecyclerView orders = tabList(main, 0);
        // measure(0, 0) passes unspecified specs so the rows take their natural height, and the
        // 3000-pixel layout creates a view for both orders.
        orders.measure(0, 0);
        orders.layout(0, 0, 1000, 3000);
        View order7 = null;
        // Order 7 is found by its distance text rather than by position. If no row matches, order7
        // stays null and the next line throws.
        for (int i = 0; i < orders.getChildCount(); i++) {
            View row = orders.getChildAt(i);
            if ("0.6km".equals(((TextView) row.findViewById(R.id.tvw_order_distance)).getText().toString())) order7 = row;
        }
        assertTrue(((TextView) order7.findViewById(R.id.tvw_order_dpt_name)).getText().toString().contains("12.0)"));
        order7.performClick();
        GridView orderMenu = ShadowDialog.getLatestDialog().findViewById(R.id.gvw_item);
        for (int i = 0; i < orderMenu.getAdapter().getCount(); i++) {
            // Menu entries are found by item id, so the order of entries in the grid does not
            // matter.
            if (orderMenu.getAdapter().getItemId(i) == 13) orderMenu.performItemClick(orderMenu, i, 13); // 위치 보기
        }
        // The expected class follows the document's map type, so this holds for whichever map
        // mMapType selects.
        assertEquals(TsUtil.getMapClass(core.getAppDoc().mMapType).getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        // and its log (opened below) is titled with its date and shows its own entry only
        for (int i = 0; i < orderMenu.getAdapter().getCount(); i++) {
            if (orderMenu.getAdapter().getItemId(i) == 9) orderMenu.performItemClick(orderMenu, i, 9); // 주문 이력
        }
        // The log intent is kept and opened later along with the other screens.
        Intent orderLog = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("주문 이력 (20261215 / A0000007 / 데모 지사)", orderLog.getStringExtra(app.getString(R.string.key_title)));
        TabLayout tabs = main.get().findViewById(R.id.tabs);
        // Tabs 1 to 3 are selected in turn so their lists send their requests, which are checked
        // against the data at the end.
        for (int tab = 1; tab < 4; tab++) {
            tabs.getTabAt(tab).select();
            settle();
        }
        tabs.getTabAt(4).select();
        RecyclerView menu = tabList(main, 4);
        // The menu list must hold more than one entry before it is laid out tall enough to create
        // every row.
        await(() -> menu.getAdapter().getItemCount() > 1);
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 5000);

        // the screens of the menu tab, of the quick menu (for the login company) and of the main
        // screen's buttons, then a detail screen of each kind
        List<Intent> screens = new ArrayList<>();
        // Each menu row is clicked, and the activity it started, if any, is collected. Rows that
        // start nothing add nothing.
        for (int i = 0; i < menu.getChildCount(); i++) {
            menu.getChildAt(i).performClick();
            Intent started = shadowOf(main.get()).getNextStartedActivity();
            if (started != null) screens.add(started);
        }
        // Eight of the rows start a screen.
        assertEquals(8, screens.size());
        main.pause().stop().destroy();
        // The company setup screens take the company id and name extras, here company 10.
        for (Class<?> setup : List.of(CompanyDetailDriverSetUpActivity.class, CompanyDetailCompanySetUpActivity.class,
                CompanyShopOrderSetup.class, CompanyCallStateActivity.class, CompanyDeliveryRequestTimeSetupActivity.class)) {
            screens.add(intent(setup, R.string.key_company_id, 10, R.string.key_company_name, "데모 지사"));
        }
        // OrderDetailActivity is opened twice: once here without extras, and once further down for
        // order 7.
        screens.add(intent(OrderDetailActivity.class));
        screens.add(intent(CompanyDeliveryLocateExceptActivity.class));
        screens.add(intent(SimpleDelayOrderSettingActivity.class));
        screens.add(intent(CompanyDetailActivity.class, R.string.key_company_id, 11));
        screens.add(intent(DriverDetailActivity.class, R.string.key_driver_id, 3, R.string.key_company_id, 10,
                R.string.key_company_name, "데모 지사", R.string.key_company_config_flag, 0));
        screens.add(intent(ShopDetailActivity.class, R.string.key_shop_id, 5, R.string.key_company_id, 10,
                R.string.key_company_name, "데모 지사", R.string.key_company_config_flag, 0));
        // Order and notice ids are passed as Long, so the helper puts long extras for them.
        screens.add(intent(OrderDetailActivity.class, R.string.key_order_id, 7L, R.string.key_company_id, 10,
                R.string.key_company_name, "데모 지사"));
        screens.add(orderLog);
        screens.add(intent(NoticeDetailActivity.class, R.string.key_notice_id, 1L, R.string.key_notice_type, 10));
        // Each screen is built from its intent's class name, so the intents the app started and
        // those built here are opened the same way.
        for (Intent intent : screens) {
            Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            // these two lists load on a button only
            if (screen instanceof NoticeListActivity) screen.findViewById(R.id.btn_notice_company).performClick();
            if (screen instanceof OrderShareListActivity) screen.findViewById(R.id.btn_search).performClick();
            settle();
            // Checked after settle, so the log request has been answered before the single entry
            // is counted.
            if (screen instanceof OrderLogListActivity) {
                assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
            }
        }

        // a shop's denied driver, saved as the shop tab's menu does it, shows in the shop's list;
        // deleted there, it is gone after the reload
        core.onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_DENY_DRIVER_OBJ_SAVE, null,
                new String[]{"shop_id=5", "deny_driver_id=3", "deny_memo=늦음"}, null, false, null);
        // Waits until the back end has received the save, so the list opened next loads it.
        await(() -> lastRequest("ShopDenyDriver_ObjSave") != null);
        ShopDenyDriverListActivity denied = Robolectric.buildActivity(ShopDenyDriverListActivity.class,
                intent(ShopDenyDriverListActivity.class, R.string.key_shop_id, 5)).setup().get();
        RecyclerView list = denied.findViewById(R.id.recycler_view);
        // Two entries: one from the data and driver 3, just saved, which is the second row clicked
        // below.
        await(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(1).performClick();
        GridView rowMenu = ShadowDialog.getLatestDialog().findViewById(R.id.gvw_item);
        // performItemClick is given no view; the first entry's position and id are what is passed.
        rowMenu.performItemClick(null, 0, rowMenu.getAdapter().getItemId(0));
        // Waits for both the delete request and the reloaded list, which now has one entry.
        await(() -> lastRequest("ShopDenyDriver_ObjDel") != null && list.getAdapter().getItemCount() == 1);
        assertEquals("3", lastRequest("ShopDenyDriver_ObjDel").params().get("deny_driver_id"));

        // every request the screens sent is one the data (or the stand-in itself) answers
        JsonObject data = JsonParser.parseString(Files.readString(DATA)).getAsJsonObject();
        // The data is read from the file, so requests are checked against the file's sections, not
        // against the back end's state after the saves.
        for (Request request : backEnd.requests()) {
            String procedure = request.procedure();
            boolean known = BUILT_IN.contains(procedure);
            // A procedure is known if any section has it as a key. Each listed section must exist
            // in the file, or has is called on null.
            for (String section : List.of("procedures", "loads", "saves", "deletes", "refuse", "files")) {
                known |= data.getAsJsonObject(section).has(procedure);
            }
            assertTrue("not in the data: " + procedure, known);
            // A loads entry names the parameter key and the list procedure to search. For example,
            // a load keyed on shop_id that sent 5 needs a row of that list whose shop_id reads
            // "5".
            JsonObject load = data.getAsJsonObject("loads").getAsJsonObject(procedure);
            if (load != null) {
                // If the request lacks the key, wanted is null and no row can match, so the
                // assertion fails.
                String key = load.get("key").getAsString(), wanted = request.params().get(key);
                assertTrue(procedure + " finds no row of " + key + "=" + wanted, backEnd.procedure(load.get("from").getAsString())
                        .getAsJsonArray("list").asList().stream().anyMatch(row -> row.getAsJsonObject().get(key).getAsString().equals(wanted)));
            }
        }
    }

    @Test
    public void aNewShopDriverAndOrderOpenInTheirDetailScreens() throws Exception {
        startBackEnd(DATA);
        AppCore core = logIn("admin", "1234");
        // Id 0 marks each save as a new row. The three saves are sent without waiting between
        // them.
        core.onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_OBJ_SAVE, null,
                new String[]{"shop_id=0", "company_id=10", "shop_name=김밥나라"}, null, false, null);
        core.onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_OBJ_SAVE, null,
                new String[]{"driver_id=0", "company_id=10", "driver_name=최기사"}, null, false, null);
        core.onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_OBJ_SAVE, null,
                new String[]{"order_id=0", "company_id=10", "shop_id=5", "state_cd=2", "arv_locate_name=푸른마을"}, null, false, null);
        // All three procedures must have been received before the lists are read.
        await(() -> lastRequest("Shop_ObjSave3") != null && lastRequest("Driver_ObjSave7") != null
                && lastRequest("Order_ObjSave8") != null);

        // the new rows as the lists read them, opened as the lists open them
        Gson gson = new Gson();
        List<ObjShopList.Item> shops = gson.fromJson(backEnd.procedure("Shop_List4"), ObjShopList.class).getList();
        // The new row is taken as the last one of the list.
        ObjShopList.Item shop = shops.get(shops.size() - 1);
        Activity shopScreen = Robolectric.buildActivity(ShopDetailActivity.class, intent(ShopDetailActivity.class,
                R.string.key_shop_id, shop.shop_id, R.string.key_company_id, shop.company_id,
                R.string.key_company_name, shop.company_name, R.string.key_company_config_flag, 0)).setup().get();
        await(() -> "김밥나라".equals(text(shopScreen, R.id.edt_shop_name)));

        List<ObjDriverList.Item> drivers = gson.fromJson(backEnd.procedure("Driver_List3"), ObjDriverList.class).getList();
        ObjDriverList.Item driver = drivers.get(drivers.size() - 1);
        Activity driverScreen = Robolectric.buildActivity(DriverDetailActivity.class, intent(DriverDetailActivity.class,
                R.string.key_driver_id, driver.driver_id, R.string.key_company_id, driver.company_id,
                R.string.key_company_name, driver.company_name, R.string.key_company_config_flag, 0)).setup().get();
        await(() -> "최기사".equals(text(driverScreen, R.id.edt_driver_name)));

        List<ObjOrder> orders = gson.fromJson(backEnd.procedure("Order_List9"), ObjOrderList.class).getList();
        ObjOrder order = orders.get(orders.size() - 1);
        assertEquals("A0000009", order.order_num);
        // The shop name was not sent with the order, so it is filled in from shop 5.
        assertEquals("행복분식", order.shop_name);
        Activity orderScreen = Robolectric.buildActivity(OrderDetailActivity.class, intent(OrderDetailActivity.class,
                R.string.key_order_id, order.order_id, R.string.key_company_id, order.company_id,
                R.string.key_company_name, order.company_name)).setup().get();
        // Each screen passes once the saved name appears in its edit field.
        await(() -> "푸른마을".equals(text(orderScreen, R.id.edt_arv_locate_name)));
    }

    @Test
    public void aShopsEditShowsAndSavesOnlyItsOwnPhones() throws Exception {
        startBackEnd(DATA);
        logIn("admin", "1234");
        ShopDetailActivity screen = Robolectric.buildActivity(ShopDetailActivity.class, intent(ShopDetailActivity.class,
                R.string.key_shop_id, 5, R.string.key_company_id, 10, R.string.key_company_name, "데모 지사",
                R.string.key_company_config_flag, 0)).setup().get();
        // Waits for the group label and an idle screen, so the phones have been loaded when they
        // are read.
        await(() -> "중구 그룹".equals(text(screen, R.id.tvw_shop_group)) && !screen.isWaitHttpRes());
        // Only shop 5's phone is shown, though the phone list also holds a row for shop 6.
        assertEquals("0212345678", text(screen, R.id.tvw_shop_tel_list));

        // saved as loaded: every field the edit requires came with the shop
        screen.findViewById(R.id.btn_shop_request).performClick();
        await(() -> lastRequest("Shop_ObjSave3") != null && ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick(); // 저장되었습니다.
        // The screen finishes only after the confirmation dialog is closed.
        await(screen::isFinishing);
        // Exactly one phone save was sent, for shop 5, so phones of other shops are not resent.
        assertEquals(List.of("5"), backEnd.requests().stream().filter(r -> r.procedure().equals("ShopTel_ObjSave"))
                .map(r -> r.params().get("shop_id")).toList());
        JsonObject phones = backEnd.procedure("ShopTel_List");
        assertEquals(2, phones.getAsJsonArray("list").size());
        // The second phone row still belongs to shop 6, so the save did not take it over.
        assertEquals(6, phones.getAsJsonArray("list").get(1).getAsJsonObject().get("shop_id").getAsInt());
    }
}
