/*
 * Loads the shop list, opens ShopCashPointToDriverActivity for shop 7, and picks the first driver
 * from the search dialog. It then moves 5000 points to that driver and checks the driver_id and
 * amount sent with DriverCashPoint_Move2.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;

/**
 * A shop's cash points moved to a driver picked from the driver search.
 */
public class ShopCashPointToDriverActivityTest extends LoggedInTest {
    @Test
    public void movesCashToThePickedDriver() throws Exception {
        AppCore core = logIn("shops/data.json", "admin", "1234");
        core.onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_LIST, null, null, null, false, null);
        // The screen needs the loaded list to find shop 7, so the list is awaited before the
        // screen is built.
        await(() -> core.getAppDoc().mShopList != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopCashPointToDriverActivity.class);
        intent.putExtra("key_shop_id", 7);
        ShopCashPointToDriverActivity screen = Robolectric.buildActivity(ShopCashPointToDriverActivity.class, intent).setup().get();

        screen.findViewById(R.id.tvw_driver_find).performClick();
        // The driver search answers asynchronously and shows its result as a list dialog, so the
        // test waits for a showing dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView drivers = ShadowDialog.getLatestDialog().findViewById(R.id.lvw_item);
        // No row view is passed; the pick goes by position 0 and the adapter's id, and the chosen
        // driver's name then appears on the screen.
        drivers.performItemClick(null, 0, drivers.getAdapter().getItemId(0));
        assertEquals("이기사", ((TextView) screen.findViewById(R.id.tvw_driver_name)).getText().toString());

        ((EditText) screen.findViewById(R.id.edt_driver_charge_point)).setText("5000");
        screen.findViewById(R.id.btn_driver_charge).performClick();
        await(() -> lastRequest("DriverCashPoint_Move2") != null);
        // The driver id sent comes from the picked row; only the name is shown on screen.
        assertEquals("21", lastRequest("DriverCashPoint_Move2").params().get("driver_id"));
        assertEquals("5000", lastRequest("DriverCashPoint_Move2").params().get("deposit_amount"));
    }
}
