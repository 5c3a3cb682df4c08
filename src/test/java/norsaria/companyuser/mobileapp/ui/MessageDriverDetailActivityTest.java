/*
 * Logs in against drivers/data.json and opens the driver message screen with nothing but the
 * driver id 7 in its Intent. It waits until the screen has loaded that driver's name and finished
 * its request, then sends a message and checks the parameters of the request it sent. The company
 * id in the request can come only from the loaded driver, because the Intent does not carry it.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;

/**
 * Opened with a driver id only (as from an order's menu), the screen loads the driver and sends
 * the message to that driver.
 */
public class MessageDriverDetailActivityTest extends LoggedInTest {

    @Test
    public void messageIsSentToTheLoadedDriver() throws Exception {
        logIn("drivers/data.json", "admin", "1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageDriverDetailActivity.class)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.key_driver_id), 7);
        MessageDriverDetailActivity screen = Robolectric.buildActivity(MessageDriverDetailActivity.class, intent).setup().get();
        TextView driverName = screen.findViewById(R.id.tvw_driver_name);
        // Both conditions are needed: the name shows that the driver has loaded, and the idle flag
        // shows that the screen is ready to send.
        await(() -> "김기사".contentEquals(driverName.getText()) && !screen.isWaitHttpRes());

        ((EditText) screen.findViewById(R.id.edt_driver_message)).setText("내일 오전 출근 바랍니다.");
        screen.findViewById(R.id.btn_message_send).performClick();
        // Waits for the send request and for the screen's reply handling to finish.
        await(() -> backEnd.requests().stream().anyMatch(r -> r.procedure().equals("TalkMessageCompanyToDriver_ObjSave2"))
                && !screen.isWaitHttpRes());

        Map<String, String> sent = backEnd.requests().stream()
                .filter(r -> r.procedure().equals("TalkMessageCompanyToDriver_ObjSave2")).findFirst().get().params();
        // to_id is the id from the Intent; to_company_id 10 is not in the Intent, so it comes from
        // the loaded driver.
        assertEquals("7", sent.get("to_id"));
        assertEquals("10", sent.get("to_company_id"));
        assertEquals("0", sent.get("message_type_cd"));
        assertEquals("내일 오전 출근 바랍니다.", sent.get("message_body"));
    }
}
