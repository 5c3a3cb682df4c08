/*
 * Tests the call state screen of company 11: loading, saving a changed stop count, and switching
 * the screen to another company picked by a search. The second test loads the registered company
 * list into the app document first, since the search dialog picks from it, then waits for the
 * screen's own first load before switching.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;

/**
 * The company's call state, opened from the company list's menu with its id and name; another
 * company is picked from the registered companies (as the main screen loads them) by a search.
 */
public class CompanyCallStateActivityTest extends CompanyScreenTest {
    @Test
    public void loadsAndSavesTheCallState() throws Exception {
        CompanyCallStateActivity screen = Robolectric.buildActivity(CompanyCallStateActivity.class,
                intent(CompanyCallStateActivity.class, R.string.key_company_id, 11, R.string.key_company_name, "강남지사")).setup().get();
        EditText delayCount = screen.findViewById(R.id.edt_delay_count);
        // The delay count shows 5 only once the CallStates row has been loaded.
        await(() -> "5".equals(delayCount.getText().toString()));
        // The delay pickup time is shown as minutes with a unit suffix.
        assertEquals("20분", text(screen.findViewById(R.id.tvw_delay_pikup_time_value)));

        ((EditText) screen.findViewById(R.id.edt_stop_count)).setText("12");
        // The save sends every field of the screen, including the untouched ones.
        screen.findViewById(R.id.btn_call_state_save).performClick();

        // The stop count field is saved as call_auto_state_2_count of the company's row.
        await(() -> 12 == row("CallStates", "company_id", 11).get("call_auto_state_2_count").getAsInt());
        // call_state_flag is checked to be 3 in the row after the save.
        assertEquals(3, row("CallStates", "company_id", 11).get("call_state_flag").getAsInt());
    }

    @Test
    public void theCompanyPickedFromTheSearchIsLoaded() throws Exception {
        // Puts the registered companies into doc.mRegCompanyList, which the company search of the
        // screen reads.
        core.onRequestJsonData(ProtocolHttpRest.HTTP.REG_COMPANY_LIST, null, null, null, false, null);
        await(() -> doc.mRegCompanyList != null);
        CompanyCallStateActivity screen = Robolectric.buildActivity(CompanyCallStateActivity.class,
                intent(CompanyCallStateActivity.class, R.string.key_company_id, 11, R.string.key_company_name, "강남지사")).setup().get();
        // Waits until the first load has been sent and answered, so the later load for company 12
        // is the last CompanyOperatingCallState_ObjLoad request.
        await(() -> request("CompanyOperatingCallState_ObjLoad") != null && !screen.isWaitHttpRes());

        // Clicking the company name opens the search dialog.
        screen.findViewById(R.id.tvw_company_name).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_input_text)).setText("송파");
        // With the search text applied, row 0 is the only match.
        clickDialogItem(0);

        // Picking a company reloads the screen with its id, 12.
        await(() -> "12".equals(request("CompanyOperatingCallState_ObjLoad").params().get("company_id")));
        assertEquals("송파지사", text(screen.findViewById(R.id.tvw_company_name)));
    }
}
