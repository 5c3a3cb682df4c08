/*
 * Takes a brand code typed by the user and saves it in the private "PrefData" preferences under
 * the brand code key. It then restarts IntroActivity with a fade and closes itself. An empty entry
 * is refused with a toast, and focus returns to the field.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Brand code entry, which IntroActivity opens while no brand code is saved: the code entered is
 * saved and IntroActivity starts again, which looks the brand up by it.
 */
public class IntroLoadAppKeyActivity extends BaseActivity implements View.OnClickListener {
    private EditText brandCodeEdit = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_load_app_key);

        brandCodeEdit = findViewById(R.id.edt_brand_code);
        findViewById(R.id.btn_brand_code_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_brand_code_ok) {
            String brandCode = brandCodeEdit.getText().toString().trim();
            // The text is trimmed first, so an entry of only spaces counts as empty.
            if (brandCode.equals("")) {
                brandCodeEdit.requestFocus();
                getAppCore().showToast(String.format(getString(R.string.fail_text_empyt), getString(R.string.text_brand_code)));
                return;
            }

            SharedPreferences.Editor edit = getSharedPreferences("PrefData", MODE_PRIVATE).edit();
            edit.putString(getString(R.string.key_brand_code), brandCode);
            // commit writes synchronously, so the code is stored before IntroActivity starts and
            // reads it.
            edit.commit();

            startActivityWithFadeInOut(new Intent(this, IntroActivity.class));
            // Finishing keeps this screen off the back stack behind the new IntroActivity.
            finish();
        }
    }
}
