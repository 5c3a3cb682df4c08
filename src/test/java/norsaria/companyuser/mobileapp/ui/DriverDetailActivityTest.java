/*
 * Opens driver 7 with the company extras and waits until the name arrives and no request is
 * pending. It checks the fee group and insurance labels, runs the real-name check and saves a new
 * name. The back end's Drivers row must then keep its ids and carry both config bits. The second
 * test opens the screen without extras and checks that an empty name is refused on the device.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.object.ObjDriver;

/**
 * The driver screen loads a driver through its chain of lists, checks the real name, and saves
 * the edited driver; a new driver without a name is refused before anything is sent.
 */
public class DriverDetailActivityTest extends LoggedInTest {

    /**
     * Resolves an extra key from its string resource, as the screen reads it.
     */
    private static String key(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void existingDriverIsLoadedCheckedAndSaved() throws Exception {
        logIn("drivers/data.json", "admin", "1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverDetailActivity.class)
                .putExtra(key(R.string.key_driver_id), 7)
                .putExtra(key(R.string.key_company_id), 10)
                .putExtra(key(R.string.key_company_name), "본사")
                .putExtra(key(R.string.key_company_config_flag), 0);
        DriverDetailActivity screen = Robolectric.buildActivity(DriverDetailActivity.class, intent).setup().get();
        EditText name = screen.findViewById(R.id.edt_driver_name);
        // Getting the name alone is not enough. The later list requests that fill the labels may
        // still be running, so the wait also needs the screen to be idle.
        await(() -> "김기사".contentEquals(name.getText()) && !screen.isWaitHttpRes());

        assertEquals("기본 수수료", ((TextView) screen.findViewById(R.id.tvw_change_driver_fee_group)).getText().toString());
        assertEquals("유상 운송", ((TextView) screen.findViewById(R.id.tvw_bohum_type)).getText().toString());

        View check = screen.findViewById(R.id.tvw_driver_real_name_check);
        check.performClick();
        // A successful real-name check hides its button, and the bit it sets is expected in the
        // saved driver_config_flag.
        await(() -> check.getVisibility() == View.GONE && !screen.isWaitHttpRes());

        name.setText("박기사");
        screen.findViewById(R.id.btn_driver_request).performClick();
        // The saved name is polled in the first row of the Drivers list, which is the edited
        // driver here.
        await(() -> backEnd.procedure("Drivers").getAsJsonArray("list").get(0).getAsJsonObject()
                .get("driver_name").getAsString().equals("박기사"));

        JsonObject saved = backEnd.procedure("Drivers").getAsJsonArray("list").get(0).getAsJsonObject();
        // The loaded chat-list bit stays and the real-name bit is added.
        assertEquals(ObjDriver.DRIVER_CONFIG_FLAG.COMPANY_CHAT_USERLIST_SHOW_FORCED.getValue()
                        | ObjDriver.DRIVER_CONFIG_FLAG.IS_DRIVER_REAL_NAME_CHECK.getValue(),
                saved.get("driver_config_flag").getAsInt());
        // The fee group and insurance type shown as labels above are saved unchanged, as ids 3 and
        // 2.
        assertEquals(3, saved.get("driver_order_fee_group_id").getAsInt());
        assertEquals(2, saved.get("bohum_type_cd").getAsInt());
    }

    @Test
    public void newDriverWithoutNameIsNotSent() throws Exception {
        logIn("drivers/data.json", "admin", "1234");
        // Without a driver id extra, the screen opens as a new driver.
        DriverDetailActivity screen = Robolectric.buildActivity(DriverDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DriverDetailActivity.class)).setup().get();
        // The screen must be idle after its setup requests, so the refusal comes from the empty
        // name and not from a pending request.
        await(() -> backEnd.requests().stream().anyMatch(r -> r.procedure().equals("CompanyDriverBohumType_List"))
                && !screen.isWaitHttpRes());

        screen.findViewById(R.id.btn_driver_request).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(key(R.string.fail_driver_name_empty), ShadowToast.getTextOfLatestToast());
        // The name is checked before sending, so no Driver_ObjSave7 request was ever received.
        assertTrue(backEnd.requests().stream().noneMatch(r -> r.procedure().equals("Driver_ObjSave7")));
    }
}
