/*
 * Starts OrderLogListActivity with order id 7 and a title, as the order menu does, and waits for
 * the cost memo to fill. It then checks the log rows, the memo text, and that every OrderLog_
 * request carried order id 7.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;
import standin.Request;

/**
 * The order menu's log item opens the screen with the order id and title: the stand-in's log rows
 * are listed and the order's detail fills the cost memo.
 */
public class OrderLogListActivityTest extends LoggedInTest {
    @Test
    public void showsTheLogAndTheCostMemo() throws Exception {
        logIn("orders/data.json", "admin", "1234");
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, OrderLogListActivity.class)
                .putExtra(context.getString(R.string.key_order_id), 7L)
                .putExtra(context.getString(R.string.key_title), "주문 이력 7");
        OrderLogListActivity screen = Robolectric.buildActivity(OrderLogListActivity.class, intent).setup().get();

        TextView memo = screen.findViewById(R.id.tvw_order_cost_memo);
        // Only the memo is awaited; the row assertions below rely on the log list already being
        // filled by then.
        await(() -> memo.getText().length() > 0);

        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("배달 완료", ((TextView) list.getChildAt(1).findViewById(R.id.tvw_item_order_log_memo)).getText().toString());
        // The memo joins two labelled lines with a newline and shows the fare with a thousands
        // separator and a unit.
        assertEquals("지정기사 : 김기사\n요금정보 : 기본요금 3,500원", memo.getText().toString());
        // Every recorded request whose procedure starts with OrderLog_ must carry order_id 7;
        // requests to other procedures are skipped.
        for (Request request : backEnd.requests()) {
            if (request.procedure().startsWith("OrderLog_")) assertEquals("7", request.params().get("order_id"));
        }
    }
}
