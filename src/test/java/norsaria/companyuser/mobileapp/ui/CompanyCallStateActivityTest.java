package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import norsaria.companyuser.mobileapp.R;

/**
 * The company's call state, opened from the company list's menu with its id and name.
 */
public class CompanyCallStateActivityTest extends CompanyScreenTest {
    @Test
    public void loadsAndSavesTheCallState() throws Exception {
        CompanyCallStateActivity screen = Robolectric.buildActivity(CompanyCallStateActivity.class,
                intent(CompanyCallStateActivity.class, R.string.key_company_id, 11, R.string.key_company_name, "강남지사")).setup().get();
        EditText delayCount = screen.findViewById(R.id.edt_delay_count);
        await(() -> "5".equals(delayCount.getText().toString()));
        assertEquals("20분", text(screen.findViewById(R.id.tvw_delay_pikup_time_value)));

        ((EditText) screen.findViewById(R.id.edt_stop_count)).setText("12");
        screen.findViewById(R.id.btn_call_state_save).performClick();

        await(() -> 12 == row("CallStates", "company_id", 11).get("call_auto_state_2_count").getAsInt());
        assertEquals(3, row("CallStates", "company_id", 11).get("call_state_flag").getAsInt());
    }
}
