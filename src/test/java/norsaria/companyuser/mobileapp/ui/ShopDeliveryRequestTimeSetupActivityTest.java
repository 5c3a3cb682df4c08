/*
 * Opens ShopDeliveryRequestTimeSetupActivity for shop 7 and waits for the loaded flag to tick its
 * boxes. One more box is ticked and the times are saved, then the stored req_order_time_flag is
 * checked.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;

/**
 * A shop's pickup request times, opened from the shop list: the loaded bits ticked, a time added
 * and the flag saved to the stand-in's store.
 */
public class ShopDeliveryRequestTimeSetupActivityTest extends LoggedInTest {
    @Test
    public void showsAndSavesTheTimes() throws Exception {
        logIn("shops/data.json", "admin", "1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopDeliveryRequestTimeSetupActivity.class);
        intent.putExtra("key_shop_id", 7);
        intent.putExtra("key_shop_name", "김밥천국");
        ShopDeliveryRequestTimeSetupActivity screen = Robolectric.buildActivity(ShopDeliveryRequestTimeSetupActivity.class, intent).setup().get();
        LinearLayout times = screen.findViewById(R.id.lay_request_time_list);
        // Each box stands for one bit of the flag. The expected 14 is 2 + 4 + 8, boxes 1, 2 and 3
        // after box 3 is ticked, so child i matches bit value 2 to the power i.
        await(() -> ((CheckBox) times.getChildAt(1)).isChecked());
        assertFalse(((CheckBox) times.getChildAt(0)).isChecked());
        assertTrue(((CheckBox) times.getChildAt(2)).isChecked());

        ((CheckBox) times.getChildAt(3)).setChecked(true);
        screen.findViewById(R.id.btn_obj_save).performClick();
        // Polls the stored row until the save has landed.
        await(() -> backEnd.procedure("ShopRequestTimes").getAsJsonArray("list").get(0).getAsJsonObject()
                .get("req_order_time_flag").getAsInt() == 14);
        // The boxes carry the time labels, checked here on the third box.
        assertEquals("10분 뒤", ((CheckBox) times.getChildAt(2)).getText().toString());
    }
}
