/*
 * Loads company 10's driver list, then opens the cash point charge screen for driver 7, which
 * reads that driver from the document. The test requests an authority number for the company,
 * types an amount and the number, and charges. It checks the parameters of the last request sent
 * for each procedure.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import standin.Request;

/**
 * A driver of the loaded driver list is charged, with the authority number that the driver's
 * company asks for.
 */
public class DriverCashPointChargeActivityTest extends LoggedInTest {

    /**
     * Returns the parameters of the latest request to the given procedure, or null if none was
     * sent. reduce keeps the last match, so a repeated send is compared by its newest parameters.
     */
    private Map<String, String> sent(String procedure) {
        return backEnd.requests().stream().filter(r -> r.procedure().equals(procedure))
                .reduce((a, b) -> b).map(Request::params).orElse(null);
    }

    @Test
    public void driverIsChargedWithAuthorityNumber() throws Exception {
        AppCore core = logIn("drivers/data.json", "admin", "1234");
        // The charge screen looks up driver 7 in the document's driver list, so that list must be
        // loaded before the screen is built.
        core.onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_LIST, null, new String[]{"company_id=10"}, null, false, null);
        await(() -> core.getAppDoc().mDriverList != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverCashPointChargeActivity.class)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.key_driver_id), 7);
        DriverCashPointChargeActivity screen = Robolectric.buildActivity(DriverCashPointChargeActivity.class, intent).setup().get();
        // The balance is shown with a thousands separator.
        assertEquals("12,000", ((TextView) screen.findViewById(R.id.tvw_driver_cash_point)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lay_req_authority_number).getVisibility());

        screen.findViewById(R.id.tvw_req_authority_num_send).performClick();
        await(() -> sent("TcmAuthNum_Target_Request") != null && !screen.isWaitHttpRes());
        // The authority request targets the driver's company, id 10, not the driver.
        assertEquals("10", sent("TcmAuthNum_Target_Request").get("req_target_id"));

        ((EditText) screen.findViewById(R.id.edt_driver_charge_point)).setText("5,000");
        ((EditText) screen.findViewById(R.id.edt_req_authority_number)).setText("4321");
        screen.findViewById(R.id.btn_driver_charge).performClick();
        await(() -> sent("DriverCashPoint_Charge2") != null && !screen.isWaitHttpRes());

        Map<String, String> charge = sent("DriverCashPoint_Charge2");
        assertEquals("7", charge.get("driver_id"));
        // The typed "5,000" is sent as "5000", so the separator is stripped before the request.
        assertEquals("5000", charge.get("deposit_amount"));
        assertEquals("4321", charge.get("req_authority_num"));
    }
}
