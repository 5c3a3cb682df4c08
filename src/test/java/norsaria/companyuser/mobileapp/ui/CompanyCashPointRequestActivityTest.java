/*
 * Opens the login company's withdrawal screen, waits for its loaded bank account, fills the
 * confirmation box and the amount, and checks the CashPointRequest_ObjSave2 request that is sent.
 * No extras are needed, since the screen works on the login company.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import norsaria.companyuser.mobileapp.R;
import standin.Request;

/**
 * A withdrawal of the login company's cash to its account, from the quick menu.
 */
public class CompanyCashPointRequestActivityTest extends CompanyScreenTest {
    @Test
    public void requestsTheWithdrawal() throws Exception {
        CompanyCashPointRequestActivity screen = Robolectric.buildActivity(CompanyCashPointRequestActivity.class).setup().get();
        // The bank name appears only after the account is loaded.
        await(() -> "국민은행".equals(text(screen.findViewById(R.id.tvw_bank_name))));

        ((CheckBox) screen.findViewById(R.id.chk_last_safety)).setChecked(true);
        ((EditText) screen.findViewById(R.id.edt_request_cash_point)).setText("30,000");
        // The save is made with the confirmation box checked and the amount typed with a comma.
        screen.findViewById(R.id.btn_obj_save).performClick();

        await(() -> request("CashPointRequest_ObjSave2") != null);
        Request withdrawal = request("CashPointRequest_ObjSave2");
        // The comma is dropped: "30,000" is sent as 30000.
        assertEquals("30000", withdrawal.params().get("req_cash_point_amount"));
        // The account number is the one loaded for the company, not typed in.
        assertEquals("123-456-789", withdrawal.params().get("account_num"));
    }
}
