/*
 * Base class of the company screen tests: before each test it logs in on companies/data.json and
 * keeps the app core and its document for requests and checks. Helpers build an intent from
 * resource key and value pairs, find stored rows and the latest request of a procedure in the
 * recorded back end, and drive dialogs and the main looper.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.appmain.AppDoc;
import standin.Request;

/**
 * Base of the company screen tests: logged in as the head office's administrator on
 * companies/data.json, with short ways to build a caller's intent and to read the stand-in.
 */
public abstract class CompanyScreenTest extends LoggedInTest {
    /**
     * The core returned by the login, used to send requests directly.
     */
    protected AppCore core;
    /**
     * The core's document, where loaded lists such as the company list are held.
     */
    protected AppDoc doc;

    /**
     * Runs before every test in the subclasses, so each starts logged in on fresh data.
     */
    @Before
    public void logInAsAdmin() throws Exception {
        core = logIn("companies/data.json", "admin", "1234");
        doc = core.getAppDoc();
    }

    /**
     * An intent for the screen with extras given as string resource key, value, key, value...
     */
    protected static Intent intent(Class<?> screen, Object... extras) {
        // For example intent(X.class, R.string.key_company_id, 11) puts the int extra 11 under the
        // key text of that resource.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            // Keys must be Integer resource ids; another type throws a ClassCastException, and an
            // odd count of extras reads past the array end.
            String key = RuntimeEnvironment.getApplication().getString((Integer) extras[i]);
            Object value = extras[i + 1];
            // Values are put as int or String only; any other type throws a ClassCastException.
            if (value instanceof Integer) intent.putExtra(key, (Integer) value);
            else intent.putExtra(key, (String) value);
        }
        return intent;
    }

    /**
     * The stored row of the list procedure whose field equals the value.
     */
    protected JsonObject row(String list, String field, int value) {
        // Scans the "list" array of the procedure's stored answer.
        for (JsonElement row : backEnd.procedure(list).getAsJsonArray("list")) {
            // Returns the first match; a row without the field throws a NullPointerException.
            if (row.getAsJsonObject().get(field).getAsInt() == value) return row.getAsJsonObject();
        }
        return null;
    }

    /**
     * The last request of the procedure, or null when none was sent.
     */
    protected Request request(String procedure) {
        List<Request> requests = backEnd.requests();
        // Walks backwards so the newest request of the procedure is found first.
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (procedure.equals(requests.get(i).procedure())) return requests.get(i);
        }
        return null;
    }

    /**
     * Only for views that are TextViews; other views throw a ClassCastException.
     */
    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Picks the row at the position of the list in the latest message box.
     */
    protected static void clickDialogItem(int position) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.lvw_item);
        // Clicking by the adapter's id of the row fires the list's item click listener as a touch
        // would.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
    }

    protected static void clickDialogOk() {
        // Acts on the latest dialog only, so it must be the one with the OK button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_dialog_ok).performClick();
    }

    /**
     * Lets delayed messages and the layout passes of the main looper run.
     */
    protected static void idleFor(long millis) {
        // Advances the main looper clock, running the tasks due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
