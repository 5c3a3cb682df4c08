/*
 * Opens the shop order setup screen for company 11, waits until the extra cost field shows the
 * loaded 500, types 700 and saves. It then reads that company's ShopOrderSetups row back from the
 * test back end.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import norsaria.companyuser.mobileapp.R;

/**
 * The company's shop order setup (extra costs): loaded, a cost changed, saved.
 */
public class CompanyShopOrderSetupTest extends CompanyScreenTest {
    @Test
    public void loadsAndSavesTheExtraCost() throws Exception {
        CompanyShopOrderSetup screen = Robolectric.buildActivity(CompanyShopOrderSetup.class,
                intent(CompanyShopOrderSetup.class, R.string.key_company_id, 11, R.string.key_company_name, "강남지사")).setup().get();
        EditText cost = screen.findViewById(R.id.edt_additional_cost);
        await(() -> "500".equals(cost.getText().toString()));

        cost.setText("700");
        screen.findViewById(R.id.btn_company_save).performClick();

        // The save is answered asynchronously, so the row is polled until the new cost appears,
        // and only then is the flag that was written with it checked.
        await(() -> 700 == row("ShopOrderSetups", "company_id", 11).get("additional_cost").getAsInt());
        assertEquals(9, row("ShopOrderSetups", "company_id", 11).get("additional_cost_flag").getAsInt());
    }
}
