/*
 * Opens a shop's unpaid charge list with the same target extras as the shop list, waits for its
 * two rows, and checks the total line and the request that loaded them. The extras decide the
 * request parameters, so the last CashMisu_List request is read back from the recorded back end.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;

/**
 * The unpaid charges of a shop, opened as the shop list opens it: its rows and their total.
 */
public class CashMisuListActivityTest extends LoggedInTest {
    @Test
    public void showsTheChargesAndTheirTotal() throws Exception {
        logIn("shops/data.json", "admin", "1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashMisuListActivity.class);
        intent.putExtra("key_target_id", 7);
        intent.putExtra("key_user_type", "SHP");
        CashMisuListActivity screen = Robolectric.buildActivity(CashMisuListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The list fills only after the CashMisu_List answer, so the row count is polled.
        await(() -> list.getAdapter().getItemCount() == 2);

        // The total is the sum of the two rows, grouped with a comma and ended with the won sign.
        assertEquals("15,500원", ((TextView) screen.findViewById(R.id.tvw_cash_misu_sum)).getText().toString());
        // key_target_id and key_user_type reach the request as target_id and target_type, sent as
        // text.
        assertEquals("7", lastRequest("CashMisu_List").params().get("target_id"));
        assertEquals("SHP", lastRequest("CashMisu_List").params().get("target_type"));
    }
}
