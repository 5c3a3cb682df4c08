/*
 * Opens the fee screen for shop 7 after a login, waits for both the month list and the fee field
 * to fill, then adds a month through the add dialog. The result is checked in two places: the list
 * adapter grows from 1 to 2 items, and the back end's stored month list holds the new amount.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;

/**
 * A shop's management fee, opened from the shop list: the setting and the month list shown, a
 * month added in its message box and saved to the stand-in's store.
 */
public class ShopManagementFeeSetupActivityTest extends LoggedInTest {
    @Test
    public void showsTheFeesAndAddsAMonth() throws Exception {
        logIn("shops/data.json", "admin", "1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopManagementFeeSetupActivity.class);
        intent.putExtra("key_shop_id", 7);
        intent.putExtra("key_shop_name", "김밥천국");
        ShopManagementFeeSetupActivity screen = Robolectric.buildActivity(ShopManagementFeeSetupActivity.class, intent).setup().get();
        RecyclerView months = screen.findViewById(R.id.recycler_view);
        // The list count and the fee text are waited on separately, because one arriving does not
        // prove the other has.
        await(() -> months.getAdapter().getItemCount() == 1);
        await(() -> ((EditText) screen.findViewById(R.id.edt_management_fee)).getText().toString().equals("30000"));

        screen.findViewById(R.id.btn_monthly_add).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.edt_fee_month)).setText("2024-06");
        ((EditText) box.findViewById(R.id.edt_fee_amount)).setText("25,000");
        // The amount is typed as 25,000, with a thousands comma, before OK is pressed.
        box.findViewById(R.id.btn_dialog_ok).performClick();
        await(() -> months.getAdapter().getItemCount() == 2);
        // getAsInt passes only if the screen sent 25000 without the comma; a stored "25,000"
        // string would make Gson's getAsInt throw NumberFormatException. Index 1 is the row added
        // after the one that was loaded.
        assertEquals(25000, backEnd.procedure("ShopManagementFeeMonthly_List").getAsJsonArray("list").get(1)
                .getAsJsonObject().get("fee_amount").getAsInt());
    }
}
