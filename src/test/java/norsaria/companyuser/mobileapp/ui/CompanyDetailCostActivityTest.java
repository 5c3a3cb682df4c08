/*
 * Tests the fee screen of company 11: after the load and the follow-up fee request of its parent,
 * a measure is picked from its list, a fee is changed, and the save is checked on the stored row.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import norsaria.companyuser.mobileapp.R;

/**
 * The company's fees, opened from the company list's menu: loaded, a fee and a measure picked from
 * its list changed, and saved back whole.
 */
public class CompanyDetailCostActivityTest extends CompanyScreenTest {
    @Test
    public void savesTheChangedFeeAndMeasure() throws Exception {
        CompanyDetailCostActivity screen = Robolectric.buildActivity(CompanyDetailCostActivity.class,
                intent(CompanyDetailCostActivity.class, R.string.key_company_id, 11)).setup().get();
        EditText basicCost = screen.findViewById(R.id.edt_basic_order_cost);
        // Company 11 is of level 2: its parent's fee is asked next, and a save waits for it.
        await(() -> "3000".equals(basicCost.getText().toString()) && !screen.isWaitHttpRes());

        // Clicking the measure label opens its list of choices.
        screen.findViewById(R.id.tvw_shop_monthly_fee_to_level_1_measure).performClick();
        // Choice 1 is shown as "%" and saved as 1.
        clickDialogItem(1);
        basicCost.setText("3500");
        screen.findViewById(R.id.btn_company_save).performClick();

        // The basic fee is saved as an int, 3500.
        await(() -> 3500 == row("Company_List", "company_id", 11).get("basic_order_cost").getAsInt());
        assertEquals("%", text(screen.findViewById(R.id.tvw_shop_monthly_fee_to_level_1_measure)));
        assertEquals(1, row("Company_List", "company_id", 11).get("shop_monthly_fee_to_level_1_measure").getAsInt());
        // The route order flag, untouched, is saved as 0 in the row.
        assertEquals(0, row("Company_List", "company_id", 11).get("route_order_flag").getAsInt());
    }
}
