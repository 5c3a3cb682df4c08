/*
 * Changes two settings on SetupActivity: a switch row, and the colour of order state 2 chosen
 * through ColorPickerDialog. The AppCore is then released and obtained again, so the checked
 * values come from what was stored on the device and not from the old in-memory document.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.appmain.AppDoc;

/**
 * Settings changed on the setup screen (a switch, and a state colour through the colour picker)
 * are kept on the device: a new app core loads them.
 */
public class SetupActivityTest extends LoggedInTest {
    @Test
    public void changedSettingsAreKept() throws Exception {
        logIn("notices/data.json", "staff", "1234");
        SetupActivity screen = Robolectric.buildActivity(SetupActivity.class).setup().get();

        // Clicking the row toggles its setting; bit 0x08 of mOption is checked for it at the end.
        screen.findViewById(R.id.lay_setting_tts).performClick();

        screen.findViewById(R.id.lay_setting_order_state_2_color).performClick();
        // The picker is shown as a fragment, and idling the looper commits it so the lookup by tag
        // finds it.
        shadowOf(Looper.getMainLooper()).idle();
        ColorPickerDialog picker = (ColorPickerDialog) screen.getSupportFragmentManager().findFragmentByTag("color-picker-dialog");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        GridView presets = dialog.findViewById(R.id.gridView);
        presets.performItemClick(presets.getChildAt(0), 0, 0);
        // The first preset's colour is read from the adapter, so the final check does not depend
        // on a hard-coded colour value.
        int chosen = (Integer) presets.getAdapter().getItem(0);
        // The positive button confirms the choice, and idling lets the settings screen handle the
        // result and store it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Releasing the singleton drops the in-memory document, so the new instance can only hold
        // the changes if they were persisted.
        AppCore.releaseInstance();
        AppDoc doc = AppCore.obtainInstance(RuntimeEnvironment.getApplication()).getAppDoc();
        assertTrue((doc.mOption & 0x08) != 0);
        assertEquals(chosen, doc.mOrderStateColor[2]);
    }
}
