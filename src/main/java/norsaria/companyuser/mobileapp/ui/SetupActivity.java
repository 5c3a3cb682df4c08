package norsaria.companyuser.mobileapp.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.appmain.AppCore;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.manager.SoundManager;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjKeyObjectPair;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyObjectPairAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;
import norsaria.driver.mobileapp.tsutility.ThemeUtil;

/**
 * Class: 설정 화면
 *
 * Description: 설정 화면
 */

public class SetupActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, ColorPickerDialogListener
{
	// 스킨 변경...
	private LinearLayout									skinLayout = null;
	// 맵타입 변경...
	private LinearLayout									mapLayout = null;
	// 전화 수신을 사용/중지...
	private LinearLayout									cidLayout = null;
	// 전화 수신시 메모 표시를 사용/중지...
	private LinearLayout									prevMessageLayout = null;
	// 퀵 메뉴 사용/중지...
	private LinearLayout									quickMenuHideLayout = null;
	// 화면 하단의 주문 선택창 사용/중지...
	private LinearLayout									downOrderViewLayout = null;
	// 화면 하단에 기사 정보를 사용/중지..
	private LinearLayout									downDriverViewLayout = null;
	// 화면 하단에 업체 정보를 사용/중지...
	private LinearLayout									downShopViewLayout = null;
	// 미배차 주문시 대기 상태로...
	private LinearLayout									underState0Layout = null;
	// 주소 표시 방법 설정...
	private LinearLayout									addressViewTypeLayout = null;
	// TTS 음성을 사용/중지...
	private LinearLayout									ttsLayout = null;
	// TTS 음성 상태를 계속 유지...
	private LinearLayout									ttsContinueLayout = null;
	// 콜 지령 소리...
	private LinearLayout									orderSoundLayout = null;
	private LinearLayout									orderSoundTLayout = null;
	// 고객 요금 표시 유무...
	private LinearLayout									customerCostLayout = null;
	// 다중 배차 유무...
	private LinearLayout									multiBaechaLayout = null;
	// 2시간 초과시 글자색 다르게...
	private LinearLayout									date2TimeViewLayout = null;
	// 주문 건수 전체로 보기...
	private LinearLayout									orderCountAllViewLayout = null;
	// 콜 상세에서 경과 시간 표시 삭제
	private LinearLayout									orderElapsedTimeHideLayout = null;
	// 관제 기사리스트에 업체명 보기, 상태 유닛변경...
	private LinearLayout									driverControlShopNameViewLayout = null;
	// JASA 주문만 보기...
	private LinearLayout                                    onlyJasaOrderViewLayout = null;

	// 스킨...
	private TextView										curSkinText = null;
	// 맵 타입 표시...
	private TextView										mapText = null;
	// 주소 표시...
	private TextView										addressViewTypeText = null;
	// TTS 음성 상태를 계속 유지...
	private TextView										ttsContinueText = null;
	// 콜 지령 소리 타입...
	private TextView										orderSoundText = null;
	// 콜 지령 소리 타입...
	private TextView										orderSoundTText = null;

	private TextView										shareOrderColorText = null;

	private TextView                                        orderState0ColorText = null;
	private TextView                                        orderState1ColorText = null;
	private TextView                                        orderState2ColorText = null;
	private TextView                                        orderState3ColorText = null;
	private TextView                                        orderState4ColorText = null;
	private TextView                                        orderState5ColorText = null;
	private TextView                                        orderState6ColorText = null;
	private TextView                                        orderState7ColorText = null;

	// 전화 수신을 사용/중지...
	private Switch											cidSwitch = null;
	// 메모를 표시를 사용/중지...
	private Switch											prevMessageSwitch = null;
	// 퀵 메뉴 사용/중지...
	private Switch											quickMenuHideSwitch = null;
	// 화면 하단의 주문 선택창 사용/중지...
	private Switch											downOrderViewSwitch = null;
	// 화면 하단에 기사 정보를 사용/중지...
	private Switch											downDriverViewSwitch = null;
	// 화면 하단에 업체 정보를 사용/중지...
	private Switch											downShopViewSwitch = null;
	// 미배차 주문시 대기 상태로...
	private Switch											underState0Switch = null;
	// TTS 음성을 사용/중지...
	private Switch											ttsSwitch = null;
	// TTS 음성 상태를 계속 유지...
	private Switch											ttsContinueSwitch = null;
	// 고객 요금 표시 유무...
	private Switch											customerCostSwitch = null;
	// 다중 배차 유무...
	private Switch											multiBaechaSwitch = null;
	// 2시간 초과시 글자색 다르게...
	private Switch											date2TimeViewSwitch = null;
	// 주문 건수 전체로 보기...
	private Switch											orderCountAllViewSwitch = null;
	// 콜 상세에서 경과 시간 표시 삭제
	private Switch											orderElapsedTimeHideSwitch = null;
	// 관제 기사리스트에 업체명 보기, 상태 유닛변경...
	private Switch											driverControlShopNameViewSwitch = null;
	// JASA 주문만 보기...
	private Switch                                          onlyJasaOrderViewSwitch = null;

	// 볼륨 조절 막대...
	private SeekBar											volumeSeekBar = null;

	// 스킨 변경...
	private ObjKeyObjectPair								skinPair = null;
	// 맵 타입 표시...
	private ObjKeyStringPair								mapPair = null;
	// 주소 표시...
	private ObjKeyStringPair								addressViewTypePair = null;
	// 콜 지령 소리 타입...
	private ObjKeyObjectPair								orderSoundPair = null;
	// 콜 지령 소리 타입...
	private ObjKeyObjectPair								orderTasaSoundPair = null;

	// 메시지 대화상자...
	private CustomDialog									messageDialog = null;

