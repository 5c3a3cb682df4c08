package norsaria.companyuser.mobileapp.appmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import norsaria.companyuser.mobileapp.event.IAppNotify.APP_NOTIFY;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;
import standin.BackEnd;

/**
 * A REST constant requested through AppCore from the back-end stand-in: the answer lands in its
 * AppDoc field and the current screen hears WEB_RECV_JSON, or WEB_RECV_FAIL with the stand-in's
 * message for a refused procedure.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCoreRestTest {
    public static class Screen extends BaseActivity {
        final List<APP_NOTIFY> events = new ArrayList<>();
        final List<ProtocolHttpRest> answers = new ArrayList<>();

        @Override
        public void onRecvControllerEvent(APP_NOTIFY notify, Object objArg) {
            events.add(notify);
            answers.add((ProtocolHttpRest) objArg);
        }
    }

    private static final String DATA = "{"
            + "\"users\": [{\"login_id\": \"admin\", \"login_pw\": \"1234\", \"sel_company_id\": 10}],"
            + "\"procedures\": {\"Share_Company_List2\": {\"list\": ["
            + "  {\"company_id\": 10, \"share_company_id\": 20, \"share_company_name\": \"이웃 지사\"}]}},"
            + "\"refuse\": {\"Company_List\": \"권한이 없습니다.\"}}";

    private BackEnd backEnd;
    private Screen screen;
    private AppCore core;

    @Before
    public void setUp() throws Exception {
        backEnd = new BackEnd(DATA);
        backEnd.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences(AppDefine.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(AppDefine.PREF_REST_ADDRESS, backEnd.getBaseUrl()).commit();
        screen = Robolectric.buildActivity(Screen.class).setup().get();
        core = screen.getAppCore();
        core.onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_USER_LOGIN, null,
                new String[]{"login_id=admin", "login_pw=1234"}, null, true, null);
        await(() -> core.getAppDoc().mLoginInfoHttp != null);
        core.getAppDoc().setLoginKey(core.getAppDoc().mLoginInfoHttp.login_unique_key);
        screen.events.clear();
        screen.answers.clear();
    }

    @After
    public void tearDown() {
        AppCore.releaseInstance();
        backEnd.stop();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void listAnswerLandsInItsDocumentField() throws Exception {
        core.onRequestJsonData(ProtocolHttpRest.HTTP.SHARE_COMPANY_LIST, null, null, null, false, null);
        await(() -> !screen.events.isEmpty());

        assertEquals(APP_NOTIFY.WEB_RECV_JSON, screen.events.get(0));
        assertEquals(ProtocolHttpRest.HTTP.SHARE_COMPANY_LIST, screen.answers.get(0).getProcName());
        assertEquals("이웃 지사", core.getAppDoc().mShareCompanyList.getList().get(0).share_company_name);
    }

    @Test
    public void refusedProcedureReachesTheScreenWithTheMessage() throws Exception {
        core.onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_LIST, null, new String[]{"company_id=10"}, null, false, null);
        await(() -> !screen.events.isEmpty());

        assertEquals(APP_NOTIFY.WEB_RECV_FAIL, screen.events.get(0));
        assertEquals(ProtocolHttpRest.HTTP.COMPANY_LIST, screen.answers.get(0).getProcName());
        assertEquals("권한이 없습니다.", screen.answers.get(0).getBodyMsg());
    }
}
