package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.object.ObjProgramInfo;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.service.BackgroundService;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;

/**
 * The main screen's tabs show the stand-in's orders, drivers and shops; an order saved at the
 * stand-in afterwards reaches the order tab through the sync server, also while the order server
 * loads the list again.
 */
public class MainActivityTest extends LoggedInTest {
    private AppCore core;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private void startMainScreen() throws Exception {
        core = logIn("mainscreen/data.json", "admin", "1234");
        // what the start screen loads before it opens the main screen
        core.getAppDoc().mProgramInfo = new ObjProgramInfo();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        await(() -> tabList(0).getAdapter().getItemCount() == 2 && core.m_is_order_list_set);
    }

    /**
     * Pausing the main screen stops its watch-dog timer, which would go on into the next test.
     */
    @After
    public void closeMainScreen() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private RecyclerView tabList(int page) {
        return main.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.fragment_recycler_view);
    }

    private long orderListRequests() {
        return backEnd.requests().stream().filter(r -> "Order_List9".equals(r.procedure())).count();
    }

    private void saveOrder(int orderId, String arrival) {
        core.onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_OBJ_SAVE, null, new String[]{"order_id=" + orderId,
                "order_num=A000000" + orderId, "company_id=10", "company_name=본사", "state_cd=2", "shop_id=6",
                "shop_name=새봄치킨", "dpt_locate_name=새봄치킨", "arv_locate_name=" + arrival}, null, false, null);
    }

    @Test
    public void tabsShowTheListsAndASavedOrderArrivesBySync() throws Exception {
        startMainScreen();
        TabLayout tabs = main.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        await(() -> tabList(1).getAdapter().getItemCount() == 2);
        tabs.getTabAt(3).select();
        await(() -> tabList(3).getAdapter().getItemCount() == 2);
        tabs.getTabAt(0).select();

        long requests = orderListRequests();
        saveOrder(9, "푸른마을");
        await(() -> tabList(0).getAdapter().getItemCount() == 3);
        assertEquals(requests, orderListRequests());

        // an order event that comes while the order server loads the list again waits for it
        core.getOrderServer().connectServer();
        await(() -> !core.m_is_order_list_set);
        saveOrder(10, "중앙상가");
        await(() -> tabList(0).getAdapter().getItemCount() == 4);
    }

    @Test
    public void menuAndQuickMenuEntriesOpenTheirScreens() throws Exception {
        startMainScreen();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(4).select();
        await(() -> tabList(4).getAdapter().getItemCount() == 9 && tabList(4).getChildCount() > 1);

        tabList(4).getChildAt(1).performClick();
        assertEquals(NoticeListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        core.getAppDoc().mQuickMenu = TsUtil.getQuickMenuFlag(4);
        core.getAppDoc().initMenuObject();
        main.findViewById(R.id.ibtn_quick_menu).performClick();
        Dialog quickMenu = ShadowDialog.getLatestDialog();
        ((ViewGroup) quickMenu.findViewById(R.id.circle_menu_layout)).getChildAt(0).performClick();
        assertEquals(SetupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theOrderTextStopsGrowingAtItsLargestSize() throws Exception {
        startMainScreen();
        core.getAppDoc().mOrderTextSize = 30;

        main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.ibtn_order_text_size_up).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(main.getString(R.string.failed_max_value_text_size), ShadowToast.getTextOfLatestToast());
        assertEquals(30, core.getAppDoc().mOrderTextSize);
    }

    @Test
    public void aDriversMessageShowsInTheNotificationBar() throws Exception {
        startMainScreen();
        // Android creates the service that the main screen starts
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(BackgroundService.class, started).create();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);

        backEnd.messageLeft(301, 77);
        await(() -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "픽업 늦습니다".equals(n.extras.getString(Notification.EXTRA_TEXT))));

        Notification message = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> "김기사".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        Intent tap = shadowOf(message.contentIntent).getSavedIntent();
        assertEquals(ReceiveNotifyMessageActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(77L, tap.getLongExtra(main.getString(R.string.key_msg_id), 0));
        assertEquals(0, tap.getIntExtra(main.getString(R.string.key_type_cd), -1));
    }
}
