/*
 * Opens the running options of shop 7, waits for the loaded flag to tick the fourth check box,
 * ticks the eighth box and saves. The boxes are reached by their order under
 * lay_running_option_list, so adding or reordering boxes changes the indices this test depends on.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;

/**
 * A shop's running options, opened from the shop list: the loaded bits ticked, one more ticked
 * and the flag saved with the tax bit it does not show kept.
 */
public class ShopRunningOptionSetupActivityTest extends LoggedInTest {
    @Test
    public void showsAndSavesTheOptions() throws Exception {
        logIn("shops/data.json", "admin", "1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopRunningOptionSetupActivity.class);
        intent.putExtra("key_shop_id", 7);
        intent.putExtra("key_shop_name", "김밥천국");
        ShopRunningOptionSetupActivity screen = Robolectric.buildActivity(ShopRunningOptionSetupActivity.class, intent).setup().get();
        LinearLayout options = screen.findViewById(R.id.lay_running_option_list);
        CheckBox denyDriver = (CheckBox) options.getChildAt(3);
        // The fourth box being ticked shows that the loaded flag has been applied; the first box
        // staying clear shows that not every box gets ticked.
        await(denyDriver::isChecked);
        assertFalse(((CheckBox) options.getChildAt(0)).isChecked());

        ((CheckBox) options.getChildAt(7)).setChecked(true);
        // The eighth box is ticked just before this save.
        screen.findViewById(R.id.btn_obj_save).performClick();
        await(() -> lastRequest("Shop_OrderRegistrationSetting_RunningOption_ObjSave3") != null);
        // The three bits ORed together are 0x104008, which is sent as the decimal text 1064968.
        // Request parameters are strings, so the expected value is turned into a string too;
        // dropping any loaded bit changes the number.
        assertEquals(String.valueOf(0x100000 | 0x0008 | 0x04000),
                lastRequest("Shop_OrderRegistrationSetting_RunningOption_ObjSave3").params().get("shop_config_flag"));
    }
}
