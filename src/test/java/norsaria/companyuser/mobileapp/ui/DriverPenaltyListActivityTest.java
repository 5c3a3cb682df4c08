/*
 * Opens the penalty list for driver 7, given as an extra, and waits for its single row. It lays
 * out the list so the row view exists, then checks the row's type and arrival texts and the driver
 * id that the list request sent.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;

/**
 * The penalty list of the driver that the driver menu passes is loaded and shown.
 */
public class DriverPenaltyListActivityTest extends LoggedInTest {

    @Test
    public void penaltiesOfTheDriverAreShown() throws Exception {
        logIn("drivers/data.json", "admin", "1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverPenaltyListActivity.class)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.key_driver_id), 7);
        DriverPenaltyListActivity screen = Robolectric.buildActivity(DriverPenaltyListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The adapter count shows the reply arrived, but it does not make any row views exist.
        await(() -> list.getAdapter().getItemCount() == 1);

        // Measuring and laying out the list at an exact 1080 by 1920 size makes it create its
        // first row, so getChildAt(0) returns a view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("배차요청 재접수", ((TextView) row.findViewById(R.id.tvw_item_driver_penalty_type)).getText().toString());
        assertEquals("중앙로 1 ", ((TextView) row.findViewById(R.id.tvw_item_driver_penalty_arv_name)).getText().toString());
        // The list request must name the driver passed in the intent extra.
        assertEquals("7", backEnd.requests().stream().filter(r -> r.procedure().equals("DriverPenalty_List"))
                .findFirst().get().params().get("driver_id"));
    }
}
