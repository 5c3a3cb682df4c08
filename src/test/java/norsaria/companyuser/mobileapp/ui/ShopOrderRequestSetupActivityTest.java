/*
 * Opens the automatic pickup request screen for shop 7, with its name and contact number in the
 * intent. It checks the loaded time text and switch, then picks a new time from the dialog list
 * and saves. The saved time is read back as an integer from row 0 of the stored ShopOrderSettings
 * list.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;

/**
 * A shop's automatic pickup request, opened from the shop list: loaded, its time changed in the
 * picker and saved to the stand-in's store.
 */
public class ShopOrderRequestSetupActivityTest extends LoggedInTest {
    @Test
    public void showsAndSavesTheSetting() throws Exception {
        logIn("shops/data.json", "admin", "1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopOrderRequestSetupActivity.class);
        intent.putExtra("key_shop_id", 7);
        intent.putExtra("key_shop_name", "김밥천국");
        intent.putExtra("key_shop_contact_num", "0212345678");
        ShopOrderRequestSetupActivity screen = Robolectric.buildActivity(ShopOrderRequestSetupActivity.class, intent).setup().get();
        TextView time = screen.findViewById(R.id.tvw_shop_request_time);
        // The time label is the sign that loading has finished; the switch is checked only after
        // it shows the loaded value.
        await(() -> time.getText().toString().equals("15분 뒤"));
        assertEquals(true, ((SwitchCompat) screen.findViewById(R.id.switch_auto_request)).isChecked());

        time.performClick();
        ListView times = ShadowDialog.getLatestDialog().findViewById(R.id.lvw_item);
        // performItemClick with a null view still hands the dialog's listener position 4 and that
        // item's id; this fifth entry is expected to save as 20.
        times.performItemClick(null, 4, times.getAdapter().getItemId(4));
        screen.findViewById(R.id.btn_obj_save).performClick();
        // getAsInt parses the stored value whether it was kept as a number or as numeric text, so
        // this wait checks only the value, not how it is stored.
        await(() -> backEnd.procedure("ShopOrderSettings").getAsJsonArray("list").get(0).getAsJsonObject()
                .get("shop_request_time").getAsInt() == 20);
    }
}
