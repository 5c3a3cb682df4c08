/*
 * Tests the driver settings screen of company 11: a loaded value is changed and saved back into
 * the stored company row.
 */
package norsaria.companyuser.mobileapp.ui;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import norsaria.companyuser.mobileapp.R;

/**
 * The company's driver settings: a loaded value changed and saved.
 */
public class CompanyDetailDriverSetUpActivityTest extends CompanyScreenTest {
    @Test
    public void savesTheChangedSetting() throws Exception {
        CompanyDetailDriverSetUpActivity screen = Robolectric.buildActivity(CompanyDetailDriverSetUpActivity.class,
                intent(CompanyDetailDriverSetUpActivity.class, R.string.key_company_id, 11)).setup().get();
        EditText maxCount = screen.findViewById(R.id.edt_driver_order_show_max_count);
        // The field holds 5 only once the company is loaded.
        await(() -> "5".equals(maxCount.getText().toString()));

        maxCount.setText("8");
        screen.findViewById(R.id.btn_company_save).performClick();

        // The count is saved as driver_order_show_max_count, polled since the save answers later.
        await(() -> 8 == row("Company_List", "company_id", 11).get("driver_order_show_max_count").getAsInt());
    }
}