	// 볼륨 조절 막대...
	private void initVolumeSeekBar() {

		if (null != volumeSeekBar) {

			final AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

			// The bar spans 0 to the music stream maximum, so progress maps one to one onto stream
			// volume steps.
			int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			volumeSeekBar.setMax(maxVolume);
			// Progress is set before the listener is attached, so showing the current volume does
			// not call setStreamVolume. Attaching the listener first would push the volume back to
			// the system, with the volume panel shown.
			volumeSeekBar.setProgress(currentVolume);

			volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

					// FLAG_SHOW_UI makes the system volume panel appear on every change, including
					// each step while dragging.
					int flags = AudioManager.FLAG_SHOW_UI;
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, flags);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {

				}});
		}
	}

	// 화면 타이틀 초기화...
    private void initToolbar() {

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // If no action bar is available, the title is not set and the back button gets no
        // listener.
        if (null != actionBar) {

            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            TextView textView = (TextView) toolbar.findViewById(R.id.toolbar_title);
            textView.setText(R.string.title_activity_setup);

            LinearLayout backButton = (LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back);
            backButton.setOnClickListener(this);
        }
    }

	// 데이터 초기화...
	private void initViews() {

		// 스킨 선택...
		skinLayout = (LinearLayout)findViewById(R.id.lay_setting_skin);
		// 전화 수신을 사용/중지...
		cidLayout = (LinearLayout)findViewById(R.id.lay_setting_cid);
		// 전화 수신시 메모 표시를 사용/중지...
		prevMessageLayout = (LinearLayout)findViewById(R.id.lay_setting_prev_message);
		// 퀵 메뉴 사용/중지...
		quickMenuHideLayout = (LinearLayout)findViewById(R.id.lay_setting_quick_menu_hide);
		// 맵 타입 선택...
		mapLayout = (LinearLayout)findViewById(R.id.lay_setting_map);
		// 화면 하단의 주문 선택창 사용/중지...
		downOrderViewLayout = (LinearLayout)findViewById(R.id.lay_setting_down_order_view);
		// 화면 하단에 기사 정보를 사용/중지...
		downDriverViewLayout = (LinearLayout)findViewById(R.id.lay_setting_down_driver_view);
		// 화면 하단에 업체 정보를 사용/중지...
		downShopViewLayout = (LinearLayout)findViewById(R.id.lay_setting_down_shop_view);
		// 미배차 주문시 대기 상태로...
		underState0Layout = (LinearLayout)findViewById(R.id.lay_setting_under_state_0);
		// 주소 타입 선택...
		addressViewTypeLayout = (LinearLayout)findViewById(R.id.lay_setting_address_view_type);
		// TTS 음성을 사용/중지...
		ttsLayout = (LinearLayout)findViewById(R.id.lay_setting_tts);
		// TTS 음성 상태를 계속 유지...
		ttsContinueLayout = (LinearLayout)findViewById(R.id.lay_setting_tts_continue);
		// 콜 지령 소리 선택...
		orderSoundLayout = (LinearLayout)findViewById(R.id.lay_setting_order_sound);
		// 콜 지령 소리 선택...
		orderSoundTLayout = (LinearLayout)findViewById(R.id.lay_setting_order_sound_t);
		// 고객 요금 표시...
		customerCostLayout = (LinearLayout)findViewById(R.id.lay_setting_customer_cost);
		// 다중 배차 사용...
		multiBaechaLayout = (LinearLayout)findViewById(R.id.lay_setting_multi_baecha);
		// 2시간 초과시 글자색 다르게...
		date2TimeViewLayout = (LinearLayout)findViewById(R.id.lay_setting_date_2_time_view);
		// 주문 건수 전체로 보기...
		orderCountAllViewLayout = (LinearLayout)findViewById(R.id.lay_setting_order_count_all_view);
		// 콜 상세에서 경과 시간 표시 삭제
		orderElapsedTimeHideLayout = (LinearLayout)findViewById(R.id.lay_setting_order_elapsed_time_hide);
		// 관제 기사리스트에 업체명 보기, 상태 유닛변경...
		driverControlShopNameViewLayout = (LinearLayout)findViewById(R.id.lay_setting_driver_control_shop_name_view);
		// JASA 주문만 보기...
		onlyJasaOrderViewLayout = (LinearLayout)findViewById(R.id.lay_setting_only_jasa_order_view);

		// 맵 타입 표시...
		mapText = (TextView)findViewById(R.id.tvw_setting_map);
		// 현재 스킨 표시...
		curSkinText = (TextView)findViewById(R.id.tvw_setting_cur_skin);
		// 주소 타입 표시...
		addressViewTypeText = (TextView)findViewById(R.id.tvw_setting_address_view_type);
		// TTS 음성 상태를 계속 유지...
		ttsContinueText = (TextView)findViewById(R.id.tvw_setting_tts_continue);// 콜 지령 소리 선택...
		orderSoundText = (TextView)findViewById(R.id.tvw_setting_order_sound);
		// 콜 지령 소리 선택...
		orderSoundTText = (TextView)findViewById(R.id.tvw_setting_order_sound_t);

		// 공유주문 색깔...
		shareOrderColorText = (TextView)findViewById(R.id.tvw_setting_share_order_color);

		orderState0ColorText = (TextView)findViewById(R.id.tvw_setting_order_state_0_color);
		orderState1ColorText = (TextView)findViewById(R.id.tvw_setting_order_state_1_color);
		orderState2ColorText = (TextView)findViewById(R.id.tvw_setting_order_state_2_color);
		orderState3ColorText = (TextView)findViewById(R.id.tvw_setting_order_state_3_color);
		orderState4ColorText = (TextView)findViewById(R.id.tvw_setting_order_state_4_color);
		orderState5ColorText = (TextView)findViewById(R.id.tvw_setting_order_state_5_color);
		orderState6ColorText = (TextView)findViewById(R.id.tvw_setting_order_state_6_color);
		orderState7ColorText = (TextView)findViewById(R.id.tvw_setting_order_state_7_color);

		// 전화 수신을 사용/중지...
		cidSwitch = (Switch)findViewById(R.id.switch_setting_cid);
		// 복수의 전화 수신시 메모 표시를 사용/중지...
		prevMessageSwitch = (Switch)findViewById(R.id.switch_setting_prev_message);
		// 퀵 메뉴 사용/중지...
		quickMenuHideSwitch = (Switch)findViewById(R.id.switch_setting_quick_menu_hide);
		// 화면 하단의 주문 선택창 사용/중지...
		downOrderViewSwitch = (Switch)findViewById(R.id.switch_setting_down_order_view);
		// 화면 하단에 기사 정보를 사용/중지...
		downDriverViewSwitch = (Switch)findViewById(R.id.switch_setting_down_driver_view);
		// 화면 하단에 업체 정보를 사용/중지...
		downShopViewSwitch = (Switch)findViewById(R.id.switch_setting_down_shop_view);
		// 미배차 주문시 대기 상태로...
		underState0Switch = (Switch)findViewById(R.id.switch_setting_under_state_0);
		// TTS 음성을 사용/중지...
		ttsSwitch = (Switch)findViewById(R.id.switch_setting_tts);
		// TTS 음성 상태를 계속 유지...
		ttsContinueSwitch = (Switch)findViewById(R.id.switch_setting_tts_continue);
		// 고객 요금 표시...
		customerCostSwitch = (Switch)findViewById(R.id.switch_setting_customer_cost);
		// 다중 배차 사용...
		multiBaechaSwitch = (Switch)findViewById(R.id.switch_setting_multi_baecha);
		// 2시간 초과시 글자색 다르게...
		date2TimeViewSwitch = (Switch)findViewById(R.id.switch_setting_date_2_time_view);
		// 주문 건수 전체로 보기...
		orderCountAllViewSwitch = (Switch)findViewById(R.id.switch_setting_order_count_all_view);
		// 콜 상세에서 경과 시간 표시 삭제
		orderElapsedTimeHideSwitch = (Switch)findViewById(R.id.switch_setting_order_elapsed_time_hide);
		// 관제 기사리스트에 업체명 보기, 상태 유닛변경...
		driverControlShopNameViewSwitch = (Switch)findViewById(R.id.switch_setting_driver_control_shop_name_view);
		// JASA 주문만 보기...
		onlyJasaOrderViewSwitch = (Switch)findViewById(R.id.switch_setting_only_jasa_order_view);

		volumeSeekBar = (SeekBar)findViewById(R.id.seek_bar);

		// 스킨 선택...
		skinLayout.setOnClickListener(this);
		// 전화 수신을 사용/중지 설정...
		cidLayout.setOnClickListener(this);
		// 전화 수신시 메모 표시를 사용/중지 설정...
		prevMessageLayout.setOnClickListener(this);
		// 퀵 메뉴 사용/중지 설정...
		quickMenuHideLayout.setOnClickListener(this);
		// 맵 타입 선택...
		mapLayout.setOnClickListener(this);
		// 화면 하단의 주문 선택창 사용/중지...
		downOrderViewLayout.setOnClickListener(this);
		// 화면 하단에 기사 정보를 사용/중지...
		downDriverViewLayout.setOnClickListener(this);
		// 화면 하단에 업체 정보를 사용/중지...
		downShopViewLayout.setOnClickListener(this);
		// 미배차 주문시 대기 상태로...
		underState0Layout.setOnClickListener(this);
		// 주소 타입 선택...
		addressViewTypeLayout.setOnClickListener(this);
		// TTS 음성을 사용/중지...
		ttsLayout.setOnClickListener(this);
		// 콜 지령 소리 선택...
		orderSoundLayout.setOnClickListener(this);
		// 콜 지령 소리 선택...
		orderSoundTLayout.setOnClickListener(this);
		// TTS 음성 상태를 계속 유지...
		ttsContinueLayout.setOnClickListener(this);
		// 고객 요금 표시 사용/중지 설정...
		customerCostLayout.setOnClickListener(this);
		// 다중 배차 사용/중지 설정...
		multiBaechaLayout.setOnClickListener(this);
		// 2시간 초과시 글자색 다르게...
		date2TimeViewLayout.setOnClickListener(this);
		// 주문 건수 전체로 보기...
		orderCountAllViewLayout.setOnClickListener(this);
		// 콜 상세에서 경과 시간 표시 삭제
		orderElapsedTimeHideLayout.setOnClickListener(this);
		// 관제 기사리스트에 업체명 보기, 상태 유닛변경...
		driverControlShopNameViewLayout.setOnClickListener(this);
		// JASA 주문만 보기...
		onlyJasaOrderViewLayout.setOnClickListener(this);

		findViewById(R.id.lay_setting_share_order_color).setOnClickListener(this);

		findViewById(R.id.lay_setting_order_state_0_color).setOnClickListener(this);
		findViewById(R.id.lay_setting_order_state_1_color).setOnClickListener(this);
		findViewById(R.id.lay_setting_order_state_2_color).setOnClickListener(this);
		findViewById(R.id.lay_setting_order_state_3_color).setOnClickListener(this);
		findViewById(R.id.lay_setting_order_state_4_color).setOnClickListener(this);
		findViewById(R.id.lay_setting_order_state_5_color).setOnClickListener(this);
		findViewById(R.id.lay_setting_order_state_6_color).setOnClickListener(this);
		findViewById(R.id.lay_setting_order_state_7_color).setOnClickListener(this);

		findViewById(R.id.btn_setting_order_share_reset).setOnClickListener(this);
		findViewById(R.id.btn_setting_order_state_reset).setOnClickListener(this);

		// 전화 수신을 사용/중지 설정...
		cidSwitch.setOnCheckedChangeListener(this);
		// 전화 수신시 메모 표시를 사용/중지 설정...
		prevMessageSwitch.setOnCheckedChangeListener(this);
		// 퀵 메뉴 사용/중지 설정...
		quickMenuHideSwitch.setOnCheckedChangeListener(this);
		// 화면 하단의 주문 선택창 사용/중지...
		downOrderViewSwitch.setOnCheckedChangeListener(this);
		// 화면 하단에 기사 정보를 사용/중지...
		downDriverViewSwitch.setOnCheckedChangeListener(this);
		// 화면 하단에 업체 정보를 사용/중지...
		downShopViewSwitch.setOnCheckedChangeListener(this);
		// 미배차 주문시 대기 상태로...
		underState0Switch.setOnCheckedChangeListener(this);
		// TTS 음성을 사용/중지...
		ttsSwitch.setOnCheckedChangeListener(this);
		// TTS 음성 상태를 계속 유지...
		ttsContinueSwitch.setOnCheckedChangeListener(this);
		// 고객 요금 표시 사용/중지 설정...
		customerCostSwitch.setOnCheckedChangeListener(this);
		// 다중 배차 사용/중지 설정...
		multiBaechaSwitch.setOnCheckedChangeListener(this);
		// 2시간 초과시 글자색 다르게...
		date2TimeViewSwitch.setOnCheckedChangeListener(this);
		// 주문 건수 전체로 보기...
		orderCountAllViewSwitch.setOnCheckedChangeListener(this);
		// 콜 상세에서 경과 시간 표시 삭제
		orderElapsedTimeHideSwitch.setOnCheckedChangeListener(this);
		// 관제 기사리스트에 업체명 보기, 상태 유닛변경...
		driverControlShopNameViewSwitch.setOnCheckedChangeListener(this);
		// JASA 주문만 보기...
		onlyJasaOrderViewSwitch.setOnCheckedChangeListener(this);

		// The incoming call row is always hidden, but its switch is still restored from
		// preferences and still saves on change.
		cidLayout.setVisibility(View.GONE);

		// Multi-dispatch is offered only when the user holds both ORDER_DRIVER_CONTROL and
		// ORDER_OBJ_STATE_CHANGE. Without both, the row is hidden, but bit 0x8000 is still shown
		// on the hidden switch.
		if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_DRIVER_CONTROL) && getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_STATE_CHANGE)) {

			multiBaechaLayout.setVisibility(View.VISIBLE);

		} else {

			multiBaechaLayout.setVisibility(View.GONE);
		}

	}

	// 일반 전화 수신 설정 값을 읽음...
	private boolean loadCidUse() {

		boolean result = false;
		// Mode 0 is MODE_PRIVATE. The file name "PrefData" and key_cid_use must match saveCidUse,
		// or the saved value is never read back. A missing key reads as false.
		SharedPreferences settings = getSharedPreferences("PrefData", 0);
		result = settings.getBoolean(getString(R.string.key_cid_use), false);

		return result;
	}

	// UI에 설정값을 반영하여 이후 설정에 대한 변경사항을 반영한다...
	private void updateSettingValues() {

		// 스킨 설정...
		if(skinPair == null) {
			skinPair = getAppCore().getAppDoc().mDlgSelListCustomerSkinType.getObject(getAppCore().getAppDoc().mSkin);
		}

		// 맵 설정...
		if(mapPair == null) {
			mapPair = getAppCore().getAppDoc().mDlgSelListMapType.getObject(getAppCore().getAppDoc().mMapType);
		}

		// 주소 타입 설정...
		if(addressViewTypePair == null) {
			addressViewTypePair = getAppCore().getAppDoc().mDlgSelListAddressType.getObject(getAppCore().getAppDoc().mAddressViewType);
		}

		// 콜 지령 소리 설정...
		if(orderSoundPair == null) {
			orderSoundPair = getAppCore().getAppDoc().mDlgSelListOrderSound.getObject(getAppCore().getAppDoc().mOrderSound);
		}

		// 콜 지령 소리 설정...
		if(orderTasaSoundPair == null) {
			// The second sound setting reads from the same mDlgSelListOrderSound list, but with
			// mOrderTasaSound as its key.
			orderTasaSoundPair = getAppCore().getAppDoc().mDlgSelListOrderSound.getObject(getAppCore().getAppDoc().mOrderTasaSound);
		}

		// 스킨 표시...
		if(skinPair != null) {
			curSkinText.setText(skinPair.value);
		}

		// 맵 타입 표시...
		if(mapPair != null) {
			mapText.setText(mapPair.value);
		} else {
			// When no map entry matches mMapType, this fixed name is shown instead of a list
			// value.
			mapText.setText("네이버 지도");
		}

		// 주소 타입 표시...
		if(addressViewTypePair != null) {
			addressViewTypeText.setText(addressViewTypePair.value);
		}

		if(orderSoundPair != null) {
			String text = String.format(getString(R.string.text_setup_sound_selected), orderSoundPair.value);
			orderSoundText.setText(text);
		}

		if(orderTasaSoundPair != null) {
			String text = String.format(getString(R.string.text_setup_sound_selected), orderTasaSoundPair.value);
			orderSoundTText.setText(text);
		}

		// 메모 표시 설정에 따라서 설정 표시
		prevMessageSwitch.setChecked((getAppCore().getAppDoc().mOption & 0x2000) > 0);

		// 퀵 메뉴 숨김 설정에 따라서 설정 표시
		quickMenuHideSwitch.setChecked((getAppCore().getAppDoc().mOption & 0x200000) > 0);

		// 화면 하단의 주문 선택창 설정에 따라서 설정 표시
		downOrderViewSwitch.setChecked((getAppCore().getAppDoc().mOption & 0x200) > 0);

		// 화면 하단의 기사 정보 설정에 따라서 설정 표시
		downDriverViewSwitch.setChecked((getAppCore().getAppDoc().mOption & 0x800) > 0);

		// 화면 하단의 업체 정보 설정에 따라서 설정 표시
		downShopViewSwitch.setChecked((getAppCore().getAppDoc().mOption & 0x1000) > 0);

		// 미배차 주문시 대기 상태 설정에 따라서 설정 표시
		underState0Switch.setChecked((getAppCore().getAppDoc().mOption & 0x400) > 0);

		// TTS 음성 사용 설정에 따라서 설정 표시
		ttsSwitch.setChecked((getAppCore().getAppDoc().mOption & 8) > 0);

		// TTS 음성 상태 유지 설정에 따라서 설정 표시 (비트가 꺼져 있으면 유지)
		ttsContinueSwitch.setChecked((getAppCore().getAppDoc().mOption & 0x10) <= 0);

		// 고객 요금 표시 설정에 따라서 설정 표시
		customerCostSwitch.setChecked((getAppCore().getAppDoc().mOption & 0x4000) > 0);

		// 다중 배차 설정에 따라서 설정 표시
		multiBaechaSwitch.setChecked((getAppCore().getAppDoc().mOption & 0x8000) > 0);

		// Date 2시간 초과시 글자 색 표시
		date2TimeViewSwitch.setChecked((getAppCore().getAppDoc().mOption & 0x10000) > 0);

		// 콜목록에서 일배/매입의 모든 콜 보기
		orderCountAllViewSwitch.setChecked((getAppCore().getAppDoc().mOption & 0x20000) > 0);

		// 콜 상세에서 경과 시간 표시 삭제
		orderElapsedTimeHideSwitch.setChecked((getAppCore().getAppDoc().mOption & 0x40000) > 0);

		// 관제 기사리스트에 업체명 보기, 상태 유닛변경...
		driverControlShopNameViewSwitch.setChecked((getAppCore().getAppDoc().mOption & 0x80000) > 0);

		// JASA 콜만 보기...
		onlyJasaOrderViewSwitch.setChecked((getAppCore().getAppDoc().mOption & 0x100000) > 0);

		// Must run after ttsSwitch has been set above, because it reads the switch rather than
		// mOption.
		if(ttsSwitch.isChecked()) {

			ttsContinueText.setText(getString(R.string.text_setup_tts_continue_content));

		} else {

			ttsContinueText.setText(getString(R.string.text_setup_tts_uncheck));

			// With TTS off the keep switch is forced unchecked. If that changes the switch, the
			// callback stores bit 0x10 as set even if storage had it clear.
			ttsContinueSwitch.setChecked(false);
		}

		// 전화 수신을 사용/중지 설정...
		boolean cidUse = loadCidUse();
		// If the stored flag is true, this fires saveCidUse with the same value, even though the
		// cid row itself is hidden.
		cidSwitch.setChecked(cidUse);

		// 0 means the user has set no share color, and the view's existing background is then left
		// alone. resetShareOrderColor stores 0 for exactly this reason.
		if(getAppCore().getAppDoc().mShareOrderColor != 0) { // 0은 색이 지정되지 않은 상태...

			shareOrderColorText.setBackgroundColor(getAppCore().getAppDoc().mShareOrderColor);
		}

		showOrderStateColors();
	}

	private void showOrderStateColors() {

		// toHexString prints the ARGB int without zero padding. For example, 0xFF00FF00 shows as
		// "#ff00ff00", but 0x00123456 shows as "#123456", losing the alpha digits. Indices 0 to 7
		// assume mOrderStateColor has at least 8 entries.
		orderState0ColorText.setText("#" + Integer.toHexString(getAppCore().getAppDoc().mOrderStateColor[0]));
		orderState0ColorText.setBackgroundColor(getAppCore().getAppDoc().mOrderStateColor[0]);

		orderState1ColorText.setText("#" + Integer.toHexString(getAppCore().getAppDoc().mOrderStateColor[1]));
		orderState1ColorText.setBackgroundColor(getAppCore().getAppDoc().mOrderStateColor[1]);

		orderState2ColorText.setText("#" + Integer.toHexString(getAppCore().getAppDoc().mOrderStateColor[2]));
		orderState2ColorText.setBackgroundColor(getAppCore().getAppDoc().mOrderStateColor[2]);

		orderState3ColorText.setText("#" + Integer.toHexString(getAppCore().getAppDoc().mOrderStateColor[3]));
		orderState3ColorText.setBackgroundColor(getAppCore().getAppDoc().mOrderStateColor[3]);

		orderState4ColorText.setText("#" + Integer.toHexString(getAppCore().getAppDoc().mOrderStateColor[4]));
		orderState4ColorText.setBackgroundColor(getAppCore().getAppDoc().mOrderStateColor[4]);

		orderState5ColorText.setText("#" + Integer.toHexString(getAppCore().getAppDoc().mOrderStateColor[5]));
		orderState5ColorText.setBackgroundColor(getAppCore().getAppDoc().mOrderStateColor[5]);

		orderState6ColorText.setText("#" + Integer.toHexString(getAppCore().getAppDoc().mOrderStateColor[6]));
		orderState6ColorText.setBackgroundColor(getAppCore().getAppDoc().mOrderStateColor[6]);

		orderState7ColorText.setText("#" + Integer.toHexString(getAppCore().getAppDoc().mOrderStateColor[7]));
		orderState7ColorText.setBackgroundColor(getAppCore().getAppDoc().mOrderStateColor[7]);
	}

	private void resetOrderStateColors() {

		for (int i = 0; i< getAppCore().getAppDoc().mOrderStateColor.length; i++) {

			// Storage is written with 0 first, so a later read of this slot yields 0. The skin
			// change handler and this method both treat 0 as "use the default", and only the
			// in-memory copy gets the concrete default.
			getAppCore().getAppDoc().mOrderStateColor[i] = 0;
			getAppCore().getDevice().writeOrderStateColor(getAppCore().getAppDoc().mOrderStateColor[i], i);

			// 스킨 15번이면 야간용 기본 색을 사용한다...
			if(15 == getAppCore().getAppDoc().mSkin) {

				getAppCore().getAppDoc().mOrderStateColor[i] = TsUtil.getDefOrderStateColorNight(i);

			} else {

				getAppCore().getAppDoc().mOrderStateColor[i] = TsUtil.getDefOrderStateColor(i);
			}
		}

		showOrderStateColors();
	}

	private void resetShareOrderColor() {

		getAppCore().getAppDoc().mShareOrderColor = 0;
		getAppCore().getDevice().writeShareOrderColor(getAppCore().getAppDoc().mShareOrderColor);
		if(null != shareOrderColorText) {
			// Setting a background of 0 paints the view fully transparent, since Android colors
			// are ARGB.
			shareOrderColorText.setBackgroundColor(getAppCore().getAppDoc().mShareOrderColor);
		}
	}

	// 전화 수신 설정을 저장한다...
	private void saveCidUse(boolean checked) {

		SharedPreferences settings = getSharedPreferences("PrefData", 0);
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean(getString(R.string.key_cid_use), checked);

		// commit writes synchronously on the calling thread and returns whether it succeeded. The
		// result is ignored here.
		editor.commit();
	}

	private void setOrderOption(boolean checked, int option) {

		// This sets or clears only the given bit and then persists the whole mask. For example,
		// mOption 0x0208 with option 0x200 unchecked becomes 0x0008, and checked again becomes
		// 0x0208.
		if(checked) getAppCore().getAppDoc().mOption |= option;
		else getAppCore().getAppDoc().mOption &= (~option);

		getAppCore().getDevice().writeOrderOption(getAppCore().getAppDoc().mOption);
	}

	// 스킨 변경 대화상자를 생성한다...
	private void showSkinDialog() {

		// A non-null messageDialog means one of the four list dialogs is open, and this blocks
		// opening a second one. The field is cleared on row selection, on OK, and in onResume. A
		// dialog closed any other way leaves it set until the next resume.
		if(messageDialog != null) return;

		// 여기서는 버튼의 처리가 의미를 가지지만 실제로는
		// 메시지 대화상자 Row를 선택하였을때 "확인" 버튼과 동일한 일을 하게된다.. 
		String title = getString(R.string.button_skin);
		List<ObjKeyObjectPair> orderDispatchLists = getAppCore().getAppDoc().mDlgSelListCustomerSkinType.getList();

		ListView orderDispatchListView;

		LayoutInflater inflater = LayoutInflater.from(SetupActivity.this);
		View dlgSelectList = inflater.inflate(R.layout.layout_listview, null);
		orderDispatchListView = (ListView)dlgSelectList.findViewById(R.id.lvw_item);
		orderDispatchListView.setAdapter(new DlgKeyObjectPairAdapter(SetupActivity.this, orderDispatchLists));
		orderDispatchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 메시지창을 종료한다...
				if (messageDialog.isShowing()) {

					messageDialog.dismiss();
					messageDialog = null;
				}

				// The adapter row id is taken as the list index, and -1 means no usable row was
				// chosen.
				int index = (int) id;

				if (-1 != index) {

					skinPair = getAppCore().getAppDoc().mDlgSelListCustomerSkinType.getObject(index);

					// 테마를 적용한다...
					ThemeUtil.INSTANCE.applyTheme(skinPair.key);

					// mSkin must be updated before the reload loop below, because that loop picks
					// night or normal defaults from mSkin.
					getAppCore().getAppDoc().mSkin = skinPair.key;
					getAppCore().getDevice().writeAppSkin(skinPair.key);

					curSkinText.setText(skinPair.value);


					// State colors are reloaded from storage after a skin change, so any slot
					// stored as 0 picks up the default set of the new skin. Slots with a
					// user-chosen color keep it.
					for (int i = 0; i< getAppCore().getAppDoc().mOrderStateColor.length; i++) {

						getAppCore().getAppDoc().mOrderStateColor[i] = getAppCore().getDevice().readOrderStateColor(i);

						if(0 == getAppCore().getAppDoc().mOrderStateColor[i]) { // 기본값이이면...

							if(15 == getAppCore().getAppDoc().mSkin) {

								getAppCore().getAppDoc().mOrderStateColor[i] = TsUtil.getDefOrderStateColorNight(i);

							} else {

								getAppCore().getAppDoc().mOrderStateColor[i] = TsUtil.getDefOrderStateColor(i);
							}
						}
					}


				} else {

					showMessageBox(getString(R.string.failed_sel_item));
				}
			}
		});

		messageDialog = createMessageBox(title, "", new CustomDialogListener() {

									@Override
									public void onOkClickListener() {

										messageDialog = null;
									}

									@Override
									public void onCancelClickListener() {

									}

									@Override
									public void onCenterClickListener() {

									}

								}, dlgSelectList);

		if(messageDialog != null) messageDialog.show();
	}


	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		int id = buttonView.getId();

		switch(id) {
		// 전화 수신을 사용/중지 설정...
		case R.id.switch_setting_cid :
			saveCidUse(isChecked);
			break;
			// 메모를 표시를 사용/중지 설정...
		case R.id.switch_setting_prev_message :
			setOrderOption(isChecked, 0x2000);
			break;
			// 퀵 메뉴 사용/중지 설정...
		case R.id.switch_setting_quick_menu_hide :
			setOrderOption(isChecked, 0x200000);
			break;
			// 화면 하단의 주문 선택창 사용/중지...
		case R.id.switch_setting_down_order_view :
			setOrderOption(isChecked, 0x200);
			break;
			// 화면 하단에 기사 정보를 사용/중지...
		case R.id.switch_setting_down_driver_view :
			// The driver list is flagged as changed before the option is written, so the next
			// refresh rebuilds it for the new setting.
			getAppCore().getAppDoc().setDriverListChange(true);
			setOrderOption(isChecked, 0x800);
			break;
			// 화면 하단에 업체 정보를 사용/중지...
		case R.id.switch_setting_down_shop_view :
			// The shop list is flagged as changed for the same reason as the driver list above.
			getAppCore().getAppDoc().setShopListChange(true);
			setOrderOption(isChecked, 0x1000);
			break;
			// 미배차 주문시 대기 상태로...
		case R.id.switch_setting_under_state_0 : 
			setOrderOption(isChecked, 0x400);
			break;
			// TTS 음성을 사용/중지...
		case R.id.switch_setting_tts : 
			setOrderOption(isChecked, 8);
			if(isChecked) {
				// Turning TTS on also checks the keep switch. That re-enters onCheckedChanged and
				// clears bit 0x10, so both options are saved on the same tap.
				ttsContinueSwitch.setChecked(isChecked);
				ttsContinueText.setText(getString(R.string.text_setup_tts_continue_content));
			} else {
				ttsContinueText.setText(getString(R.string.text_setup_tts_uncheck));
				// Turning TTS off forces the keep switch off. The re-entrant callback then sets
				// bit 0x10, so the stored option never says "keep" while TTS is off.
				ttsContinueSwitch.setChecked(false);
			}
			break;
			// TTS 음성 상태를 계속 유지...
		case R.id.switch_setting_tts_continue : 
			// The stored bit 0x10 is the inverse of this switch: checking "keep TTS" clears 0x10
			// and unchecking sets it. Checking this switch while TTS is off is refused by
			// unchecking it again. That nested setChecked(false) re-enters this method with
			// isChecked false, which then writes 0x10 as set.
			if(ttsSwitch.isChecked() || !isChecked) setOrderOption(!isChecked, 0x10);
			else ttsContinueSwitch.setChecked(false);
			break;
			// 고객 요금 표시 사용/중지...
		case R.id.switch_setting_customer_cost : 
			setOrderOption(isChecked, 0x4000);
			break;
			// 다중 배차 사용/중지...
		case R.id.switch_setting_multi_baecha:
			setOrderOption(isChecked, 0x8000);
			break;
			// 2시간 초과시 글자색 다르게...
		case R.id.switch_setting_date_2_time_view: 
			setOrderOption(isChecked, 0x10000);
			break;
			// 주문 건수 전체로 보기...
		case R.id.switch_setting_order_count_all_view :
			setOrderOption(isChecked, 0x20000);
			break;
			// 콜 상세에서 경과 시간 표시 삭제
		case R.id.switch_setting_order_elapsed_time_hide: 
			setOrderOption(isChecked, 0x40000);
			break;
			// 관제 기사리스트에 업체명 보기, 상태 유닛변경...
		case R.id.switch_setting_driver_control_shop_name_view: 
			setOrderOption(isChecked, 0x80000);
			break;
			// JASA 주문만 보기...
		case R.id.switch_setting_only_jasa_order_view :
			setOrderOption(isChecked, 0x100000);
			// The bit is stored before the recount, and isChecked is passed so the order pool
			// counts with the new JASA-only state.
			getAppCore().getAppDoc().mRecvOrderPool.calculateCount(getAppCore().getAppDoc().getLoginCompanyId(), getAppCore().getAppDoc().mOrderCompanyList, isChecked);
			break;
				default:
					break;
		}
	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		switch (id) {

			case R.id.btn_setting_order_share_reset:
				resetShareOrderColor();
				break;

			case R.id.btn_setting_order_state_reset:
				resetOrderStateColors();
				break;

			case R.id.lay_setting_share_order_color:
				// Dialog id 99 marks the share color. Ids 0 to 7 are the state slots and are also
				// used directly as array indices in onColorSelected, so they must not collide with
				// 99.
				showColorPicker(R.string.text_setup_share_order_color, 99, getAppCore().getAppDoc().mShareOrderColor);
				break;

			case R.id.lay_setting_order_state_0_color:
				showColorPicker(R.string.state_0, 0, getAppCore().getAppDoc().mOrderStateColor[0]);
				break;

			case R.id.lay_setting_order_state_1_color:
				showColorPicker(R.string.state_1, 1, getAppCore().getAppDoc().mOrderStateColor[1]);
				break;

			case R.id.lay_setting_order_state_2_color:
				showColorPicker(R.string.state_2, 2, getAppCore().getAppDoc().mOrderStateColor[2]);
				break;

			case R.id.lay_setting_order_state_3_color:
				showColorPicker(R.string.state_3, 3, getAppCore().getAppDoc().mOrderStateColor[3]);
				break;

			case R.id.lay_setting_order_state_4_color:
				showColorPicker(R.string.state_4, 4, getAppCore().getAppDoc().mOrderStateColor[4]);
				break;

			case R.id.lay_setting_order_state_5_color:
				showColorPicker(R.string.state_5, 5, getAppCore().getAppDoc().mOrderStateColor[5]);
				break;

			case R.id.lay_setting_order_state_6_color:
				showColorPicker(R.string.state_6, 6, getAppCore().getAppDoc().mOrderStateColor[6]);
				break;

			case R.id.lay_setting_order_state_7_color:
				showColorPicker(R.string.state_7, 7, getAppCore().getAppDoc().mOrderStateColor[7]);
				break;

				// 화면 타이틀의 되돌아가기 버튼을 눌렀을때...
				case R.id.toolbar_btn_back :
					// The toolbar back button calls the base implementation directly, bypassing
					// this class's onBackPressed override.
					super.onBackPressed();
					break;
				// 전화 수신을 사용/중지 설정...
				case R.id.lay_setting_cid :
					// Row clicks only flip the switch. Saving happens in onCheckedChanged, so each
					// row and its switch share one code path.
					cidSwitch.setChecked(!cidSwitch.isChecked());
					break;
					// 전화 수신시 메모 표시를 사용/중지 설정...
				case R.id.lay_setting_prev_message :
					prevMessageSwitch.setChecked(!prevMessageSwitch.isChecked());
					break;
					// 퀵 메뉴 사용/중지 설정...
				case R.id.lay_setting_quick_menu_hide :
					quickMenuHideSwitch.setChecked(!quickMenuHideSwitch.isChecked());
					break;
					// 스킨 선택...
				case R.id.lay_setting_skin :
					showSkinDialog();
					break;
					// 맵 타입 선택...
				case R.id.lay_setting_map :
					showMapTypeDialog();
					break;
					// 화면 하단의 주문 선택창 사용/중지...
				case R.id.lay_setting_down_order_view :
					downOrderViewSwitch.setChecked(!downOrderViewSwitch.isChecked());
					break;
					// 화면 하단에 기사 정보를 사용/중지...
				case R.id.lay_setting_down_driver_view :
					downDriverViewSwitch.setChecked(!downDriverViewSwitch.isChecked());
					break;
					// 화면 하단에 업체 정보를 사용/중지...
				case R.id.lay_setting_down_shop_view :
					downShopViewSwitch.setChecked(!downShopViewSwitch.isChecked());
					break;
					// 미배차 주문시 대기 상태로...
				case R.id.lay_setting_under_state_0 : 
					underState0Switch.setChecked(!underState0Switch.isChecked());
					break;
					// 주소 타입 선택...
				case R.id.lay_setting_address_view_type :
					showAddressTypeDialog();
					break;
					// TTS 음성을 사용/중지...
				case R.id.lay_setting_tts :
					ttsSwitch.setChecked(!ttsSwitch.isChecked());
					break;
					// 콜 지령 소리 선택...
				case R.id.lay_setting_order_sound : 
					showOrderSoundDialog();
					break;
					// 콜 지령 소리 선택...
				case R.id.lay_setting_order_sound_t : 
					showOrderTasaSoundDialog();
					break;
					// TTS 음성 상태를 계속 유지...
				case R.id.lay_setting_tts_continue :
					ttsContinueSwitch.setChecked(!ttsContinueSwitch.isChecked());
					break;
					// 고객 요금 표시 사용/중지...
				case R.id.lay_setting_customer_cost :
					customerCostSwitch.setChecked(!customerCostSwitch.isChecked());
					break;
					// 다중 배차 사용/중지...
				case R.id.lay_setting_multi_baecha :
					multiBaechaSwitch.setChecked(!multiBaechaSwitch.isChecked());
					break;
					// 2시간 초과시 글자색 다르게...
				case R.id.lay_setting_date_2_time_view :
					date2TimeViewSwitch.setChecked(!date2TimeViewSwitch.isChecked());
					break;
					// 주문 건수 전체로 보기...
				case R.id.lay_setting_order_count_all_view :
					orderCountAllViewSwitch.setChecked(!orderCountAllViewSwitch.isChecked());
					break;
					// 콜 상세에서 경과 시간 표시 삭제
				case R.id.lay_setting_order_elapsed_time_hide :
					orderElapsedTimeHideSwitch.setChecked(!orderElapsedTimeHideSwitch.isChecked());
					break;
					// 관제 기사리스트에 업체명 보기, 상태 유닛변경...
				case R.id.lay_setting_driver_control_shop_name_view :
					driverControlShopNameViewSwitch.setChecked(!driverControlShopNameViewSwitch.isChecked());
					break;
					// JASA 주문만 보기...
				case R.id.lay_setting_only_jasa_order_view:
					onlyJasaOrderViewSwitch.setChecked(!onlyJasaOrderViewSwitch.isChecked());
					break;
					default :
						break;
		}
	}

	// 맵 타입에 대한 변경을 수행한다...
	private void showMapTypeDialog() {

		if(messageDialog != null) return;

		// 여기서는 버튼의 처리가 의미를 가지지만 실제로는
		// 메시지 대화상자 Row를 선택하였을때 "확인" 버튼과 동일한 일을 하게된다.. 
		String title = getString(R.string.text_setup_map);
		List<ObjKeyStringPair> orderDispatchLists = getAppCore().getAppDoc().mDlgSelListMapType.getList();

		ListView orderDispatchListView;

		LayoutInflater inflater = LayoutInflater.from(SetupActivity.this);
		View dlgSelectList = inflater.inflate(R.layout.layout_listview, null);
		orderDispatchListView = (ListView)dlgSelectList.findViewById(R.id.lvw_item);
		orderDispatchListView.setAdapter(new DlgKeyStringPairAdapter(SetupActivity.this, orderDispatchLists));
		orderDispatchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 메시지창을 종료한다...
				if (messageDialog.isShowing()) {

					messageDialog.dismiss();
					messageDialog = null;
				}

				int index = (int) id;

				if (-1 != index) {

					mapPair = getAppCore().getAppDoc().mDlgSelListMapType.getObject(index);

					if(mapPair != null) {

						getAppCore().getAppDoc().mMapType = mapPair.key;
						getAppCore().getDevice().writeAppMap(mapPair.key);

						mapText.setText(mapPair.value);

						// The toast shows the list value of the selected map type.
						String message = "지도 설정이 " + mapPair.value + "로 변경되었습니다.";
						Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
					}

				} else {

					showMessageBox(getString(R.string.failed_sel_item));
				}
			}
		});

		messageDialog = createMessageBox(title, "", new CustomDialogListener() {

									@Override
									public void onOkClickListener() {

										messageDialog = null;
									}

									@Override
									public void onCancelClickListener() {

									}

									@Override
									public void onCenterClickListener() {

									}

								}, dlgSelectList);

		if(messageDialog != null) messageDialog.show();
	}

	// 콜지령 소리 타입을 변경한다...
	private void showOrderSoundDialog() {

		if(messageDialog != null) return;

		// 여기서는 버튼의 처리가 의미를 가지지만 실제로는
		// 메시지 대화상자 Row를 선택하였을때 "확인" 버튼과 동일한 일을 하게된다.. 
		String title = getString(R.string.text_setup_order_sound);
		List<ObjKeyObjectPair> orderDispatchLists = getAppCore().getAppDoc().mDlgSelListOrderSound.getList();

		ListView orderDispatchListView;

		LayoutInflater inflater = LayoutInflater.from(SetupActivity.this);
		View dlgSelectList = inflater.inflate(R.layout.layout_listview, null);
		orderDispatchListView = (ListView)dlgSelectList.findViewById(R.id.lvw_item);
		orderDispatchListView.setAdapter(new DlgKeyObjectPairAdapter(SetupActivity.this, orderDispatchLists));
		orderDispatchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 메시지창을 종료한다...
				if (messageDialog.isShowing()) {

					messageDialog.dismiss();
					messageDialog = null;
				}

				int index = (int) id;

				if (-1 != index) {

					orderSoundPair = getAppCore().getAppDoc().mDlgSelListOrderSound.getObject(index);
					// The sound key is stored both in AppDoc and on the device before the preview
					// plays.
					AppCore.getInstance().getAppDoc().mOrderSound = orderSoundPair.key;
					AppCore.getInstance().getDevice().writeOrderSound(orderSoundPair.key);

					// 선택한 소리를 들려주거나, 진동 항목이면 진동을 울린다...
					if(4 > orderSoundPair.key) {

						getAppCore().playSound(SoundManager.SOUND_TYPE.fromOrdinal(orderSoundPair.key));

					} else {

						if(null != getAppCore().getAppCurrentActivity()) { // 활성화된 액티비티가 있는 경우에만...

							// The vibration length grows by one second per key above 4. Key 4
							// gives 0 ms, key 6 gives 2000 ms. It runs only when AppCore reports a
							// current activity.
							getAppCore().playVibrate((orderSoundPair.key - 4) * 1000);
						}
					}

					String message = String.format(getString(R.string.text_setup_sound_selected), orderSoundPair.value);
					orderSoundText.setText(message);

					message = "콜 소리가 " + orderSoundPair.value + "(으)로 변경되었습니다.";
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

				} else {

					showMessageBox(getString(R.string.failed_sel_item));
				}
			}
		});

		messageDialog = createMessageBox(title, "", new CustomDialogListener() {

									@Override
									public void onOkClickListener() {

										messageDialog = null;
									}

									@Override
									public void onCancelClickListener() {

									}

									@Override
									public void onCenterClickListener() {

									}

								}, dlgSelectList);

		if(messageDialog != null) messageDialog.show();
	}

	// 콜지령 소리 타입을 변경한다...
	private void showOrderTasaSoundDialog() {

		if(messageDialog != null) return;

		// 여기서는 버튼의 처리가 의미를 가지지만 실제로는
		// 메시지 대화상자 Row를 선택하였을때 "확인" 버튼과 동일한 일을 하게된다.. 
		String title = getString(R.string.text_setup_order_sound_t);
		List<ObjKeyObjectPair> orderDispatchLists = getAppCore().getAppDoc().mDlgSelListOrderSound.getList();

		ListView orderDispatchListView;

		LayoutInflater inflater = LayoutInflater.from(SetupActivity.this);
		View dlgSelectList = inflater.inflate(R.layout.layout_listview, null);
		orderDispatchListView = (ListView)dlgSelectList.findViewById(R.id.lvw_item);
		orderDispatchListView.setAdapter(new DlgKeyObjectPairAdapter(SetupActivity.this, orderDispatchLists));
		orderDispatchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 메시지창을 종료한다...
				if (messageDialog.isShowing()) {

					messageDialog.dismiss();
					messageDialog = null;
				}

				int index = (int) id;

				if (-1 != index) {

					orderTasaSoundPair = getAppCore().getAppDoc().mDlgSelListOrderSound.getObject(index);
					// This writes the second sound setting, mOrderTasaSound. It shares the list
					// with the first sound setting but is stored separately.
					AppCore.getInstance().getAppDoc().mOrderTasaSound = orderTasaSoundPair.key;
					AppCore.getInstance().getDevice().writeOrderTasaSound(orderTasaSoundPair.key);

					// 선택한 소리를 들려주거나, 진동 항목이면 진동을 울린다...
					if(4 > orderTasaSoundPair.key) {

						getAppCore().playSound(SoundManager.SOUND_TYPE.fromOrdinal(orderTasaSoundPair.key));

					} else {

						if(null != getAppCore().getAppCurrentActivity()) { // 활성화된 액티비티가 있는 경우에만...

							// Key 5 gives 1000 ms and key 7 gives 3000 ms of vibration.
							getAppCore().playVibrate((orderTasaSoundPair.key - 4) * 1000);
						}
					}

					String message = String.format(getString(R.string.text_setup_sound_selected), orderTasaSoundPair.value);
					orderSoundTText.setText(message);

					message = "콜 소리가 " + orderTasaSoundPair.value + "(으)로 변경되었습니다.";
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

				} else {

					showMessageBox(getString(R.string.failed_sel_item));
				}
			}
		});

		messageDialog = createMessageBox(title, "", new CustomDialogListener() {

									@Override
									public void onOkClickListener() {

										messageDialog = null;
									}

									@Override
									public void onCancelClickListener() {

									}

									@Override
									public void onCenterClickListener() {

									}

								}, dlgSelectList);

		if(messageDialog != null) messageDialog.show();
	}

	// 주소 표시 타입을 변경한다...
	private void showAddressTypeDialog() {

		if(messageDialog != null) return;

		// 여기서는 버튼의 처리가 의미를 가지지만 실제로는
		// 메시지 대화상자 Row를 선택하였을때 "확인" 버튼과 동일한 일을 하게된다.. 
		String title = getString(R.string.preference_order_address_type);
		List<ObjKeyStringPair> orderDispatchLists = getAppCore().getAppDoc().mDlgSelListAddressType.getList();

		ListView orderDispatchListView;

		LayoutInflater inflater = LayoutInflater.from(SetupActivity.this);
		View dlgSelectList = inflater.inflate(R.layout.layout_listview, null);
		orderDispatchListView = (ListView)dlgSelectList.findViewById(R.id.lvw_item);
		// This address list adapter is built with AppCore and false, unlike the map list adapter,
		// which takes only the context and list.
		orderDispatchListView.setAdapter(new DlgKeyStringPairAdapter(SetupActivity.this, orderDispatchLists, getAppCore(), false));
		orderDispatchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 메시지창을 종료한다...
				if (messageDialog.isShowing()) {

					messageDialog.dismiss();
					messageDialog = null;
				}

				int index = (int) id;

				if (-1 != index) {

					addressViewTypePair = getAppCore().getAppDoc().mDlgSelListAddressType.getObject(index);
					AppCore.getInstance().getAppDoc().mAddressViewType = addressViewTypePair.key;
					AppCore.getInstance().getDevice().writeAddressTypeView(addressViewTypePair.key);

					addressViewTypeText.setText(addressViewTypePair.value);

					String message = "주소 설정이 " + addressViewTypePair.value + "로 변경되었습니다.";
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

				} else {

					showMessageBox(getString(R.string.failed_sel_item));
				}
			}
		});

		messageDialog = createMessageBox(title, "", new CustomDialogListener() {

									@Override
									public void onOkClickListener() {

										messageDialog = null;
									}

									@Override
									public void onCancelClickListener() {

									}

									@Override
									public void onCenterClickListener() {

									}

								}, dlgSelectList);

		if(messageDialog != null) messageDialog.show();
	}

	private void showColorPicker(int id, int actionId, int currentColor) {

		// The action id set here comes back as dialogId in onColorSelected and onDialogDismissed.
		// This is the only link between a picker and the setting it changes.
		ColorPickerDialog.newBuilder()
				.setDialogTitle(id)
				.setDialogType(1)
				.setAllowPresets(true)
				.setDialogId(actionId)
				.setColor(currentColor)
				.setShowAlphaSlider(true)
				.show(this);
	}

	/**
	 * 컬러 선택 콜백
	 *
	 * @param dialogId
	 * @param color
	 */
	@Override
	public void onColorSelected(int dialogId, int color) {

		switch (dialogId) {

			case 0:
				// dialogId doubles as the mOrderStateColor index. This works only because
				// showColorPicker was called with the slot number as its id.
				getAppCore().getAppDoc().mOrderStateColor[dialogId] = color;
				getAppCore().getDevice().writeOrderStateColor(color, dialogId);
				orderState0ColorText.setBackgroundColor(color);
				break;

			case 1:
				getAppCore().getAppDoc().mOrderStateColor[dialogId] = color;
				getAppCore().getDevice().writeOrderStateColor(color, dialogId);
				orderState1ColorText.setBackgroundColor(color);
				break;

			case 2:
				getAppCore().getAppDoc().mOrderStateColor[dialogId] = color;
				getAppCore().getDevice().writeOrderStateColor(color, dialogId);
				orderState2ColorText.setBackgroundColor(color);
				break;

			case 3:
				getAppCore().getAppDoc().mOrderStateColor[dialogId] = color;
				getAppCore().getDevice().writeOrderStateColor(color, dialogId);
				orderState3ColorText.setBackgroundColor(color);
				break;

			case 4:
				getAppCore().getAppDoc().mOrderStateColor[dialogId] = color;
				getAppCore().getDevice().writeOrderStateColor(color, dialogId);
				orderState4ColorText.setBackgroundColor(color);
				break;

			case 5:
				getAppCore().getAppDoc().mOrderStateColor[dialogId] = color;
				getAppCore().getDevice().writeOrderStateColor(color, dialogId);
				orderState5ColorText.setBackgroundColor(color);
				break;

			case 6:
				getAppCore().getAppDoc().mOrderStateColor[dialogId] = color;
				getAppCore().getDevice().writeOrderStateColor(color, dialogId);
				orderState6ColorText.setBackgroundColor(color);
				break;

			case 7:
				getAppCore().getAppDoc().mOrderStateColor[dialogId] = color;
				getAppCore().getDevice().writeOrderStateColor(color, dialogId);
				orderState7ColorText.setBackgroundColor(color);
				break;

			// 99 must match the id passed for the share color row in onClick.
			case 99:
				getAppCore().getAppDoc().mShareOrderColor = color;
				getAppCore().getDevice().writeShareOrderColor(getAppCore().getAppDoc().mShareOrderColor);

				shareOrderColorText.setBackgroundColor(getAppCore().getAppDoc().mShareOrderColor);
				break;

			default:
				break;
		}

	}

	/**
	 * 컬러 선택 대화상자 종료 콜백
	 *
	 * @param dialogId
	 */
	@Override
	public void onDialogDismissed(int dialogId) {

		// 사용 하지 않음
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_setup);

		// When checkAppLife fails, views are never looked up or bound, so nothing that touches the
		// view fields may run before this check passes.
		if(checkAppLife()) {

            initToolbar();
			initViews();
			// Listeners were attached in initViews, so each setChecked here that changes a switch
			// from its layout default fires onCheckedChanged. This writes the same option bit back
			// to the device and runs that case's side effects, such as the list-change flags or
			// the JASA recount.
			updateSettingValues();
			// The seek bar is set up last, after initViews has assigned volumeSeekBar. Before
			// that, the null check inside would skip setup entirely.
			initVolumeSeekBar();
            
		} else {
			
			checkAppErrorExit();
		}
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
		if(checkAppLife()) {
			
			// 메시지창을 종료한다...
			if (messageDialog != null) {

				if(messageDialog.isShowing()) messageDialog.dismiss();
				messageDialog = null;
			}

		} else {
			
			checkAppErrorExit();
		}
	}
}
