/*
 * Loads company 10's driver list and opens the mileage screen for driver 7, taken from the
 * document. The test searches shops by name and picks the first result from the dialog, then sends
 * 3000 mileage to that shop. The parameters of the first SendMileageToShop request must name the
 * driver, the picked shop and the amount.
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

import java.util.Map;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;

/**
 * A driver of the loaded driver list sends mileage to a shop picked from the shop search.
 */
public class DriverCashPointToShopActivityTest extends LoggedInTest {

    @Test
    public void mileageIsSentToTheSearchedShop() throws Exception {
        AppCore core = logIn("drivers/data.json", "admin", "1234");
        // The screen reads driver 7 from the document's driver list, so the list is loaded first.
        core.onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_LIST, null, new String[]{"company_id=10"}, null, false, null);
        await(() -> core.getAppDoc().mDriverList != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverCashPointToShopActivity.class)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.key_driver_id), 7);
        DriverCashPointToShopActivity screen = Robolectric.buildActivity(DriverCashPointToShopActivity.class, intent).setup().get();
        assertEquals("김기사", ((TextView) screen.findViewById(R.id.tvw_driver_name)).getText().toString());

        ((EditText) screen.findViewById(R.id.edt_shop_find)).setText("행복");
        screen.findViewById(R.id.tvw_shop_find).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView shops = ShadowDialog.getLatestDialog().findViewById(R.id.lvw_item);
        // performItemClick needs a row view, so the adapter builds one for position 0, and the
        // first search result is picked.
        shops.performItemClick(shops.getAdapter().getView(0, null, shops), 0, shops.getAdapter().getItemId(0));
        // Picking a shop fills its cash point on the screen, formatted with a separator and the
        // unit suffix.
        assertEquals("50,000원", ((TextView) screen.findViewById(R.id.tvw_shop_cash_point)).getText().toString());

        // The send-mileage choice decides which procedure the charge button sends.
        // SendMileageToShop is the one checked below.
        screen.findViewById(R.id.rdb_send_mileage).performClick();
        ((EditText) screen.findViewById(R.id.edt_shop_charge_point)).setText("3000");
        screen.findViewById(R.id.btn_shop_charge).performClick();
        await(() -> backEnd.requests().stream().anyMatch(r -> r.procedure().equals("SendMileageToShop"))
                && !screen.isWaitHttpRes());

        Map<String, String> sent = backEnd.requests().stream().filter(r -> r.procedure().equals("SendMileageToShop"))
                .findFirst().get().params();
        assertEquals("7", sent.get("driver_id"));
        // Shop 21 is the first result of the search in the loaded data.
        assertEquals("21", sent.get("shop_id"));
        assertEquals("3000", sent.get("deposit_amount"));
    }
}
