/*
 * Loads the shop list through AppCore and opens ShopCashPointChargeActivity for shop 7, checking
 * the balance it shows. It then enters an amount and a memo and charges. The screen reads the shop
 * from mShopList, so the list is loaded and awaited before the screen is built.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;

/**
 * A charge of a shop's cash points, opened from the loaded shop list with the shop's id.
 */
public class ShopCashPointChargeActivityTest extends LoggedInTest {
    @Test
    public void chargesTheShop() throws Exception {
        AppCore core = logIn("shops/data.json", "admin", "1234");
        // Requests the shop list directly through the core, without any list screen.
        core.onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_LIST, null, null, null, false, null);
        await(() -> core.getAppDoc().mShopList != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopCashPointChargeActivity.class);
        intent.putExtra("key_shop_id", 7);
        ShopCashPointChargeActivity screen = Robolectric.buildActivity(ShopCashPointChargeActivity.class, intent).setup().get();
        // The balance is shown with a thousands separator and a currency suffix.
        assertEquals("50,000원", ((TextView) screen.findViewById(R.id.tvw_shop_cash_point)).getText().toString());

        ((EditText) screen.findViewById(R.id.edt_shop_charge_point)).setText("10,000");
        ((EditText) screen.findViewById(R.id.edt_shop_charege_memo)).setText("현금 입금");
        screen.findViewById(R.id.btn_shop_charge).performClick();
        await(() -> lastRequest("ShopCashPoint_Charge2") != null);

        // The shop_id sent is the id passed in the extras.
        assertEquals("7", lastRequest("ShopCashPoint_Charge2").params().get("shop_id"));
        assertEquals("10000", lastRequest("ShopCashPoint_Charge2").params().get("deposit_amount"));
        assertEquals("현금 입금", lastRequest("ShopCashPoint_Charge2").params().get("memo"));
    }
}
