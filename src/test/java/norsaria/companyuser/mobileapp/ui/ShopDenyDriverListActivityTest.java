/*
 * Opens ShopDenyDriverListActivity for shop 7 and waits for its one refused driver. It then clicks
 * the row and the first item of the row's menu, which must send ShopDenyDriver_ObjDel with that
 * driver's id.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;

/**
 * A shop's refused drivers: listed, and one released through its row's menu.
 */
public class ShopDenyDriverListActivityTest extends LoggedInTest {
    @Test
    public void listsTheDriversAndReleasesOne() throws Exception {
        logIn("shops/data.json", "admin", "1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDenyDriverListActivity.class);
        intent.putExtra("key_shop_id", 7);
        ShopDenyDriverListActivity screen = Robolectric.buildActivity(ShopDenyDriverListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 1);
        // Measuring and laying out the list attaches its row views, so getChildAt(0) returns a row
        // that can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);

        list.getChildAt(0).performClick();
        // The row click opens a menu dialog whose grid holds the actions; its first item releases
        // the driver.
        GridView menu = ShadowDialog.getLatestDialog().findViewById(R.id.gvw_item);
        menu.performItemClick(null, 0, menu.getAdapter().getItemId(0));
        // The release request is sent asynchronously, so it is awaited before its params are read.
        await(() -> lastRequest("ShopDenyDriver_ObjDel") != null);
        assertEquals("21", lastRequest("ShopDenyDriver_ObjDel").params().get("deny_driver_id"));
    }
}
