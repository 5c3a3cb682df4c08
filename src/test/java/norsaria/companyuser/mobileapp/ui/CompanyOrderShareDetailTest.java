/*
 * Tests the order share detail of company 11 with share company 12: loaded, its state switch
 * turned off and its view order changed, then the save checked on the stored share row.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;

import norsaria.companyuser.mobileapp.R;

/**
 * One order share, opened from the share list's menu with the ordering company and the share
 * company: loaded, its state and view order changed, saved.
 */
public class CompanyOrderShareDetailTest extends CompanyScreenTest {
    @Test
    public void loadsAndSavesTheShare() throws Exception {
        CompanyOrderShareDetail screen = Robolectric.buildActivity(CompanyOrderShareDetail.class,
                intent(CompanyOrderShareDetail.class, R.string.key_company_id, 11, R.string.key_company_name, "강남지사",
                        R.string.key_share_company_id, 12)).setup().get();
        EditText viewSeq = screen.findViewById(R.id.edt_view_seq);
        // The view order shows 2 only once the share is loaded.
        await(() -> "2".equals(viewSeq.getText().toString()));
        // The share company's name is filled by the load, not passed in.
        assertEquals("송파지사", text(screen.findViewById(R.id.tvw_share_company_name)));

        ((Switch) screen.findViewById(R.id.switch_share_state)).setChecked(false);
        viewSeq.setText("3");
        // The save sends both the switch state and the view order.
        screen.findViewById(R.id.btn_obj_save).performClick();

        await(() -> 3 == row("CompanyOrderShare_List", "share_company_id", 12).get("view_seq").getAsInt());
        // A switched-off share is saved as share_state_cd 2.
        assertEquals(2, row("CompanyOrderShare_List", "share_company_id", 12).get("share_state_cd").getAsInt());
    }
}
