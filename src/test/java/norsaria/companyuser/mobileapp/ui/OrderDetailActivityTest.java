/*
 * Exercises OrderDetailActivity in three cases, each starting from setUp's admin login. A new
 * order is built from the shop phone search and the arrival search, then saved. An existing order
 * is loaded from its id and saved again. A save with no shop is refused before any request. The
 * searches open list dialogs that pickFirstRowOfTheDialog waits for and clicks. Results are
 * checked against the Order_List9 data, the recorded requests, and dialog or toast text.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;

/**
 * A new order (as the main screen opens it: no extras) with its shop and arrival picked from the
 * stand-in's searches and saved; an existing order (as the order menu opens it) loaded; and a save
 * without a shop stopped with the screen's message.
 */
public class OrderDetailActivityTest extends LoggedInTest {
    /**
     * Application context, set in setUp, used to read the extra key strings.
     */
    private Context context;

    /**
     * Runs before each test, so every case starts logged in against the same orders data.
     */
    @Before
    public void setUp() throws Exception {
        logIn("orders/data.json", "admin", "1234");
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void newOrderIsSavedWithTheEnteredValues() throws Exception {
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();

        ((TextView) screen.findViewById(R.id.edt_order_shop)).setText("0212345678");
        // The shop search uses the phone number typed just before, and its answer opens a list
        // dialog; the shop is only set once a row is picked from it.
        screen.findViewById(R.id.tvw_shop_tel_search).performClick();
        pickFirstRowOfTheDialog();
        ((TextView) screen.findViewById(R.id.edt_arv_locate_name)).setText("한빛");
        // The arrival search sends the typed name as a JSON body to WebMapSearchAPI.aspx, as the
        // last assertion of this test checks.
        screen.findViewById(R.id.tvw_arv_locate_search).performClick();
        pickFirstRowOfTheDialog();
        TextView shopCost = screen.findViewById(R.id.edt_shop_cost);
        // The shop cost is filled after the shop is chosen. Waiting for it keeps the save from
        // running without the cost, which is asserted as 3500 below.
        await(() -> shopCost.getText().length() > 0);
        ((TextView) screen.findViewById(R.id.edt_customer_cost)).setText("15000");
        ((TextView) screen.findViewById(R.id.edt_arv_locate_memo)).setText("101동 202호");

        screen.findViewById(R.id.btn_order_request).performClick();
        // Waits until the list holds two rows, and then reads the new order as the second row, at
        // index 1.
        await(() -> backEnd.procedure("Order_List9").getAsJsonArray("list").size() == 2);

        JsonObject saved = backEnd.procedure("Order_List9").getAsJsonArray("list").get(1).getAsJsonObject();
        assertEquals(5, saved.get("shop_id").getAsInt());
        assertEquals(10, saved.get("company_id").getAsInt());
        assertEquals("한빛아파트", saved.get("arv_locate_name").getAsString());
        assertEquals("서울 중구 명동 2", saved.get("arv_locate_address").getAsString());
        assertEquals("101동 202호", saved.get("arv_locate_memo").getAsString());
        // A delta of 0 demands an exact match for the stored coordinate.
        assertEquals(37.57, saved.get("arv_locate_crypt_y").getAsDouble(), 0);
        assertEquals(15000, saved.get("customer_cost").getAsInt());
        assertEquals(3500, saved.get("shop_cost").getAsInt());
        // dialogText gives null while no dialog is showing, so this wait ends only once the save
        // message is actually on screen.
        await(() -> "저장되었습니다.".equals(dialogText(R.id.tvw_dialog_message)));
        assertTrue(backEnd.requests().stream().anyMatch(r -> r.page().equals("WebMapSearchAPI.aspx")
                && r.body().equals("{\"search_text\":\"한빛\"}")));
    }

    @Test
    public void existingOrderIsLoadedAndSavedWithItsShopsPhone() throws Exception {
        // With an order id among these extras, the screen loads order 7 instead of starting empty,
        // as the filled fields below show.
        Intent intent = new Intent(context, OrderDetailActivity.class)
                .putExtra(context.getString(R.string.key_order_id), 7L)
                .putExtra(context.getString(R.string.key_company_name), "본사")
                .putExtra(context.getString(R.string.key_company_id), 10)
                .putExtra(context.getString(R.string.key_my_order), true);
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();

        TextView arrival = screen.findViewById(R.id.edt_arv_locate_name);
        await(() -> arrival.getText().length() > 0);

        assertEquals("새봄빌라", arrival.getText().toString());
        assertEquals("행복분식", ((TextView) screen.findViewById(R.id.edt_shop_name)).getText().toString());
        // Loaded costs are shown with a thousands separator, for example 12,000.
        assertEquals("12,000", ((TextView) screen.findViewById(R.id.edt_customer_cost)).getText().toString());
        assertEquals("4,000", ((TextView) screen.findViewById(R.id.edt_shop_cost)).getText().toString());
        // For a loaded order, the request button and the toolbar show edit texts instead of the
        // new-order ones.
        assertEquals("수정", ((TextView) screen.findViewById(R.id.btn_order_request)).getText().toString());
        assertEquals("주문 수정", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());

        // Without an arrival name the address is saved as it stands.
        arrival.setText("");
        screen.findViewById(R.id.btn_order_request).performClick();
        // The save is awaited by procedure name because only its appearance among the recorded
        // requests shows that the click reached the back end.
        await(() -> backEnd.requests().stream().anyMatch(r -> r.procedure().equals("Order_ObjSave8")));
        // The test never types a shop phone, so the shop_tel_num sent here must come from the
        // loaded order.
        assertEquals("0212345678", lastRequest("Order_ObjSave8").params().get("shop_tel_num"));
        assertEquals("서울 중구 명동 3", lastRequest("Order_ObjSave8").params().get("arv_locate_address"));
    }

    @Test
    public void saveWithoutShopShowsTheMessageAndSendsNothing() throws Exception {
        OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class).setup().get();
        // Request count before the click; an equal count afterwards shows that the refused save
        // sent nothing.
        int sent = backEnd.requests().size();

        screen.findViewById(R.id.btn_order_request).performClick();
        // The missing shop is reported with a toast rather than a dialog, so the wait polls
        // ShadowToast.
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("상점을 먼저 선택하세요.", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, backEnd.requests().size());
    }

    /** Waits for the list dialog that an answer opens and picks its first row. */
    private void pickFirstRowOfTheDialog() throws InterruptedException {
        // The dialog that is already latest is remembered so that it is not taken for the new list
        // dialog while the search answer is still pending.
        Dialog before = ShadowDialog.getLatestDialog();
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof CustomDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lvw_item);
        // Calls the list's item click listener with position 0 and the adapter's id for that row,
        // as a tap on the first row would.
        list.performItemClick(list, 0, list.getAdapter().getItemId(0));
    }

    /**
     * Returns the text of the view with the given id in the latest dialog, or null when there is
     * no dialog or it is not showing, so await can poll it without its own null checks.
     */
    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
