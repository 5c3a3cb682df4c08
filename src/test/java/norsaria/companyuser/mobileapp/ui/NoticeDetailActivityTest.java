/*
 * Drives NoticeDetailActivity against the back end seeded by logIn. The screen is started with a
 * notice id and type as extras and waited on until its load fills the fields. The head is then
 * edited and saved with the register button. The test checks both the confirmation dialog and the
 * NoticeBoard_List data held by backEnd, so the save has to reach the back end, not only the
 * screen.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;

/**
 * A company notice opened from the list, loaded, its title changed and saved.
 */
public class NoticeDetailActivityTest extends LoggedInTest {
    @Test
    public void noticeIsLoadedAndSaved() throws Exception {
        logIn("notices/data.json", "staff", "1234");
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, NoticeDetailActivity.class);
        // The extra keys come from string resources and must match the ones the activity reads;
        // the id is put as a long and the type as an int.
        intent.putExtra(app.getString(R.string.key_notice_id), 5L);
        intent.putExtra(app.getString(R.string.key_notice_type), 10);
        NoticeDetailActivity screen = Robolectric.buildActivity(NoticeDetailActivity.class, intent).setup().get();

        EditText head = screen.findViewById(R.id.edt_notice_head);
        EditText body = screen.findViewById(R.id.edt_notice_body);
        // The load is asynchronous, so waiting for a non-empty head keeps the assertions from
        // running before the answer fills the fields.
        await(() -> head.getText().length() > 0);
        assertEquals("5월 배달 일정", head.getText().toString());
        assertEquals("연휴에도 정상 운영합니다.", body.getText().toString());

        head.setText("6월 배달 일정");
        screen.findViewById(R.id.btn_notice_register).performClick();
        // The latest dialog is polled by type because until the save answer arrives it may be no
        // dialog or another one.
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertEquals("저장되었습니다.", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvw_dialog_message)).getText().toString());

        // Reads the first row of the back end's list back out, which proves the edited head was
        // stored and not just shown.
        assertEquals("6월 배달 일정",
                backEnd.procedure("NoticeBoard_List").getAsJsonArray("list").get(0).getAsJsonObject().get("notice_head").getAsString());
    }
}
