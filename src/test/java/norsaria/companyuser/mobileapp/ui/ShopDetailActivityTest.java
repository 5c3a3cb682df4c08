/*
 * Drives ShopDetailActivity in Robolectric against the back end that logIn loads from
 * shops/data.json. The @Before method opens shop 7 of company 10 with the extras the screen reads,
 * then waits until the group label is filled, so every test starts from a loaded form. Results are
 * read from two places: backEnd.procedure gives a copy of a stored list after saves have been
 * merged into it, and the recorded requests show what was sent even when nothing is stored.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;

/**
 * A shop's detail, opened as the shop list opens it: loaded with its phone numbers and group,
 * saved to the stand-in's store, refused without a shop name, and given a virtual account by the
 * payment service (the stand-in answering its page).
 */
public class ShopDetailActivityTest extends LoggedInTest {
    private ShopDetailActivity screen;

    @Before
    public void openShop() throws Exception {
        logIn("shops/data.json", "admin", "1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class);
        intent.putExtra("key_shop_id", 7);
        intent.putExtra("key_company_id", 10);
        intent.putExtra("key_company_name", "본사");
        intent.putExtra("key_company_config_flag", 0);
        // setup() returns before the shop's data has arrived, so the fields are still empty at
        // this point.
        screen = Robolectric.buildActivity(ShopDetailActivity.class, intent).setup().get();
        TextView group = screen.findViewById(R.id.tvw_shop_group);
        // The group text is used as the sign that loading has finished; asserting right after
        // setup would read an empty form.
        await(() -> group.getText().toString().equals("강남 그룹"));
    }

    @Test
    public void showsTheShopAndSavesIt() throws Exception {
        assertEquals("김밥천국", text(R.id.edt_shop_name));
        assertEquals("0212345678", text(R.id.tvw_shop_tel_list));
        assertEquals("서울 중구 세종대로 1", text(R.id.tvw_dpt_road_address));
        assertEquals("테스트VAN", text(R.id.tvw_shop_vans));

        ((EditText) screen.findViewById(R.id.edt_shop_name)).setText("김밥천국 2호점");
        // Only the name is edited before saving, so every other parameter of the save must still
        // carry the loaded values.
        screen.findViewById(R.id.btn_shop_request).performClick();
        // backEnd.procedure returns a copy of the stored Shops answer, so row 0 shows the new name
        // only after the save has been merged into the list.
        await(() -> backEnd.procedure("Shops").getAsJsonArray("list").get(0).getAsJsonObject()
                .get("shop_name").getAsString().equals("김밥천국 2호점"));
        // The group id in the save request must still be 3 after only the name was changed.
        assertEquals("3", lastRequest("Shop_ObjSave3").params().get("shop_management_group_id"));
    }

    @Test
    public void refusesToSaveWithoutAName() {
        ((EditText) screen.findViewById(R.id.edt_shop_name)).setText(" ");
        // The request count is taken before the click, so the last assertion proves that the
        // refused save sent nothing at all.
        int sent = backEnd.requests().size();
        screen.findViewById(R.id.btn_shop_request).performClick();
        // idle() runs the main looper so that the toast is posted before it is read; a name made
        // of one space counts as no name.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("상점명을 입력하세요.", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, backEnd.requests().size());
    }

    @Test
    public void assignsAVirtualAccountThroughThePaymentService() throws Exception {
        // Counting first lets the final wait tell a reload that follows the payment answer from
        // the load the screen made when it opened.
        long loads = count("VAccount_ObjLoad3");
        screen.findViewById(R.id.btn_vaccount_assign).performClick();
        // The assign button first shows a confirmation dialog; nothing is sent until its OK button
        // is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        await(() -> lastRequest("easypay_request.aspx") != null);

        // assign_user_id carries the shop id 7 from the intent.
        assertEquals("7", lastRequest("easypay_request.aspx").params().get("assign_user_id"));
        await(() -> count("VAccount_ObjLoad3") > loads);
    }

    private long count(String procedure) {
        // Counts the recorded requests of one procedure, read from the copy that
        // backEnd.requests() returns.
        return backEnd.requests().stream().filter(r -> r.procedure().equals(procedure)).count();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
