/*
 * Opens the shop deposit list the way the shop list does, through the target id, user type and
 * title extras, after logging in on the shops data. It waits for the asynchronous load and then
 * narrows the rows by typing into the search field.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;

/**
 * The deposits of a shop, opened as the shop list opens it, then narrowed by the search text.
 */
public class CashMisuDepositListActivityTest extends LoggedInTest {
    @Test
    public void showsTheDepositsAndFiltersThem() throws Exception {
        // The login loads shops/data.json, which holds the two deposit rows for shop 7 awaited
        // below.
        logIn("shops/data.json", "admin", "1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CashMisuDepositListActivity.class);
        intent.putExtra("key_target_id", 7);
        // User type goes as the text code "SHP" here, while the cash point screen takes an int
        // type.
        intent.putExtra("key_user_type", "SHP");
        intent.putExtra("key_title", "[본사] 선택상점: 김밥천국");
        CashMisuDepositListActivity screen = Robolectric.buildActivity(CashMisuDepositListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Rows come from a network answer, so the count is polled instead of checked right after
        // setup.
        await(() -> list.getAdapter().getItemCount() == 2);
        // The title is shown just as passed in key_title.
        assertEquals("[본사] 선택상점: 김밥천국", ((TextView) screen.findViewById(R.id.tvw_user_info)).getText().toString());

        ((EditText) screen.findViewById(R.id.edtMisuDepositSearch)).setText("박대리");
        // No wait here: the search field filters the loaded rows as soon as its text changes,
        // without a new request.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
