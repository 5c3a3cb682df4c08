/*
 * Drives the app's first start as a user would, screen by screen, and records each screen.
 * Preferences, the package signature, the SIM number and the Firebase provider are set up first.
 * Each step then acts on the current activity, and next() builds whatever activity that activity
 * started. The main looper moves only when show or run idles it, so nothing happens between steps
 * unless they do.
 */
package norsaria.companyuser.mobileapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import norsaria.companyuser.mobileapp.appmain.AppDefine;
import norsaria.companyuser.mobileapp.ui.IntroActivity;

/**
 * Not a test: the README's start command (build/start-app.sh) runs it. The app starts from the
 * manifest's launcher against the back-end stand-in at -Dstart.address, on a phone with a SIM,
 * and a user goes through its first start: agrees to the terms and grants the permissions, lets
 * it run in the background, enters the brand code (-Dstart.brand) and logs in (-Dstart.id,
 * -Dstart.pw). Each screen's visible texts are printed and its picture saved as a PNG in
 * -Dstart.out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Pictures go to this folder, and shot numbers them in order.
     */
    private final File out = new File(System.getProperty("start.out", "target/start-app"));
    private int shot = 0;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The address defaults to a local server on port 8080. Every address key points at it, and
        // the keys are written before any screen reads them.
        String address = System.getProperty("start.address", "http://127.0.0.1:8080/");
        app.getSharedPreferences(AppDefine.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(AppDefine.PREF_BRAND_ADDRESS, address)
                .putString(AppDefine.PREF_REST_ADDRESS, address)
                .putString(AppDefine.PREF_SERVICE_ADDRESS, address)
                .commit();
        // the phone: the app installed (signed), a SIM with its number; the process start
        // creates the manifest's providers, which Robolectric leaves out
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("00")};
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("01012345678");
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        out.mkdirs();

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the launcher screen through create, start and resume, and next then
        // follows to the screen it opened, if any.
        Activity screen = Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
        screen = next(screen);

        // the permission screen: the terms agreed, OK, and the permissions granted
        show(screen);
        ((CheckBox) screen.findViewById(R.id.chk_terms_01)).setChecked(true);
        screen.findViewById(R.id.btn_ok).performClick();
        // Permissions can be asked both by this screen after OK and by the screen it leads to, so
        // grantAsked runs for each.
        grantAsked(screen);
        screen = next(screen);
        grantAsked(screen);

        // the battery optimization question: OK, and the setting allows the background
        show(screen);
        clickOk();
        // This is set before the result is delivered, so it is already in place when the screen
        // handles the result.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // getNextStartedActivity takes the intent that OK started off the queue, and the screen
        // gets it back with RESULT_OK.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
        screen = next(screen);

        // the brand code
        show(screen);
        ((EditText) screen.findViewById(R.id.edt_brand_code)).setText(System.getProperty("start.brand", "demo"));
        screen.findViewById(R.id.btn_brand_code_ok).performClick();
        screen = next(screen);

        // the login
        run(() -> false, 30);
        ((EditText) screen.findViewById(R.id.edt_intro_id)).setText(System.getProperty("start.id", "admin"));
        ((EditText) screen.findViewById(R.id.edt_intro_pw)).setText(System.getProperty("start.pw", "1234"));
        show(screen);
        screen.findViewById(R.id.btn_intro_login).performClick();
        Activity login = screen;
        // This waits up to 300 steps, 30 s of looper clock, for either a started screen or a
        // showing dialog.
        run(() -> peekScreen(login) != null
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()), 300);
        // If no screen started, the wait ended on a dialog or ran out. The login screen is then
        // recorded with what it shows, and the run stops.
        if (peekScreen(login) == null) {
            show(login);
            return;
        }
        screen = next(login);
        // The condition is always false, so all 30 steps run, giving the new screen 3 s of looper
        // clock to settle before its picture is taken.
        run(() -> false, 30);
        show(screen);
    }

    /** Grants the permissions that the screen asks for, as the user does in the system's dialog. */
    private static void grantAsked(Activity screen) {
        // This is null when the screen asked for nothing, in which case there is nothing to grant.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        if (asked == null) {
            return;
        }
        // Granting in the shadow first makes later permission checks pass. The callback then tells
        // the screen that every permission was granted, in the order asked.
        shadowOf(screen.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
    }

    /** The screen that this one started, or this one when it started none. */
    private Activity next(Activity screen) {
        // peekScreen first drops intents without a component, so only an app screen is taken off
        // the queue.
        Intent intent = peekScreen(screen) == null ? null : shadowOf(screen).getNextStartedActivity();
        if (intent == null) {
            return screen;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's screen that was started last, if any, past the system's (permission) screens. */
    private static Intent peekScreen(Activity screen) {
        Intent intent = shadowOf(screen).peekNextStartedActivity();
        // Intents without a component are removed from the queue, not just skipped, so later calls
        // no longer see them.
        while (intent != null && intent.getComponent() == null) {
            shadowOf(screen).getNextStartedActivity();
            intent = shadowOf(screen).peekNextStartedActivity();
        }
        return intent;
    }

    /** Runs the main looper and its clock until done holds, at most steps times 100 ms. */
    private static void run(java.util.function.BooleanSupplier done, int steps) throws InterruptedException {
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            // The 20 ms real sleep lets network threads progress while the looper's clock jumps
            // 100 ms, so 300 steps take about 6 s of sleep.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void clickOk() {
        // This throws NullPointerException when no dialog has been shown.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
    }

    /** Prints the screen's visible texts (and its open dialog's) and saves its picture. */
    private void show(Activity screen) throws Exception {
        // Idling first runs pending layout and drawing, so the texts and the picture match the
        // current state.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  -- dialog");
            printTexts(dialog.getWindow().getDecorView());
        }
        // Files get names such as 01-IntroActivity.png, and the two digits keep them in shot
        // order.
        File png = new File(out, String.format("%02d-%s.png", ++shot, screen.getClass().getSimpleName()));
        // createBitmap throws for a zero width or height, so the screen must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream file = new FileOutputStream(png)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println("  (picture: " + png.getPath() + ")");
    }

    private static void printTexts(View view) {
        // A hidden view is skipped together with all its children.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Non-empty text is printed. An empty field prints its hint in brackets, and a field
            // with neither prints nothing.
            if (text.getText().length() > 0) {
                // An EditText whose input class and variation are text password is printed as
                // ****. The 0xfff mask drops the flag bits before the comparison.
                System.out.println("  " + (view instanceof EditText && (text.getInputType() & 0xfff) == 0x81 ? "****" : text.getText()));
            } else if (text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
