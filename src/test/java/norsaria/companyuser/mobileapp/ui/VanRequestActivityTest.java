/*
 * Opens the VAN request screen for shop 7, waits for the loaded memo and checks the state text,
 * then edits the memo and saves. It checks both the stored VanRequests row and the id that the
 * save request carried.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;

/**
 * A shop's VAN request, opened from the shop list: loaded, its memo saved to the stand-in's store.
 */
public class VanRequestActivityTest extends LoggedInTest {
    @Test
    public void loadsAndSavesTheRequest() throws Exception {
        logIn("shops/data.json", "admin", "1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VanRequestActivity.class);
        intent.putExtra("key_shop_id", 7);
        intent.putExtra("key_shop_name", "김밥천국");
        VanRequestActivity screen = Robolectric.buildActivity(VanRequestActivity.class, intent).setup().get();
        EditText memo = screen.findViewById(R.id.edt_van_request_memo);
        // The memo is the sign that loading has finished; the state label is asserted only after
        // it.
        await(() -> memo.getText().toString().equals("단말기 1대"));
        assertEquals("접수", ((TextView) screen.findViewById(R.id.tvw_van_request_state)).getText().toString());

        memo.setText("단말기 2대");
        screen.findViewById(R.id.btn_van_request_save).performClick();
        await(() -> backEnd.procedure("VanRequests").getAsJsonArray("list").get(0).getAsJsonObject()
                .get("memo").getAsString().equals("단말기 2대"));
        // The save must carry van_request_id 501. In this back end a parameter that is missing,
        // empty or 0 makes a new row, so a non-zero id updates the existing request.
        assertEquals("501", lastRequest("ShopPaymentVanRequest_ObjSave2").params().get("van_request_id"));
    }
}
