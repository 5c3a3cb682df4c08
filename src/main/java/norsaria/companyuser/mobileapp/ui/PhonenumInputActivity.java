/*
 * Runs a two-step phone check: the user enters a number and asks for an authority number, then
 * types that number to confirm it. Button clicks call requestCertNumber or requestCertConfirm,
 * which send requests through the app core. Replies come back as WEB_RECV_JSON events and are
 * routed by procedure name to showRequestResult or showConfirmResult; both read the shared
 * mProcedureResult and clear it. The phoneNumEditable and certRequested flags and a three-minute
 * CountDownTimer track whether a code request is outstanding. A confirmed result stores a phone
 * number in preferences and moves on to IntroActivity.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class PhonenumInputActivity extends BaseActivity {

    /**
     * 180000 ms (3 × 60 × 1000) is the countdown that starts after a successful request, ticking
     * every 1000 ms.
     */
    private static int timeoutMillis = 3 * 60 * 1000;
    private static int tickIntervalMillis = 1000;

    private EditText phoneNumInput = null;
    private EditText certNumInput = null;

    private Button certRequestButton = null;
    private Button certCheckButton = null;
    private TextView timerText = null;
    /**
     * Set only after a successful request. onTick draws the countdown only while it is true, and a
     * reset clears it.
     */
    private boolean certRequested = false;
    /**
     * True while the number can be edited and a request sent. After a successful request it is
     * false, and the request button then resets the form instead.
     */
    private boolean phoneNumEditable = true;

    private CountDownTimer _timer = null;

    /**
     * Dispatches a JSON reply by its procedure name. A WEB_ADDRESS_GET reply loops back into
     * requestCertNumber, so the code request is tried again once the address step has answered.
     * Other procedure names are ignored.
     */
    private void handleJsonResponse(Object objectRes) {
        if (objectRes == null) {
            return;
        }

        ProtocolHttpRest fromHttpRest = (ProtocolHttpRest) objectRes;

        switch (fromHttpRest.getProcName()) {
            case WEB_ADDRESS_GET:
                requestCertNumber();
                break;
            case TCM_AUTHORITY_NUMBER_REQUEST:
                showRequestResult();
                break;
            case TCM_AUTHORITY_NUMBER_CONFIRM:
                showConfirmResult();
                break;
        }
    }

    /**
     * On ret_cd 1 it stores the non-empty ret_msg as the phone number and leaves the screen; the
     * stored value is the server's text, not the typed number. Any other code shows ret_msg if
     * present. An empty ret_msg on success does nothing further.
     */
    private void showConfirmResult() {
        displayLoading(false);
        setWaitHttpRes(false);

        if (getAppCore().getAppDoc().mProcedureResult != null) {
            ObjProcedureResult data = getAppCore().getAppDoc().mProcedureResult;
            if (1 == data.ret_cd) {
                if ((data.ret_msg != null) && !data.ret_msg.equals("")) {
                    savePhoneNumber(data.ret_msg);
                }
            } else {
                if ((data.ret_msg != null) && !data.ret_msg.equals("")) {
                    showMessageBox(data.ret_msg);
                }
            }
        }
        // Cleared on every path so the next reply never reads a stale result.
        getAppCore().getAppDoc().mProcedureResult = null;
    }

    /**
     * Only ret_cd 1 locks the number, enables the check button, switches the request button to its
     * change label and starts the countdown. The message is shown whatever the code.
     */
    private void showRequestResult() {
        displayLoading(false);
        setWaitHttpRes(false);

        if (getAppCore().getAppDoc().mProcedureResult != null) {
            ObjProcedureResult data = getAppCore().getAppDoc().mProcedureResult;
            if (1 == data.ret_cd) {
                phoneNumInput.setEnabled(false);
                certCheckButton.setEnabled(true);
                certNumInput.requestFocus();
                phoneNumEditable = false;
                certRequested = true;
                certRequestButton.setText(getString(R.string.text_change));
                if (_timer != null)
                    _timer.start();
            }

            if ((data.ret_msg != null) && !data.ret_msg.equals("")) {
                showMessageBox(data.ret_msg);
            }
        }
        getAppCore().getAppDoc().mProcedureResult = null;
    }

    /**
     * The wait flag blocks a second confirm until showConfirmResult clears it.
     */
    private void requestCertConfirm() {
        if (isWaitHttpRes())
            return;

        displayLoading(true);
        setWaitHttpRes(true);

        String[] params = new String[1];
        params[0] = "authority_num=" + certNumInput.getText().toString();
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.TCM_AUTHORITY_NUMBER_CONFIRM, null, params, null, true, null);
    }

    /**
     * Takes one of three paths. With no web address yet, it first asks for one, and
     * handleJsonResponse calls this method again on the reply. With an address and an editable
     * number, it encodes the number and requests a code. Otherwise the button is acting as change,
     * and the form is reset for a new number.
     */
    private void requestCertNumber() {
        if (getAppCore().getAppDoc().mAppWebAddress == null) {
            String[] params = new String[3];
            params[0] = "uak=" + getAppCore().getAppKey();
            params[1] = "lts=" + TsUtil.getCurrentTimeStampSecond();
            params[2] = "idm=0";
            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.WEB_ADDRESS_GET, null, params, null, false, null);
        } else {
            if (phoneNumEditable) {
                if (isWaitHttpRes())
                    return;

                displayLoading(true);
                setWaitHttpRes(true);

                String value = phoneNumInput.getText().toString();
                // Each digit 0 to 8 is swapped for the letter k to s in order, and 9 is kept, so
                // 0105 becomes klkp before Base64 encoding.
                String newValue = value.replace("0", "k").replace("1", "l").replace("2", "m")
                        .replace("3", "n").replace("4", "o").replace("5", "p")
                        .replace("6", "q").replace("7", "r").replace("8", "s");

                // Spaces and line breaks are stripped from the Base64 output. The result is stored
                // as the login encode key, and the request below passes no parameters of its own.
                newValue = TsUtil.getBase64encode(newValue).replace(" ", "").replace("\n", "");
                getAppCore().getAppDoc().setLoginEncodeKey(newValue);
                getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.TCM_AUTHORITY_NUMBER_REQUEST, null, null, null, true, null);
            } else {
                // Puts the form back to its first state: editable empty number, disabled check
                // button, blank timer text.
                certRequestButton.setText(getString(R.string.text_cert_req));

                phoneNumEditable = true;
                phoneNumInput.setText("");
                phoneNumInput.setEnabled(true);
                phoneNumInput.requestFocus();
                certCheckButton.setEnabled(false);
                timerText.setText("");

                certRequested = false;

                // Calls the finish handler directly, which disables the check button and clears
                // the timer text.
                if(_timer != null)
                    _timer.onFinish();
            }
        }
    }

    /**
     * Writes the value under phoneNum in the private PrefData file. It uses a synchronous commit,
     * so the value is saved before IntroActivity starts and this screen closes.
     */
    protected void savePhoneNumber(String data) {
        SharedPreferences sp = getSharedPreferences("PrefData", MODE_PRIVATE);
        SharedPreferences.Editor ed = sp.edit();
        ed.putString("phoneNum", data);
        ed.commit();

        Intent intent = new Intent(PhonenumInputActivity.this, IntroActivity.class);
        startActivity(intent);
        finish();
    }

    //////////////////////// Activity Process Override Part ////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonenum_input);

        phoneNumInput = (EditText) findViewById(R.id.edt_input_num);
        certNumInput = (EditText) findViewById(R.id.edt_input_cert);
        timerText = (TextView) findViewById(R.id.tvw_timer);

        certRequestButton = (Button) findViewById(R.id.btn_cert_req);
        certCheckButton = (Button) findViewById(R.id.btn_cert_check);

        _timer = new CountDownTimer(timeoutMillis, tickIntervalMillis) {

            @Override
            public void onTick(long millisUntilFinished) {
                if ((timerText != null) && certRequested) {
                    // For example, 125400 ms left gives 125 s, 2 min and 5 s, shown as 2 : 05. A
                    // leading zero is added only when the seconds part is under 10.
                    long sec = millisUntilFinished / 1000;
                    long min = sec / 60;
                    if (sec - min * 60 >= 10)
                        timerText.setText(min + " : " + (sec - min * 60));
                    else
                        timerText.setText(min + " : 0" + (sec - min * 60));
                }
            }

            @Override
            public void onFinish() {
                // Runs at timeout or on a manual reset. It disables the check button, so no
                // confirm can be sent after the countdown ends.
                if (certCheckButton != null) {
                    certCheckButton.setEnabled(false);

                    if(timerText != null)
                        timerText.setText("");
                }
            }
        };

        certRequestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty number only shows a toast. Otherwise the field is disabled before the
                // request, so it cannot change while the reply is pending.
                if (phoneNumInput.getText().toString().equals("")) {
                    Toast.makeText(getApplicationContext(), R.string.phone_input_1, Toast.LENGTH_SHORT).show();
                    phoneNumInput.requestFocus();
                } else {
                    phoneNumInput.setEnabled(false);
                    requestCertNumber();
                }
            }
        });

        certCheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty before a confirm is sent; the number is checked
                // first.
                if (phoneNumInput.getText().toString().equals("")) {
                	Toast.makeText(getApplicationContext(), R.string.phone_input_1, Toast.LENGTH_SHORT).show();
                    phoneNumInput.requestFocus();
                } else if (certNumInput.getText().toString().equals("")) {
                	Toast.makeText(getApplicationContext(), R.string.phone_input_2, Toast.LENGTH_SHORT).show();
                    certNumInput.requestFocus();
                } else
                    requestCertConfirm();
            }
        });
    }

    //////////////////////// Activity Event Receiver Override Part ////////////////////////////
    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY code, Object objectRes) {
        // Events that arrive while the app core is missing, the app is exiting or this screen is
        // hidden go straight to the base class. Only WEB_RECV_JSON is handled here.
        if ((getAppCore() == null) || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(code, objectRes);
            return;
        }

        switch (code) {
            case WEB_RECV_JSON:
                handleJsonResponse(objectRes);
                break;
            default:
                super.onRecvControllerEvent(code, objectRes);
                break;
        }
    }
}
