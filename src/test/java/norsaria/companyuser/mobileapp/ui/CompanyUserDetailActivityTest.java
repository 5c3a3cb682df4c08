/*
 * Loads company 10's users through the core and sets the second one as the document's selected
 * user. It then opens the user detail screen, which fills its fields from that selection. The
 * contact number is edited and saved, and the stored row is read back.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;

/**
 * A company user picked on the user list (which keeps it as the document's selected user): shown,
 * edited, saved.
 */
public class CompanyUserDetailActivityTest extends CompanyScreenTest {
    @Test
    public void savesTheEditedUser() throws Exception {
        // The user list must be loaded into the document before the screen is built, because the
        // detail screen reads the user set by setSelCompanyUser.
        core.onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_USER_LIST, null,
                new String[]{"company_id=10"}, null, false, null);
        await(() -> doc.mCompanyUserList != null);
        doc.setSelCompanyUser(doc.mCompanyUserList.getList().get(1));

        CompanyUserDetailActivity screen = Robolectric.buildActivity(CompanyUserDetailActivity.class,
                intent(CompanyUserDetailActivity.class, R.string.key_company_id, 10, R.string.key_company_name, "본사")).setup().get();
        EditText contact = screen.findViewById(R.id.edt_company_user_tel);
        // The contact is checked right after setup, before any reply is awaited, so it comes from
        // the selected user already in the document.
        assertEquals("010-0000-0002", contact.getText().toString());
        await(() -> !screen.isWaitHttpRes());

        contact.setText("010-9999-0002");
        screen.findViewById(R.id.btn_company_user_request).performClick();

        await(() -> "010-9999-0002".equals(row("CompanyUser_List", "company_user_id", 2).get("contact_num").getAsString()));
        // The unchanged name in the saved row shows that the fields that were not edited were sent
        // as loaded.
        assertEquals("박직원", row("CompanyUser_List", "company_user_id", 2).get("company_user_name").getAsString());
    }
}
