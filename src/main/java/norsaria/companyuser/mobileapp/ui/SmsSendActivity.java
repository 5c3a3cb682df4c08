/*
 * Shows a checkable list of SMS recipients copied from the app document's mSMSList and hands the
 * checked numbers, with a typed message, to the platform's messaging app. onCreate checks app
 * life, reads the selected company name, then builds the toolbar, the views and the recycler view
 * in that order; initViews needs mCompanyName already set. initRecyclerView ends by calling
 * loadSmsList, which refills the adapter from the shared list or leaves the screen when that list
 * is null. Row taps toggle one check or start a call; the header checkbox checks or unchecks every
 * row; the send button builds one smsto URI from the checked rows.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView;
import norsaria.companyuser.mobileapp.object.ObjSMSList;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewSMSListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class SmsSendActivity extends BaseActivity implements View.OnClickListener {
    private CustomRecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecycleViewSMSListAdapter adapter;
    // 내부 데이터
    private final Object _lockIndex = new Object();
    /**
     * Stays empty when onCreate exits early; initViews only writes the company name when it is
     * non-empty.
     */
    private String mCompanyName = "";
    // 뷰
    private TextView vwCompanyName = null;
    private CheckBox chkAll = null;
    private EditText etxtMsg = null;

    private void initRecyclerView() {
        this.recyclerView =  findViewById(R.id.recycler_view);
        this.recyclerView.setHasFixedSize(true);
        // 빈 리스트 메시지 뷰
        View emptyView = findViewById(R.id.lay_empty_recycler_view);
        // 리스트 뷰 설정
        this.recyclerView.setEmptyView(emptyView);
        // 레이아웃 매니저
        this.layoutManager = new CustomLinearLayoutManager(this);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // 어댑터
        this.adapter = new RecycleViewSMSListAdapter(this, null);
        this.adapter.setOnEntryClickListener(new RecycleViewSMSListAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(View v, int viewType, int position) {
                // Taps on a position with no item are ignored.
                ObjSMSList.Item item = adapter.getItemAt(position);
                if(null == item) return;
                switch(v.getId()) {
                    case R.id.chk_select:
                        // Toggling any single row unchecks the header "all" box, even when this
                        // tap makes every row checked.
                        item.is_check = !item.is_check;
                        adapter.setCheck(position, item.is_check);
                        if (null != chkAll) {
                            chkAll.setChecked(false);
                        }
                        break;
                    case R.id.tvw_send_call:
                        // 전화 걸기
                        actionCallWithComfirmDlg(item.user_tel);
                        break;
                }
            }
        });
        // 리사이클 뷰와 어댑터를 연결
        this.recyclerView.setAdapter(this.adapter);
        // 리스트 데이터 설정
        loadSmsList();
    }

    private void initToolbar() {
        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar); //액션바와 같게 만들어줌
        //앱 타이틀바 설정
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            //////////////////////////////////////////////////////////////////////////
            //toolbar에 있는 컨트롤 초기화
            TextView vwToolbarTitle =  toolbar.findViewById(R.id.toolbar_title);
            vwToolbarTitle.setText(R.string.title_activity_sms_send);
            LinearLayout layBtnBack = toolbar.findViewById(R.id.toolbar_btn_back);
            layBtnBack.setOnClickListener(this);
        }
    }

    private void initViews() {
        vwCompanyName = findViewById(R.id.tvw_sms_company);
        chkAll = findViewById(R.id.chk_sms_all);
        etxtMsg = findViewById(R.id.edt_sms_msg);
        // 정보 출력
        if(!TsUtil.isEmptyString(mCompanyName)) {
            vwCompanyName.setText(mCompanyName);
        }
        chkAll.setOnClickListener(this);
        // 보내기
        findViewById(R.id.btn_sms_send).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
    }

    /**
     * SMS 보내기
     */
    private void sendSms() {
        if(null != adapter) {
            // Example: checked rows with numbers A and B give "smsto:A;B;". With nothing checked
            // the URI is just "smsto:", so the messaging app opens with no recipient.
            String strPhoneNum = "smsto:";
            ArrayList<ObjSMSList.Item> itemArrayList = adapter.getList();
            for (ObjSMSList.Item rcvTelItem : itemArrayList) {
                if (rcvTelItem.is_check) {
                    strPhoneNum = strPhoneNum + rcvTelItem.user_tel + ";";
                }
            }
            Intent smsIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse(strPhoneNum));
            // The "sms_body" extra carries the typed message into the messaging app.
            smsIntent.putExtra("sms_body", etxtMsg.getText().toString());
            startActivity(smsIntent);
        }
    }

    private void loadSmsList() {
        if(null == adapter) return;
        ArrayList<ObjSMSList.Item> tmpItemArrayList;
        // With no SMS list in the document the screen closes at once; onCreate still runs its
        // remaining lines afterwards.
        if(null == getAppCore().getAppDoc().mSMSList) {
            super.onBackPressed();
            return;
        }
        tmpItemArrayList = getAppCore().getAppDoc().mSMSList.getList();
        // A null item list leaves the adapter's current rows in place, but the adapter is still
        // notified below.
        if(null != tmpItemArrayList) {
            synchronized (_lockIndex) {
                adapter.clearItem();
                for (ObjSMSList.Item item : tmpItemArrayList) {
                    if (null != item) {
                        adapter.addItem(item);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // 클릭 이벤트 리스너
    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.chk_sms_all:
                if(null != adapter) {
                    adapter.allCheck(chkAll.isChecked());
                }
                break;
            case R.id.btn_sms_send:
                sendSms();
                break;
            case R.id.btn_close:
            case R.id.toolbar_btn_back:
                // Calls the base handler directly; the onBackPressed override above only
                // delegates, so both paths close the screen the same way.
                super.onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_send);
        // When the app-life check fails, the error exit runs and none of the screen is
        // initialised.
        if(!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
        // 선택 업체
        mCompanyName = getAppCore().getAppDoc().getSelLoginCompany().company_name;
        // 툴바 초기화
        this.initToolbar();
        // 화면 초기화
        this.initViews();
        // 리스트 초기화
        this.initRecyclerView();
        // 문서 객체 초기화
        getAppCore().getAppDoc().mMsgList = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-runs the app-life check each time the screen returns to the foreground.
        if(!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
    }
}
