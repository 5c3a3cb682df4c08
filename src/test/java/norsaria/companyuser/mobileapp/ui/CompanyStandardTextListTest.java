/*
 * Opens company 11's standard text list and edits its first text through a dialog. It deletes the
 * second text, adds a new one through the same dialog and saves. After the list is reloaded, the
 * test checks the stored rows and the delete request. The dialog helper must finish before the
 * next click, because each edit or add goes through the latest dialog.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import norsaria.companyuser.mobileapp.R;

/**
 * A company's standard texts, opened from the company list's menu: one edited, one removed, one
 * added, and the list saved and loaded again.
 */
public class CompanyStandardTextListTest extends CompanyScreenTest {
    /**
     * Fills the single field of the latest dialog's custom view and confirms it. The short idle
     * lets the dialog's result reach the list before the test clicks again.
     */
    private static void typeInDialog(String text) {
        ViewGroup custom = ShadowDialog.getLatestDialog().findViewById(R.id.lay_dialog_custom_view);
        ((EditText) custom.getChildAt(0)).setText(text);
        clickDialogOk();
        idleFor(100);
    }

    @Test
    public void savesTheEditedList() throws Exception {
        CompanyStandardTextList screen = Robolectric.buildActivity(CompanyStandardTextList.class,
                intent(CompanyStandardTextList.class, R.string.key_company_id, 11, R.string.key_company_name, "강남지사")).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        await(() -> 2 == list.getAdapter().getItemCount());
        // Idles once more after the count reaches two, so the rows are laid out before they are
        // looked up by adapter position.
        idleFor(100);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        typeInDialog("잠시만요.");
        // The delete button of the second row, not the row itself, is clicked; the row's own click
        // opens the edit dialog.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivb_del_item).performClick();
        screen.findViewById(R.id.btn_standard_text_add).performClick();
        typeInDialog("도착했습니다.");
        screen.findViewById(R.id.btn_obj_save).performClick();

        // the list is loaded again once the saves and the delete are answered
        await(() -> 2 == backEnd.requests().stream().filter(r -> r.procedure().equals("CompanyStanardText_List")).count()
                && !screen.isWaitHttpRes());
        assertEquals("잠시만요.", row("CompanyStanardText_List", "standard_text_id", 1).get("standard_text").getAsString());
        // The removed row was at position 1, and the delete request must carry its id, 2.
        assertEquals("2", request("CompanyStanardText_Delete").params().get("standard_text_id"));
        // The added text comes back as a new row with id 3 and view_seq 2, the second of the two
        // texts that remain after the delete.
        assertEquals("도착했습니다.", row("CompanyStanardText_List", "standard_text_id", 3).get("standard_text").getAsString());
        assertEquals(2, row("CompanyStanardText_List", "standard_text_id", 3).get("view_seq").getAsInt());
    }
}
