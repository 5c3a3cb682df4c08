/*
 * Opens the login company's delivery exclusion screen, whose two lists split the loaded areas by
 * their exclusion bit. Selecting an area and pressing the right arrow sends
 * CompanyDeliveryLocateFlagSet, and the reload that follows the answer is what moves the row
 * between the lists.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import norsaria.companyuser.mobileapp.R;
import standin.Request;

/**
 * The main screen's delivery exclusion for the login company: the areas split by their exclusion
 * bit, the memo loaded, and an area moved to the excluded side, where the reload shows it.
 */
public class CompanyDeliveryLocateExceptActivityTest extends CompanyScreenTest {
    @Test
    public void movesAnAreaToTheExcludedList() throws Exception {
        CompanyDeliveryLocateExceptActivity screen = Robolectric.buildActivity(CompanyDeliveryLocateExceptActivity.class).setup().get();
        RecyclerView locates = screen.findViewById(R.id.rv_locate);
        RecyclerView excepts = screen.findViewById(R.id.rv_locate_except);
        // The memo is filled by the same load as the lists, so once it shows both lists are ready.
        await(() -> "삼성동은 배달하지 않습니다.".equals(text(screen.findViewById(R.id.edt_locate_memo))));
        // Company data holds one area on each side.
        assertEquals(1, locates.getAdapter().getItemCount());
        assertEquals(1, excepts.getAdapter().getItemCount());

        // Lets the list lay out so the row's view holder exists for the click.
        idleFor(100);
        // The click selects the area; the arrow button then acts on the selection.
        locates.findViewHolderForAdapterPosition(0).itemView.performClick();
        screen.findViewById(R.id.ibtn_locate_right).performClick();

        await(() -> request("CompanyDeliveryLocateFlagSet") != null);
        Request flagSet = request("CompanyDeliveryLocateFlagSet");
        // The area is sent by its level 2 code, with locate_flag 1 for the excluded side.
        assertEquals("역삼동", flagSet.params().get("locate_level_2_code"));
        assertEquals("1", flagSet.params().get("locate_flag"));
        // the answer reloads the list: the area stays on its new side
        await(() -> excepts.getAdapter().getItemCount() == 2);
        // The reload leaves the area list empty, as its one area moved.
        assertEquals(0, locates.getAdapter().getItemCount());
    }
}
