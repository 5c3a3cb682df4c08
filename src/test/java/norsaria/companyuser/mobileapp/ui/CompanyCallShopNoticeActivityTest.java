/*
 * Opens the company notice screen for company 11, waits for the loaded notice text, edits it and
 * saves it. The save is checked on the stored OperatingStates row of that company.
 */
package norsaria.companyuser.mobileapp.ui;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import norsaria.companyuser.mobileapp.R;

/**
 * The notice to the company's shops: loaded, edited, saved.
 */
public class CompanyCallShopNoticeActivityTest extends CompanyScreenTest {
    @Test
    public void loadsAndSavesTheNotice() throws Exception {
        CompanyCallShopNoticeActivity screen = Robolectric.buildActivity(CompanyCallShopNoticeActivity.class,
                intent(CompanyCallShopNoticeActivity.class, R.string.key_company_id, 11, R.string.key_company_name, "강남지사")).setup().get();
        EditText notice = screen.findViewById(R.id.edt_shop_notice_text);
        // The field is empty until the load answer arrives.
        await(() -> "비 오는 날은 배달이 늦습니다.".equals(notice.getText().toString()));

        notice.setText("오늘은 정상 배달합니다.");
        screen.findViewById(R.id.btn_shop_notice_save).performClick();

        // The save is asynchronous, so the stored shop_notify_text is polled until it holds the
        // new text.
        await(() -> "오늘은 정상 배달합니다.".equals(row("OperatingStates", "company_id", 11).get("shop_notify_text").getAsString()));
    }
}
