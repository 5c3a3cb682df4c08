/*
 * Queues a driver message id on the app document, then opens ReceiveMessageActivity, which fetches
 * and shows that message. A reply is typed and sent. The screen takes the message from the queue,
 * not from extras, so pushMsgData has to run before the activity is built.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.object.ObjMessageData;
import standin.Request;

/**
 * A driver's message announced by the sync server: fetched, shown and answered.
 */
public class ReceiveMessageActivityTest extends LoggedInTest {
    @Test
    public void queuedMessageIsShownAndAnswered() throws Exception {
        AppCore core = logIn("notices/data.json", "staff", "1234");
        // The type is stored as the ordinal of MSG_FROM_DRIVER, so reordering that enum changes
        // the value that is queued.
        core.getAppDoc().pushMsgData(new ObjMessageData(ObjMessageData.TYPE.MSG_FROM_DRIVER.ordinal(), 77L));
        ReceiveMessageActivity screen = Robolectric.buildActivity(ReceiveMessageActivity.class).setup().get();

        TextView head = screen.findViewById(R.id.tvw_head);
        await(() -> head.getText().length() > 0);
        assertEquals("배달 완료", head.getText().toString());
        // The fetch, the last request so far, carries the queued id 77 as msg_id.
        assertEquals("77", backEnd.requests().get(backEnd.requests().size() - 1).params().get("msg_id"));

        ((EditText) screen.findViewById(R.id.edt_message_send)).setText("확인했습니다.");
        screen.findViewById(R.id.btn_message_send).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);

        // Once the reply's dialog shows, the last request is the reply save. Its to_id of 31 is
        // never set by the test, so it must come from the fetched message.
        Request sent = backEnd.requests().get(backEnd.requests().size() - 1);
        assertEquals("TalkMessageCompanyToDriver_ObjSave2", sent.procedure());
        assertEquals("31", sent.params().get("to_id"));
        assertEquals("확인했습니다.", sent.params().get("message_body"));
    }
}
