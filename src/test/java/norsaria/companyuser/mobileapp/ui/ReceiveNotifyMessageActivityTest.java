/*
 * Opens ReceiveNotifyMessageActivity with message id, head, body and type as extras, as a
 * notification would, and checks that the head is shown from them. With no sender known, pressing
 * send must show the failed_not_found_target toast and add no request.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * A message opened from its notification, whose sender is missing: shown, and a reply is refused
 * with the screen's message and nothing sent.
 */
public class ReceiveNotifyMessageActivityTest extends LoggedInTest {
    @Test
    public void replyWithoutSenderIsRefused() throws Exception {
        logIn("notices/data.json", "staff", "1234");
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, ReceiveNotifyMessageActivity.class);
        intent.putExtra(app.getString(R.string.key_msg_id), 78L);
        intent.putExtra(app.getString(R.string.key_msg_head), "배차 문의");
        intent.putExtra(app.getString(R.string.key_msg_body), "어디로 가면 되나요?");
        intent.putExtra(app.getString(R.string.key_type_cd), 0);
        ReceiveNotifyMessageActivity screen = Robolectric.buildActivity(ReceiveNotifyMessageActivity.class, intent).setup().get();
        assertEquals("배차 문의", ((TextView) screen.findViewById(R.id.tvw_head)).getText().toString());
        // The count is taken after setup, so requests made while the screen opened do not affect
        // the final check.
        int requests = backEnd.requests().size();

        ((EditText) screen.findViewById(R.id.edt_message_send)).setText("확인했습니다.");
        screen.findViewById(R.id.btn_message_send).performClick();
        // Idling the main looper runs the posted work so the toast exists before it is read; no
        // await is needed because the refusal waits on no back-end answer.
        shadowOf(Looper.getMainLooper()).idle();

        // Compared with the string resource, so the check still holds if the message text changes.
        assertEquals(app.getString(R.string.failed_not_found_target), ShadowToast.getTextOfLatestToast());
        assertEquals(requests, backEnd.requests().size());
    }
}
