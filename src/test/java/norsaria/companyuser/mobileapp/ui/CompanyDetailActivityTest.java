package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppDoc;
import norsaria.companyuser.mobileapp.object.ObjCompanyDetail;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPairList;

/**
 * The company detail, opened from the company list's menu with key_company_id: loaded with
 * Company_ObjLoad, saved with Company_ObjSave21; an empty company name is refused.
 */
public class CompanyDetailActivityTest extends LoggedInTest {
    private CompanyDetailActivity screen;

    @Before
    public void setUp() throws Exception {
        AppDoc doc = logIn("companies/data.json", "admin", "1234").getAppDoc();
        // The start screen's login builds the levels below the login company's (level 1).
        doc.mDlgSelListCompanyLevel = new ObjKeyStringPairList();
        for (int level = 1; level <= 4; level++) {
            doc.mDlgSelListCompanyLevel.getList().add(new ObjKeyStringPair(level, ObjCompanyDetail.getCompanyLevelString(RuntimeEnvironment.getApplication(), level)));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyDetailActivity.class)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.key_company_id), 11);
        screen = Robolectric.buildActivity(CompanyDetailActivity.class, intent).setup().get();
    }

    private EditText edit(int id) {
        return screen.findViewById(id);
    }

    @Test
    public void loadsAndSavesTheCompany() throws Exception {
        await(() -> "강남지사".equals(edit(R.id.edt_company_name).getText().toString()));
        assertEquals("123-45-67890", edit(R.id.edt_company_business_num).getText().toString());

        edit(R.id.edt_company_contact_num).setText("02-555-6666");
        screen.findViewById(R.id.btn_company_save).performClick();

        await(() -> "02-555-6666".equals(backEnd.procedure("Company_List").getAsJsonArray("list")
                .get(1).getAsJsonObject().get("tel_num").getAsString()));
        assertEquals("강남상사", backEnd.procedure("Company_List").getAsJsonArray("list")
                .get(1).getAsJsonObject().get("biz_name").getAsString());
    }

    @Test
    public void emptyCompanyNameIsNotSaved() throws Exception {
        await(() -> "강남지사".equals(edit(R.id.edt_company_name).getText().toString()));

        edit(R.id.edt_company_name).setText("");
        screen.findViewById(R.id.btn_company_save).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(screen.getString(R.string.fail_company_name_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(backEnd.requests().stream().noneMatch(r -> "Company_ObjSave21".equals(r.procedure())));
    }
}
