/*
 * Logs in as staff against notices/data.json and opens the message list with message type 0 and
 * target 31, the way the driver list opens it. Once a second of looper time has passed, the screen
 * requests the list. The test checks the last request the back end received and the first listed
 * row's head and sender.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;
import standin.Request;

/**
 * The messages of one driver, opened as the driver list opens them, requested and listed.
 */
public class MessageListActivityTest extends LoggedInTest {
    @Test
    public void driverMessagesAreListed() throws Exception {
        logIn("notices/data.json", "staff", "1234");
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, MessageListActivity.class);
        // The extras are read under the app's resource keys, so these keys must match the ones the
        // screen reads.
        intent.putExtra(app.getString(R.string.key_msg_type), 0);
        intent.putExtra(app.getString(R.string.key_target_id), 31);
        MessageListActivity screen = Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();

        // the screen asks a second after it shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // A laid-out row shows that the list's reply has been shown.
        await(() -> list.getChildCount() > 0);

        // The last request received is the list request the screen sent after its one-second
        // delay.
        Request request = backEnd.requests().get(backEnd.requests().size() - 1);
        assertEquals("RecvMessageList", request.procedure());
        assertEquals("31", request.params().get("target_id"));
        assertEquals("배달 지연", ((TextView) list.getChildAt(0).findViewById(R.id.tvw_item_message_head)).getText().toString());
        assertEquals("김기사", ((TextView) list.getChildAt(0).findViewById(R.id.tvw_item_message_reg_person)).getText().toString());
    }
}
