/*
 * Puts two shops into the app document's SMS recipient list after the login and before the screen
 * is built, then opens SmsSendActivity with a plain intent. The test ticks the second row, types a
 * message and presses send. The check is on the intent the activity starts: its action, its smsto
 * address and the sms_body extra.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.object.ObjSMSList;

/**
 * The recipients the shop list leaves in the document: the ticked one and the text go to the
 * phone's messaging app.
 */
public class SmsSendActivityTest extends LoggedInTest {
    @Test
    public void handsTheTickedNumberToTheMessagingApp() throws Exception {
        AppCore core = logIn("shops/data.json", "admin", "1234");
        // A new ObjSMSList replaces whatever list the document held after the login, so the screen
        // sees exactly these two entries.
        core.getAppDoc().mSMSList = new ObjSMSList();
        for (String[] shop : new String[][]{{"김밥천국", "0212345678"}, {"분식나라", "0298765432"}}) {
            ObjSMSList.Item item = new ObjSMSList.Item();
            item.user_name = shop[0];
            item.user_tel = shop[1];
            core.getAppDoc().mSMSList.getList().add(item);
        }
        SmsSendActivity screen = Robolectric.buildActivity(SmsSendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SmsSendActivity.class)).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // Until it is measured and laid out, the RecyclerView has no row views as children.
        // measure(0, 0) passes MeasureSpec.UNSPECIFIED with size 0, and a 1000 by 1000 layout
        // leaves room for both rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);

        // getChildAt(1) is the second recipient's row, the one with the number 0298765432.
        list.getChildAt(1).findViewById(R.id.chk_select).performClick();
        ((EditText) screen.findViewById(R.id.edt_sms_msg)).setText("내일 휴무입니다");
        screen.findViewById(R.id.btn_sms_send).performClick();

        Intent sent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        // Only the ticked number appears, followed by a semicolon; the unticked first number must
        // not be in the address.
        assertEquals("smsto:0298765432;", sent.getDataString());
        assertEquals("내일 휴무입니다", sent.getStringExtra("sms_body"));
    }
}
