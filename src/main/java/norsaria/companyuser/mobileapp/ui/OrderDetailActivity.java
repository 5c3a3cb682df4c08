/*
 * Runs one order screen for new, viewed or updated delivery orders. A shop chosen by search fills
 * the departure side. Arrival points come from keyword map search, the map screen, one-click
 * places or past customer orders, and once a shop and both points are set a cost quote is
 * requested. Requests leave through getAppCore(), and replies return via onRecvControllerEvent to
 * handlers that read their data from the app document. Submitting is staged: saveOrder first
 * confirms the delivery cost, then the fast-delivery cost when that box is checked. Each confirm
 * handler calls saveOrder back with its flag set until ORDER_OBJ_SAVE goes out. All popups share
 * one dialog field.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjCompanyDetail;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPairList;
import norsaria.companyuser.mobileapp.object.ObjMapSearchList;
import norsaria.companyuser.mobileapp.object.ObjOneclickLocateList;
import norsaria.companyuser.mobileapp.object.ObjOrder;
import norsaria.companyuser.mobileapp.object.ObjOrderCustomerList;
import norsaria.companyuser.mobileapp.object.ObjOrderDetail;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.object.ObjShopDetail;
import norsaria.companyuser.mobileapp.object.ObjShopSearchList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.protocol_sync.PK_BASE_SYNC;
import norsaria.companyuser.mobileapp.protocol_sync.ProtocolSyncCompanyUserApp;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgCompanySelectListAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgKeyStringPairAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgMapSearchAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgOneclickLocateAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgOrderCustomerSearchAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.DlgShopSearchListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

/**
 * Receives clicks from every bound control through onClick. Throughout this class a coordinate at
 * zero or below counts as unset, and an orderId at zero or below means a new order.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener
{
	// 항목들 선언 - start
	private TextView		companyNameView		= null; //업체명
	private EditText		shopTelEdit			= null; //전화번호
	private TextView		shopTelSearchButton	= null; //전화번호 검색
	private TextView		shopNameEdit		= null; //상호명
	private TextView		shopNameSearchButton= null;	//상호명 검색
	private TextView		shopCodeEdit		= null; //상호코드
	private TextView		shopCodeSearchButton= null;	//상호코드 검색
	private TextView		shopIdView			= null; //상호 id
	private TextView		shopCashView		= null; //캐쉬

	private EditText		dptLocateNameEdit		= null; //출발명
	private TextView		dptLocateSearchButton	= null; //출발명 검색
	private TextView		dptAddressView			= null; //출발 주소
	private TextView		dptRoadAddressView		= null; //도로명 출발 주소
	private EditText		dptLocateMemoEdit		= null; //출발 메모
	private EditText		dptLocateTelEdit		= null; //출발 전화번호

	private EditText		arvLocateNameEdit		= null; //도착명
	private TextView		arvLocateOneclickView	= null; //원클릭도착명
	private TextView		arvLocateSearchButton	= null; //도착명 검색
	private TextView		arvAddressView			= null; //도착 주소
	private TextView		arvRoadAddressView		= null; //도로명 도착 주소
	private EditText		arvLocateMemoEdit		= null; //도착 메모
	private EditText		arvLocateTelEdit		= null; //도착 전화번호

	private TextView   		orderCustomerSearchButton = null; //고객 주문 조회

	//고객정보 시작
	private EditText		customerCostEdit		= null; //고객주문금액
	private TextView		customerPayTypeView 	= null; //고객지불방법
	//고객정보 끝
	//상점정보 시작
	private EditText		shopCostEdit		    = null; //상점비용
	private EditText		shopCostAddEdit		    = null; //상점비용 추가금
	/**
	 * Read into extraFlag only at save time; applyOrderDetail checks it when the loaded order's
	 * extra flag has the fixed-support bit.
	 */
	private CheckBox		shopCostSupportFixedCheck = null; //상점비용 추가금 고정
	private EditText		shopCostTaxEdit		    = null; //부가세
	private EditText		shopCostSupportInAddEdit = null; //별도정산(회사추가지원금액)
	private EditText		driverOrderFeeEdit		= null; //기사배차비

	private TextView		reservedTimeView	    = null; //예약 시간
	private EditText		orderMemoEdit		    = null; //접수 메모
	private TextView		pickUpTimeView	        = null; //배차 시간
	private TextView		bindOrderCountView 	    = null; //다건 주문
	private TextView		recvDriverCashView 	    = null; //기사 현금/포인트 수신 표시

	/**
	 * Sent as driver_order_fee_type_cd 1 when checked and 0 otherwise; applyOrderDetail checks it
	 * when the stored type code is 1.
	 */
	private CheckBox		driverOrderFeeFixedCheck = null; //기사 배차비 고정

	private LinearLayout	shopCostFastLayout		= null; //빠른배송
	private View			shopCostFastDivider		= null; //구분선
	private CheckBox 		fastDeliveryCheck 		= null; //빠른 배송
	private TextView		shopCostFastTimeView 	= null; //빠른 배송 시간(분)
	private EditText		shopCostFastAmountEdit 	= null; //빠른 배송 금액
	//상점정보 끝

	//주문처리 시작
	private Button			state0OkButton			= null; //확인
	private Button			orderRequestButton 		= null; //접수
	//주문처리 끝

	//주문정보 & 임시값 시작
	private double 			dptCryptY 				= 0; 	//출발 위도좌표
	private double 			dptCryptX 				= 0; 	//출발 경도좌표
	private double 			arvCryptY 				= 0; 	//도착 위도좌표
	private double 			arvCryptX 				= 0; 	//도착 경도좌표
	/**
	 * Ordinal of ObjOrder.ORDER_STATE sent as state_cd. STATE_1 marks a reservation and is the
	 * only state that keeps reservedDate in the save. STATE_2 is the default, and the confirm
	 * button forces 0.
	 */
	private int				orderState 				= ObjOrder.ORDER_STATE.STATE_2.ordinal(); //현재상태
	/**
	 * Holds the yyyy-MM-dd HH:mm text built by the reservation dialog, or the stored date_1 of a
	 * loaded order; saveOrder sends it only while orderState is STATE_1.
	 */
	private String 			reservedDate 			= ""; 	//예약 시간
	/**
	 * When not empty, this is joined in front of the arrival address in cost requests unless it
	 * already contains that address. Every new arrival choice clears it, so only a loaded order's
	 * value ever reaches a request.
	 */
	private String 			arvWellknownText		= ""; 	//도착지 wellknown 텍스트
	/**
	 * Stays -1 until a loaded order or a cost reply sets it. saveOrder compares the typed customer
	 * amount against it, and only a value of 0 or more can make an update re-confirm the delivery
	 * cost.
	 */
	private int    			customerCost 			= -1; 	//고객지불금액
	/**
	 * Multi-order progress. The total comes from the chosen bind count on the first save, and the
	 * index rises by one per save. bindOrderId keeps the value returned for the first saved order
	 * of the group.
	 */
	private int				regCountIndex 			= 0;	//다건 주문 인덱스
	private int				regCountTotal 			= 0;	//다건 주문 개수
	private long			bindOrderId 			= 0; 	//다건 주문 번호

	/**
	 * Last quoted or loaded shop payment; saveOrder compares the typed amount with it to detect a
	 * manual change and to decide whether to recompute tax.
	 */
	private int				shopCost				= 0; 	//상점지급금액
	private int				shopCostTax				= 0; 	//상점지급금액 부가세

	/**
	 * Mixed-settlement extra amount and memo. Both are filled from cost replies or a loaded order
	 * and sent back unchanged in the save.
	 */
	public int				m_shop_cost_in_additional_amount = 0;  //혼합정산 추가지급할금액
	public String 			m_shop_cost_in_additional_memo = ""; //혼합정산 메모

	/**
	 * Separate-settlement amounts copied from the cost reply. They are zeroed before each new
	 * quote and sent as they are in the save.
	 */
	private int				companySupportInAddAmount = 0; 	//회사추가지원금액(별도정산금액)
	private int				shopOrderFeeInAdd		= 0; 	//상점 배송비 in add amt(별도정산금액)
	private int				shopOrderFee			= 0; 	//상점 배송비(배차비)

	/**
	 * Copied from the cost reply and echoed in the save as calculate_info_flag.
	 */
	private int				calculateInfoFlag		= 0;	//정산정보 계산 시 플래그
	/**
	 * Filled from the cost reply; locateRatioDistance is also the distance sent when asking for
	 * the fast-delivery price.
	 */
	private int				locateDistance			= 0; 	//출도착거리(=상점지급거리)
	private int				locateRatioDistance		= 0; 	//할증거리

	/**
	 * Sent as order_type_cd. Nothing in this class changes it from 10, and the fast-delivery
	 * checkbox refuses code 11.
	 */
	private int				orderTypeCode			= 10; 	//주문 유형 코드
	/**
	 * Fast-delivery amount, time and flag. They come from the fast-cost reply or the loaded order,
	 * and all three are reset to 0 when the box is unchecked.
	 */
	private int				shopCostFastAmount		= 0; 	//빠른 배송 금액
	private int				shopCostFastTime		= 0; 	//빠른 배송 시간
	private int				shopCostFastFlag		= 0; 	//빠른 배송 플래그
	/**
	 * Bit set sent as extra_flag. saveOrder sets or clears the fast-delivery bit and the
	 * fixed-support bit from the two checkboxes, and keeps any other bits a loaded order had.
	 */
	private int				extraFlag				= 0; 	//추가정보
	/**
	 * Becomes true once the box is unchecked. Checking it again on a loaded order then asks for a
	 * new fast price even though a stored amount exists.
	 */
	private boolean			fastDeliveryChanged		= false; //빠른 배송 변동
	/**
	 * Filled from the cost reply or the loaded order's shop_cost_memo, shown to the user when not
	 * empty, and sent back as shop_cost_memo.
	 */
	private String 			costInfoMessage 		= ""; 	//금액 정보 메세지

	/**
	 * Stays -1 for a new order. A positive id from the intent switches the screen to view or
	 * update mode, and filters both incoming order details and sync packets.
	 */
	private long 			orderId 				= -1; 	//주문 번호
	/**
	 * Together with add or edit authority, decides whether the submit buttons show and whether the
	 * map screen gets editing extras.
	 */
	private boolean 		isMyOrder 				= true; //내 주문인지
	//주문정보 & 임시값 끝

	//선택정보들 시작
	private ObjKeyStringPair pickUpTime 				= null; //선택 배차시간
	/**
	 * The key is the number of orders to register as one group; only a key above 1 starts a
	 * multi-order run.
	 */
	private ObjKeyStringPair bindOrderItem 				= null; //선택 다건 주문 건
	/**
	 * The key is sent as customer_pay_type_cd, or 0 when unset.
	 */
	private ObjKeyStringPair customerPayType			= null; //선택 고객지불방법
	/**
	 * saveOrder reads company_id from this without a fallback, so a company must be set before
	 * saving. It is rebuilt from the loaded order or the chosen shop, or set by the company
	 * picker.
	 */
	private ObjRegCompanyList.Item company 				= null; //선택한 업체 정보
	/**
	 * Every cost, fast-cost, one-click and customer-order request first checks that this is set.
	 */
	private ObjShopSearchList.Item shop 				= null; //선택한 상점
	//선택정보들 끝

	private CustomDialog			dialog 				= null; //표시용 다이얼로그
	/**
	 * Set by the two search buttons just before requestMapSearch. It picks which keyword box is
	 * searched and which side the chosen result fills.
	 */
	private int						searchTarget		= 0;	//검색대상(0:출발지,1:도착지)
	/**
	 * Set only when the last save of a run reaches the final result branch. After that, sync
	 * packets for this order no longer prompt a reload.
	 */
	private boolean 				orderSaved 			= false;   //주문을 저장했는지
	/**
	 * Guards the adapter rebuild in filterCompanyList, which runs on every keystroke in the
	 * company search box.
	 */
	private final Object 					companyListLock 			= new Object(); //회사 리스트 동기화
	private DlgCompanySelectListAdapter 	companyAdapter 				= null; //등록 회사 리스트 어댑터

	//고객정보(주문정보 조회) 시작
	private String 					customerTel 			= ""; //고객 연락처
	private String 					customerLocateName 		= ""; //고객 도착명
	private String 					customerAddress 		= ""; //고객 주소
	private String 					customerRoadAddress		= ""; //고객 도로명 주소
	private String 					customerMemo 			= ""; //고객 메모
	private String 					customerRequestMemo		= ""; //고객 주문메모
	//고객정보(주문정보 조회) 끝

	private boolean				oneclickSelected	= false;//원클릭 선택 했는지
	/**
	 * Set by saveOrder when the typed shop cost differs from a positive quoted cost, which skips
	 * the delivery cost confirmation. A fresh cost reply clears it.
	 */
	private boolean				shopCostChanged		= false;//상점비용 변경 됐는지

	// Date
	private ObjKeyStringPairList pickUpTimeList = null;   //상점 배차시간 리스트
	/**
	 * Month holds the Calendar.MONTH value, counted from 0, so every printed form adds 1.
	 */
	int reservedYear 	= 0; // 예약 년
	int reservedMonth 	= 0; // 예약 월
	int reservedDay 	= 0; // 예약 일
	int reservedHour 	= 0; // 예약 시간
	int reservedMinute 	= 0; // 예약 분
	// 항목들 선언 - end

	/**
	 * 다건 주문
	 */
	private void showBindOrderDialog()
	{
		// Any open popup is closed first, because the next one takes the same dialog field.
		if(null != dialog)
		{
			if(dialog.isShowing()) dialog.dismiss();
			dialog = null;
		}

		View v = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.layout_listview, null, false);
		ListView lvw = v.findViewById(R.id.lvw_item);
		List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListBindOrderCount.getList();
		lvw.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), list));
		lvw.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				if(dialog.isShowing())
				{
					dialog.dismiss();
					dialog = null;
				}

				// The adapter's item id is used as the index into mDlgSelListBindOrderCount, and
				// -1 is treated as a failed pick.
				int index = (int) id;
				if (-1 != index)
				{
					// Only the label changes here; saveOrder reads the chosen key into
					// regCountTotal at the next submit.
					bindOrderItem = getAppCore().getAppDoc().mDlgSelListBindOrderCount.getObject(index);
					getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							bindOrderCountView.setText(bindOrderItem.value);
						}
					});
				} else {
					getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
				}
			}
		});

		// The list view is the dialog content. OK only clears the slot, since a pick has already
		// applied the choice.
		dialog = createMessageBox(getString(R.string.order_bind_order), "", new CustomDialogListener() 
		{
			@Override
			public void onOkClickListener()
			{
				dialog = null;
			}

			@Override
			public void onCenterClickListener() {}

			@Override
			public void onCancelClickListener() {}
		}, v);

		if(null != dialog) dialog.show();
	}

	/**
	 * 고객 지불 방법 변경
	 */
	private void showCustomerPayTypeDialog()
	{
		String dlgTitle = getString(R.string.dlg_title_change_customer_pay_type);
		List<ObjKeyStringPair> payTypeList = getAppCore().getAppDoc().mDlgSelListCustomerPayType.getList();
		View v = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_listview, null, false);
		ListView lvw = v.findViewById(R.id.lvw_item);
		lvw.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), payTypeList));
		lvw.setOnItemClickListener(new AdapterView.OnItemClickListener() //클릭 이벤트
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				if(null != dialog)
				{
					if(dialog.isShowing()) dialog.dismiss();
				}
				dialog = null;

				int index = (int) id;
				if(-1 != index)
				{
					// Looked up by the adapter id; the key later becomes customer_pay_type_cd in
					// the save.
					customerPayType = getAppCore().getAppDoc().mDlgSelListCustomerPayType.getObject(index);
					getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
                            customerPayTypeView.setText(customerPayType.value);
						}
					});
				}
				else
				{
					showMessageBox(getString(R.string.failed_sel_item));
				}
			}
		});
		dialog = getAppCore().getAppCurrentActivity().createMessageBox(dlgTitle, "", new CustomDialogListener()//다이얼로그 생성
        {
            @Override
			public void onOkClickListener() 
			{
				dialog = null;
			}

			@Override
			public void onCenterClickListener() {  }

			@Override
			public void onCancelClickListener() {  }
		}, v);

		if(null != dialog) dialog.show();//다이얼로그 표시
	}

	/**
	 * 맵 액티비티 실행
	 */
	private void openMapActivity(TextView addressView, double locate_crypt_x, double locate_crypt_y, int mapType, int update_type)
	{
		// Without a target view nothing happens. With either coordinate unset, a toast is shown
		// and the map screen does not open.
		if(null == addressView) return;
		if(0.0 >= locate_crypt_x || 0.0 >= locate_crypt_y)
		{
			getAppCore().showToast(getString(R.string.failed_location_empty));
			return;
		}

		// Cleared first, so onActivityResult only sees an item that the map screen sets during
		// this visit.
		getAppCore().getAppDoc().mSelMapSearchItem = null;
		// The map screen class is chosen by mMapType through TsUtil.getMapClass.
		Class<?> c = TsUtil.getMapClass(getAppCore().getAppDoc().mMapType);
		Intent intent = new Intent(getAppCore().getAppCurrentActivity(), c);
		intent.putExtra(getString(R.string.key_map_type), mapType);
		intent.putExtra(getString(R.string.key_map_lat), locate_crypt_y); //lat (y)
		intent.putExtra(getString(R.string.key_map_lng), locate_crypt_x); //lng (x)
		intent.putExtra(getString(R.string.key_map_address), addressView.getText().toString());
		// The update type and company id go into the intent only for a user with add or edit
		// authority on their own order; otherwise the map screen opens with position and address
		// only.
		if((getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_ADD)
				|| getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_EDIT)) && isMyOrder)//수정 권한이 있는 경우
		{
			intent.putExtra(getString(R.string.key_map_update), update_type);
			intent.putExtra(getString(R.string.key_company_id), (null == company) ? 0 : company.company_id);
		}
		// Request code 100 is the one onActivityResult checks for.
		getAppCore().getAppCurrentActivity().startActivityWithFadeInOutForResult(intent, 100);
	}

	/**
	 * 예약 시간
	 */
	private void showReservedTimeDialog()
	{
		if(null != dialog)
		{
			if(dialog.isShowing()) dialog.dismiss();
			dialog = null;
		}

		// Each opening resets all five fields to the current moment, so an earlier choice is not
		// used as the starting value.
		Calendar cal = new GregorianCalendar();
		reservedYear 	= cal.get(Calendar.YEAR);   // year
		reservedMonth 	= cal.get(Calendar.MONTH);  // month
		reservedDay 	= cal.get(Calendar.DATE);   // day
		reservedHour 	= cal.get(Calendar.HOUR_OF_DAY);
		reservedMinute 	= cal.get(Calendar.MINUTE);

		//레이아웃 생성	
		View v = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.layout_reservation_order, null, false);
		final TextView dateView = v.findViewById(R.id.tvw_date);
		final TextView timeView = v.findViewById(R.id.tvw_time);
		dateView.setText(String.format("%d년 %d월 %d일", reservedYear, reservedMonth + 1, reservedDay));
		timeView.setText(String.format("%d시 %d분", reservedHour, reservedMinute));

		// The date and time views get listener objects that receive this activity and the view
		// they label.
		dateView.setOnClickListener(new OrderDetailDateClickListener(this, dateView));
		timeView.setOnClickListener(new OrderDetailTimeClickListener(this, timeView));

		//검색 설정
		CustomDialogListener listener = new CustomDialogListener()
		{ 
			@Override
			public void onOkClickListener()
			{
				// OK turns the order into a reservation. For example, month index 2, day 5 and
				// 9:07 give the suffix -03-05 09:07 in reservedDate, and the view shows 03-05
				// 09:07.
				orderState = ObjOrder.ORDER_STATE.STATE_1.ordinal();
				reservedDate = "" +
						String.format("%04d-%02d-%02d ", reservedYear, reservedMonth + 1, reservedDay) +
						String.format("%02d:%02d", reservedHour, reservedMinute);
				reservedTimeView.setText(
						String.format("%02d-%02d ", reservedMonth + 1, reservedDay) +
								String.format("%02d:%02d", reservedHour, reservedMinute));

				dialog = null;
			}

			@Override
			public void onCenterClickListener()
			{
				// The center button is only offered when a reservation exists. It returns the
				// order to STATE_2 and drops the stored date.
				orderState = ObjOrder.ORDER_STATE.STATE_2.ordinal();
				reservedTimeView.setText(getString(R.string.state_1));
				reservedDate = "";

				dialog = null;
			}

			@Override
			public void onCancelClickListener()
			{
				dialog = null;
			}
		};

		//다이얼로그 생성
		if(ObjOrder.ORDER_STATE.STATE_1.ordinal() == orderState)
		{
			// An existing reservation gets three buttons, cancel, cancel-reservation and change.
			// Otherwise only cancel and OK are shown.
			dialog = createMessageBox(
							   getString(R.string.text_order_res_time), "", getString(R.string.cancel), getString(R.string.text_order_res_cancel), getString(R.string.change),
							   listener, v);
		}
		else
		{
			dialog = createMessageBox(
							   getString(R.string.text_order_res_time), "", getString(R.string.cancel), getString(R.string.ok),
							   listener, v);
		}

		if(null != dialog) dialog.show();
	}

	/**
	 * 상점 빠른배송 선택 다이얼로그
	 */
	private void showShopFastTimeDialog()
	{
		if(null != dialog)
		{
			if(dialog.isShowing()) dialog.dismiss();
			dialog = null;
		}

		// Two views are built. A number input is the dialog body, and a grid of preset times is
		// added once the dialog is showing.
		LayoutInflater li = LayoutInflater.from(OrderDetailActivity.this);

		// 입력 레이아웃 초기화
		View v = li.inflate(R.layout.layout_input_number, null, false);
		final EditText input = v.findViewById(R.id.edt_input_number);
		final FloatingActionButton clearButton = v.findViewById(R.id.btn_number_clear);
		clearButton.setOnClickListener(new View.OnClickListener() //입력 초기화 버튼 이벤트
		{
			@Override
			public void onClick(View v)
			{
				input.setText("");
			}
		});

		// 리스트 레이아웃 초기화
		final View view = li.inflate(R.layout.layout_small_gridview, null, false);
		GridView gvw = view.findViewById(R.id.gvw_item);
		List<ObjKeyStringPair> list = getAppCore().getAppDoc().mDlgSelListMinPickUpRequestTime.getList();
		gvw.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), list));
		gvw.setOnItemClickListener(new AdapterView.OnItemClickListener() //시간 선택
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				if(dialog.isShowing())
				{
					dialog.dismiss();
					dialog = null;
				}

				int index = (int) id;
				if (-1 != index)
				{
					// A grid pick updates the displayed and the stored fast time.
					ObjKeyStringPair pickUpTime = getAppCore().getAppDoc().mDlgSelListMinPickUpRequestTime.getObject(index);
					if(null != pickUpTime)
					{
						shopCostFastTimeView.setText(pickUpTime.value);
						// The grid value goes to both the label and shopCostFastTime, which
						// saveOrder sends as shop_cost_fast_time.
						shopCostFastTime = pickUpTime.key;
					}
				}
				else
				{
					getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
				}
			}
		});

		dialog = createMessageBox(getString(R.string.order_baecha_title_2), "", getString(R.string.cancel), getString(R.string.ok), new CustomDialogListener() //다이얼로그 생성 및 클릭 이벤트
		{
			@Override
			public void onOkClickListener()
			{
				if(null != dialog) dialog = null; //다이얼로그 제거
				// OK copies the typed number into the view as it is, and stores it when it is a number.
				shopCostFastTimeView.setText(input.getText().toString());
				// An empty box therefore blanks the label but keeps the earlier stored time.
				try { shopCostFastTime = Integer.parseInt(input.getText().toString()); } catch(NumberFormatException nfe) {  }
			}

			@Override
			public void onCancelClickListener()
			{
				if(null != dialog) dialog = null; //다이얼로그 제거
			}

			@Override
			public void onCenterClickListener() {  }
		}, v);
		if(null != dialog) dialog.show();

		// The preset grid is attached as extra content of the showing dialog and made focusable so
		// it can take touch focus.
		if(null != dialog && dialog.isShowing())
		{
			dialog.addView(view);
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
		}
	}

	/**
	 * 로케이트 주문 비용 적용
	 */
	private void applyLocateOrderCost()
	{
		// Runs when the user accepts a changed quote in handleLocateCostConfirm. It adopts every
		// cost value from the reply and fills the three cost boxes. It then resumes the save chain
		// past the delivery stage with saveOrder(true, false).
		locateDistance = getAppCore().getAppDoc().mLocateOrderCost.delivery_distance;
		locateRatioDistance = getAppCore().getAppDoc().mLocateOrderCost.delivery_ratio_distance; 
		shopCost = getAppCore().getAppDoc().mLocateOrderCost.delivery_cost;
		shopCostTax = getAppCore().getAppDoc().mLocateOrderCost.delivery_cost_tax_amount;
		m_shop_cost_in_additional_amount = getAppCore().getAppDoc().mLocateOrderCost.in_additional_cost_amount;
		m_shop_cost_in_additional_memo = getAppCore().getAppDoc().mLocateOrderCost.in_additional_cost_memo;
		costInfoMessage = getAppCore().getAppDoc().mLocateOrderCost.cost_info_message;			
		companySupportInAddAmount = getAppCore().getAppDoc().mLocateOrderCost.in_additional_company_support_amount; 
		shopOrderFeeInAdd = getAppCore().getAppDoc().mLocateOrderCost.in_additional_shop_order_fee;
		shopOrderFee = getAppCore().getAppDoc().mLocateOrderCost.shop_order_fee;

		calculateInfoFlag = getAppCore().getAppDoc().mLocateOrderCost.calculate_info_flag;

		if(null != shopCostEdit) shopCostEdit.setText(TsUtil.formatMoney(shopCost));
		if(null != shopCostTaxEdit) shopCostTaxEdit.setText(TsUtil.formatMoney(shopCostTax));
		if(null != shopCostSupportInAddEdit) shopCostSupportInAddEdit.setText(TsUtil.formatMoney(companySupportInAddAmount));
		// saveOrder reads the shop cost box, not the field, so the box must already show the
		// accepted amount at this point.
		saveOrder(true, false);

		// Clears the reply so it is applied only once.
		if(null != getAppCore().getAppDoc().mLocateOrderCost) getAppCore().getAppDoc().mLocateOrderCost = null;
	}

	/**
	 * 주문정보 조회결과 적용
	 */
	private void applyOrderDetail()
	{
		// Handles ORDER_OBJ_DETAIL. It copies a loaded order into every view and field, locks the
		// shop and company choice, and turns the submit button into update.
		setWaitHttpRes(false);
		displayLoading(false);
		if(null == getAppCore().getAppDoc().mOrderDetail) return;

		ObjOrderDetail detail = getAppCore().getAppDoc().mOrderDetail;
		// When this screen already has an id, a detail for another order is ignored.
		if(0 < orderId && detail.order_id != orderId) return;

		orderState = detail.state_cd;

		shopTelEdit.setText(detail.shop_tel_num);
		shopNameEdit.setText(detail.shop_name);
		shopIdView.setText(""+detail.shop_id);
		shopCashView.setText(TsUtil.formatMoney(detail.shop_cash));

		dptLocateNameEdit.setText(detail.dpt_locate_name);
		dptAddressView.setText(detail.dpt_locate_address);
		dptRoadAddressView.setText(detail.dpt_locate_alternative_address);
		dptLocateMemoEdit.setText(detail.dpt_locate_memo);
		dptLocateTelEdit.setText(detail.dpt_person_tel_num);
		arvLocateNameEdit.setText(detail.arv_locate_name);
		arvAddressView.setText(detail.arv_locate_address);
		arvRoadAddressView.setText(detail.arv_locate_alternative_address);
		arvLocateMemoEdit.setText(detail.arv_locate_memo);
		arvLocateTelEdit.setText(detail.arv_person_tel_num);

		customerCostEdit.setText(TsUtil.formatMoney(detail.customer_cost));
		customerPayTypeView.setText(ObjOrder.getCustPayTypeName(detail.customer_pay_type_cd));

	    shopCostEdit.setText(TsUtil.formatMoney(detail.shop_cost));
	    shopCostTaxEdit.setText(TsUtil.formatMoney(detail.m_shop_cost_tax_amount));
		shopCostSupportInAddEdit.setText(TsUtil.formatMoney(detail.shop_cost_company_support_amount_in_add_amt));
		shopCostAddEdit.setText(TsUtil.formatMoney(detail.shop_cost_company_support_amount));

		driverOrderFeeEdit.setText(TsUtil.formatMoney(detail.driver_order_fee));

	    orderMemoEdit.setText(detail.shop_request_memo);
	    // The stored request time is looked up by key in the app-wide list. A time missing there
	    // but above zero gets its own entry; for example, 25 becomes key 25 labelled with 25 and
	    // the minutes suffix.
	    pickUpTime = getAppCore().getAppDoc().mDlgSelListPickUpRequestTime.getObject(detail.shop_request_time);
	    shopCostFastAmountEdit.setText(TsUtil.formatMoney(detail.shop_cost_fast_amount));

		if(null != pickUpTime)
		{
			pickUpTimeView.setText(pickUpTime.value);
		}
		else if(0 < detail.shop_request_time)
		{
			pickUpTime = new ObjKeyStringPair();
			pickUpTime.key = detail.shop_request_time;
			pickUpTime.value = "" + detail.shop_request_time + "분 뒤";
			pickUpTimeView.setText(pickUpTime.value);
		}

		customerPayType = getAppCore().getAppDoc().mDlgSelListCustomerPayType.getObject(detail.customer_pay_type_cd);
		if(null != customerPayType) customerPayTypeView.setText(customerPayType.value);

		// The driver cash or point label follows one bit of the order's driver_order_flag.
		if(0 < (detail.driver_order_flag & ObjOrderDetail.DRIVER_ORDER_FLAG.CASH_ORDER_RECV_DIRVER_CASH.getValue()))
		{
			recvDriverCashView.setText(String.format(getString(R.string.order_recv_driver_cash), getString(R.string.recv_driver_point)));
		}
		else
		{
			recvDriverCashView.setText(String.format(getString(R.string.order_recv_driver_cash), getString(R.string.recv_driver_cash)));
		}

		recvDriverCashView.setVisibility(View.VISIBLE);
		//다건 배송건은 수정 불가
		bindOrderCountView.setEnabled(false);
		//등록 회사 변경 불가
		companyNameView.setEnabled(false);
		shopTelEdit.setEnabled(false);
		shopNameEdit.setEnabled(false);
		shopTelSearchButton.setEnabled(false);
		shopNameSearchButton.setEnabled(false);
		shopCodeSearchButton.setEnabled(false);

		companyNameView.setEnabled(false);

		shopCost = detail.shop_cost;
		shopCostTax = detail.m_shop_cost_tax_amount;
		costInfoMessage = detail.shop_cost_memo;
		m_shop_cost_in_additional_amount = detail.shop_cost_in_additional_amount;
		m_shop_cost_in_additional_memo = detail.shop_cost_in_additional_memo;
		dptCryptY = detail.dpt_locate_crypt_y;
		dptCryptX = detail.dpt_locate_crypt_x;
		arvCryptY = detail.arv_locate_crypt_y;
		arvCryptX = detail.arv_locate_crypt_x;
		shopCostFastAmount = detail.shop_cost_fast_amount;
		shopCostFastTime = detail.shop_cost_fast_time;
		shopCostFastFlag = detail.shop_cost_fast_flag;

		arvWellknownText = detail.arv_locate_wellknown_text;
		customerCost = detail.customer_cost; 

		driverOrderFeeFixedCheck.setChecked((1 == detail.driver_order_fee_type_cd)); //기사배차비 고정 여부

		// A minimal shop is rebuilt from the detail so cost and fast requests have a shop id and
		// departure point, and the save the shop's phone.
		shop = new ObjShopSearchList.Item();
		shop.shop_id = detail.shop_id;
		shop.shop_name = detail.shop_name;
		shop.tel_num = detail.shop_tel_num;
		shop.shop_cash_amount = detail.shop_cash;
		shop.locate_crypt_x = detail.dpt_locate_crypt_x;
		shop.locate_crypt_y = detail.dpt_locate_crypt_y;

		// Only the id, name and four config flags come from the order; the other constructor
		// arguments are fixed values.
		company = new ObjRegCompanyList.Item(detail.company_id, detail.company_name, 0, -1, -1, 0,
						detail.company_config_flag,
						detail.company_level_1_config_flag,
						detail.company_shop_config_flag, detail.company_level_1_config_extend_flag, "");
		companyNameView.setText(company.company_name);

		locateDistance = detail.locate_distance;
		locateRatioDistance = detail.locate_ratio_distance;

		// In update mode the separate confirm button is hidden, and submit goes through saveOrder
		// with the loaded id.
		orderRequestButton.setText(getString(R.string.button_order_update)); //수정
		state0OkButton.setVisibility(View.GONE);

		// 추가 정보 (Extra Flag)
		extraFlag = detail.extra_flag;
		// setChecked also fires the listener from bindViews. shopCostFastAmount is loaded above,
		// so a stored amount above zero sends no new fast request unless the box was unchecked
		// earlier on this screen.
		fastDeliveryCheck.setChecked(0 < (extraFlag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_FAST_DELIVERY.getValue()));
		shopCostSupportFixedCheck.setChecked((0 < (detail.extra_flag & ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_COMPANY_SUPPORT_AMOUNT_FIXED.getValue())));
		shopCostFastTimeView.setText(""+detail.shop_cost_fast_time);

		reservedTimeView.setText(detail.date_1);
		reservedDate = detail.date_1;

		//로그인 회사가 주문 관련 회사인 경우에만 상점비용 추가금 수정 가능
		int loginCompanyId = getAppCore().getAppDoc().getLoginCompanyId();
		// The company support amount stays editable only when the login company is the order's
		// company or one of its listed level or parent companies.
		shopCostAddEdit.setEnabled(loginCompanyId == detail.company_id
				|| loginCompanyId == detail.company_company_level_0_id
				|| loginCompanyId == detail.company_company_level_1_id
				|| loginCompanyId == detail.company_company_level_2_id
				|| loginCompanyId == detail.company_company_level_3_id
				|| loginCompanyId == detail.company_company_level_4_id
				|| loginCompanyId == detail.company_company_parent_id);

		//빠른배송 설정 체크
		if(0 < (company.company_shop_config_flag & ObjCompanyDetail.SHOP_CONFIG_FLAG.IS_USE_QUICK_DELIVERY.getValue())) //빠른배송 사용함
		{
			shopCostFastLayout.setVisibility(View.VISIBLE);
			shopCostFastDivider.setVisibility(View.VISIBLE);
		}
		else
		{
			shopCostFastLayout.setVisibility(View.GONE);
			shopCostFastDivider.setVisibility(View.GONE);
		}

		// A completed order (STATE_6) loses the submit button unless its company config has the
		// DONE_ORDER_COST_EDIT bit.
		if(ObjOrder.ORDER_STATE.STATE_6.ordinal() == detail.state_cd) //주문완료
		{
	        // 완료 주문 금액 수정 설정 있는지 체크
            if(0 >= (ObjCompanyDetail.COMPANY_CONFIG_FLAG.DONE_ORDER_COST_EDIT.getValue() & detail.company_config_flag))
             orderRequestButton.setVisibility(View.GONE); //접수 버튼 제거
		}
	}

	/**
	 * 주문내역 초기화
	 */
	private void resetOrderForm()
	{
		// Called after a company is picked. It clears every shop, location, cost and selection
		// field, and re-enables the controls that applyOrderDetail locks. Only the chosen company
		// is kept.
		if(null != company)
		{
			//업체
			companyNameView.setText(company.company_name);
		}

		//전화번호
		shopTelEdit.setText("");
		//상호명
		shopNameEdit.setText("");
		//id
		shopIdView.setText("");
		//캐시
		shopCashView.setText("");

		//출발명
		dptLocateNameEdit.setText("");
		//출발 주소
		dptAddressView.setText("");
		//도로명 출발 주소
		dptRoadAddressView.setText("");
		//출발 메모
		dptLocateMemoEdit.setText("");
		//출발 전화 번호
		dptLocateTelEdit.setText("");

		//도착명
		arvLocateNameEdit.setText(""); 
		arvWellknownText = "";
		//도착 주소
		arvAddressView.setText("");
		//도로명 도착 주소
		arvRoadAddressView.setText("");
		//도착 메모
		arvLocateMemoEdit.setText("");
		//도착 전화 번호
		arvLocateTelEdit.setText("");

		//고객정보
		customerCostEdit.setText(""); //고객주문금액
		customerPayTypeView.setText(getString(R.string.pay_type_0)); //고객지불방법

		//상점정보
		shopCostEdit.setText(""); //상점비용
		shopCostTaxEdit.setText(""); //상점 비용 부가세
		shopCostSupportInAddEdit.setText(""); //상점 별도정산비용
		shopCostAddEdit.setText(""); //상점 비용 추가금
		driverOrderFeeEdit.setText(""); //기사 배차비

		//접수 메모
		orderMemoEdit.setText(""); //접수 메모
		pickUpTimeView.setText(getString(R.string.now)); //바로접수
		bindOrderCountView.setText("1건"); //1건주문
		fastDeliveryCheck.setChecked(false); //빠른 배송 여부
		dptCryptY = 0; 	//출발 위도좌표
		dptCryptX = 0; 	//출발 경도좌표
		arvCryptY = 0; 	//도착 위도좌표
		arvCryptX = 0; 	//도착 경도좌표

		orderState = ObjOrder.ORDER_STATE.STATE_2.ordinal(); //현재상태
		reservedDate = ""; //예약 시간

		pickUpTime = null; //선택 배차시간
		bindOrderItem = null; //선택 다건 주문 건
		customerPayType = null; //선택 고객지불방법

		regCountIndex = 0;	//다건 주문 인덱스
		regCountTotal = 0;	//다건 주문 개수
		bindOrderId = 0; //다건 주문 번호

		shopCost = 0; //상점지급금액
		shopCostTax = 0; //상점지급금액 부가세

		m_shop_cost_in_additional_amount = 0;
		m_shop_cost_in_additional_memo = "";

        companySupportInAddAmount = 0; //회사추가지원금액(별도정산금액)
	    shopOrderFeeInAdd = 0;
	    shopOrderFee = 0;

	    calculateInfoFlag = 0; //정산정보 계산 시 플래그

		locateDistance = 0; //출도착거리(=상점지급거리)
		locateRatioDistance = 0; //할증거리

		// With no shop, every cost and search request that needs one stops at its shop check until
		// a new shop is chosen.
		shop = null;

		shopTelSearchButton.setEnabled(true);

		pickUpTimeView.setEnabled(true);
		bindOrderCountView.setEnabled(true);
		companyNameView.setEnabled(true);
		shopTelEdit.setEnabled(true);
		shopNameEdit.setEnabled(true);
		shopNameSearchButton.setEnabled(true);
		shopCodeSearchButton.setEnabled(true);

		orderRequestButton.setText(getString(R.string.button_order_request)); //접수
		companyNameView.setEnabled(true);

		//빠른배송 설정
		if( 0 < (company.company_level_1_config_extend_flag & ObjCompanyDetail.COMPANY_CONFIG_EXTEND_FLAG.IS_USE_QUICK_DELIVERY_BRAND.getValue()) &&
		   	0 < (company.company_shop_config_flag & ObjCompanyDetail.SHOP_CONFIG_FLAG.IS_USE_QUICK_DELIVERY.getValue())) //빠른배송 사용함
		{
			// Here fast delivery needs both the brand bit in the level-1 extend flags and the
			// quick-delivery bit in the shop config flags.
			shopCostFastLayout.setVisibility(View.VISIBLE);
			shopCostFastDivider.setVisibility(View.VISIBLE);
		}
		else
		{
			shopCostFastLayout.setVisibility(View.GONE);
			shopCostFastDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * 선택한 상점 정보 적용
	 */
	private void applyShopSearchItem()
	{
		// Applies the shop chosen from search. Its location becomes the departure, and the arrival
		// and cost inputs are cleared. The company is then rebuilt from the shop's company fields.
		if(null == shop) return;

		this.dptCryptY = shop.locate_crypt_y;
		this.dptCryptX = shop.locate_crypt_x;

		shopTelEdit.setText(shop.tel_num); //전화 번호
		shopNameEdit.setText(shop.shop_name); //상점명
		shopCodeEdit.setText(shop.shop_num); //상점코드
		shopCashView.setText(TsUtil.formatMoney(shop.shop_cash_amount)); //캐시(현금 및 포인트)
		shopIdView.setText(""+shop.shop_id); //ID

		//dpt
		dptLocateNameEdit.setText(shop.locate_name);
		dptAddressView.setText(shop.locate_address);
		dptRoadAddressView.setText(shop.locate_alternative_address);
		dptLocateMemoEdit.setText(shop.locate_memo);

		// Here the cash or point label reads the bit from the shop's shop_config_flag.
		if(0 < (shop.shop_config_flag & ObjOrderDetail.DRIVER_ORDER_FLAG.CASH_ORDER_RECV_DIRVER_CASH.getValue()))
		{
			recvDriverCashView.setText(String.format(getString(R.string.order_recv_driver_cash), getString(R.string.recv_driver_point)));
		}
		else
		{
			recvDriverCashView.setText(String.format(getString(R.string.order_recv_driver_cash), getString(R.string.recv_driver_cash)));
		}
		recvDriverCashView.setVisibility(View.VISIBLE);

		//신규 주문일 때만 생성
		if(0 >= orderId)
		{
			//배차시간 정보 초기화
			buildPickUpTimeList(shop);

			// Only for new orders. The list is built in rising minutes, so its first entry, the
			// shortest time, becomes the default. With no list or an empty one, pickUpTime keeps
			// its earlier value.
			if(null != pickUpTimeList)
			{
				if(null != pickUpTimeList.getList() && 0 < pickUpTimeList.getList().size())
				{
					pickUpTime = (ObjKeyStringPair) pickUpTimeList.getList().get(0);
					if(null != pickUpTime)
					{
						pickUpTimeView.setText(pickUpTime.value); //배차 시간 최소값으로 설정
					}
				}
			}
		}

		//arv
		arvLocateNameEdit.setText("");
		arvWellknownText = "";
		arvAddressView.setText("");
		arvRoadAddressView.setText("");
		arvLocateMemoEdit.setText("");
		arvLocateTelEdit.setText("");

		//고객정보
		customerCostEdit.setText(""); //고객주문금액
		customerPayTypeView.setText(getString(R.string.pay_type_0)); //고객지불방법

		//상점정보
		shopCostEdit.setText(""); //상점비용
		shopCostTaxEdit.setText(""); //상점 비용 부가세
		shopCostSupportInAddEdit.setText(""); //상점 별도정산비용
		shopCostAddEdit.setText(""); //상점 비용 추가금
		driverOrderFeeEdit.setText(""); //기사 배차비

		fastDeliveryCheck.setChecked(false); //빠른 배송 여부

		arvCryptY = 0; 	//도착 위도좌표
		arvCryptX = 0; 	//도착 경도좌표

		//회사 정보 설정
		company = new ObjRegCompanyList.Item(shop.company_id, shop.company_name, 0, -1, -1, 0,
								shop.company_config_flag,
								shop.company_level_1_config_flag,
								shop.company_shop_config_flag, shop.company_level_1_config_extend_flag, "");
		companyNameView.setText(company.company_name);

		//빠른배송 설정 체크
		if(0 < (company.company_level_1_config_extend_flag & ObjCompanyDetail.COMPANY_CONFIG_EXTEND_FLAG.IS_USE_QUICK_DELIVERY_BRAND.getValue()) &&
		   0 < (company.company_shop_config_flag & ObjCompanyDetail.SHOP_CONFIG_FLAG.IS_USE_QUICK_DELIVERY.getValue()))//빠른배송 사용함
		{
			shopCostFastLayout.setVisibility(View.VISIBLE);
			shopCostFastDivider.setVisibility(View.VISIBLE);
		}
		else
		{
			shopCostFastLayout.setVisibility(View.GONE);
			shopCostFastDivider.setVisibility(View.GONE);
		}
	}

	/**
	 * 화면 요소 초기화 (초기 1회 호출)
	 */
	private void bindViews()
	{
		// Must run before anything reads a view field, since all of them start null. It also
		// registers this activity as click handler and installs the fast-delivery checkbox rules.
		companyNameView		= findViewById(R.id.tvw_order_company); //업체
		shopTelEdit			= findViewById(R.id.edt_order_shop);	//전화번호
		shopTelSearchButton	= findViewById(R.id.tvw_shop_tel_search); //전화번호 검색
		shopNameEdit		= findViewById(R.id.edt_shop_name); 	//상호명
		shopNameSearchButton= findViewById(R.id.tvw_shop_name_search);	//상호명 검색
		shopCodeEdit		= findViewById(R.id.edt_shop_code);	//상호코드
		shopCodeSearchButton= findViewById(R.id.tvw_shop_code_search);	//상호코드 검색
		shopIdView			= findViewById(R.id.tvw_shop_id); 	//상호 id
		shopCashView		= findViewById(R.id.tvw_shop_cash); //캐쉬(현금&포인트)

		//dpt
		dptLocateNameEdit		= findViewById(R.id.edt_dpt_locate_name); //출발명
		dptLocateSearchButton	= findViewById(R.id.tvw_dpt_locate_search); //출발명 검색
		dptAddressView			= findViewById(R.id.tvw_dpt_address); //출발주소
		dptRoadAddressView		= findViewById(R.id.tvw_dpt_road_address); //도로명주소
		dptLocateMemoEdit		= findViewById(R.id.edt_dpt_locate_memo); //출발메모
		dptLocateTelEdit		= findViewById(R.id.edt_dpt_locate_tel); //출발 전화

		//arv
		arvLocateNameEdit		= findViewById(R.id.edt_arv_locate_name); //도착명
		arvLocateOneclickView	= findViewById(R.id.tvw_arv_locate_oneclick); //원클릭목록
		arvLocateSearchButton	= findViewById(R.id.tvw_arv_locate_search); //도착명 검색
		arvAddressView			= findViewById(R.id.tvw_arv_address); //도착주소
		arvRoadAddressView		= findViewById(R.id.tvw_arv_road_address); //도로명주소
		arvLocateMemoEdit		= findViewById(R.id.edt_arv_locate_memo); //도착메모
		arvLocateTelEdit		= findViewById(R.id.edt_arv_locate_tel); //도착전화

		//고객 주문 조회
		orderCustomerSearchButton = findViewById(R.id.tvw_order_customer_search); 

		customerCostEdit		= findViewById(R.id.edt_customer_cost); //고객주문금액
		customerPayTypeView 	= findViewById(R.id.tvw_change_customer_pay_type); //고객 지불방법

		shopCostEdit		    = findViewById(R.id.edt_shop_cost); //상점비용edit
		shopCostAddEdit		    = findViewById(R.id.edt_shop_cost_add); //상점비용추가금
		shopCostSupportFixedCheck = findViewById(R.id.chk_shop_cost_company_support_amount_fixed); //상점비용추가금 고정
		shopCostTaxEdit		    = findViewById(R.id.edt_shop_cost_tax); //상점부가세
		shopCostSupportInAddEdit = findViewById(R.id.edt_shop_cost_company_support_amount_in_add_amt); //상점비용별도정산
		driverOrderFeeEdit		= findViewById(R.id.edt_driver_order_fee); //기사 배차비

		//접수, 배차
		reservedTimeView		= findViewById(R.id.tvw_reserver_time);

		orderMemoEdit			= findViewById(R.id.edt_order_memo); //접수 메모
		pickUpTimeView			= findViewById(R.id.tvw_pick_up_time); //배차 시간
		bindOrderCountView 		= findViewById(R.id.tvw_bind_order_cnt); //다건

		recvDriverCashView 		= findViewById(R.id.tvw_order_recv_driver_cash); //기사 현금/포인트 수신 표시
		driverOrderFeeFixedCheck  = findViewById(R.id.chk_driver_order_flag_is_driver_order_fee_fixed);//기사배차비고정

		//빠른배송
		shopCostFastLayout		= findViewById(R.id.lay_shop_cost_fast);//빠른배송 레이아웃
		shopCostFastDivider		= findViewById(R.id.view_shop_cost_fast);//빠른배송 구분선
		fastDeliveryCheck 		= findViewById(R.id.chk_extra_info_flag_fast_delivery); //빠른배송체크
		shopCostFastTimeView	= findViewById(R.id.tvw_shop_cost_fast_time);//빠른배송 시간
		shopCostFastAmountEdit	= findViewById(R.id.edt_shop_cost_fast_amount);//빠른배송 금액

		//접수
		orderRequestButton 		= findViewById(R.id.btn_order_request);
		state0OkButton			= findViewById(R.id.btn_state_0_ok); //확인
		
		//listener
		companyNameView.setOnClickListener(this);
		shopTelSearchButton.setOnClickListener(this);
		shopNameSearchButton.setOnClickListener(this);
		shopCodeSearchButton.setOnClickListener(this);
		dptLocateSearchButton.setOnClickListener(this);
		arvLocateSearchButton.setOnClickListener(this);
		arvLocateOneclickView.setOnClickListener(this);
		customerPayTypeView.setOnClickListener(this);
		reservedTimeView.setOnClickListener(this);
		pickUpTimeView.setOnClickListener(this);
		bindOrderCountView.setOnClickListener(this);
		orderRequestButton.setOnClickListener(this);
		state0OkButton.setOnClickListener(this);

		// 전화번호로 주문 정보 검색
		orderCustomerSearchButton.setOnClickListener(this);
		shopCostFastTimeView.setOnClickListener(this); //빠른배송 시간 선택
		Button closeButton = findViewById(R.id.btn_close);
		closeButton.setOnClickListener(this);
		
		//dpt지도
		ImageButton imageButton		= findViewById(R.id.ibtn_dpt_locate_map);
		imageButton.setOnClickListener(this);

		//arv지도
		imageButton	= findViewById(R.id.ibtn_arv_locate_map);
		imageButton.setOnClickListener(this);

		// Stays hidden until a chosen shop or a loaded order sets its text.
		recvDriverCashView.setVisibility(View.GONE);

		fastDeliveryCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
			{
				// Unchecking wipes every fast value and records the change, so checking again
				// later asks the server anew.
				if(!isChecked) 
				{
					shopCostFastTimeView.setText("");
					shopCostFastAmountEdit.setText("");
					shopCostFastAmount = 0;
					shopCostFastTime = 0;
					shopCostFastFlag = 0;
					fastDeliveryChanged = true;
					return;
				}

				// A fast price is requested when the id is exactly 0, the box was unchecked
				// before, or no positive fast amount is held. A new form with amount 0 passes by
				// the last test.
				if(0 == orderId
		   		   || fastDeliveryChanged
		   		   || 0 >= shopCostFastAmount)
				{
					if(null == shop)
					{
						fastDeliveryCheck.setChecked(false);
						showMessageBox(getString(R.string.failed_shop_id));
					}
					else
					{
						// Both points must be set. Each rejecting branch unchecks the box, which
						// re-enters this listener through the unchecked path and clears the fast
						// values.
						if(0.0 >= dptCryptY || 0.0 >= dptCryptX) //출발지주소가 없는 경우
						{
							fastDeliveryCheck.setChecked(false);
							showMessageBox(getString(R.string.please_empty_dpt_address));
							return;
						}
						else if(0.0 >= arvCryptY || 0.0 >= arvCryptX) //도착지주소가 없는 경우
						{
							fastDeliveryCheck.setChecked(false);
							showMessageBox(getString(R.string.please_empty_arv_address));
							return;
						}
						else if(11 == orderTypeCode) //자차 배송 인 경우
						{
							fastDeliveryCheck.setChecked(false);
							showMessageBox(getString(R.string.please_not_use_self_delivery));
							return;
						}
					}

					// The reply arrives as SHOP_FAST_COST_GET and is handled by
					// handleShopFastCostResult.
					requestShopFastCost();
				}
			}
		});
	}

	/**
	 * 업체명으로 검색 결과 표시
	 * @param src 검색필터
	 * @return 리턴결과
	 */
	private boolean filterCompanyList(String src)
	{
		// Rebuilds the adapter from the companies that match. The return value depends on the
		// registered list being non-empty rather than on how many matched, so a search with no
		// hits still returns true.
		boolean ret = false;
		if (null != getAppCore().getAppDoc().mRegCompanyList)
		{
			ArrayList<ObjRegCompanyList.Item> data = getAppCore().getAppDoc().mRegCompanyList.getList();

			if (null != data)
			{
				synchronized (companyListLock)
				{
					companyAdapter.clear();
					for (ObjRegCompanyList.Item item : data)
					{
						if (null == item) continue;

						if (true == matchesCompanySearch(item, src)) companyAdapter.addItem(item);
					}
				}
			}
			
			// The refresh runs after the locked rebuild, once all matching items are in the
			// adapter.
			companyAdapter.notifyDataSetChanged();

			if (0 != data.size()) ret = true;
			else if (null != dialog)
			{
				if (dialog.isShowing()) dialog.dismiss();

				dialog = null;
			}
		}
		else if(null != dialog) //데이터 없음, 다이얼로그 제거
		{
			if (dialog.isShowing()) dialog.dismiss();

			dialog = null;
		}
		
		// Any false result shows the no-company toast, whether the list was missing or empty.
		if (false == ret)
		{
			getAppCore().showToast(getString(R.string.failed_company_size_0));
		}
		
		return ret;
	}

	/**
	 * 등록된 회사리스트의 선택 다이얼로그 표시
	 */
	private void showCompanySelectDialog()
	{
		// Opens only when a registered company list exists in the app document.
		if (null == getAppCore().getAppDoc().mRegCompanyList) return;

		String dlgTitle = getString(R.string.title_activity_user_company_select3);
		final EditText input;
		final FloatingActionButton clearButton;
		
		View v = LayoutInflater.from(getAppCore().getAppCurrentActivity())//레이아웃 생성	
				.inflate(R.layout.layout_text_search, null, false);
		//레이아웃 설정
		input = (EditText) v.findViewById(R.id.edt_input_text);
		clearButton = (FloatingActionButton) v.findViewById(R.id.btn_text_clear);
		clearButton.setOnClickListener(new View.OnClickListener() //검색어 초기화 버튼 이벤트
		{ 
			@Override
			public void onClick(View v) 
			{
				input.setText("");
			}
		});

		input.addTextChangedListener(new TextWatcher() //검색어 입력 감시
		{ 
			@Override
	    	public void onTextChanged(CharSequence src, int arg1, int arg2, int arg3)
	    	{
	    		filterCompanyList(src.toString());
	    	}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {  }

			@Override
			public void afterTextChanged(Editable arg0) {  }
		});

		View view = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_small_listview, null, false);
		ListView listView = (ListView) view.findViewById(R.id.lvw_item);
		
		//리스트 설정
		if (null == companyAdapter) companyAdapter = new DlgCompanySelectListAdapter(this);
		
		// The first filter runs with the empty box, which matches every company. If the list is
		// empty, the method returns before any dialog is built.
		if (false == filterCompanyList(input.getText().toString())) return;
		
		listView.setAdapter(companyAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()//클릭 이벤트 적용
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				if (null != dialog)//다이얼로그가 존재하는 경우
				{
					if (dialog.isShowing()) dialog.dismiss();
					
					dialog = null;
				}
				
				ObjRegCompanyList.Item item = companyAdapter.getItem(position);
				if (null != item)//아이템 확인
				{
	                // Choosing a company clears the whole form through resetOrderForm, so earlier
	                // shop and location choices are lost.
	                company = item;

		            resetOrderForm();
				}
				else
				{
					getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
				}
			}
		});
		dialog = getAppCore().getAppCurrentActivity().createMessageBox(dlgTitle, "", new CustomDialogListener()//다이얼로그 생성
        {
            @Override
			public void onOkClickListener() 
			{
				dialog = null;
			}

			@Override
			public void onCenterClickListener() {  }

			@Override
			public void onCancelClickListener() {  }
		}, v);

		if(null != dialog) dialog.show();//다이얼로그 표시

		if(null != dialog)
		{
			if(dialog.isShowing())
			{
				// The company list is attached after show as extra content below the search box
				// that forms the body.
				dialog.addView(view);
				view.setFocusable(true);
				view.setFocusableInTouchMode(true);
			}
		}
	}

	/**
	 * 회사 검색어 일치 여부
	 */
	private boolean matchesCompanySearch(ObjRegCompanyList.Item src, String key)
	{
		// An empty key matches every company. Otherwise a match is a substring of the company
		// number or a TsUtil.isTextSearch hit on the name.
		if (key.equals("")) return true;
		else if(src.company_num.contains(key)) return true;
		else if(TsUtil.isTextSearch(src.company_name, key)) return true;

		return false;
	}

	/**
	 * 상점비용 세금정산 사용 여부
	 */
	private boolean isTaxManagementUsed()
	{
		// A loaded order uses the tax-management flag of the current detail. A new order needs the
		// tax bit in both the company config and the shop config of the chosen shop.
		if(0 < orderId)
		{
			if(null != getAppCore().getAppDoc().mOrderDetail)
			{
				if(0 < getAppCore().getAppDoc().mOrderDetail.shop_cost_tax_management_flag)//세금정산 사용한다고 설정되어있는 경우
				{
					return true;
				}
			}
		}
		else
		{
			if(null != shop)
			{
				if(0 < (shop.company_config_flag & ObjCompanyDetail.COMPANY_CONFIG_FLAG.USE_TAX_MANAGEMENT_FOR_SHOP_COST.getValue())
				   && 0 < (shop.shop_config_flag & ObjShopDetail.SHOP_CONFIG_FLAG.USE_TAX_MANAGEMENT_FOR_SHOP_COST.getValue()))//상점에서 세금정산 허용
				{
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * 소켓 패킷 처리
	 * @param msg sync packet
	 */
	private void handleSyncPacket(Object msg)
	{
		if (null == msg) return;
		
		PK_BASE_SYNC packet = (PK_BASE_SYNC)msg;
		switch (packet.getHeadCmd())
		{
			case 1201: //주문 추가/변경
				ProtocolSyncCompanyUserApp.PK_ORDER_ADD pkOrderAdd = (ProtocolSyncCompanyUserApp.PK_ORDER_ADD)packet;
				
				// Only a 1201 packet for the order open here prompts the user, and only before
				// this screen finished saving it.
				if (0 < orderId && pkOrderAdd.m_order_id == orderId && (false == orderSaved))
				{
					showMessageBox(getString(R.string.order_state_change), new CustomDialogListener()
					{
						
						@Override
						public void onOkClickListener()
						{
							//nothing to do
						}
						
						@Override
						public void onCenterClickListener()
						{
							//no action
						}
						
						// The reload happens on the cancel callback; OK and center leave the form
						// as it is.
						@Override
						public void onCancelClickListener()
						{
							requestOrderDetail();
						}
					});
				}
				break;
		}
	}

	/**
	 * 웹응답 처리
	 * @param notify notify 정의 값
	 * @param msg 메세지
	 */
	private void handleWebResponse(final IAppNotify.APP_NOTIFY notify, Object msg)
	{
		// Routes each reply by procedure name. The handlers read their data from the app document
		// rather than from the message, and the one-click quote and confirm replies share handlers
		// with the coordinate ones.
		if (null == msg) return;
		
		ProtocolHttpRest rest = (ProtocolHttpRest)msg;
		switch (rest.getProcName())
		{
		    case ORDER_OBJ_DETAIL: //주문정보조회(수정시)
				applyOrderDetail();
				break;
	
			case SHOP_SEARCH_LIST: //상호 리스트 수신
				handleShopSearchResult();
				break;
				
			case ORDER_DELIVERY_COST_GET:
			case ONECLICK_ORDER_DELIVERY_COST_GET:
				handleLocateCostResult();
				break;
				
			case ORDER_DELIVERY_COST_GET_CONFIRM:
			case ONECLICK_ORDER_DELIVERY_COST_GET_CONFIRM:
				handleLocateCostConfirm();
				break;
				
			case SHOP_FAST_COST_GET:
				handleShopFastCostResult();
				break;
			
			case SHOP_FAST_COST_GET_CONFIRM:
				handleShopFastCostConfirm();
				break;
			
			case MAP_SEARCH_API:
				handleMapSearchResult();
				break;
				
			case ONECLICK_LOCATE_LIST:
				handleOneclickLocateResult();
				break;
				
			case ORDER_CUSTOMER_LIST:
				handleOrderCustomerResult();
				break;

			case ORDER_OBJ_SAVE:
				handleOrderSaveResult();
				break;				
		}
	}

	/**
	 * 맵 검색 결과 처리
	 */
	private void handleMapSearchResult()
	{
		// Shows keyword search hits. A pick fills the side chosen by searchTarget and then asks
		// for a new quote.
		setWaitHttpRes(false);
		displayLoading(false);
		
		if(null == getAppCore().getAppDoc().mMapSearchList) return; //데이터 없음

		if(0 >= getAppCore().getAppDoc().mMapSearchList.getList().size()) //리스트 정보가 없는경우
		{
			getAppCore().showToast(getString(R.string.empty_result_data));
			return;
		}

		//레이아웃 생성
		View v = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.layout_listview, null, false);
		DlgMapSearchAdapter adpter = new DlgMapSearchAdapter(OrderDetailActivity.this, getAppCore().getAppDoc().mMapSearchList.getList());
		ListView lvw = v.findViewById(R.id.lvw_item);
		lvw.setAdapter(adpter);
		lvw.setOnItemClickListener(new AdapterView.OnItemClickListener() //클릭 이벤트
		{ 
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
			{
				if(dialog.isShowing())
				{
					dialog.dismiss();
					dialog = null;
				}
				
				ObjMapSearchList.Item item = (ObjMapSearchList.Item) getAppCore().getAppDoc().mMapSearchList.getList().get(position);
				if(null != item)
				{
					// Every literal null is removed from the address, road address and name, and a
					// missing value becomes empty; for example, "null Main St" becomes " Main St".
					if(null != item.address) item.address = item.address.replace("null", "");
					else item.address = "";

					if(null != item.road_address) item.road_address = item.road_address.replace("null", "");
					else item.road_address = "";

					if(null != item.name) item.name = item.name.replace("null", "");
					else item.name = "";

					if(0 == searchTarget)//출발지
					{
						dptCryptY = item.y;
						dptCryptX = item.x;
						dptAddressView.setText(item.address);
						dptRoadAddressView.setText(item.road_address);
					}
					else//도착지
					{
						arvCryptY = item.y;
						arvCryptX = item.x;
						arvWellknownText = "";//기존 wellknown 주소 초기화
						arvAddressView.setText(item.address);
						arvRoadAddressView.setText(item.road_address);

						if(null != arvLocateNameEdit)
						{
							// The arrival name is replaced only when the hit has a non-empty name.
							if(false == TsUtil.isEmptyString(item.name)) arvLocateNameEdit.setText(item.name); //도착명 설정
						}
						
						if(null != arvLocateMemoEdit)//도착 메모
						{
							arvLocateMemoEdit.setSelection(arvLocateMemoEdit.getText().toString().length());
							arvLocateMemoEdit.clearFocus();
							arvLocateMemoEdit.requestFocus();
						}
					}
				}

				// The quote goes out only once the shop and all four coordinates are set, so
				// picking a departure before any arrival sends nothing yet.
				requestDeliveryCost(); //배송 금액을 얻어온다.
			}
		});

		dialog = createMessageBox(getString(R.string.search), "", new CustomDialogListener() //검색 결과창 띄우기 
        {
            @Override
			public void onOkClickListener() 
			{
				dialog = null;
			}

			@Override
			public void onCenterClickListener() {  }

			@Override
			public void onCancelClickListener() {  }
		}, v);

		if(null != dialog) dialog.show(); //다이얼로그 표시
	}
	
	/**
	 * 원클릭 목록 표시
	 */
	private void handleOneclickLocateResult()
	{
		// Shows the shop's one-click places. A pick fills the arrival name and memo and asks for a
		// quote by name instead of by coordinates.
		setWaitHttpRes(false);
		displayLoading(false);

		if(null == getAppCore().getAppDoc().mOneclickLocateList) return; //원클릭 정보가 없는 경우
		
		if(0 >= getAppCore().getAppDoc().mOneclickLocateList.getList().size()) //원클릭 정보의 크기가 0인경우
		{
			getAppCore().showToast(getString(R.string.failed_list_count_0));
			return;
		}
		
		View v = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.layout_listview, null, false); //레이아웃 생성
		DlgOneclickLocateAdapter adapter = new DlgOneclickLocateAdapter(OrderDetailActivity.this, getAppCore().getAppDoc().mOneclickLocateList.getList());
		ListView lvw = v.findViewById(R.id.lvw_item);
		lvw.setAdapter(adapter);
		lvw.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{ 
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
			{
				if(dialog.isShowing())
				{
					dialog.dismiss();
					dialog = null;
				}

				//도착지 정보 설정
				final String locateName = ((ObjOneclickLocateList.Item) getAppCore().getAppDoc().mOneclickLocateList.getList().get(position)).locate_name;
				final String memo = ((ObjOneclickLocateList.Item) getAppCore().getAppDoc().mOneclickLocateList.getList().get(position)).memo;

				arvLocateNameEdit.setText(locateName);
				arvLocateMemoEdit.setText(memo);
				arvAddressView.setText("");
				arvWellknownText = ""; //기존 wellknown 주소 초기화
				arvRoadAddressView.setText("");
				// -1 leaves the arrival without coordinates, which keeps requestDeliveryCost and
				// fast delivery from running until a real point is chosen.
				arvCryptY = -1;
				arvCryptX = -1;
				oneclickSelected = true; //원클릭 선택된 상태
				
				// The reply comes back as ONECLICK_ORDER_DELIVERY_COST_GET and shares
				// handleLocateCostResult with coordinate quotes.
				requestOneclickDeliveryCost(locateName);
			}
		});
		dialog = createMessageBox(getString(R.string.text_arrive_point), "", new CustomDialogListener()//도착지 목록 다이얼로그 생성
        {
            @Override
			public void onOkClickListener() 
			{
				dialog = null;
			}
			
			@Override
			public void onCenterClickListener() {  }

			@Override
			public void onCancelClickListener() {  }
		}, v);
		
		if(null != dialog) dialog.show();//다이얼로그 표시
	}
	
	/**
	 * 배송비 조회 결과 처리
	 */
	private void handleLocateCostResult()
	{
		// Handles both quote replies. It adopts the quoted distances and amounts, shows them, and
		// records the current customer amount as the baseline for later update checks.
		setWaitHttpRes(false);
		displayLoading(false);
		
		shopCostChanged = false;

		if(null == getAppCore().getAppDoc().mLocateOrderCost) return; //데이터가 없습니다.

		locateDistance = getAppCore().getAppDoc().mLocateOrderCost.delivery_distance;
		locateRatioDistance = getAppCore().getAppDoc().mLocateOrderCost.delivery_ratio_distance; 

		shopCost = getAppCore().getAppDoc().mLocateOrderCost.delivery_cost;
		shopCostTax = getAppCore().getAppDoc().mLocateOrderCost.delivery_cost_tax_amount;
		m_shop_cost_in_additional_amount = getAppCore().getAppDoc().mLocateOrderCost.in_additional_cost_amount;
		m_shop_cost_in_additional_memo = getAppCore().getAppDoc().mLocateOrderCost.in_additional_cost_memo;						
		companySupportInAddAmount = getAppCore().getAppDoc().mLocateOrderCost.in_additional_company_support_amount; 
		shopOrderFeeInAdd = getAppCore().getAppDoc().mLocateOrderCost.in_additional_shop_order_fee;
		shopOrderFee = getAppCore().getAppDoc().mLocateOrderCost.shop_order_fee;

		calculateInfoFlag = getAppCore().getAppDoc().mLocateOrderCost.calculate_info_flag;

		//UI update
		shopCostEdit.setText(TsUtil.formatMoney(shopCost));
		shopCostTaxEdit.setText(TsUtil.formatMoney(shopCostTax));
		shopCostSupportInAddEdit.setText(TsUtil.formatMoney(companySupportInAddAmount));

		// An empty customer box counts as 0, and commas are removed, so "12,000" becomes 12000. An
		// unparsable value leaves -1, which saveOrder never treats as a changed amount.
		int cost = -1;
		String buff = "";
		try
    	{
    		buff = customerCostEdit.getText().toString();
    		if ( buff.equals("") ) buff = "0";
			cost = Integer.parseInt(buff.replace(",", ""));
    	}
    	catch (NumberFormatException nfe){ }
		customerCost = cost;

		// A non-empty message is shown and kept for shop_cost_memo; otherwise the field is reset
		// to empty.
		if(!TsUtil.isEmptyString((costInfoMessage = getAppCore().getAppDoc().mLocateOrderCost.cost_info_message))) showMessageBox(costInfoMessage);
		else costInfoMessage = ""; //메세지 초기화

		if(null != getAppCore().getAppDoc().mLocateOrderCost) getAppCore().getAppDoc().mLocateOrderCost = null; //메모리 해제

		// On a loaded order with fast delivery checked, the fast price is asked for again, because
		// that request sends the newly quoted locateRatioDistance.
		if(0 < orderId && fastDeliveryCheck.isChecked()) requestShopFastCost(); //주문이 있고, 빠른배송을 사용한다고 설정되어있으면 빠른배송 정보 조회
	}
	
	/**
	 * 배송비 요청 시 처리
	 */
	private void handleLocateCostConfirm()
	{
		// Delivery stage of saveOrder. It compares the confirmed delivery cost with the one
		// currently held.
		setWaitHttpRes(false);
		displayLoading(false);
		
		int cost = 0;

		if(null != getAppCore().getAppDoc().mLocateOrderCost) cost = getAppCore().getAppDoc().mLocateOrderCost.delivery_cost; //상점 지급 금액
		if(null != getAppCore().getAppDoc().mLocateOrderCost) companySupportInAddAmount = getAppCore().getAppDoc().mLocateOrderCost.in_additional_company_support_amount; //별도정산 금액
		if(null != getAppCore().getAppDoc().mLocateOrderCost) shopOrderFeeInAdd = getAppCore().getAppDoc().mLocateOrderCost.in_additional_shop_order_fee;
		if(null != getAppCore().getAppDoc().mLocateOrderCost) shopOrderFee = getAppCore().getAppDoc().mLocateOrderCost.shop_order_fee; //배송비
		if(null != getAppCore().getAppDoc().mLocateOrderCost) calculateInfoFlag = getAppCore().getAppDoc().mLocateOrderCost.calculate_info_flag;

        // Only a positive, different cost asks the user. For example, 8,000 held and 9,000
        // confirmed raises the prompt; OK adopts 9,000 and continues, while cancel drops the reply
        // and stops the save.
        if((cost > 0) && (shopCost != cost)) //지정된 금액과 조회한 금액이 다를경우
        {
			showMessageBox(getString(R.string.alert), String.format(getString(R.string.text_different_shop_cost), TsUtil.formatMoney(shopCost), TsUtil.formatMoney(cost)), getString(R.string.cancel), getString(R.string.ok), new CustomDialogListener()
            {
            	public void onCenterClickListener() {  }
            	public void onCancelClickListener()
            	{
					if(null != getAppCore().getAppDoc().mLocateOrderCost) getAppCore().getAppDoc().mLocateOrderCost = null;
            	}
            	public void onOkClickListener()
            	{
					applyLocateOrderCost();
            	}
            });
        }
		else
		{
			// With the same or a zero cost, the chain moves on to the fast-delivery stage.
			saveOrder(true, false);
		}
	}

	/**
	 * 주문 고객 리스트 처리
	 */
	private void handleOrderCustomerResult()
	{
		// Shows past orders for the typed arrival phone. A pick copies that order's arrival data
		// and, if the memo box is empty, its request memo, then asks for a quote.
		setWaitHttpRes(false);
		displayLoading(false);
		
		if(null == getAppCore().getAppDoc().mOrderCustomerList) return; //데이터가 없습니다.
		
		if(0 >= getAppCore().getAppDoc().mOrderCustomerList.getList().size())
		{
			getAppCore().showToast(getString(R.string.empty_result_data));
			return;
		}
		
		View v = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.layout_listview, null, false);
		
		DlgOrderCustomerSearchAdapter adapter = new DlgOrderCustomerSearchAdapter(OrderDetailActivity.this, getAppCore().getAppDoc().mOrderCustomerList.getList());
		
		ListView lvw = v.findViewById(R.id.lvw_item);
		lvw.setAdapter(adapter);
		lvw.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{ 
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
			{
				if(dialog.isShowing())
				{
					dialog.dismiss();
					dialog = null;
				}
				
				ObjOrderCustomerList.Item item = (ObjOrderCustomerList.Item) getAppCore().getAppDoc().mOrderCustomerList.getList().get(position);
				
				customerLocateName = item.locate_name;
				customerAddress = item.locate_address;
				customerRoadAddress = item.locate_alternative_address;
				customerTel = item.arv_person_tel_num;
				customerMemo = item.locate_memo;
				customerRequestMemo = item.shop_request_memo;

				// The arrival coordinates are copied as they are; only the name and address texts
				// get the null cleanup.
				arvCryptY = item.locate_crypt_y;
				arvCryptX = item.locate_crypt_x;

				if(null != customerLocateName) customerLocateName = customerLocateName.replace("null", "");
				else customerLocateName = "";

				if(null != customerAddress) customerAddress = customerAddress.replace("null", "");
				else customerAddress = "";

				if(null != customerRoadAddress) customerRoadAddress = customerRoadAddress.replace("null", "");
				else customerRoadAddress = "";

				getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						arvWellknownText = ""; //wellknown 주소 초기화

						if(null != arvAddressView) arvAddressView.setText(customerAddress);
						if(null != arvRoadAddressView) arvRoadAddressView.setText(customerRoadAddress);
						if(null != arvLocateNameEdit) arvLocateNameEdit.setText(customerLocateName);
						if(null != arvLocateTelEdit) arvLocateTelEdit.setText(customerTel);
						if(null != arvLocateMemoEdit) arvLocateMemoEdit.setText(customerMemo);

                        if(null != orderMemoEdit && TsUtil.isEmptyString(orderMemoEdit.getText().toString())) orderMemoEdit.setText(customerRequestMemo); //접수메모가 비었을때만
						requestDeliveryCost(); //배송 금액을 얻어온다.
					}
				});
			}
		});
		
		dialog = createMessageBox(getString(R.string.search), "", new CustomDialogListener()
        {
            @Override
			public void onOkClickListener() 
			{
				dialog = null;
			}
			
			@Override
			public void onCenterClickListener() {  }

			@Override
			public void onCancelClickListener() {  }
		}, v);
		
		if(null != dialog) dialog.show();
	}	
	/**
	 * 주문 저장 처리 결과
	 */
	private void handleOrderSaveResult()
	{
		setWaitHttpRes(false);
		displayLoading(false);

		if(null != getAppCore().getAppDoc().mProcedureResult)
		{
			ObjProcedureResult prcResult = getAppCore().getAppDoc().mProcedureResult;
			// A successful save mid-run stops here. For example, with a total of 3, the first
			// reply stores bindOrderId and shows 2 remaining, and the second shows 1. The third
			// has index 3, which is not below 3, so it falls through to the final branch.
			if(0 < prcResult.ret_cd && 1 < regCountTotal && regCountIndex < regCountTotal)//다건 접수가 진행 중인 경우
			{
				//다건주문 첫 주문 번호(그룹번호)
				if(0 == bindOrderId)//다건 주문의 첫 번째 번호
				{
					bindOrderId = prcResult.ret_val;
				}

				//잔여 개수
				bindOrderCountView.setText(String.valueOf(regCountTotal - regCountIndex));
				showMessageBox(prcResult.ret_msg);
				getAppCore().getAppDoc().mProcedureResult = null;//사용 값 초기화
				return;
			}

			orderSaved = true;//저장 완료

			//주문리스트로 이동
			showMessageBox(prcResult.ret_msg, new CustomDialogListener() 
			{
				@Override
				public void onOkClickListener()
				{
					// The screen closes only when the result code is positive; otherwise the form
					// stays for another try.
					if(0 < getAppCore().getAppDoc().mProcedureResult.ret_cd) onBackPressed();
					getAppCore().getAppDoc().mProcedureResult = null;
				}

				@Override
				public void onCenterClickListener() {  }

				@Override
				public void onCancelClickListener()  {  }
			});
		}
	}

	/**
	 * 빠른접수 요금 결과
	 */
	private void handleShopFastCostResult()
	{
		// Adopts the fast quote. A zero or negative amount unchecks the box, which clears all fast
		// values through the checkbox listener.
		setWaitHttpRes(false);
		displayLoading(false);
		
		if(null == getAppCore().getAppDoc().mShopFastOrderCost) return; //데이터가 없습니다.
		
		shopCostFastAmount = getAppCore().getAppDoc().mShopFastOrderCost.shop_cost_fast_amount;
		shopCostFastTime = getAppCore().getAppDoc().mShopFastOrderCost.shop_cost_fast_time;
		shopCostFastFlag = getAppCore().getAppDoc().mShopFastOrderCost.shop_cost_fast_flag;
		String fastMessage = getAppCore().getAppDoc().mShopFastOrderCost.shop_cost_fast_message;

		if(null != shopCostFastAmountEdit) shopCostFastAmountEdit.setText(TsUtil.formatMoney(shopCostFastAmount));
		if(null != shopCostFastTimeView) shopCostFastTimeView.setText(""+shopCostFastTime);

		if(!TsUtil.isEmptyString(fastMessage)) showMessageBox(fastMessage);
		if(0 >= shopCostFastAmount) fastDeliveryCheck.setChecked(false);

		getAppCore().getAppDoc().mShopFastOrderCost = null;
	}

	/**
	 * 빠른접수 요금 결과 (요청 시)
	 */
	private void handleShopFastCostConfirm()
	{
		// Fast stage of saveOrder. It compares the confirmed fast amount with the held one, and a
		// missing reply counts as 0.
		setWaitHttpRes(false);
		displayLoading(false);
		
		int compareAmount = 0;
		
		if(null != getAppCore().getAppDoc().mShopFastOrderCost) compareAmount = getAppCore().getAppDoc().mShopFastOrderCost.shop_cost_fast_amount;

		if(shopCostFastAmount != compareAmount) //금액이 일치하지 않을 경우
		{
			showMessageBox(getString(R.string.alert), String.format(getString(R.string.text_different_shop_fast_cost), TsUtil.formatMoney(shopCostFastAmount), TsUtil.formatMoney(compareAmount)), getString(R.string.cancel), getString(R.string.ok), new CustomDialogListener() 
			{ 
				public void onCenterClickListener() {  }
				public void onCancelClickListener() 
				{
					if(null != getAppCore().getAppDoc().mShopFastOrderCost) getAppCore().getAppDoc().mShopFastOrderCost = null;
				}

				public void onOkClickListener() 
				{ 
					shopCostFastAmount = (null != getAppCore().getAppDoc().mShopFastOrderCost) ? getAppCore().getAppDoc().mShopFastOrderCost.shop_cost_fast_amount : 0;
					shopCostFastTime = (null != getAppCore().getAppDoc().mShopFastOrderCost) ? getAppCore().getAppDoc().mShopFastOrderCost.shop_cost_fast_time : 0;

					if(null != shopCostFastAmountEdit) shopCostFastAmountEdit.setText(TsUtil.formatMoney(shopCostFastAmount));
					if(null != shopCostFastTimeView) shopCostFastTimeView.setText(""+shopCostFastTime);
					// The accepted amount and time replace the held ones before the final save
					// with both stage flags set.
					saveOrder(true, true);
					if(null != getAppCore().getAppDoc().mShopFastOrderCost) getAppCore().getAppDoc().mShopFastOrderCost = null;
				}
			});
		} 
		else saveOrder(true, true);
	}

	/**
	 * 상호 검색 결과 처리
	 */
	private void handleShopSearchResult()
	{
		// Shows shop search hits. A valid pick replaces shop and refills the form through
		// applyShopSearchItem.
		String dlgTitle;
		ArrayList<ObjShopSearchList.Item> list;
		
		displayLoading(false);//로딩 숨김
		setWaitHttpRes(false);
		
		if (null == getAppCore().getAppDoc().mShopSearchList) return; //데이터가 없습니다.
		
		if (0 >= getAppCore().getAppDoc().mShopSearchList.getList().size())//리스트 수신 오류
		{
			getAppCore().showToast(getString(R.string.failed_list_count_0));
			return;
		}
		
		//상점 선택
		dlgTitle = getString(R.string.title_shop_select);
		list = getAppCore().getAppDoc().mShopSearchList.getList();
		
		View v = LayoutInflater.from(getAppCore().getAppCurrentActivity())
		/*레이아웃 생성*/.inflate(R.layout.layout_listview, null, false);
		ListView lvw = (ListView) v.findViewById(R.id.lvw_item);
		
		lvw.setAdapter(new DlgShopSearchListAdapter(this, list));
		lvw.setOnItemClickListener(new AdapterView.OnItemClickListener() //클릭 이벤트
		{ 
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
			{
				if (dialog != null)
				{
					if (dialog.isShowing()) dialog.dismiss();//다이얼로그 제거
					dialog = null;
				}
				
				int index = (int) id;
				
				if (-1 != index) //id로 넘어온 position이 유효한 경우
				{
					// The click position indexes the search list here, while the id only serves as
					// the validity check.
					shop = (ObjShopSearchList.Item) getAppCore().getAppDoc().mShopSearchList.getList().get(position);
					applyShopSearchItem();
				}
				else
				{
					getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item)); //선택 오류
				}
			}
		});
		
		//다이얼로그 생성
		dialog = getAppCore().getAppCurrentActivity().createMessageBox(dlgTitle, "", new CustomDialogListener() 
		{ 
			@Override
			public void onOkClickListener() 
			{  
				dialog = null;
			}

			@Override
			public void onCenterClickListener() {  }
			@Override
			public void onCancelClickListener() {  }
		}, v);
		
		if(null != dialog) dialog.show();//다이얼로그 표시
	}

	/**
	 * 수정 시 주문 조회 요청
	 */
	private void requestOrderDetail()
	{
		// Without a positive id there is nothing to load, so the screen closes.
		if(0 >= orderId)
		{
			onBackPressed();
			return;
		}

		setWaitHttpRes(true);
		displayLoading(true);

		String[] pairs = { "order_id=" + orderId };
		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_OBJ_DETAIL, null, pairs, null, false, null);
	}

	/**
	 * 상호 리스트 검색 요청
	 */
	private void requestShopSearch(int type, String key)
	{
		// The type is 0, 1 or 2 for the phone, name and code buttons. Company 0 is sent when none
		// is chosen.
		setWaitHttpRes(true);
		displayLoading(true);
		// 상점 리스트를 조회한다.
		String[] pairs =
		{
                "sel_company_id=" + ((null != company) ? company.company_id : 0),
				"search_type=" + type, //필드
				"search_key=" + key, //값
				"is_include_sub=1",
		};

		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_SEARCH_LIST, null, pairs, null, false, null);//검색 요청
	}

	/**
	 * 주문건 배송비 요청 (주문시점)
	 */
	private void requestDeliveryCost()
	{
		// Runs only with all four coordinates above zero and a shop. Every held cost value is
		// zeroed before asking, so nothing from an older quote remains while the reply is pending.
		if(!((0.0 >= dptCryptY) || (0.0 >= dptCryptX) || (0.0 >= arvCryptY) || (0.0 >= arvCryptX)))
		{
			if(null == shop) return; //상호 정보 없음
			
			shopCost = 0;
			shopCostTax = 0;
			locateDistance = 0;
			locateRatioDistance = 0;
			m_shop_cost_in_additional_amount = 0;
			m_shop_cost_in_additional_memo = "";
            companySupportInAddAmount = 0; //회사추가지원금액(별도정산금액)
	    	shopOrderFeeInAdd = 0;
			shopOrderFee = 0;
            calculateInfoFlag = 0;
	
			int cost = 0;
			String buff = "";
			
			try
	    	{
	    		buff = customerCostEdit.getText().toString();
	    		if(buff.equals("")) buff = "0";
	    		cost = Integer.parseInt(buff.replace(",", ""));
	    	}
	    	catch (NumberFormatException nfe) {  }

			setWaitHttpRes(true);
			displayLoading(true);
			// A coordinate-based quote ends any earlier one-click choice.
			oneclickSelected = false;

			//도착지 주소 값 얻기
			String address = arvAddressView.getText().toString();

			// For example, a held text "Gangnam-gu" and an address "Teheran-ro 1" are sent as
			// "Gangnam-gu Teheran-ro 1". An address already inside the text is left alone.
			if(!TsUtil.isEmptyString(arvWellknownText) && !arvWellknownText.contains(address))//주소의 포함관계 확인
                address = arvWellknownText +  " " + address; //주소 설정

			String[] pairs = 
			{
					"shop_id=" + shop.shop_id,
					"customer_cost=" + cost,
					"dpt_locate_crypt_x=" + dptCryptX,
					"dpt_locate_crypt_y=" + dptCryptY,
					"arv_locate_crypt_x=" + arvCryptX,
					"arv_locate_crypt_y=" + arvCryptY,
					"arv_locate_level_0_code=0",
					"arv_locate_level_1_code=0",
					"arv_locate_level_2_code=0",
					"arv_locate_level_3_code=0",
					"arv_locate_address=" + address, //도착지 주소
					"delivery_distance=0",
			};
			getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_DELIVERY_COST_GET, null, pairs, null, false, null);//요금 전송
		}
	}

	/**
	 * 주문건 배송비 요청 (실제 접수)
	 */
	private void requestDeliveryCostConfirm()
	{
		// Sends the same parameters as requestDeliveryCost, as the confirm procedure whose reply
		// drives handleLocateCostConfirm. It does not check coordinates and does not reset held
		// values.
		if(null == shop)
		{
			getAppCore().showToast(getString(R.string.failed_shop_id));
			return;
		}

		int cost = 0;
		String buff;
		try
    	{
    		buff = customerCostEdit.getText().toString();
    		if(buff.equals("")) buff = "0";
    		cost = Integer.parseInt(buff.replace(",", ""));
    	}
    	catch (NumberFormatException nfe) {  }

		setWaitHttpRes(true);
		displayLoading(true);
		
		String address = arvAddressView.getText().toString(); //주소 얻기
		if(!TsUtil.isEmptyString(arvWellknownText) && !arvWellknownText.contains(address))//주소의 포함관계 확인
            address = arvWellknownText +  " " + address; //주소 설정

		String[] pairs = //쿼리 파라미터 설정
		{
			"shop_id=" + shop.shop_id, //상호ID
			"customer_cost=" + cost, 
			"dpt_locate_crypt_x=" + dptCryptX, //출발지 경도 좌표
			"dpt_locate_crypt_y=" + dptCryptY, //출발지 위도 좌표
			"arv_locate_crypt_x=" + arvCryptX, //도착지 경도 좌표
			"arv_locate_crypt_y=" + arvCryptY, //도착지 위도 좌표
			"arv_locate_level_0_code=0",
			"arv_locate_level_1_code=0",
			"arv_locate_level_2_code=0",
			"arv_locate_level_3_code=0",
			"arv_locate_address=" + address, //도착지 주소
			"delivery_distance=0",
		};

		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_DELIVERY_COST_GET_CONFIRM, null, pairs, null, false, null);
	}
	
	/**
	 * 배송지 검색 요청 (키워드)
	 */
	private void requestMapSearch()
	{
		// Takes the keyword from the departure or arrival name box according to searchTarget.
		EditText keyword = null;
		if(0 == searchTarget)
		{
			keyword = dptLocateNameEdit;
		}
		else
		{
			keyword = arvLocateNameEdit;
		}

		// At least two characters are required.
		if (1 >= keyword.getText().toString().length())//검색 길이 검색
		{
			getAppCore().showToast(getString(R.string.fail_text_length));
			return;
		}

		displayLoading(true);
		setWaitHttpRes(true);

		int map_src_type = getAppCore().getAppDoc().mLoginInfoHttp.map_src_type; //사용하고자 하는 지도 API TYPE 설정
		// A source type of 1 gets one extra bit chosen by map type: mMapType 1 makes it 9 with bit
		// 3, and any other map type makes it 3 with bit 1.
		if(1 == map_src_type)
		{
			if(1 == getAppCore().getAppDoc().mMapType)
			{
				map_src_type |= (1 << 3);
			}
			else
			{
				map_src_type |= (1 << 1);
			}
		}

		double locate_crypt_x = 0.0;
		double locate_crypt_y = 0.0;

		// The search centre is the shop's location, and otherwise the company's location taken
		// from the registered list.
		if(null != shop)//상호 선택되었을 경우 지정 상점의 좌표 적용
		{
			locate_crypt_x = shop.locate_crypt_x;
			locate_crypt_y = shop.locate_crypt_y;
		}
		
		if(null != company)
		{
			if(0.0 >= locate_crypt_x || 0.0 >= locate_crypt_y)
			{
				boolean isFound = false;

				// The lookup runs only when the company already holds a positive x value. It
				// copies the coordinates of the list entry with the same company id.
				if(0.0 <  company.locate_crypt_x && (null != getAppCore().getAppDoc().mRegCompanyList))
				{
					for(ObjRegCompanyList.Item item : getAppCore().getAppDoc().mRegCompanyList.getList())
					{
						if(company.company_id == item.company_id)
						{
							isFound = true;
							company.locate_crypt_x = item.locate_crypt_x;
							company.locate_crypt_y = item.locate_crypt_y;
							break;
						}
					}

					if(isFound)
					{
						locate_crypt_x = company.locate_crypt_x;
						locate_crypt_y = company.locate_crypt_y;
					}
				}
			}
		}

		// 헤더 값 (순서 고정)
		String[] headerPairs = 
		{
			getAppCore().getAppKey(),
			getAppCore().getAppDoc().getLoginKey(),
			((null != company) ? company.company_id : 0) + "", 
			((null != shop) ? shop.shop_id : 0) + "",
			"" + map_src_type,
			3 + "",
			"" + locate_crypt_x,
			"" + locate_crypt_y,
		};
		
		// JSONObject.quote adds the surrounding quotes and escapes the keyword, so quotes or
		// backslashes in it keep the body valid JSON.
		String bodyStr = "{\"search_text\":" + JSONObject.quote(keyword.getText().toString()) + "}";
		
		try
		{
			getAppCore().onRequestByteData(ProtocolHttpRest.HTTP.MAP_SEARCH_API, headerPairs, bodyStr.getBytes("UTF-8"), false, null);
		} catch (UnsupportedEncodingException e)
		{
			// If UTF-8 encoding throws, the wait flag and spinner are reset so the screen is not
			// left waiting.
			displayLoading(false);
			setWaitHttpRes(false);
			e.printStackTrace();
		}
	}

	/**
	 * 원클릭배송지 주문건 배송비 요청 (주문시점)
	 */
	private void requestOneclickDeliveryCost(String arvLocateName)
	{
		if(null == shop)
		{
			getAppCore().showToast(getString(R.string.failed_shop_id));
			return;
		}
		
		int cost = 0;
		String buff;
		try
    	{
    		buff = customerCostEdit.getText().toString();
    		if(buff.equals("")) buff = "0";
    		cost = Integer.parseInt(buff.replace(",", ""));
    	}
    	catch (NumberFormatException nfe) {  }
		
		// The held amounts are zeroed, but unlike requestDeliveryCost the distances are kept.
		setWaitHttpRes(true);
		displayLoading(true);

		//기존 계산된 금액 정보 초기화
		shopCost = 0;
		shopCostTax = 0;
		m_shop_cost_in_additional_amount = 0;
		m_shop_cost_in_additional_memo = "";
        companySupportInAddAmount = 0;
    	shopOrderFeeInAdd = 0;
		shopOrderFee = 0;
        calculateInfoFlag = 0;

		String[] pairs =
		{
			"shop_id=" + shop.shop_id,
			"customer_cost=" + cost,
			"oneclick_locate_name=" + arvLocateName
		};
		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ONECLICK_ORDER_DELIVERY_COST_GET, null, pairs, null, false, null);//요금 전송
	}
	
	/**
	 * 원클릭배송비 주문건 요청
	 */
	private void requestOneclickDeliveryCostConfirm()
	{
		if(null == shop)
		{
			getAppCore().showToast(getString(R.string.failed_shop_id));
			return;
		}

		int cost = 0;
		String buff;
		try
    	{
    		buff = customerCostEdit.getText().toString();
    		if(buff.equals("")) buff = "0";
    		cost = Integer.parseInt(buff.replace(",", ""));
    	}
    	catch (NumberFormatException nfe) {  }

		setWaitHttpRes(true);
		displayLoading(true);
		
		// Uses the arrival name box as it is now, which the user may have edited since the
		// one-click pick.
		String[] pairs = //쿼리 파라미터 설정
		{
			"shop_id=" + shop.shop_id, //상호ID
			"customer_cost=" + cost, 
			"oneclick_locate_name=" + arvLocateNameEdit.getText().toString()
		};

		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ONECLICK_ORDER_DELIVERY_COST_GET_CONFIRM, null, pairs, null, false, null);
	}
	
	/**
	 * 원클릭배송지 요청
	 */
	private void requestOneclickLocateList()
	{
		// Lists one-click places for the chosen shop, with company 0 when none is set.
		if(null == shop)
		{
			getAppCore().showToast(getString(R.string.failed_shop_id));
			return;
		}
		
		setWaitHttpRes(true);
		displayLoading(true);

		int company_id = 0;
		if(null != company) company_id = company.company_id;
		String[] pairs = { "shop_id=" + shop.shop_id, "company_id=" + company_id, };
		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ONECLICK_LOCATE_LIST, null, pairs, null, false, null);
	}
	
	/**
	 * 고객 주문 리스트 얻기 요청
	 */
	private void requestOrderCustomerList()
	{
		if(null == shop)
		{
			getAppCore().showToast(getString(R.string.failed_shop_id));
			return;
		}
		
		// The arrival phone must have at least two characters.
		if(1 >= arvLocateTelEdit.getText().toString().length()) //전화번호의 길이
		{
			getAppCore().showToast(getString(R.string.fail_text_length));
			return;
		}

		displayLoading(true);
		setWaitHttpRes(true);
		//주문 정보를 조회한다.
		String[] pairs =
		{
			"shop_id=" + shop.shop_id, //상호 id
			"arv_person_tel_num=" + arvLocateTelEdit.getText().toString(), //전화번호
		};

		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_CUSTOMER_LIST, null, pairs, null, false, null);//검색 요청
	}

	/**
	 * 주문 접수 요청(일반,다건)
	 */
	private void saveOrder(boolean chkCost, boolean chkFast)
	{
		// Validates the typed amounts, then works in stages. Without chkCost it confirms the
		// delivery cost; with fast delivery checked and no chkFast it confirms the fast price;
		// only then does it send ORDER_OBJ_SAVE. A pending reply makes the call do nothing.
		if(isWaitHttpRes()) return; //웹 서버 응답 대기중인 상황

		int customer_cost;

		// An empty box counts as 0 and commas are removed, so "12,500" parses to 12500. A negative
		// or unparsable value stops with a toast and focus on the box.
		try//고객지불금액
    	{
    		String buff = customerCostEdit.getText().toString();
    		if(buff.equals("")) buff = "0";
    		customer_cost = Integer.parseInt(buff.replace(",",""));
    		if(0 > customer_cost)//금액의 값이 비정상일때
    		{
    			getAppCore().showToast(getString(R.string.edit_customer_cost_empty));
    			customerCostEdit.requestFocus();
    			return;
    		}
    	}
    	catch(NumberFormatException nfe)//예외처리
    	{
    		getAppCore().showToast(getString(R.string.edit_customer_cost_empty));
			customerCostEdit.requestFocus();
			return;
    	}

		int shop_cost;
		try //지급금액
    	{
    		String buff = shopCostEdit.getText().toString();
    		if(buff.equals("")) buff = "0";
    		shop_cost = Integer.parseInt(buff.replace(",",""));
    		if(0 > shop_cost)//금액의 값이 비정상일때
    		{
    			getAppCore().showToast(getString(R.string.edit_shop_cost_empty));
    			shopCostEdit.requestFocus();
    			return;
    		}
    		else
			{
			    // When the typed shop cost differs from the held one and tax management applies,
			    // the tax box becomes a tenth of it, truncated; for example, 15,005 gives 1,500.
			    if(shop_cost != shopCost)
                {
                    if(null != shopCostEdit)
                    {
                        //부가세 계산
                        if(isTaxManagementUsed()) shopCostTaxEdit.setText(TsUtil.formatMoney((int)((double)shop_cost * 1.0 * 0.1)));
                        // A change away from a positive quote sets shopCostChanged, which skips
                        // the delivery confirmation below.
                        if((0 < shopCost) && (shopCost != shop_cost)) shopCostChanged = true;
                    }
                }
            }
    	}
    	catch(NumberFormatException nfe)
    	{
    		getAppCore().showToast(getString(R.string.edit_shop_cost_empty));
			shopCostEdit.requestFocus();
			return;
    	}

    	// The tax box is only validated here; a negative or unparsable value stops the save by
    	// moving focus to it, without a toast.
    	try //부가세
		{
			String buff = shopCostTaxEdit.getText().toString();
			if(buff.equals("")) buff = "0";
			if(0 > Integer.parseInt(buff.replace(",",""))) //부가세가 음수일 경우
			{
				shopCostTaxEdit.requestFocus();
				return;
			}
		}
    	catch(NumberFormatException nfe)
    	{
			shopCostTaxEdit.requestFocus();
			return;
    	}

		int shop_cost_add;

		try//등록발주사의 지원금액
    	{
    		String buff = shopCostAddEdit.getText().toString();
    		if(buff.equals("")) buff = "0";
			shop_cost_add = Integer.parseInt(buff.replace(",",""));
    		if (0 > shop_cost_add)//양수값이 아닌경우
    		{
    			getAppCore().showToast(getString(R.string.edit_shop_cost_add_fail));
    			shopCostAddEdit.requestFocus();
    			return;
    		}
    	}
    	catch(NumberFormatException nfe)
    	{
    		getAppCore().showToast(getString(R.string.edit_shop_cost_add_fail));
    		shopCostAddEdit.requestFocus();
			return;
    	}

		int driver_order_fee;

		try //기사 배차비
    	{
    		String buff = driverOrderFeeEdit.getText().toString();
    		if(buff.equals("")) buff = "0";
    		driver_order_fee = Integer.parseInt(buff.replace(",",""));
    		if (0 > driver_order_fee)
    		{
    			getAppCore().showToast(getString(R.string.edit_driver_order_fee_empty));
    			driverOrderFeeEdit.requestFocus();
    			return;
    		}
    	}
    	catch(NumberFormatException nfe)
    	{
    		getAppCore().showToast(getString(R.string.edit_driver_order_fee_empty));
			driverOrderFeeEdit.requestFocus();
			return;
    	}

		// Stays 0 when no bind count was chosen, which keeps the order a single one.
		int bindRegCount = 0;

		if(null == bindOrderItem)
		{
		    //nothing
		}
		else
		{
			bindRegCount = bindOrderItem.key;
		}
		
		//예약 정보
		String orderDate = reservedDate;
		// Any state other than a reservation sends an empty date_1.
		if(ObjOrder.ORDER_STATE.STATE_1.ordinal() != orderState) orderDate = ""; //예약접수가 아닌 경우 초기화
        //주문접수
		if(!(chkCost || shopCostChanged) && 0 >= orderId)
		{
			// New order, first stage: unless chkCost is set or the shop cost was changed by hand,
			// the delivery cost is confirmed by the one-click or coordinate variant before
			// anything is saved.
			if(oneclickSelected) requestOneclickDeliveryCostConfirm(); //원클릭 배송지 주문건 배송비 요청 (실제 접수)
			else requestDeliveryCostConfirm(); //배송비 요청(실제 접수)
			return;
	    }
	    //주문수정
        if(!(chkCost || shopCostChanged) && (0 < orderId) && (0 <= customerCost) && (customer_cost != customerCost))//주문건 수정
		{
	         // Loaded order: a confirmation is needed only when the typed customer amount differs
	         // from a baseline of 0 or more. For example, a baseline of 10,000 and a typed 12,000
	         // re-confirm, while a baseline of -1 never does.
	         if(oneclickSelected) requestOneclickDeliveryCostConfirm();
			 else requestDeliveryCostConfirm();
			 return;
	    }
        // Fast stage: a checked box without chkFast asks for the confirmed fast price before
        // saving.
        if(fastDeliveryCheck.isChecked() && !chkFast)
		{
			requestShopFastCostConfirm();
			return;
		}

		// The group size is taken once from the bind pick. For example, key 3 sets total 3, and
		// the three saves send index 1, 2 and 3.
		if(0 >= regCountTotal && 1 < bindRegCount) regCountTotal = bindRegCount;
		
		if(1 < regCountTotal && regCountIndex < regCountTotal)//다건주문의 개수와 인덱스 비교
		{
			++regCountIndex; //다건주문의 index
			bindOrderCountView.setEnabled(false);
		}

		// The fast bit is set only with a positive fast amount, so a checked box without a price
		// saves without it.
		if(fastDeliveryCheck.isChecked() && 0 < shopCostFastAmount) extraFlag |= ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_FAST_DELIVERY.getValue(); //빠른배송요청
		else extraFlag &= ~ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_FAST_DELIVERY.getValue();

		if(shopCostSupportFixedCheck.isChecked())extraFlag |= ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_COMPANY_SUPPORT_AMOUNT_FIXED.getValue(); //회사 추가금 고정
		else extraFlag &= ~ObjOrder.EXTRA_FLAG.EXTRA_INFO_FLAG_COMPANY_SUPPORT_AMOUNT_FIXED.getValue();

		// 쿼리 설정
		String[] pairs = 
		{
			"order_id=" + ((0 < orderId) ? orderId : 0),
			"order_type_cd=" + orderTypeCode,
			"state_cd=" + orderState, //상태
			"date_1=" + orderDate, //예약 시간
			"dpt_locate_crypt_x=" + dptCryptX,
			"dpt_locate_crypt_y=" + dptCryptY,
			"dpt_locate_name=" + dptLocateNameEdit.getText().toString(),
			"dpt_locate_address=" + dptAddressView.getText().toString(),
			"dpt_locate_alternative_address=" + dptRoadAddressView.getText().toString(),
			"dpt_locate_memo=" + dptLocateMemoEdit.getText().toString(),
			"dpt_person_name=", //tel_num만
			"dpt_person_tel_num=" + dptLocateTelEdit.getText().toString(),
			"dpt_person_memo=" ,
			"arv_locate_crypt_x=" + arvCryptX,
			"arv_locate_crypt_y=" + arvCryptY,
			"arv_locate_name=" + arvLocateNameEdit.getText().toString(),
            "arv_locate_address=" + (arvLocateNameEdit.getText().toString().isEmpty() ? arvAddressView.getText().toString() : arvAddressView.getText().toString().replace(" " + arvLocateNameEdit.getText().toString(), "")),
            "arv_locate_alternative_address=" + (arvLocateNameEdit.getText().toString().isEmpty() ? arvRoadAddressView.getText().toString() : arvRoadAddressView.getText().toString().replace(" " + arvLocateNameEdit.getText().toString(), "")),
            "arv_locate_memo=" + arvLocateMemoEdit.getText().toString(),
			"arv_person_name=" ,
			"arv_person_tel_num=" + arvLocateTelEdit.getText().toString(),
			"arv_person_memo=" ,
			"locate_distance=" + locateDistance,
			"customer_cost=" + customer_cost,
			"customer_pay_type_cd=" + ((null == customerPayType) ? 0 : customerPayType.key),	
			"shop_id=" + ((null == shop) ? 0 : shop.shop_id),
			"shop_tel_num=" + ((null == shop) ? "" : shop.tel_num),
			"shop_cost=" + shop_cost,
			"shop_cost_memo=" + costInfoMessage,
			"shop_cost_in_additional_amount=" + m_shop_cost_in_additional_amount,
			"shop_cost_in_additional_memo=" + m_shop_cost_in_additional_memo,
			"shop_request_time=" + ((null != pickUpTime) ? pickUpTime.key : 0),
			"shop_request_memo=" + orderMemoEdit.getText().toString(),
			"shop_cost_fast_amount=" + shopCostFastAmount,
			"shop_cost_fast_time=" + shopCostFastTime,
			"shop_cost_fast_flag=" + shopCostFastFlag,
			"driver_order_fee_type_cd=" + ((true == driverOrderFeeFixedCheck.isChecked()) ? 1 : 0), //기사 배차비 고정 여부
			"driver_order_fee=" + driver_order_fee, //기사배차비
			"reg_count_idx=" + regCountIndex,
			"reg_count_tot=" + regCountTotal,
			"bind_order_id=" + bindOrderId,
            "shop_cost_company_support_amount=" + shop_cost_add,
			"company_id=" + company.company_id,

			"locate_ratio_distance=" + locateRatioDistance, //할증거리
			"extra_flag=" + extraFlag,
			//별도정산
			"shop_cost_company_support_amount_in_add_amt=" + companySupportInAddAmount, //회사추가지원금액(별도정산금액)
			"shop_order_fee_in_add_amt=" + shopOrderFeeInAdd, //상점 배송비 in add
			"shop_order_fee=" + shopOrderFee, //상점 배송비
			"calculate_info_flag=" + calculateInfoFlag, //정산정보 flag
		};

		// The arrival address and road address are sent with a space plus the arrival name
		// removed; for example, "Main St 5 Tower" with the name "Tower" is sent as "Main St 5".
		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.ORDER_OBJ_SAVE, null, pairs, null, false, null);//주문 저장 요청
	}
	
	/**
	 * 빠른접수 요금 설정
	 */
	private void requestShopFastCost()
	{
		// Asks for the shop's fast-delivery price at locateRatioDistance; the reply goes to
		// handleShopFastCostResult.
		if(null == shop)
		{
			getAppCore().showToast(getString(R.string.failed_shop_id));
			return;
		}
		
		setWaitHttpRes(true);
		displayLoading(true);
		String[] pairs = 
		{
			"shop_id=" + shop.shop_id,
			"distance=" + locateRatioDistance,
		};

		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_FAST_COST_GET, null, pairs, null, false, null);
	}
	
	/** 빠른접수 요금 설정 (Fast Delivery Cost get Confirm) */
	private void requestShopFastCostConfirm()
	{
		// Sends the same request as the confirm procedure, whose reply goes to
		// handleShopFastCostConfirm.
		if(null == shop)
		{
			getAppCore().showToast(getString(R.string.failed_shop_id));
			return;
		}
		
		setWaitHttpRes(true);
		displayLoading(true);
		String[] pairs = 
		{
			"shop_id=" + shop.shop_id,
			"distance=" + locateRatioDistance,
		};

		getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_FAST_COST_GET_CONFIRM, null, pairs, null, false, null);
	}
	
	/**
	 * 배차 시간 리스트 설정
	 */
	private void buildPickUpTimeList(ObjShopSearchList.Item item)
	{
        // Builds the list from the shop's pick-up flags. A missing shop or a flag value of zero or
        // below leaves null, so the app-wide list is used.
        if(null == item)
        {
            pickUpTimeList = null;
            return;
        }

	    if(0 >= item.req_order_time_flag)
		{
			pickUpTimeList = null;
			return;
		}

	    if(null == pickUpTimeList) pickUpTimeList = new ObjKeyStringPairList();
	    else pickUpTimeList.getList().clear();

		// Checks 18 bits from the lowest, each bit worth 5 more minutes. For example, if the
		// checks pass for bits 0 and 2, the entries are 0 and 10 minutes.
		int dwFlag = 1,
			idx = 0,
			minute = 0;

		//상점 배차 요청 가능 시간 (5분 단위)
		for(idx = 0; idx < 18; dwFlag <<= 1, ++idx)
		{
		    if(item.getShopOrderRequestTimeFlag(dwFlag))
		    {
                minute = (idx * 5);
                pickUpTimeList.getList().add(new ObjKeyStringPair(minute, item.setShopOrderRequestTimeString(minute)));
		    }
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Takes the point chosen on the map screen opened by openMapActivity.
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 100)
	    {
			if (resultCode == RESULT_OK) 
			{
				if (null != getAppCore().getAppDoc().mSelMapSearchItem)
				{
					ObjMapSearchList.Item item = getAppCore().getAppDoc().mSelMapSearchItem;
					// Update type 1 fills the departure and clears its name for new input, while
					// type 2 fills the arrival and its name.
					if(1 == item.m_update_type) //출발지
					{
						dptCryptY = item.y;
						dptCryptX = item.x;
						dptAddressView.setText(item.address);
						dptRoadAddressView.setText(item.road_address);
						if(null != dptLocateNameEdit)
						{
							dptLocateNameEdit.setText("");
							dptLocateNameEdit.requestFocus();
						}
					}
					else if(2 == item.m_update_type) //도착지
					{
						arvCryptY = item.y;
						arvCryptX = item.x;
						arvWellknownText = "";//기존 wellknown 주소 초기화
						arvAddressView.setText(item.address);
						arvRoadAddressView.setText(item.road_address);

						if(null != arvLocateNameEdit) arvLocateNameEdit.setText(item.name); //도착명 설정
						if(null != arvLocateMemoEdit)
						{
							arvLocateMemoEdit.clearFocus();
							arvLocateMemoEdit.requestFocus();
						}
					}
				}

				// Runs for any OK result, even without a picked item, and quotes only once the
				// shop and all four coordinates are set.
				requestDeliveryCost(); //배송 금액을 얻어온다.
	        }
			// Cleared for every result with this request code, OK or not.
			getAppCore().getAppDoc().mSelMapSearchItem = null;
	    }
	}
	
	@Override
	public void onBackPressed()
	{
		getAppCore().getAppDoc().mRecvMsg = null;
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v)
	{
		// Dispatches by view id for every control that bindViews and initToolbar register.
		switch (v.getId()) //버튼 클릭 이벤트
        {
			case R.id.tvw_order_company:  //업체
				showCompanySelectDialog();
				break;

			case R.id.tvw_shop_tel_search: //전화번호 검색
				requestShopSearch(0, shopTelEdit.getText().toString()); //상호 전화번호 검색
				break;

			case R.id.tvw_shop_name_search: //상호명 검색
				requestShopSearch(1, shopNameEdit.getText().toString()); //상호명 검색
				break;

			case R.id.tvw_shop_code_search: //상호코드 검색
				requestShopSearch(2, shopCodeEdit.getText().toString()); //상호 코드 검색
				break;

			case R.id.tvw_dpt_locate_search: //출발명 검색
				searchTarget = 0; //출발
				requestMapSearch();
				break;

			case R.id.tvw_arv_locate_search: //도착명 검색
				searchTarget = 1; //도착
				requestMapSearch();
				break;

			case R.id.tvw_shop_cost_fast_time: // 빠른배송 시간 선택
				showShopFastTimeDialog();
				break;

			case R.id.tvw_change_customer_pay_type: //(고객 지불방법)변경 클릭
				showCustomerPayTypeDialog();
				break;

            case R.id.tvw_reserver_time: //예약시간 변경 클릭
        		showReservedTimeDialog();
				break;

			case R.id.tvw_pick_up_time: //배차 시간 변경 클릭
				showPickUpTimeDialog();
				break;

			case R.id.tvw_bind_order_cnt: //다건 주문
                showBindOrderDialog();
				break;

			case R.id.btn_close:
			case R.id.toolbar_btn_back: //취소 클릭
            	onBackPressed();
				break;

			case R.id.btn_order_request: //접수 클릭
				// A new order still in state 0 becomes a reservation when a reserved date exists,
				// and STATE_2 otherwise.
				if(0 >= orderId && 0 == orderState) orderState = TsUtil.isEmptyString(reservedDate) ? ObjOrder.ORDER_STATE.STATE_2.ordinal() : ObjOrder.ORDER_STATE.STATE_1.ordinal();
				saveOrder(false, false); //주문 등록
				break;
				
			case R.id.ibtn_dpt_locate_map: //출발지 맵 정보 클릭
				openMapActivity(dptAddressView, dptCryptX, dptCryptY, 4, 1);
				break;
				
			case R.id.tvw_arv_locate_oneclick: //원클릭 목록 클릭 이벤트
				requestOneclickLocateList();
				break;				

			case R.id.ibtn_arv_locate_map: //도착지 맵
				// With no arrival yet, the map opens at the departure point but still as an
				// arrival update, type 2.
				if(0.0 >= arvCryptX || 0.0 >= arvCryptY) openMapActivity(dptAddressView, dptCryptX, dptCryptY, 4, 2);
				else openMapActivity(arvAddressView, arvCryptX, arvCryptY, 5, 2); //맵 액티비티 열기
				break;

			//(고객 주문조회) 클릭
			case R.id.tvw_order_customer_search:
				requestOrderCustomerList();
				break;

			case R.id.btn_state_0_ok: //확인 클릭
                // The confirm button always saves with state 0, through the same staged chain as
                // submit.
                orderState = 0;
                saveOrder(false, false); //주문저장
                break;
				
			default:
				break;
        }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);

		// Stops setting up the screen when the app lifecycle check fails.
		if (!checkAppLife())
		{
			checkAppErrorExit();
			return;
		}
		
		bindViews();

		Intent intent = getIntent();
		if (null != intent)
		{
			// -1, also the default, means a new order. Any other id needs a company name and a
			// positive company id from the intent, or the screen closes.
			orderId = intent.getLongExtra(getString(R.string.key_order_id), -1); // orderId를 받는다.
			if (-1 != orderId)
			{
				String companyName = intent.getStringExtra(getString(R.string.key_company_name)); //업체명
				int companyId = intent.getIntExtra(getString(R.string.key_company_id), 0); //업체 id
				isMyOrder = intent.getBooleanExtra(getString(R.string.key_my_order), true); //내주문인지
				
				if (!TsUtil.isEmptyString(companyName) && 0 < companyId)
				{
					// The company starts with zero config flags until applyOrderDetail replaces it
					// with the loaded order's company.
					company = new ObjRegCompanyList.Item(companyId, companyName, 0, -1, -1, 0, 0, 0, "");

		            requestOrderDetail(); //주문 정보를 조회한다.
				}
				else
				{
					onBackPressed();
				} 
			}
		}
		
		if (null != orderRequestButton) //로그인한 사용자 권한 및 ID에 따른 명령 버튼 보여주기 컨트롤
		{
			int visible;
			
			// The submit, customer search and confirm buttons share one visibility rule: add or
			// edit authority on the user's own order.
			if ((getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_ADD)
					|| getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_EDIT)) && isMyOrder) visible = View.VISIBLE;
			else visible = View.GONE;
			
			orderRequestButton.setVisibility(visible);	//접수
			orderCustomerSearchButton.setVisibility(visible); //고객 주문 조회

            state0OkButton.setVisibility(visible);
		}
		
		initToolbar();
	}
	
	@Override
	public void onRecvControllerEvent(final IAppNotify.APP_NOTIFY notify, final Object msg)
	{
		// Events that arrive while the app is exiting or this screen is hidden go straight to the
		// base class, so replies are applied only to a visible form.
		if (null == getAppCore() || getAppCore().isAppExit() || !isActivityVisible())
		{
			super.onRecvControllerEvent(notify, msg);
			return;
		}
		
		switch (notify)
		{
			case SYNC_SOCKET_RECV_PACKET: //소켓 패킷 수신
				handleSyncPacket(msg);
				return;
		
			case WEB_RECV_JSON: //웹 응답 수신
				handleWebResponse(notify, msg);
				return;
		}
		
		super.onRecvControllerEvent(notify, msg);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		if (!checkAppLife())
		{
			checkAppErrorExit();
			return;
		}
		
		// A popup left over from before the pause is dismissed and the shared slot cleared.
		if (null != dialog) //다이얼로그가 존재하는 경우
		{
			if(dialog.isShowing()) dialog.dismiss(); //다이얼로그 제거

			dialog = null;
		}
	}
	
	private void initToolbar()
	{
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		
		setSupportActionBar(toolbar);
		
		ActionBar actionBar = getSupportActionBar();
		
		if (null != actionBar)
		{
			actionBar.setDisplayUseLogoEnabled(false);
		    actionBar.setDisplayShowTitleEnabled(false);
		    actionBar.setDisplayShowHomeEnabled(false);
		    actionBar.setDisplayHomeAsUpEnabled(false);
		    
		    // A loaded order is titled update only with edit authority on the user's own order;
		    // otherwise it is titled view. A new order gets the request title.
		    if (0 < orderId) //주문Id가 있는 경우
		    {
		    	if ((getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_EDIT) && isMyOrder))//수정 권한과 내 주문 확인
		    	{
		    		((TextView)toolbar.findViewById(R.id.toolbar_title)).setText(R.string.title_activity_order_update);
		    	}
		    	else
		    	{
		    		((TextView)toolbar.findViewById(R.id.toolbar_title)).setText(R.string.title_activity_order_view);
		    	}
		    }
		    else //Id가 없는경우 타이틀을 주문으로 설정
		    {
		    	((TextView)toolbar.findViewById(R.id.toolbar_title)).setText(R.string.title_activity_order_request);
		    }
			
			LinearLayout backButton = (LinearLayout) toolbar.findViewById(R.id.toolbar_btn_back);
			backButton.setOnClickListener(this); //버튼 이벤트 설정
		}
	}

	/**
	 * 배차 시간 선택 다이얼로그
	 */
	private void showPickUpTimeDialog()
	{
		// Closes any open popup, since this dialog takes the shared slot.
		if(null != dialog)
		{
			if(dialog.isShowing()) dialog.dismiss(); //다이얼로그 제거
			dialog = null;
		}
		
		View v = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.layout_standard_text, null, false); //레이아웃 생성
		GridView gvw = v.findViewById(R.id.gvw_standard_text);
		ObjKeyStringPairList pickUpList = null;

		// The shop's own list is used when built, and the app-wide list otherwise.
		if(null == pickUpTimeList) pickUpList = getAppCore().getAppDoc().mDlgSelListPickUpRequestTime;
		else pickUpList = pickUpTimeList;

		List<ObjKeyStringPair> list = pickUpList.getList();
		gvw.setAdapter(new DlgKeyStringPairAdapter(getAppCore().getAppCurrentActivity(), list));
		gvw.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				if(dialog.isShowing())
				{
					dialog.dismiss();
					dialog = null;
				}

				int index = (int) id;
				if (-1 != index)
				{
					// The pick is looked up in the same list the grid shows, chosen by the same
					// null test.
					if(null == pickUpTimeList) pickUpTime = getAppCore().getAppDoc().mDlgSelListPickUpRequestTime.getObject(index);
					else pickUpTime = pickUpTimeList.getObject(index);

					getAppCore().getAppCurrentActivity().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							pickUpTimeView.setText(pickUpTime.value); //배차 시간
						}
					});
				}
				else
				{
					getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
				}
			}
		});

		dialog =  createMessageBox(getString(R.string.order_baecha_title_2), "", new CustomDialogListener()
        {
            @Override
			public void onOkClickListener() 
			{
				dialog = null;
			}

			@Override
			public void onCenterClickListener() {  }

			@Override
			public void onCancelClickListener() {  }
		}, v);

		if(null != dialog) dialog.show();
	}
}
