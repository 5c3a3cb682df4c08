/*
 * Uploads a picture for the selected shop. The logged-in core is given a selected shop, a small
 * PNG is written to a temp file, and PictureSaveActivity is started with picture type 501. The
 * select button's started activity is answered with the file's Uri, and the screen is paused and
 * resumed. The save button is then pressed until a request to van_req_file_set_app.aspx is
 * recorded, and a dialog must follow.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.object.ObjShopList;

/**
 * A picture picked for a VAN request (its id as the picture type, as the request screen passes
 * it) and uploaded to the picture page.
 */
public class PictureSaveActivityTest extends LoggedInTest {
    @Test
    public void uploadsThePickedPicture() throws Exception {
        AppCore core = logIn("shops/data.json", "admin", "1234");
        ObjShopList.Item shop = new ObjShopList.Item();
        shop.shop_id = 7;
        shop.shop_name = "shop";
        // The shop is set on the app document before the activity is built, so the screen finds it
        // there from the start.
        core.getAppDoc().setSelShopObject(shop);
        File picture = File.createTempFile("license", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 by 30 bitmap compressed as PNG gives the screen a real, decodable image file to
            // pick.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PictureSaveActivity.class);
        // The type is put as a long, so only a long read of this key finds it.
        intent.putExtra("key_picture_type", 501L);
        ActivityController<PictureSaveActivity> controller = Robolectric.buildActivity(PictureSaveActivity.class, intent).setup();
        PictureSaveActivity screen = controller.get();

        screen.findViewById(R.id.btn_picture_select).performClick();
        // Replays the picker's answer: the intent the select button started gets RESULT_OK and the
        // file's Uri, as a gallery pick would return.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // Pausing and resuming runs the screen's lifecycle callbacks after the result, as
        // returning from the picker does on a device.
        controller.pause().resume();
        // Save is clicked on every poll because it can send only once the picked image is ready;
        // polling stops at the first recorded upload.
        await(() -> {
            screen.findViewById(R.id.btn_picture_save).performClick();
            return lastRequest("van_req_file_set_app.aspx") != null;
        });

        // The upload body names the file shop-app.jpeg, whatever the name of the picked temp file.
        assertTrue(lastRequest("van_req_file_set_app.aspx").body().contains("shop-app.jpeg"));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
