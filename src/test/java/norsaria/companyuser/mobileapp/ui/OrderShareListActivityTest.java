/*
 * Presses the search button on OrderShareListActivity and waits for rows. It then checks the row
 * count, the first row's number, and the three counters that split the rows by state.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;

/**
 * The search button lists the stand-in's shared orders and counts them by state.
 */
public class OrderShareListActivityTest extends LoggedInTest {
    @Test
    public void searchListsAndCountsTheSharedOrders() throws Exception {
        logIn("orders/data.json", "admin", "1234");
        OrderShareListActivity screen = Robolectric.buildActivity(OrderShareListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);

        screen.findViewById(R.id.btn_search).performClick();
        // The adapter stays empty until the search answer arrives, so waiting for any item keeps
        // the assertions from running on an empty list.
        await(() -> list.getAdapter().getItemCount() > 0);

        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("A0001", ((TextView) list.getChildAt(0).findViewById(R.id.tvw_item_order_share_num)).getText().toString());
        // The per-state counters add up to the row total, 1 + 1 + 2 = 4, and each is shown with a
        // count suffix.
        assertEquals("1건", ((TextView) screen.findViewById(R.id.tvw_progress_call_cnt)).getText().toString());
        assertEquals("1건", ((TextView) screen.findViewById(R.id.tvw_pickup_call_cnt)).getText().toString());
        assertEquals("2건", ((TextView) screen.findViewById(R.id.tvw_done_call_cnt)).getText().toString());
    }
}
