/*
 * Base for Robolectric tests that need a logged-in app talking to a local BackEnd server.
 * startBackEnd writes the server's URL into the app's preferences before any screen exists. logIn
 * then builds a screen, sends the login request, and runs the main looper until the answer
 * arrives. It then copies the login data into AppDoc and the authority object. After each test,
 * the AppCore singleton is released and the server is stopped.
 */
package norsaria.companyuser.mobileapp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.appmain.AppDefine;
import norsaria.companyuser.mobileapp.appmain.AppDoc;
import norsaria.companyuser.mobileapp.object.ObjLoginInfoHttp;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;
import standin.BackEnd;

/**
 * Base of the screen tests: the back-end stand-in started on a data file of the test's own, the
 * app pointed at it and logged in as the start screen does it, and waiting for answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LoggedInTest {
    protected BackEnd backEnd;

    /**
     * Starts the stand-in on the class-path resource and logs in with the id and password.
     */
    protected AppCore logIn(String dataResource, String loginId, String loginPw) throws Exception {
        startBackEnd(dataResource);
        return logIn(loginId, loginPw);
    }

    /**
     * Logs in at the started stand-in with the id and password.
     */
    protected AppCore logIn(String loginId, String loginPw) throws Exception {
        // The screen's getAppCore gives the AppCore whose requests go to the address that
        // startBackEnd saved.
        BaseActivity screen = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AppCore core = screen.getAppCore();
        core.onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_USER_LOGIN, null,
                new String[]{"login_id=" + loginId, "login_pw=" + loginPw}, null, true, null);
        // The answer arrives through the main looper, so the steps below must wait until
        // mLoginInfoHttp is set, because reading it earlier would find null.
        await(() -> core.getAppDoc().mLoginInfoHttp != null);
        AppDoc doc = core.getAppDoc();
        ObjLoginInfoHttp login = doc.mLoginInfoHttp;
        // The selected company is built only from the login answer's own fields, so the document's
        // selection matches what the login returned.
        doc.setSelLoginCompany(new ObjRegCompanyList.Item(login.sel_company_id, login.sel_company_name,
                login.sel_company_level_cd, login.locate_crypt_x, login.locate_crypt_y, login.company_cash_amount,
                login.company_config_flag, login.company_lev_1_config_flag, login.vaccount_info,
                login.company_level_0_id, login.company_level_1_id, login.company_level_2_id,
                login.company_level_3_id, login.company_level_4_id));
        core.getAppAuth().setAuthorityData(login.authority_data, login.authority_mask);
        doc.setLoginKey(login.login_unique_key);
        return core;
    }

    /**
     * Starts the stand-in on the class-path resource and points the app at it.
     */
    protected void startBackEnd(String dataResource) throws IOException {
        startBackEnd(new BackEnd(readResource(dataResource)));
    }

    /**
     * Starts the stand-in on a data file (e.g. stubs/backend/example-data.json) and points the app at it.
     */
    protected void startBackEnd(Path dataFile) throws IOException {
        startBackEnd(new BackEnd(dataFile));
    }

    private void startBackEnd(BackEnd started) throws IOException {
        backEnd = started;
        backEnd.start(0);
        // All three addresses point at the same server. commit writes them at once, so a screen
        // built right after reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDefine.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(AppDefine.PREF_REST_ADDRESS, backEnd.getBaseUrl())
                .putString(AppDefine.PREF_BRAND_ADDRESS, backEnd.getBaseUrl())
                .putString(AppDefine.PREF_SERVICE_ADDRESS, backEnd.getBaseUrl())
                .commit();
    }

    private static String readResource(String name) throws IOException {
        // A missing resource gives a null stream, and readAllBytes then throws
        // NullPointerException.
        try (InputStream in = LoggedInTest.class.getClassLoader().getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Runs the main looper until done holds (the answers of the worker thread arrive through it), for
     * up to about 20 s, which a loaded machine needs.
     */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Each pass sleeps 10 ms so worker threads can run, then idles the looper to deliver what
        // they posted, and 2000 passes set the timeout. The final assert checks once more, so a
        // condition met on the last pass still counts.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The stand-in's latest request of the procedure (or page), or null. */
    protected standin.Request lastRequest(String procedure) {
        java.util.List<standin.Request> requests = backEnd.requests();
        // The scan runs from the end, so the most recent matching request wins.
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).procedure().equals(procedure)) {
                return requests.get(i);
            }
        }
        return null;
    }

    @After
    public void stopApp() {
        // Releasing the singleton keeps one test's AppCore out of the next. backEnd stays null in
        // tests that never started a server.
        AppCore.releaseInstance();
        if (backEnd != null) {
            backEnd.stop();
        }
    }
}
