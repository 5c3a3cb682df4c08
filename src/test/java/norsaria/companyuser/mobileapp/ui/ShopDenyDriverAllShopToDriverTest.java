/*
 * Opens ShopDenyDriverAllShopToDriver with user id 7 and type 2, searches for drivers, ticks the
 * header box to select every row, and saves. Each ticked driver must produce its own
 * ShopDenyDriver_ObjSave request.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.stream.Collectors;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;

/**
 * Drivers searched for a shop (target type 2, as the shop list opens it), all ticked and saved as
 * refused, one request each.
 */
public class ShopDenyDriverAllShopToDriverTest extends LoggedInTest {
    @Test
    public void savesEveryTickedDriver() throws Exception {
        logIn("shops/data.json", "admin", "1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDenyDriverAllShopToDriver.class);
        intent.putExtra("key_user_id", 7);
        intent.putExtra("key_user_type", 2);
        intent.putExtra("key_user_name", "김밥천국");
        ShopDenyDriverAllShopToDriver screen = Robolectric.buildActivity(ShopDenyDriverAllShopToDriver.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);

        screen.findViewById(R.id.btn_search).performClick();
        await(() -> list.getAdapter().getItemCount() == 2);
        ((CheckBox) screen.findViewById(R.id.chk_head_all_check)).setChecked(true);
        screen.findViewById(R.id.btn_obj_save).performClick();
        // Each driver is saved by a separate request, so the wait is for two of them to be
        // recorded.
        await(() -> backEnd.requests().stream().filter(r -> r.procedure().equals("ShopDenyDriver_ObjSave")).count() == 2);

        // The ids are sorted before joining because the order of the requests is not fixed, which
        // gives 21,22 either way.
        assertEquals("21,22", backEnd.requests().stream().filter(r -> r.procedure().equals("ShopDenyDriver_ObjSave"))
                .map(r -> r.params().get("deny_driver_id")).sorted().collect(Collectors.joining(",")));
        // The user id from the extras is sent as shop_id.
        assertEquals("7", lastRequest("ShopDenyDriver_ObjSave").params().get("shop_id"));
    }
}
