/*
 * Gates entry to IntroActivity behind a terms checkbox and runtime permissions. Pressing OK
 * requires the box to be ticked, then checks permissions with request code 2. goNextScreen is
 * reached when that check returns true, or when the permission result has no denial other than the
 * phone-state or phone-number permission. goNextScreen stores key_permission_type=1 in the
 * "PrefData" preferences, starts IntroActivity with isPermission=true and finishes. Any other
 * denial shows a message whose OK releases the app core and finishes.
 */
package norsaria.companyuser.mobileapp.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

// 사용자에게 권한 요청조 표시하고, 요청을 받아들이지 않으면 종료함.!
public class PermissionCheckActivity extends BaseActivity {
	private Button okButton;
	/**
	 * Starts true; onActivityResult sets it from PowerManager when the request code is 1.
	 */
	private boolean     batteryOptimizationIgnored = true;
	private TextView terms1View = null;
	private CheckBox terms1CheckBox = null;

	private void proceedIfChecked() { // 확인 버튼 클릭
		if (!terms1CheckBox.isChecked()) {
			showMessageBox(getString(R.string.terms_1_uncheck));
			return;
		}

		// When this returns false the method stops. The other route from the permission flow to
		// goNextScreen is onRequestPermissionsResult with request code 2.
		if (checkRequiredPermissions()) // 모든 권한이 있는 상태이면,
			goNextScreen();
	}

	private void exitApp() { // 앱종료
		// The app core is released before finish so its instance does not outlive this exit.
		if (getAppCore() != null)
			getAppCore().releaseInstance();
		finish();
	}

	private boolean checkRequiredPermissions() {
		// Above API 29, READ_PHONE_NUMBERS is requested instead of READ_PHONE_STATE.
		String permissions[] = {
				Manifest.permission.ACCESS_FINE_LOCATION, // 현재 위치확인
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Build.VERSION.SDK_INT > 29 ? Manifest.permission.READ_PHONE_NUMBERS : Manifest.permission.READ_PHONE_STATE, // 전화번호 확인
				Manifest.permission.CALL_PHONE, // 전화걸기
		};
		// The request code 2 passed here is the one onRequestPermissionsResult filters on.
		if (!TsUtil.checkRequestPermissions(this, 2, permissions))
			return false;
		return true;
	}

	private void handlePermissionResult(String []permissions, int []grantResults) {
		// 권한 요청 결과를 받을때
		int length = grantResults.length;
		// Results are paired with permissions by index. When the lengths differ, no per-permission
		// check runs and control goes straight to goNextScreen.
		if (length == permissions.length) {
			for (int i =0; i < permissions.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_DENIED)
					continue;
				// A denial of the phone-state or phone-number permission is tolerated and does not
				// block progress.
				if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE) || permissions[i].equals(Manifest.permission.READ_PHONE_NUMBERS))
					continue;
				// The first other denial shows this message and returns, so goNextScreen is
				// skipped; its OK button exits the app.
				showMessageBox(getString(R.string.failed_permission_denied), new CustomDialogListener() {
					@Override
					public void onCancelClickListener() {

					}

					@Override
					public void onOkClickListener() {
						exitApp();
					}

					@Override
					public void onCenterClickListener() {

					}
				});
				return;
			}
		}
		goNextScreen();
	}

	private void showPermissionAlert() {
		if (!terms1CheckBox.isChecked()) {
			showMessageBox(getString(R.string.terms_1_uncheck));
			return;
		}
		// The explanation layout is inflated without a parent and shown as the custom view of the
		// message box.
		LayoutInflater inflater = LayoutInflater.from(this);
		View laytRoot = inflater.inflate(R.layout.layout_permission_alert, null);
		showMessageBox(getString(R.string.permission_check_01_01_title), "", getString(R.string.close), null, laytRoot);
	}

	private void showWebPage(String title, String url) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View laytRoot = inflater.inflate(R.layout.layout_webview, null);
		WebView webView = laytRoot.findViewById(R.id.wvw_view);
		// Setting a WebViewClient keeps link navigation inside this WebView. JavaScript is
		// enabled, and caching is off so each opening loads the page fresh.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		String strUrl = url;
		webView.loadUrl(strUrl);
		showMessageBox(title, "", getString(R.string.ok), null, laytRoot);

	}

	protected void goNextScreen() {
		// commit() writes synchronously, so the flag is saved before IntroActivity starts.
		SharedPreferences pref = getSharedPreferences("PrefData", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = pref.edit(); // 에디터 -> 값을 추가하거나 수정 할 때
		ed.putInt("key_permission_type", 1);
		ed.commit();
		// start intro activity
		Intent intent = new Intent(this, IntroActivity.class);
		intent.putExtra("isPermission", true);
		startActivity(intent);
		// Finishing removes this screen, so back from the intro does not return here.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 is handled, and the battery check needs API 23 or later.
		if (1 == requestCode) {
			batteryOptimizationIgnored = true;
			if (Build.VERSION.SDK_INT >= 23) {
				PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
				batteryOptimizationIgnored = pm.isIgnoringBatteryOptimizations(getPackageName());
				if (!batteryOptimizationIgnored) {
					// The warning does not block progress: its OK button still calls goNextScreen.
					showMessageBox(getString(R.string.dlg_title_battery),getString(R.string.text_msg_battery_uncheck), new CustomDialogListener() {
						@Override
						public void onCancelClickListener() {

						}

						@Override
						public void onOkClickListener() {
							goNextScreen();
						}

						@Override
						public void onCenterClickListener() {

						}
					});
				} else
					goNextScreen();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_permission_check);
		terms1View = findViewById(R.id.tvw_terms_01);
		terms1CheckBox = findViewById(R.id.chk_terms_01);
		okButton = findViewById(R.id.btn_ok);
		// The terms string holds HTML markup, which Html.fromHtml renders as styled text.
		terms1View.setText(Html.fromHtml(getString(R.string.terms_1)));
		terms1View.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The terms page opens in a WebView inside a message box rather than a separate
				// browser.
				showWebPage(getString(R.string.terms_1_title), "https://app.example/term/terms_2.html?rnd=123");
			}
		});
		findViewById(R.id.tvw_permission_alert).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showPermissionAlert();
			}
		});
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				proceedIfChecked();
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results for any other request code are left to the base class call above.
		if (requestCode == 2)
			handlePermissionResult( permissions, grantResults);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
