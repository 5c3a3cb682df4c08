/*
 * Opens the company user list, lets its delayed request run and checks that the three users
 * arrive. It then picks the deleted-state filter and checks the single remaining entry.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewCompanyUserListAdapter;

/**
 * The login company's users, requested a second after the screen shows, and filtered by state.
 */
public class CompanyUserListActivityTest extends CompanyScreenTest {
    @Test
    public void showsTheUsersOfAState() throws Exception {
        CompanyUserListActivity screen = Robolectric.buildActivity(CompanyUserListActivity.class).setup().get();
        CustomRecyclerView list = screen.findViewById(R.id.recycler_view);
        // The list is requested about a second after the screen shows, so the looper is run past
        // that delay before waiting for the three users.
        idleFor(1000);
        await(() -> 3 == list.getAdapter().getItemCount());

        screen.findViewById(R.id.rdb_company_user_del).performClick();

        RecycleViewCompanyUserListAdapter adapter = (RecycleViewCompanyUserListAdapter) list.getAdapter();
        // The count is checked right after the click, with no wait, so the filter works on the
        // already loaded users without a new request.
        assertEquals(1, adapter.getItemCount());
        assertEquals("이퇴사", adapter.getItemAt(0).company_user_name);
    }
}
