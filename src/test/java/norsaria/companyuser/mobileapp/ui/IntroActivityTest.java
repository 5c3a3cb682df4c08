/*
 * Drives the app's start-up screens under Robolectric against a test back end loaded from a JSON
 * data file. Screens are chained by taking the Intent each one started and building the next
 * activity from it. setUpPhone runs before every test and leaves the phone as a finished first
 * start would: permissions granted, a package signature, battery optimisation ignored, and the
 * permission type and phone number stored in PrefData. Tests that need an earlier state remove
 * those keys. Replies from the back end arrive asynchronously, so results are waited for with
 * await or awaitStarted. openLoginScreen lets a test begin directly at the login with brand demo
 * chosen.
 */
package norsaria.companyuser.mobileapp.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.PowerManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.time.Duration;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.ui.dialog.LoginPassWordChangeDialog;

/**
 * The start on a phone whose permissions are granted and whose number is known: the brand code,
 * the login and the main screen; the terms and permissions screen and the phone number screen
 * that come before them on a first start; a login that asks for a new password first.
 */
public class IntroActivityTest extends LoggedInTest {
    /**
     * Set anew in every setUpPhone and used by the tests to read and write the PrefData
     * preferences.
     */
    private Application app;

    @Before
    public void setUpPhone() throws Exception {
        // Started first, so the requests the screens make in this test are answered from this data
        // file.
        startBackEnd("start/data.json");
        app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers at the process start; Robolectric does not
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        // Granted up front, so no screen stops at a permission request unless a test reports a
        // result itself through onRequestPermissionsResult.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.CALL_PHONE);
        // an installed app is signed
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // as the permission and phone number screens leave them
        app.getSharedPreferences("PrefData", Context.MODE_PRIVATE).edit()
                .putInt("key_permission_type", 1)
                .putString("phoneNum", "01012345678")
                .commit();
    }

    @Test
    public void brandCodeThenLoginReachesMainScreen() throws Exception {
        // No brand code is stored yet, so the start screen forwards to the brand code screen at
        // once; setup() runs create, start and resume, so that Intent is already recorded.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(IntroLoadAppKeyActivity.class.getName(), next.getComponent().getClassName());

        IntroLoadAppKeyActivity brandScreen = Robolectric.buildActivity(IntroLoadAppKeyActivity.class, next).setup().get();
        ((EditText) brandScreen.findViewById(R.id.edt_brand_code)).setText("demo");
        // Entering brand demo and confirming sends the phone back to the start screen, now with
        // the brand known.
        brandScreen.findViewById(R.id.btn_brand_code_ok).performClick();
        next = shadowOf(brandScreen).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());

        // This second start screen loads the brand's data; a set web address shows that data has
        // arrived.
        intro = Robolectric.buildActivity(IntroActivity.class, next).setup().get();
        await(() -> AppCore.getInstance().getAppDoc().mAppWebAddress != null);
        // The app key comes from the brand data just loaded, not from anything stored on the
        // phone.
        assertEquals("00000000-0000-0000-0000-000000000001", AppCore.getInstance().getAppKey());
        ((EditText) intro.findViewById(R.id.edt_intro_id)).setText("admin");
        ((EditText) intro.findViewById(R.id.edt_intro_pw)).setText("1234");
        intro.findViewById(R.id.btn_intro_login).performClick();

