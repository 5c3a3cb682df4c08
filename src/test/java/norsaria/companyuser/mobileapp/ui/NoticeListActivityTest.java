/*
 * Opens NoticeListActivity, presses the company button and waits for rows in the recycler view. It
 * then checks the company_id sent with the latest request, the first row's head and target, and
 * the search box's local filtering of the loaded rows.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;

/**
 * The company notices of the login company, requested by the company button, listed and
 * filtered.
 */
public class NoticeListActivityTest extends LoggedInTest {
    @Test
    public void companyNoticesAreListedAndFiltered() throws Exception {
        logIn("notices/data.json", "staff", "1234");
        NoticeListActivity screen = Robolectric.buildActivity(NoticeListActivity.class).setup().get();

        screen.findViewById(R.id.btn_notice_company).performClick();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        await(() -> list.getChildCount() > 0);

        // The last recorded request is the one the company button made, so its company_id shows
        // which company was asked for.
        assertEquals("10", backEnd.requests().get(backEnd.requests().size() - 1).params().get("company_id"));
        assertEquals("5월 배달 일정", ((TextView) list.getChildAt(0).findViewById(R.id.tvw_item_notice_head)).getText().toString());
        assertEquals("본사", ((TextView) list.getChildAt(0).findViewById(R.id.tvw_item_notice_target)).getText().toString());

        // the filter box narrows the list held on the screen
        ((EditText) screen.findViewById(R.id.edt_notice_search)).setText("6월");
        // Filtering changes only the adapter's item count, with no new request: text found in no
        // head leaves 0 items, and text found in the one loaded head leaves 1.
        assertEquals(0, list.getAdapter().getItemCount());
        ((EditText) screen.findViewById(R.id.edt_notice_search)).setText("배달");
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
