/*
 * Tests the order share list of company 11: after the load, the two shares are shown sorted by
 * their view order.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewCompanyOrderShareListAdapter;

/**
 * The company's order shares, opened from the company list's menu, shown in their view order.
 */
public class CompanyOrderShareListActivityTest extends CompanyScreenTest {
    @Test
    public void showsTheSharesInViewOrder() throws Exception {
        CompanyOrderShareListActivity screen = Robolectric.buildActivity(CompanyOrderShareListActivity.class,
                intent(CompanyOrderShareListActivity.class, R.string.key_company_id, 11, R.string.key_company_name, "강남지사")).setup().get();
        CustomRecyclerView list = screen.findViewById(R.id.recycler_view);
        // The list is empty until the share list answer arrives.
        await(() -> 2 == list.getAdapter().getItemCount());

        RecycleViewCompanyOrderShareListAdapter adapter = (RecycleViewCompanyOrderShareListAdapter) list.getAdapter();
        // Company 12 comes before company 11, so the order follows the view order, not the id.
        assertEquals("송파지사", adapter.getItemAt(0).company_name);
        assertEquals("강남지사", adapter.getItemAt(1).company_name);
    }
}
