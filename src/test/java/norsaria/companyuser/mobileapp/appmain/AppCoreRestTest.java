/*
 * Tests that AppCore's REST answers reach both AppDoc and the listening screen, for a granted and
 * a refused procedure. Each test logs in with core/core-data.json, builds a recording Screen and
 * sends one request. It then runs the main looper until the first event arrives.
 */
package norsaria.companyuser.mobileapp.appmain;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import norsaria.companyuser.mobileapp.LoggedInTest;
import norsaria.companyuser.mobileapp.event.IAppNotify.APP_NOTIFY;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * A REST constant requested through AppCore from the back-end stand-in: the answer lands in its
 * AppDoc field and the current screen hears WEB_RECV_JSON, or WEB_RECV_FAIL with the stand-in's
 * message for a refused procedure.
 */
public class AppCoreRestTest extends LoggedInTest {
    /**
     * Records every event and its argument in order. The argument is cast to ProtocolHttpRest, so
     * an event with another argument type throws here.
     */
    public static class Screen extends BaseActivity {
        final List<APP_NOTIFY> events = new ArrayList<>();
        final List<ProtocolHttpRest> answers = new ArrayList<>();

        @Override
        public void onRecvControllerEvent(APP_NOTIFY notify, Object objArg) {
            events.add(notify);
            answers.add((ProtocolHttpRest) objArg);
        }
    }

    private AppCore core;
    private Screen screen;

    @Before
    public void setUp() throws Exception {
        core = logIn("core/core-data.json", "admin", "1234");
        // This screen is built after logIn's own screen, so it is the newer of the two.
        screen = Robolectric.buildActivity(Screen.class).setup().get();
    }

    @Test
    public void listAnswerLandsInItsDocumentField() throws Exception {
        core.onRequestJsonData(ProtocolHttpRest.HTTP.SHARE_COMPANY_LIST, null, null, null, false, null);
        // Only the first event is checked, so an unrelated earlier event would fail the test.
        await(() -> !screen.events.isEmpty());

        assertEquals(APP_NOTIFY.WEB_RECV_JSON, screen.events.get(0));
        assertEquals(ProtocolHttpRest.HTTP.SHARE_COMPANY_LIST, screen.answers.get(0).getProcName());
        // The expected name is the one the data file gives the first share company.
        assertEquals("이웃 지사", core.getAppDoc().mShareCompanyList.getList().get(0).share_company_name);
    }

    @Test
    public void refusedProcedureReachesTheScreenWithTheMessage() throws Exception {
        core.onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_LIST, null, new String[]{"company_id=10"}, null, false, null);
        await(() -> !screen.events.isEmpty());

        assertEquals(APP_NOTIFY.WEB_RECV_FAIL, screen.events.get(0));
        assertEquals(ProtocolHttpRest.HTTP.COMPANY_LIST, screen.answers.get(0).getProcName());
        // The message must equal, exactly, the one the data file gives for this refused procedure.
        assertEquals("권한이 없습니다.", screen.answers.get(0).getBodyMsg());
    }
}
