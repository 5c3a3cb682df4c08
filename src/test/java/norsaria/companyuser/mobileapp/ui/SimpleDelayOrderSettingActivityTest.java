/*
 * Starts the delay setup without an intent, relying on CompanyScreenTest for the login company,
 * then sets a switch and the extra cost and saves. Each of the two settings is checked in its own
 * stored list, found by company_id 10 through row().
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;

import norsaria.companyuser.mobileapp.R;

/**
 * The main screen's delay setup for the login company: call state and shop order setup loaded in
 * turn, and saved in turn.
 */
public class SimpleDelayOrderSettingActivityTest extends CompanyScreenTest {
    @Test
    public void loadsAndSavesBothSettings() throws Exception {
        SimpleDelayOrderSettingActivity screen = Robolectric.buildActivity(SimpleDelayOrderSettingActivity.class).setup().get();
        EditText cost = screen.findViewById(R.id.edt_additional_cost);
        // The test waits for the loaded cost of 300 before editing, so the edits are made to a
        // loaded form.
        await(() -> "300".equals(cost.getText().toString()));

        ((Switch) screen.findViewById(R.id.switch_use_delay_pikup_time_type_cd)).setChecked(true);
        cost.setText("400");
        screen.findViewById(R.id.btn_company_save).performClick();

        // A checked switch must be stored as 1 in the CallStates row of company 10.
        await(() -> 1 == row("CallStates", "company_id", 10).get("use_delay_pickup_time_type_cd").getAsInt());
        // The cost typed as 400 must be stored in the ShopOrderSetups row of the same company.
        assertEquals(400, row("ShopOrderSetups", "company_id", 10).get("additional_cost").getAsInt());
    }
}
