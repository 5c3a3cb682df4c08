/*
 * Drives the main screen under Robolectric after a login against the test back end, then checks
 * its tabs, menus, text-size buttons, company picker, notifications, notices and messages. Each
 * test calls startMainScreen first, which fills the shared core, controller and main fields and
 * waits for the first load; the helpers read those fields. Robolectric only records started
 * activities and services, so the helpers take them from the shadow and build the next screen or
 * service by hand. closeMainScreen tears the controller down after each test.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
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
    /**
     * Set by startMainScreen from logIn and null until then, so every helper that reads it needs
     * startMainScreen to have run.
     */
    private AppCore core;
    /**
     * Kept so tests can pause and resume the main screen and closeMainScreen can destroy it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    private void startMainScreen() throws Exception {
        // logIn is inherited from LoggedInTest and returns the AppCore that the screen reads.
        core = logIn("mainscreen/data.json", "admin", "1234");
        // what the start screen loads before it opens the main screen
        core.getAppDoc().mProgramInfo = new ObjProgramInfo();
        // setup() runs create, start, resume and visible in turn, so the screen's own loading
        // begins here.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Two order rows plus both flags mean the first order list and the notice check have
        // finished; the tests that count rows later start from this baseline of two.
        await(() -> tabList(0).getAdapter().getItemCount() == 2 && core.m_is_order_list_set && main.m_is_main_notice_check);
    }

    /** The screen that the main screen started last (the others dropped), or null. */
    private Intent lastStarted() {
        // Robolectric queues every started activity; draining the whole queue leaves it empty, so
        // a later peek or null check sees only new starts.
        Intent last = null;
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    /** Opens the notice screen that the intent names and waits for its text. */
    private String noticeText(Intent intent) throws Exception {
        // Fails at once if the last start was some other screen; a null intent throws here
        // instead.
        assertEquals(NoticeDetailActivity.class.getName(), intent.getComponent().getClassName());
        NoticeDetailActivity notice = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();
        EditText body = notice.findViewById(R.id.edt_notice_body);
        // The notice body fills in later, so this waits for any text rather than reading it at
        // once.
        await(() -> body.getText().length() > 0);
        return body.getText().toString();
    }

    /** The service that the main screen starts, as Android creates it. */
    private void startService() {
        // Robolectric does not run a started service, so create() is called on one built from the
        // recorded intent.
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(BackgroundService.class, started).create();
    }

    /**
     * Pausing the main screen stops its watch-dog timer, which would go on into the next test.
     */
    @After
    public void closeMainScreen() {
        if (controller != null) {
            // A test that failed before setup leaves controller null. Pausing first stops the
            // timer before the screen is destroyed.
            controller.pause().stop().destroy();
        }
    }

    private RecyclerView tabList(int page) {
        // Fragments are read in the order the manager holds them, which the tests use as the tab
        // order; an index with no fragment yet makes get throw.
        return main.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.fragment_recycler_view);
    }

    private long orderListRequests() {
        // Counts every order-list request the back end has logged so far; comparing before and
        // after shows whether the screen reloaded the list.
        return backEnd.requests().stream().filter(r -> "Order_List9".equals(r.procedure())).count();
    }

    private void saveOrder(int orderId, String arrival) {
        // The fields are name=value strings; with orderId 9 the order number becomes A0000009.
        core.onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_OBJ_SAVE, null, new String[]{"order_id=" + orderId,
                "order_num=A000000" + orderId, "company_id=10", "company_name=본사", "state_cd=2", "shop_id=6",
                "shop_name=새봄치킨", "dpt_locate_name=새봄치킨", "arv_locate_name=" + arrival}, null, false, null);
    }

    @Test
    public void tabsShowTheListsAndASavedOrderArrivesBySync() throws Exception {
        startMainScreen();
        TabLayout tabs = main.findViewById(R.id.tabs);
        // Selecting tabs 1 and 3 makes their fragments load, and each is expected to show two rows
        // from the seed data.
        tabs.getTabAt(1).select();
        await(() -> tabList(1).getAdapter().getItemCount() == 2);
        tabs.getTabAt(3).select();
        await(() -> tabList(3).getAdapter().getItemCount() == 2);
        tabs.getTabAt(0).select();

        // Baseline that proves the new order arrived by sync and not by a fresh list request.
        long requests = orderListRequests();
        saveOrder(9, "푸른마을");
        // The two seeded rows plus order 9 give three.
        await(() -> tabList(0).getAdapter().getItemCount() == 3);
        assertEquals(requests, orderListRequests());

        // an order event that comes while the order server loads the list again waits for it
        core.getOrderServer().connectServer();
        await(() -> !core.m_is_order_list_set);
        saveOrder(10, "중앙상가");
        await(() -> tabList(0).getAdapter().getItemCount() == 4);
    }

    @Test
    public void aChangeToAnOrderInTheListIsSpoken() throws Exception {
        startMainScreen();
        startService();
        core.getAppDoc().mOption |= 8; // speak order changes
        saveOrder(7, "새봄빌라"); // order 7 comes back by sync with another arrival address and fee
        // Waits for the synced copy of order 7, whose arrival address in the pool is empty, before
        // checking what was spoken.
        await(() -> "".equals(core.getAppDoc().mRecvOrderPool.get(7).arv_locate_address));
        // Moves the main looper's clock on by a second so that speech posted there with a delay
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
        assertTrue(spoken, spoken.endsWith("변경되었습니다."));
    }

    @Test
    public void menuAndQuickMenuEntriesOpenTheirScreens() throws Exception {
        startMainScreen();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(4).select();
        // Nine menu entries, and more than one laid-out child, so the row at index 1 exists to
        // click.
        await(() -> tabList(4).getAdapter().getItemCount() == 9 && tabList(4).getChildCount() > 1);

        // Drains the earlier starts so that the next check reads only the start caused by the
        // click.
        lastStarted();
        tabList(4).getChildAt(1).performClick();
        assertEquals(NoticeListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // initMenuObject runs after the flag changes; the test expects the first circle entry to
        // open SetupActivity.
        core.getAppDoc().mQuickMenu = TsUtil.getQuickMenuFlag(4);
        core.getAppDoc().initMenuObject();
        main.findViewById(R.id.ibtn_quick_menu).performClick();
        Dialog quickMenu = ShadowDialog.getLatestDialog();
        ((ViewGroup) quickMenu.findViewById(R.id.circle_menu_layout)).getChildAt(0).performClick();
        assertEquals(SetupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Taps the order tab's text size button (up or down) and returns the first row's text size. */
    private float changeOrderTextSize(int button) {
        // Fragment 0 is the order tab; idle lets the adapter rebind its rows with the new size
        // before row 0 is read.
        main.getSupportFragmentManager().getFragments().get(0).getView().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) tabList(0).getChildAt(0).findViewById(R.id.tvw_order_arv_name)).getTextSize();
    }

    @Test
    public void theOrderTextSizeStepsFromTheRowsSizeWithinItsBounds() throws Exception {
        startMainScreen();
        // Starting from the row's own size, one step up gives 15 and one step down from there
        // gives 14.
        assertEquals(15f, changeOrderTextSize(R.id.ibtn_order_text_size_up), 0);
        assertEquals(14f, changeOrderTextSize(R.id.ibtn_order_text_size_down), 0);

        // The test treats 30 as the top: a step up is refused with a toast and the stored size
        // stays 30. At 11, the bottom, a step down is refused the same way.
        core.getAppDoc().mOrderTextSize = 30;
        changeOrderTextSize(R.id.ibtn_order_text_size_up);
        assertEquals(main.getString(R.string.failed_max_value_text_size), ShadowToast.getTextOfLatestToast());
        assertEquals(30, core.getAppDoc().mOrderTextSize);
        core.getAppDoc().mOrderTextSize = 11;
        changeOrderTextSize(R.id.ibtn_order_text_size_down);
        assertEquals(main.getString(R.string.failed_min_value_text_size), ShadowToast.getTextOfLatestToast());
        assertEquals(11, core.getAppDoc().mOrderTextSize);
    }

    @Test
    public void theCompanyPickerFiltersAndNarrowsTheTabs() throws Exception {
        startMainScreen();
        main.findViewById(R.id.tvw_sel_company).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView companies = picker.findViewById(R.id.recycler_view);
        // Two companies show before filtering, and typing the filter text narrows the adapter to
        // one at once.
        assertEquals(2, companies.getAdapter().getItemCount());

        ((EditText) picker.findViewById(R.id.edt_input_text)).setText("센터");
        assertEquals(1, companies.getAdapter().getItemCount());
        // Idle lays out the filtered row so that child 0 exists.
        shadowOf(Looper.getMainLooper()).idle();
        companies.getChildAt(0).findViewById(R.id.chk_value).performClick();
        picker.findViewById(R.id.btn_dialog_ok).performClick();

        assertEquals("데모 센터", ((TextView) main.findViewById(R.id.tvw_sel_company)).getText().toString());
        // Choosing that one company leaves the order tab with no rows.
        await(() -> tabList(0).getAdapter().getItemCount() == 0);
    }

    @Test
    public void aDriversOrdersShowAnImmediateOrderAsImmediate() throws Exception {
        startMainScreen();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        await(() -> tabList(1).getAdapter().getItemCount() == 2);
        // the tab that was hidden until now is laid out on the screen's next frame
        tabList(1).measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tabList(1).layout(0, 0, 480, 800);
        // Scans both rows for the named driver and taps its tvw_driver_baecha view, which opens a
        // dialog that holds that driver's orders.
        for (int i = 0; i < 2; i++) {
            View row = tabList(1).findViewHolderForAdapterPosition(i).itemView;
            if ("김기사 (D03)".equals(((TextView) row.findViewById(R.id.tvw_driver_name)).getText().toString())) {
                row.findViewById(R.id.tvw_driver_baecha).performClick();
            }
        }
        RecyclerView orders = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // Lays out the dialog's list so that its child 0 exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("현)행복분식(즉시)", ((TextView) orders.getChildAt(0).findViewById(R.id.tvw_order_dpt_name)).getText().toString());
    }

    @Test
    public void aDriversMessageShowsInTheNotificationBar() throws Exception {
        startMainScreen();
        // The service is created before the message is left.
        startService();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);

        // Driver 301 leaves message 77.
        backEnd.messageLeft(301, 77);
        await(() -> shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "픽업 늦습니다".equals(n.extras.getString(Notification.EXTRA_TEXT))));

        Notification message = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> "김기사".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        Intent tap = shadowOf(message.contentIntent).getSavedIntent();
        assertEquals(ReceiveNotifyMessageActivity.class.getName(), tap.getComponent().getClassName());
        // The tap intent carries message id 77 and type 0; the defaults 0 and -1 make a missing
        // extra fail these checks.
        assertEquals(77L, tap.getLongExtra(main.getString(R.string.key_msg_id), 0));
        assertEquals(0, tap.getIntExtra(main.getString(R.string.key_type_cd), -1));
        // the channel's sound is this app's message sound
        assertEquals("android.resource://" + main.getPackageName() + "/" + R.raw.sound_msg,
                notifications.getNotificationChannel(message.getChannelId()).getSound().toString());
    }

    @Test
    public void theUnreadNoticesOpenInTurnOnceEach() throws Exception {
        startMainScreen();
        // Two unread notices open one at a time: the first on start, the next only after the main
        // screen resumes, and none after that.
        assertEquals("일요일은 쉽니다", noticeText(lastStarted()));

        controller.pause().resume(); // the notice screen closed
        assertEquals("배달료가 오릅니다", noticeText(lastStarted()));
        controller.pause().resume();
        assertEquals(null, lastStarted());
    }

    @Test
    public void aNoticeThatTheSyncServerAnnouncesOpens() throws Exception {
        startMainScreen();
        // Two pause and resume cycles open and close both login notices, and lastStarted then
        // drains their starts.
        controller.pause().resume().pause().resume();
        lastStarted();

        backEnd.noticePosted(5);
        // peek leaves the start queued for lastStarted to take.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("오늘 밤 서버 점검", noticeText(lastStarted()));
    }

    @Test
    public void withDirectViewMessagesOpenTheMessageScreenInTurnAndTheReplyIsSent() throws Exception {
        startMainScreen();
        startService();
        core.getAppDoc().mOption |= 0x2000;
        // Each row holds the sender id, the message id, the expected body, the reply procedure and
        // the expected to_id.
        String[][] messages = {{"301", "77", "픽업 늦습니다", "TalkMessageCompanyToDriver_ObjSave2", "3"},
                {"306", "78", "포장 추가요", "TalkMessageCompanyToShop_ObjSave2", "5"},
                {"301", "79", "도착했습니다", "TalkMessageCompanyToDriver_ObjSave2", "3"}};
        controller.pause().resume().pause().resume(); // the login's notices opened
        lastStarted();
        // The first two are announced together: the second waits in the queue while the first
        // screen shows and opens as the main screen comes back; the third is announced later.
        for (int i = 0; i < messages.length; i++) {
            String[] message = messages[i];
            // Message 78 is left together with 77 in the first pass, so the second pass leaves
            // nothing and waits for the queued screen.
            if (i != 1) {
                backEnd.messageLeft(Integer.parseInt(message[0]), Long.parseLong(message[1]));
            }
            if (i == 0) {
                backEnd.messageLeft(306, 78);
            }
            await(() -> shadowOf(main).peekNextStartedActivity() != null);
            Intent intent = lastStarted();
            assertEquals(ReceiveMessageActivity.class.getName(), intent.getComponent().getClassName());

            ReceiveMessageActivity screen = Robolectric.buildActivity(ReceiveMessageActivity.class, intent).setup().get();
            TextView body = screen.findViewById(R.id.tvw_body);
            await(() -> body.getText().length() > 0);
            assertEquals(message[2], body.getText().toString());
            // Counts reply requests before sending, so the wait below sees exactly the new one.
            long sent = backEnd.requests().stream().filter(r -> r.procedure().equals(message[3])).count();
            ((EditText) screen.findViewById(R.id.edt_message_send)).setText("알겠습니다");
            screen.findViewById(R.id.btn_message_send).performClick();
            await(() -> backEnd.requests().stream().filter(r -> r.procedure().equals(message[3])).count() > sent);
            // to_id is compared as the string in the table: 3 for a reply to the driver and 5 for
            // a reply to the shop.
            assertEquals(message[4], lastRequest(message[3]).params().get("to_id"));
            if (i == 0) {
                await(() -> core.getAppDoc().hasMsgData()); // the second arrived while the first shows
                // While the first screen shows, the second message is held, so nothing new has
                // started yet.
                assertEquals(null, lastStarted());
            }
            screen.onBackPressed();
            controller.pause().resume(); // the main screen comes back
        }
        // After the third message nothing is left to open.
        assertEquals(null, lastStarted());
    }
}