        // The login reply and the loads that follow it run through the main looper, so its clock
        // is advanced until the next screen starts.
        awaitStarted(intro);
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        // the order list names a driver of the sharing company by its id
        assertEquals("이웃 지사", AppCore.getInstance().getAppDoc().mMapShareCompanyList.get(11).share_company_name);
    }

    @Test
    public void loginRefused() throws Exception {
        // The password 4321 does not match the back end's data, so the login is refused there.
        IntroActivity intro = openLoginScreen();
        EditText id = intro.findViewById(R.id.edt_intro_id);
        ((EditText) intro.findViewById(R.id.edt_intro_pw)).setText("4321");

        id.setText("admin");
        intro.findViewById(R.id.btn_intro_login).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertEquals("아이디 또는 비밀번호가 일치하지 않습니다.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvw_dialog_message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // An empty id is caught on the phone: a toast appears and no request is sent.
        id.setText("");
        intro.findViewById(R.id.btn_intro_login).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("아이디을(를) 입력하세요.", ShadowToast.getTextOfLatestToast());
        // Only the first tap reached the back end, which proves the empty id sent nothing.
        assertEquals(1, backEnd.requests().stream().filter(r -> r.procedure().equals("CompanyUser_Login")).count());
    }

    /** The start screen with brand demo chosen, once it has the brand's REST address. */
    private IntroActivity openLoginScreen() throws InterruptedException {
        // Stored under the app's resource key, so the start screen skips the brand code screen and
        // loads brand demo directly.
        app.getSharedPreferences("PrefData", Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.key_brand_code), "demo").commit();
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Returning only once the web address is set means a later login tap has somewhere to send
        // to.
        await(() -> AppCore.getInstance().getAppDoc().mAppWebAddress != null);
        return intro;
    }

    private String dialogMessage() {
        // Reads the message view of the dialog shown last; a NullPointerException is thrown if no
        // dialog has been shown yet.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvw_dialog_message)).getText().toString();
    }

    @Test
    public void termsThenPermissionsLeadToTheStart() throws Exception {
        // Without the permission type the terms and permissions screen behaves as it does on a
        // first start.
        app.getSharedPreferences("PrefData", Context.MODE_PRIVATE).edit().remove("key_permission_type").commit();
        PermissionCheckActivity screen = Robolectric.buildActivity(PermissionCheckActivity.class).setup().get();

        // With the terms box unchecked, OK only shows the terms message and starts nothing.
        screen.findViewById(R.id.btn_ok).performClick();
        assertEquals(screen.getString(R.string.terms_1_uncheck), dialogMessage());
        assertEquals(null, shadowOf(screen).peekNextStartedActivity());

        // a required permission refused: the screen says so and goes no further
        screen.onRequestPermissionsResult(2, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The refusal message replaces the terms dialog and is dismissed, so the OK tap below is
        // not made under it.
        assertEquals(screen.getString(R.string.failed_permission_denied), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        ((CheckBox) screen.findViewById(R.id.chk_terms_01)).setChecked(true);
        // With the terms checked and the permissions already granted in setUpPhone, OK moves on to
        // the start screen.
        screen.findViewById(R.id.btn_ok).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        // Passing the screen stores permission type 1, the same value setUpPhone presets for the
        // other tests.
        assertEquals(1, app.getSharedPreferences("PrefData", Context.MODE_PRIVATE).getInt("key_permission_type", 0));
    }

    @Test
    public void phoneNumberCertified() throws Exception {
        // Two passes show that a second certification replaces the first number; each pass removes
        // the stored number so the screen opens empty.
        for (String number : new String[]{"01099998888", "01055556666"}) {
            app.getSharedPreferences("PrefData", Context.MODE_PRIVATE).edit().remove("phoneNum").commit();
            PhonenumInputActivity screen = Robolectric.buildActivity(PhonenumInputActivity.class).setup().get();
            EditText phoneNum = screen.findViewById(R.id.edt_input_num);
            // The request count taken before the tap shows that an empty number sends nothing.
            int requests = backEnd.requests().size();

            screen.findViewById(R.id.btn_cert_req).performClick();
            assertEquals(screen.getString(R.string.phone_input_1), ShadowToast.getTextOfLatestToast());
            assertEquals(requests, backEnd.requests().size());

            phoneNum.setText(number);
            screen.findViewById(R.id.btn_cert_req).performClick();
            // The check button becomes enabled only once the request's reply has come back.
            await(() -> screen.findViewById(R.id.btn_cert_check).isEnabled());
            assertEquals("인증번호를 보냈습니다.", dialogMessage());
            // the number leaves the phone only as the login encode key
            assertEquals(AppCore.getInstance().getAppDoc().getLoginEncodeKey(), lastRequest("TcmAuthorityNumber_Request").encodeKey());

            ((EditText) screen.findViewById(R.id.edt_input_cert)).setText("123456");
            screen.findViewById(R.id.btn_cert_check).performClick();
            await(() -> shadowOf(screen).peekNextStartedActivity() != null);
            assertEquals(IntroActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            // The code typed into the screen is the one sent in the confirmation request.
            assertEquals("123456", lastRequest("TcmAuthorityNumber_Confirm").params().get("authority_num"));
            // The number stored after confirmation is the one entered in this pass, so after the
            // second pass it is 01055556666.
            assertEquals(number, app.getSharedPreferences("PrefData", Context.MODE_PRIVATE).getString("phoneNum", ""));
        }

        // After the loop the phone holds the second certified number, and the login still reaches
        // the main screen.
        IntroActivity intro = openLoginScreen();
        ((EditText) intro.findViewById(R.id.edt_intro_id)).setText("admin");
        ((EditText) intro.findViewById(R.id.edt_intro_pw)).setText("1234");
        intro.findViewById(R.id.btn_intro_login).performClick();
        awaitStarted(intro);
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertEquals(AppCore.getInstance().getAppDoc().getLoginEncodeKey(), lastRequest("CompanyUser_Login").encodeKey());
    }

    @Test
    public void aLoginThatAsksForANewPasswordSetsItAndThenLogsIn() throws Exception {
        // The back end from setUpPhone is stopped so that a second one can serve different data.
        backEnd.stop();
        startBackEnd(Path.of("stubs/backend/example-data.json")); // the start command's data
        IntroActivity intro = openLoginScreen();
        EditText pw = intro.findViewById(R.id.edt_intro_pw);
        ((EditText) intro.findViewById(R.id.edt_intro_id)).setText("park");
        // The user park with password 0000 gets the initial-password reply instead of a login.
        pw.setText("0000");
        intro.findViewById(R.id.btn_intro_login).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        assertEquals("초기 비밀번호입니다. 새 비밀번호를 정해 주세요.", dialogMessage());
        // Confirming that dialog opens the password change dialog, which then becomes the latest
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();

        LoginPassWordChangeDialog change = (LoginPassWordChangeDialog) ShadowDialog.getLatestDialog();
        ((EditText) change.findViewById(R.id.edt_new_pw)).setText("5678");
        ((EditText) change.findViewById(R.id.edt_new_pw_confirm)).setText("5678");
        change.findViewById(R.id.btn_pw_change).performClick();
        // Waits for both the change dialog to close and the result dialog to show, since the
        // change request replies asynchronously.
        await(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && !change.isShowing());
        assertEquals("비밀번호가 변경되었습니다.", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        // The new password logs in on the same screen, without opening it again.
        pw.setText("5678");
        intro.findViewById(R.id.btn_intro_login).performClick();
        awaitStarted(intro);
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    /** Runs the main looper with its clock until the screen starts another. */
    private static void awaitStarted(Activity screen) throws InterruptedException {
        // Tries at most 300 times: each round sleeps 10 ms so background threads can deliver
        // replies, then runs 100 ms of the looper's delayed tasks. That is about 3 s of real time
        // and 30 s of looper time. On timeout it returns quietly, and the caller's
        // getNextStartedActivity then yields null and fails.
        for (int i = 0; i < 300 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
