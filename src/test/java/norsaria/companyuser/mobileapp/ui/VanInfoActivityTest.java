/*
 * Opens the VAN setting screen with only the shop id 7, waits until the VAN name is loaded, edits
 * the terminal id and saves. The result is read from row 0 of the stored VanSettings list.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;

/**
 * A shop's VAN setting: loaded, its terminal id changed and saved to the stand-in's store.
 */
public class VanInfoActivityTest extends LoggedInTest {
    @Test
    public void loadsAndSavesTheSetting() throws Exception {
        logIn("shops/data.json", "admin", "1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VanInfoActivity.class);
        intent.putExtra("key_shop_id", 7);
        VanInfoActivity screen = Robolectric.buildActivity(VanInfoActivity.class, intent).setup().get();
        TextView vanName = screen.findViewById(R.id.tvw_van_name);
        // The VAN name is the sign that loading has finished; editing before that could act on an
        // empty form.
        await(() -> vanName.getText().toString().equals("테스트VAN"));

        ((EditText) screen.findViewById(R.id.edt_van_terminal_id)).setText("T-200");
        // The terminal id is set to T-200 just before this save.
        screen.findViewById(R.id.btn_van_save).performClick();
        // The field shown as the terminal id is stored as van_login_id, so this wait checks how
        // the edit box maps to the saved field.
        await(() -> backEnd.procedure("VanSettings").getAsJsonArray("list").get(0).getAsJsonObject()
                .get("van_login_id").getAsString().equals("T-200"));
    }
}
