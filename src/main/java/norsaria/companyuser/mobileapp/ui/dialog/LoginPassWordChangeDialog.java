/*
 * Dialog with a new-password field and a confirmation field. A click on change checks that the new
 * password is not empty and matches the confirmation, then sends the login id and the new password
 * through AppCore. Cancel only dismisses. After sending, the dialog does not dismiss itself.
 */
package norsaria.companyuser.mobileapp.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;

/**
 * The new password that the login asks for (login_encrypt_key 27): sent for the login id with
 * COMPANY_USER_PW_SET; the screen behind gets the answer and closes the dialog on success.
 */
public class LoginPassWordChangeDialog extends Dialog implements View.OnClickListener {
    private final AppCore appCore;
    private final String loginId;
    /**
     * Both fields stay null until onCreate finds them, so onClick depends on the layout having
     * been set first.
     */
    private EditText newPwEdit = null;
    private EditText confirmPwEdit = null;

    public LoginPassWordChangeDialog(Context context, AppCore appCore, String loginId) {
        super(context, R.style.DialogThemeNoMargin);
        this.appCore = appCore;
        this.loginId = loginId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login_password_change);

        newPwEdit = findViewById(R.id.edt_new_pw);
        confirmPwEdit = findViewById(R.id.edt_new_pw_confirm);
        // Both buttons use this dialog as their listener, and onClick tells them apart by view id.
        findViewById(R.id.btn_pw_change).setOnClickListener(this);
        findViewById(R.id.btn_pw_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btn_pw_cancel) {
            dismiss();
        } else if (viewId == R.id.btn_pw_change) {
            String newPw = newPwEdit.getText().toString();
            // Only an exactly empty text is refused, so a password made of spaces passes. The
            // message format gets the field's name filled in.
            if (newPw.equals("")) {
                newPwEdit.requestFocus();
                appCore.showToast(String.format(getContext().getString(R.string.fail_text_empyt),
                        getContext().getString(R.string.text_new_password)));
                return;
            }
            // The two texts are compared exactly, so a difference in case or a trailing space
            // makes them unequal, and focus moves to the confirmation.
            if (!newPw.equals(confirmPwEdit.getText().toString())) {
                confirmPwEdit.requestFocus();
                appCore.showToast(getContext().getString(R.string.fail_password_not_same));
                return;
            }

            // Each parameter is sent as one name=value string.
            String[] pwSet = {
                    "login_id=" + loginId,
                    "login_pw=" + newPw
            };
            appCore.onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_USER_PW_SET, null, pwSet, null, true, null);
        }
    }
}
