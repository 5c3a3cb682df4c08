/*
 * Tests the company settings screen of company 11: one switch is turned on and the save is checked
 * as bits of the stored company flags. It waits for the load first, since the save writes whole
 * flags built from the loaded values plus the switches.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.object.ObjCompanyDetail;

/**
 * The company's operating settings: a switch turned on is saved as its bit of the company's flags,
 * and the bits of the switches left alone are saved as loaded.
 */
public class CompanyDetailCompanySetUpActivityTest extends CompanyScreenTest {
    @Test
    public void savesTheSwitchAsItsFlagBit() throws Exception {
        CompanyDetailCompanySetUpActivity screen = Robolectric.buildActivity(CompanyDetailCompanySetUpActivity.class,
                intent(CompanyDetailCompanySetUpActivity.class, R.string.key_company_id, 11)).setup().get();
        // Waits until the load request was sent and its answer handled.
        await(() -> request("Company_ObjLoad") != null && !screen.isWaitHttpRes());

        ((Switch) screen.findViewById(R.id.switch_company_config_flag_company_chat_hide)).setChecked(true);
        screen.findViewById(R.id.btn_company_save).performClick();

        int chatHide = ObjCompanyDetail.COMPANY_CONFIG_FLAG.COMPANY_CHAT_HIDE.getValue();
        // has() keeps the poll from failing while the row has no company_config_flag yet; a
        // bitwise AND with the bit's value then tells if it is set.
        await(() -> row("Company_List", "company_id", 11).has("company_config_flag")
                && 0 < (row("Company_List", "company_id", 11).get("company_config_flag").getAsInt() & chatHide));
        // The quick delivery bit that company 11 holds is saved back with it.
        int quickDelivery = ObjCompanyDetail.SHOP_CONFIG_FLAG.IS_USE_QUICK_DELIVERY.getValue();
        assertTrue(0 < (row("Company_List", "company_id", 11).get("shop_config_flag").getAsInt() & quickDelivery));
    }
}
