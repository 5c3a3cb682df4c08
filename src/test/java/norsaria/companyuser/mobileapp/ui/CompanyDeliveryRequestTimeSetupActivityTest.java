/*
 * Tests the pickup request time screen of company 11: the check boxes of the time list are set
 * from the loaded flag and saved back as one flag. Child i of the list stands for bit i, that is i
 * times five minutes.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import norsaria.companyuser.mobileapp.R;

/**
 * The pickup request times of a company's shops, opened from the company list's menu: the loaded
 * times checked, a change saved as the flag of 5-minute steps.
 */
public class CompanyDeliveryRequestTimeSetupActivityTest extends CompanyScreenTest {
    @Test
    public void loadsAndSavesTheTimes() throws Exception {
        CompanyDeliveryRequestTimeSetupActivity screen = Robolectric.buildActivity(CompanyDeliveryRequestTimeSetupActivity.class,
                intent(CompanyDeliveryRequestTimeSetupActivity.class, R.string.key_company_id, 11, R.string.key_company_name, "강남지사")).setup().get();
        LinearLayout times = screen.findViewById(R.id.lay_req_time_list);
        // 84 = 10, 20 and 30 minutes (bits 2, 4 and 6)
        await(() -> ((CheckBox) times.getChildAt(2)).isChecked());
        assertTrue(((CheckBox) times.getChildAt(6)).isChecked());
        // Box 3 (15 minutes) is off, as bit 3 of 84 is zero.
        assertFalse(((CheckBox) times.getChildAt(3)).isChecked());

        ((CheckBox) times.getChildAt(6)).setChecked(false);
        ((CheckBox) times.getChildAt(12)).setChecked(true);
        screen.findViewById(R.id.btn_obj_save).performClick();

        // The saved flag is 4 + 16 + 4096 = 4116: the kept 10 and 20 minutes plus the new 60.
        await(() -> (4 | 16 | 4096) == row("RequestTimes", "company_id", 11).get("req_order_time_flag").getAsInt());
    }
}
