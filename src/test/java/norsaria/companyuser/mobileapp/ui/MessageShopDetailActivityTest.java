/*
 * Logs in against shops/data.json, loads the shop list into the app data, and then opens the shop
 * message screen with shop 7 and company 10 in its Intent. The screen shows the name of that shop.
 * Sending then records a shop message request carrying the shop's id and the typed body.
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
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;

/**
 * A message to the shop chosen in the shop list.
 */
public class MessageShopDetailActivityTest extends LoggedInTest {
    @Test
    public void sendsTheMessageToTheShop() throws Exception {
        AppCore core = logIn("shops/data.json", "admin", "1234");
        // The list is loaded first, because the name the screen shows for shop 7 is the one in
        // this list.
        core.onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_LIST, null, null, null, false, null);
        await(() -> core.getAppDoc().mShopList != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageShopDetailActivity.class);
        // These extras use literal key strings, unlike the resource keys the other screens read.
        intent.putExtra("key_shop_id", 7);
        intent.putExtra("key_company_id", 10);
        MessageShopDetailActivity screen = Robolectric.buildActivity(MessageShopDetailActivity.class, intent).setup().get();
        assertEquals("김밥천국", ((TextView) screen.findViewById(R.id.tvw_shop_name)).getText().toString());

        ((EditText) screen.findViewById(R.id.edt_shop_message)).setText("내일 휴무입니다");
        screen.findViewById(R.id.btn_message_send).performClick();
        // lastRequest is null until the send request has reached the back end.
        await(() -> lastRequest("TalkMessageCompanyToShop_ObjSave2") != null);
        assertEquals("7", lastRequest("TalkMessageCompanyToShop_ObjSave2").params().get("to_id"));
        assertEquals("내일 휴무입니다", lastRequest("TalkMessageCompanyToShop_ObjSave2").params().get("message_body"));
    }
}
