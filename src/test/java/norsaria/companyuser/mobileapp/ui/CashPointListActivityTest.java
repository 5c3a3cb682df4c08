/*
 * Opens a shop's cash point entries as the shop list does, with the user id, an int user type, the
 * company id and a user info line. After the single row arrives, the list is laid out by hand so
 * that its first child view exists and its text can be read.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;

/**
 * A shop's cash point entries (user type 1), opened as the shop list opens them.
 */
public class CashPointListActivityTest extends LoggedInTest {
    @Test
    public void showsTheShopsEntries() throws Exception {
        logIn("shops/data.json", "admin", "1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashPointListActivity.class);
        intent.putExtra("key_user_id", 7);
        // Unlike the unpaid charge screens, the type here is the int 1 for a shop.
        intent.putExtra("key_user_type", 1);
        intent.putExtra("key_company_id", 10);
        intent.putExtra("key_user_info", "상점명:김밥천국 / 전화:0212345678 / 소속회사:본사");
        CashPointListActivity screen = Robolectric.buildActivity(CashPointListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The entry arrives with the ShopCashPoint_List answer, so the count is polled.
        await(() -> list.getAdapter().getItemCount() == 1);
        // Without a measure and layout pass the RecyclerView has no child views, and getChildAt(0)
        // would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);

        String row = ((TextView) list.getChildAt(0).findViewById(R.id.tvw_shop_name)).getText().toString();
        // One text view carries the amount, the balance after it and the kind of entry together,
        // so the test checks for each part instead of the whole string.
        assertTrue(row, row.contains("20,000원") && row.contains("잔액 50,000원") && row.contains("충전"));
        // key_user_id is sent as shop_id.
        assertEquals("7", lastRequest("ShopCashPoint_List").params().get("shop_id"));
    }
}
