/*
 * Tests the company list: the request is sent after a one second delay, the radio button narrows
 * the list to running companies, and a row's menu opens the company detail with its id. Opening
 * the screen a second time checks that the list held in the app document is shown at once.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewCompanyListAdapter;

/**
 * The company list, requested a second after the screen shows: all companies, then the running
 * ones; a company's menu opens its detail; opened again, the list held is shown at once.
 */
public class CompanyListActivityTest extends CompanyScreenTest {
    @Test
    public void showsTheCompaniesAndOpensOne() throws Exception {
        CompanyListActivity screen = Robolectric.buildActivity(CompanyListActivity.class).setup().get();
        CustomRecyclerView list = screen.findViewById(R.id.recycler_view);
        // Advances the main looper clock by the second the screen waits before requesting.
        idleFor(1000);
        await(() -> 3 == list.getAdapter().getItemCount());

        // The running button filters the held rows without a new request.
        screen.findViewById(R.id.rdb_company_run).performClick();
        RecycleViewCompanyListAdapter adapter = (RecycleViewCompanyListAdapter) list.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // Row 1 of the running companies is company 11.
        assertEquals("강남지사", adapter.getItemAt(1).company_name);

        // Lets the list lay out so the view holder of row 1 exists.
        idleFor(100);
        // Clicking a row opens its menu dialog.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        GridView menu = ShadowDialog.getLatestDialog().findViewById(R.id.gvw_item);
        // Menu item 0 starts the company detail screen.
        menu.performItemClick(null, 0, menu.getAdapter().getItemId(0));

        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(CompanyDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is opened with the row's company id.
        assertEquals(11, detail.getIntExtra(screen.getString(R.string.key_company_id), 0));

        // Opened again, the screen shows the list that is already held.
        CompanyListActivity again = Robolectric.buildActivity(CompanyListActivity.class).setup().get();
        // No idle or wait here, so the rows come from the held list, not from a new request.
        assertEquals(3, ((CustomRecyclerView) again.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
