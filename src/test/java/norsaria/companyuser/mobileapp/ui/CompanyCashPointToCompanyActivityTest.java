/*
 * Tests moving cash from company 11 to a company found by name. The company list is loaded into
 * the app document first, since the search dialog filters that held list; the found company is
 * then picked from the dialog's rows, an amount is typed, and the CompanyCashPoint_Move3 request
 * is checked.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import standin.Request;

/**
 * Cash moved from a company to another, opened from the company list's menu (key_type_cd 1): the
 * receiving company searched in the loaded company list, then the move sent.
 */
public class CompanyCashPointToCompanyActivityTest extends CompanyScreenTest {
    @Test
    public void movesCashToTheSearchedCompany() throws Exception {
        // Loads the companies under 10 with state_cd=0 into doc.mCompanyList, the list the target
        // search reads.
        core.onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_LIST, null, new String[]{"sel_company_id=10", "state_cd=0"}, null, false, null);
        await(() -> doc.mCompanyList != null);

        // key_type_cd 1 is the company-to-company case; key_company_cash_point gives the 1000 the
        // source company holds.
        CompanyCashPointToCompanyActivity screen = Robolectric.buildActivity(CompanyCashPointToCompanyActivity.class,
                intent(CompanyCashPointToCompanyActivity.class, R.string.key_company_id, 11, R.string.key_company_name, "강남지사",
                        R.string.key_type_cd, 1, R.string.key_company_cash_point, 1000)).setup().get();
        ((EditText) screen.findViewById(R.id.edt_target_find)).setText("송파");
        // Clicking the search label shows the matches of the typed text in a dialog.
        screen.findViewById(R.id.tvw_company_find).performClick();
        // Lets the dialog lay out its RecyclerView; without this
        // findViewHolderForAdapterPosition(0) returns null.
        idleFor(100);
        RecyclerView found = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // Only one company matches the search text.
        assertEquals(1, found.getAdapter().getItemCount());
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking the row fills the target name on the screen.
        await(() -> "송파지사".equals(text(screen.findViewById(R.id.tvw_target_name))));

        ((EditText) screen.findViewById(R.id.edt_target_charge_point)).setText("500");
        screen.findViewById(R.id.btn_company_charge).performClick();

        await(() -> request("CompanyCashPoint_Move3") != null);
        Request move = request("CompanyCashPoint_Move3");
        // The source is sent as base_company_id (11), the picked target as company_id (12), and
        // the 500 typed as deposit_amount.
        assertEquals("11", move.params().get("base_company_id"));
        assertEquals("12", move.params().get("company_id"));
        assertEquals("500", move.params().get("deposit_amount"));
    }
}
