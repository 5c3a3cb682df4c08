/*
 * Tests the company detail screen for company 11. Set-up fills the company level choices the
 * screen reads from the app document, opens the screen and waits for the loaded name; the tests
 * then check a save of a changed field and that an empty name is refused before any request is
 * sent.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.object.ObjCompanyDetail;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPairList;

/**
 * The company detail, opened from the company list's menu with key_company_id: loaded with
 * Company_ObjLoad, saved with Company_ObjSave21; an empty company name is refused.
 */
public class CompanyDetailActivityTest extends CompanyScreenTest {
    /**
     * The screen opened and loaded by setUp, shared by both tests.
     */
    private CompanyDetailActivity screen;

    @Before
    public void setUp() throws Exception {
        // The start screen's login builds the levels from the login company's (level 1) down.
        doc.mDlgSelListCompanyLevel = new ObjKeyStringPairList();
        // Levels 1 to 4, each with the label ObjCompanyDetail gives it.
        for (int level = 1; level <= 4; level++) {
            doc.mDlgSelListCompanyLevel.getList().add(new ObjKeyStringPair(level,
                    ObjCompanyDetail.getCompanyLevelString(RuntimeEnvironment.getApplication(), level)));
        }
        // The screen is built only after the levels are set, as it reads the list from the app
        // document.
        screen = Robolectric.buildActivity(CompanyDetailActivity.class,
                intent(CompanyDetailActivity.class, R.string.key_company_id, 11)).setup().get();
        // Every test starts from a loaded screen.
        await(() -> "강남지사".equals(edit(R.id.edt_company_name).getText().toString()));
    }

    /**
     * Reads an EditText of the shared screen by id.
     */
    private EditText edit(int id) {
        return screen.findViewById(id);
    }

    @Test
    public void loadsAndSavesTheCompany() throws Exception {
        // The business number comes from the Company_ObjLoad answer.
        assertEquals("123-45-67890", edit(R.id.edt_company_business_num).getText().toString());

        edit(R.id.edt_company_contact_num).setText("02-555-6666");
        screen.findViewById(R.id.btn_company_save).performClick();

        // The contact number is stored as tel_num of the company's row.
        await(() -> "02-555-6666".equals(row("Company_List", "company_id", 11).get("tel_num").getAsString()));
        // The business name, left untouched, is saved back as loaded.
        assertEquals("강남상사", row("Company_List", "company_id", 11).get("biz_name").getAsString());
    }

    @Test
    public void emptyCompanyNameIsNotSaved() {
        edit(R.id.edt_company_name).setText("");
        screen.findViewById(R.id.btn_company_save).performClick();
        // Runs the posted main looper tasks so the toast is shown before it is checked.
        ShadowLooper.idleMainLooper();

        assertEquals(screen.getString(R.string.fail_company_name_empty), ShadowToast.getTextOfLatestToast());
        // Null means no Company_ObjSave21 request reached the back end.
        assertNull(request("Company_ObjSave21"));
    }
}
