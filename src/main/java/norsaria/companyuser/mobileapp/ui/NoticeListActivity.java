/*
 * Shows a notice board list. The user picks a target group (company, shop or driver) with buttons
 * gated by authority checks, a date range and a company, and requestNoticeList sends a
 * NOTICEBOARD_LIST request through the app core. The reply arrives as a WEB_RECV_JSON event in
 * onRecvControllerEvent, which ends the loading state and calls refreshNoticeList to rebuild the
 * adapter from the app document's mNoticeList, filtered locally by the typed search text.
 * registerType holds the chosen group and drives the register button, the search button and the
 * re-query in onResume. Tapping a row or the register button opens NoticeDetailActivity with a
 * notice id and type.
 */
package norsaria.companyuser.mobileapp.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjNoticeList;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest.HTTP;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.DlgCompanySelectListAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewNoticeListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

// 공지사항
public class NoticeListActivity extends BaseActivity implements View.OnClickListener {

    private RecycleViewNoticeListAdapter   noticeAdapter;
    private CustomRecyclerView             recyclerView;
    private RecyclerView.LayoutManager     layoutManager;

    /**
     * Held while refreshNoticeList clears and refills the notice adapter, so the clear and the
     * refill happen as one step under this lock.
     */
    private final Object            noticeLock = new Object();

    // View
    private TextView    companyTextView = null;
    private TextView    fromDateTextView = null;
    private TextView    toDateTextView   = null;
    private EditText    searchEditText = null;

    private Button      registerButton = null;
    private Button      companyButton  = null;
    private Button      shopButton     = null;
    private Button      driverButton   = null;

    private CustomDialog    companyDialog = null;

    // 조건
    private int         registerType       = 0;             // 0:미설정, 10:본사, 20:지점, 30:배송원

    /**
     * Mirrors the main search box on every keystroke; matchesNoticeFilter reads it each time the
     * list is rebuilt.
     */
    private String      searchText         = "";
    /**
     * Both dates are packed as yyyyMMdd integers by setSearchFromDate and setSearchToDate, so
     * month 3 and day 5 land in the last four digits as 0305. They are sent unchanged as search_df
     * and search_dt.
     */
    private int         searchFromDate     = 0;
    private int         searchToDate       = 0;

    /**
     * Company whose id is sent as company_id. It starts as the login company in initViews and
     * changes only when a row in the company dialog is tapped; when null, company_id=0 is sent.
     */
    private ObjRegCompanyList.Item selectedCompany = null;

    // 회사리스트 Dialog
    private final Object                    companyLock = new Object();
    /**
     * Created lazily in showCompanySelectDialog and then reused by every later dialog;
     * applyCompanyFilter fills it directly and expects it to be set.
     */
    private DlgCompanySelectListAdapter     companyListAdapter = null;

    ///////////////// Init Layout /////////////////

    private void initRecyclerView() {
        // Rows come only from refreshNoticeList: the adapter below starts with null data, and the
        // empty-view layout is registered for the case where it has no items.
        recyclerView = (CustomRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        View emptyView = findViewById(R.id.lay_empty_recycler_view);
        recyclerView.setEmptyView(emptyView);
        layoutManager = new CustomLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        noticeAdapter = new RecycleViewNoticeListAdapter(getAppCore().getAppCurrentActivity(), null);
        noticeAdapter.setOnEntryClickListener(new RecycleViewNoticeListAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(View view, int viewType, int index) {
                // index is the adapter position; if getItemAt returns null the tap is ignored.
                ObjNoticeList.Item item = noticeAdapter.getItemAt(index);
                if (item != null) {
                    Intent intent = new Intent(getAppCore().getAppCurrentActivity(), NoticeDetailActivity.class);
                    // The detail screen gets the notice id and its target type code; the register
                    // button uses the same keys with id 0 to ask for a new notice.
                    intent.putExtra(getString(R.string.key_notice_id), item.nid);
                    intent.putExtra(getString(R.string.key_notice_type), item.target_type_cd);

                    getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                }
            }
        });

        recyclerView.setAdapter(noticeAdapter);
    }

    /**
     * Turns off the standard action bar title, logo, home and up display and uses the toolbar's
     * own title view and back layout instead; the back layout is routed to onClick, which calls
     * onBackPressed.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            TextView textView = (TextView)toolbar.findViewById(R.id.toolbar_title);
            textView.setText(R.string.title_activity_notice_list);

            LinearLayout titleLayout = (LinearLayout)toolbar.findViewById(R.id.toolbar_btn_back);
            titleLayout.setOnClickListener(this);
        }
    }

    /**
     * Binds the filter views to onClick, shows each group button only when the user holds the
     * matching list authority, and sets the default range from seven days ago to today.
     */
    private void initViews() {
        companyTextView = (TextView)findViewById(R.id.tvw_company_sel);
        fromDateTextView = (TextView)findViewById(R.id.tvw_search_df);
        toDateTextView = (TextView)findViewById(R.id.tvw_search_dt);
        searchEditText = (EditText)findViewById(R.id.edt_notice_search);

        registerButton = (Button)findViewById(R.id.btn_notice_register);
        companyButton  = (Button)findViewById(R.id.btn_notice_company);
        shopButton     = (Button)findViewById(R.id.btn_notice_shop);
        driverButton   = (Button)findViewById(R.id.btn_notice_driver);

        companyTextView.setOnClickListener(this);
        fromDateTextView.setOnClickListener(this);
        toDateTextView.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        companyButton.setOnClickListener(this);
        shopButton.setOnClickListener(this);
        driverButton.setOnClickListener(this);

        ((Button)findViewById(R.id.btn_search)).setOnClickListener(this);
        ((Button)findViewById(R.id.btn_close)).setOnClickListener(this);

        // These list authorities are checked once, at creation; the register button's visibility
        // is decided later, per group, in requestNoticeList.
        if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.NOTICE_OBJ_COMPANY_LIST)) {
            companyButton.setVisibility(View.VISIBLE);
        } else {
            companyButton.setVisibility(View.GONE);
        }

        if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.NOTICE_OBJ_SHOP_LIST)) {
            shopButton.setVisibility(View.VISIBLE);
        } else {
            shopButton.setVisibility(View.GONE);
        }

        if (getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.NOTICE_OBJ_DRIVER_LIST)) {
            driverButton.setVisibility(View.VISIBLE);
        } else {
            driverButton.setVisibility(View.GONE);
        }

        // 일주일 전
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1 below: on the 5th of March, going back 7 days
        // gives the 26th of February, MONTH returns 1 and month becomes 2.
        calendar.add(Calendar.DATE, -7);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        setSearchFromDate(year, month, day);

        // 오늘
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
        setSearchToDate(year, month, day);

        // Each change re-filters the list already held by the app document; typing sends no
        // request.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchText = s.toString();
                refreshNoticeList();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The label is set straight from getSelLoginCompany's result, so that call must return a
        // company here.
        selectedCompany = getAppCore().getAppDoc().getSelLoginCompany();
        companyTextView.setText(selectedCompany.company_name);
    }

    ///////////////// 업무 로직 /////////////////

    private boolean matchesCompanySearch(ObjRegCompanyList.Item item,
                                         String searchTerm) {
        // An empty term matches every company; otherwise the company number is matched as a plain
        // substring and the name through TsUtil.isTextSearch.
        if (searchTerm.equals("")) {
            return true;
        }

        if (item.company_num.contains(searchTerm)) {
            return true;
        }
        if (TsUtil.isTextSearch(item.company_name, searchTerm)) {
            return true;
        }
        return false;
    }

    private boolean matchesNoticeFilter(ObjNoticeList.Item item) {
        // Blank or whitespace-only text keeps every notice. Otherwise a notice stays when
        // TsUtil.isContainsString finds the text in the registrant name, the heading or the target
        // name, tried in that order and stopping at the first hit.
        if (searchText.equals("") || searchText.trim().length() <= 0) {
            return true;
        }

        boolean isFind = false;
        isFind = TsUtil.isContainsString(item.reg_user_name, searchText);
        if (!isFind) {
            isFind = TsUtil.isContainsString(item.notice_head, searchText);
        }
        if (!isFind) {
            isFind = TsUtil.isContainsString(item.target_name, searchText);
        }
        if (!isFind) {
            return false;
        }

        return true;
    }

    /**
     * Only NOTICEBOARD_LIST replies are acted on; other procedure names pass through without
     * effect. Turning off the loading display and the wait flag undoes what requestNoticeList set,
     * and the list is then rebuilt from the app document.
     */
    private void handleHttpResponse(IAppNotify.APP_NOTIFY notify, Object obj) {
        // A null payload is ignored; any non-null payload is cast to ProtocolHttpRest.
        if (obj == null) {
            return;
        }

        ProtocolHttpRest httpRest = (ProtocolHttpRest) obj;
        HTTP result = httpRest.getProcName();
        switch (result) {
            case NOTICEBOARD_LIST:
                displayLoading(false);
                setWaitHttpRes(false);
                refreshNoticeList();
                break;
        }
    }

    /**
     * Type 10, 20 or 30 selects the company, shop or driver group. It sets the register button's
     * label, shows the button only with the matching ADD authority, stores the group in
     * registerType and sends the query. Any other type resets registerType to 0, hides the
     * register button and returns before any request, so the search button does nothing until a
     * group has been picked.
     */
    private void requestNoticeList(int type) {
        // 화면 처리
        if (registerButton != null) {
            switch (type) {
                case 10:
                    registerButton.setText(getString(R.string.text_notice_company_register));
                    registerType = 10;

                    if (!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.NOTICE_OBJ_COMPANY_ADD)) {
                        registerButton.setVisibility(View.GONE);
                    } else {
                        registerButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case 20:
                    registerButton.setText(getString(R.string.text_notice_shop_register));
                    registerType = 20;

                    if (!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.NOTICE_OBJ_SHOP_ADD)) {
                        registerButton.setVisibility(View.GONE);
                    } else {
                        registerButton.setVisibility(View.VISIBLE);
                    }
                    break;
                case 30:
                    registerButton.setText(getString(R.string.text_notice_driver_register));
                    registerType = 30;

                    if (!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.NOTICE_OBJ_DRIVER_ADD)) {
                        registerButton.setVisibility(View.GONE);
                    } else {
                        registerButton.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    registerType = 0;
                    registerButton.setVisibility(View.GONE);
                    return;
            }
        }

        //보내야 할 검색 항목: company_id, target_type, date_type, search_df(검색시작일), search_dt(검색종료일)
        displayLoading(true);
        // The wait flag set here is cleared again in handleHttpResponse when the NOTICEBOARD_LIST
        // reply arrives.
        setWaitHttpRes(true);

        // 검색일자 지정하기
        String[] sendParam = new String[5];
        // Parameters are sent as key=value strings; date_type is always 0, and a null
        // selectedCompany sends company_id=0.
        sendParam[0] = "company_id=" + ((selectedCompany == null)?(0):(selectedCompany.company_id));
        sendParam[1] = "target_type=" + type;
        sendParam[2] = "date_type=" + 0;
        sendParam[3] = "search_df=" + searchFromDate;  // ex) 20210101
        sendParam[4] = "search_dt=" + searchToDate;    // ex) 20210101

        getAppCore().onRequestJsonData(HTTP.NOTICEBOARD_LIST, null, sendParam, null, false, null);
    }

    /**
     * Refills companyListAdapter with the companies matching newQuery and returns whether a
     * company list exists. With no list object, or a null or empty list, it closes and forgets any
     * open company dialog, shows a toast and returns false. A query that matches nothing still
     * returns true and leaves the adapter empty, because the empty check looks at the source list,
     * not the filtered result.
     */
    private boolean applyCompanyFilter(String newQuery) {
        if (getAppCore().getAppDoc().mRegCompanyList == null) {
            if (companyDialog != null) {
                if (companyDialog.isShowing()) {
                    companyDialog.dismiss();
                }
                companyDialog = null;
            }
            String msg = getString(R.string.failed_company_size_0);
            getAppCore().showToast(msg);
            return false;
        }

        ArrayList<ObjRegCompanyList.Item> companyList = getAppCore().getAppDoc().mRegCompanyList.getList();
        if (companyList != null) {
            synchronized (companyLock) {
                companyListAdapter.clear();

                for (ObjRegCompanyList.Item item : companyList) {
                    if (item == null) {
                        continue;
                    }

                    if (matchesCompanySearch(item, newQuery) == false) {
                        continue;
                    }

                    companyListAdapter.addItem(item);
                }
            }
        }
        // Called after the lock is released, once the refill is complete.
        companyListAdapter.notifyDataSetChanged();

        if (companyList == null || companyList.size() == 0) {
            if (companyDialog != null) {
                if (companyDialog.isShowing()) {
                    companyDialog.dismiss();
                }
                companyDialog = null;
            }
            String msg = getString(R.string.failed_company_size_0);
            getAppCore().showToast(msg);
            return false;
        }

        return true;
    }

    /**
     * Rebuilds the visible rows from the app document's mNoticeList through matchesNoticeFilter.
     * It returns at once if initRecyclerView has not yet created the adapter or if no list has
     * been loaded, and a null inner list leaves the current rows as they are.
     */
    private void refreshNoticeList() {
        if (noticeAdapter == null) {
            return;
        }
        if (getAppCore().getAppDoc().mNoticeList == null) {
            return;
        }

        ArrayList<ObjNoticeList.Item> noticeList = getAppCore().getAppDoc().mNoticeList.getList();
        if (noticeList != null) {
            synchronized (noticeLock) {
                noticeAdapter.clearItem();

                for (ObjNoticeList.Item item : noticeList) {
                    if (item == null) {
                        continue;
                    }

                    if (matchesNoticeFilter(item) == false) {
                        continue;
                    }

                    noticeAdapter.addItem(item);
                }
            }
            noticeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * month is one-based here. The value is packed as year*10000 + month*100 + day, so month 3 and
     * day 5 add 305, and the label shows the same date as year-month-day with month and day padded
     * to two digits below 10.
     */
    private void setSearchFromDate(int year, int month, int day) {
        searchFromDate = year * 10000 + month * 100 + day;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("")
                .append(String.valueOf(year))
                .append("-")
                .append((10>month)?("0" + String.valueOf(month)):(String.valueOf(month)))
                .append("-")
                .append((10>day)?("0" + String.valueOf(day)):(String.valueOf(day)))
                .append("");
        fromDateTextView.setText(stringBuilder.toString());
    }

    private void setSearchToDate(int year, int month, int day) {
        // Same packing and label format as setSearchFromDate, for the end of the range.
        searchToDate = year * 10000 + month * 100 + day;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("")
                .append(String.valueOf(year))
                .append("-")
                .append((10>month)?("0" + String.valueOf(month)):(String.valueOf(month)))
                .append("-")
                .append((10>day)?("0" + String.valueOf(day)):(String.valueOf(day)))
                .append("");
        toDateTextView.setText(stringBuilder.toString());
    }


    ///////////////// Event /////////////////

    private void showCompanySelectDialog () {
        // Does nothing when no company list has been loaded. Otherwise it builds a dialog with a
        // search box as its content and a company list added once the dialog is showing; typing
        // re-filters through applyCompanyFilter, and tapping a row closes the dialog and sets
        // selectedCompany. Picking a company sends no request; the next requestNoticeList uses it.
        if (getAppCore().getAppDoc().mRegCompanyList == null) {
            return;
        }

        String title = getString(R.string.title_activity_user_company_select3);

        View searchTextView = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_text_search, null);
        // This local is the dialog's own search box, separate from the activity's searchEditText
        // field of the same name.
        final EditText searchEditText = (EditText) searchTextView.findViewById(R.id.edt_input_text);
        FloatingActionButton searchClearButton = (FloatingActionButton) searchTextView.findViewById(R.id.btn_text_clear);
        searchClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                applyCompanyFilter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        View listView = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_small_listview, null);
        ListView companyListView = (ListView) listView.findViewById(R.id.lvw_item);

        // Must exist before the applyCompanyFilter call below, which fills it directly.
        if (companyListAdapter == null)
            companyListAdapter = new DlgCompanySelectListAdapter(this);

        // A first filter with the box's current text fills the list; when no companies exist the
        // dialog is never built.
        if (applyCompanyFilter(searchEditText.getText().toString()) == false) {
            return;
        }
        companyListView.setAdapter(companyListAdapter);

        companyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (companyDialog != null) {
                    if (companyDialog.isShowing()) {
                        companyDialog.dismiss();
                    }
                    companyDialog = null;
                }

                ObjRegCompanyList.Item item = companyListAdapter.getItem(position);
                if (item != null) {
                    selectedCompany = item;
                    companyTextView.setText(selectedCompany.company_name);
                } else {
                    getAppCore().getAppCurrentActivity().showMessageBox(getString(R.string.failed_sel_item));
                }
            }
        });

        companyDialog = getAppCore().getAppCurrentActivity().createMessageBox(title, "", new CustomDialogListener() {
            @Override
            public void onOkClickListener() {
                companyDialog = null;
            }

            @Override
            public void onCancelClickListener() {}

            @Override
            public void onCenterClickListener() {}
        }, searchTextView);
        if (companyDialog != null) {
            companyDialog.show();
        }
        // The list view is attached only after show() and only while the dialog is actually
        // showing.
        if ((companyDialog != null) && (companyDialog.isShowing())) {
            companyDialog.addView(listView);

            listView.setFocusable(true);
            listView.setFocusableInTouchMode(true);
        }
    }

    /**
     * Unpacks searchFromDate: /10000 gives the year, (%10000)/100 the month and %100 the day.
     * DatePickerDialog takes a zero-based month, hence month - 1, and the listener adds 1 back
     * before repacking.
     */
    private void showFromDatePicker() {
        int year = searchFromDate / 10000;
        int month = ((searchFromDate % 10000) / 100);
        int day = searchFromDate % 100;

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                setSearchFromDate(year, monthOfYear + 1, dayOfMonth);
            }
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener, year, month - 1, day);
        datePickerDialog.show();
    }

    /**
     * Mirror of showFromDatePicker for searchToDate.
     */
    private void showToDatePicker() {
        int year = searchToDate / 10000;
        int month = ((searchToDate % 10000) / 100);
        int day = (searchToDate % 100);

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                setSearchToDate(year, monthOfYear + 1, dayOfMonth);
            }
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener, year, month - 1, day);
        datePickerDialog.show();
    }

    @Override
    public void onClick(View v) {
        // The three group buttons and the search button all go through requestNoticeList, the
        // search button reusing the last chosen group.
        switch(v.getId()) {
            case R.id.tvw_company_sel:
                showCompanySelectDialog();
                break;
            case R.id.tvw_search_df:
                showFromDatePicker();
                break;
            case R.id.tvw_search_dt:
                showToDatePicker();
                break;
            case R.id.btn_notice_register:
                // With registerType 0 no group has been picked and the button does nothing;
                // otherwise the detail screen opens with id 0 and the group as its type.
                if (registerType > 0) {
                    // 내용 처리
                    Intent intent = new Intent(getAppCore().getAppCurrentActivity(), NoticeDetailActivity.class);
                    intent.putExtra(getString(R.string.key_notice_id), 0);
                    intent.putExtra(getString(R.string.key_notice_type), registerType);
                    getAppCore().getAppCurrentActivity().startActivityWithFadeInOut(intent);
                }
                break;
            case R.id.btn_notice_company:
                requestNoticeList(10);
                break;
            case R.id.btn_notice_shop:
                requestNoticeList(20);
                break;
            case R.id.btn_notice_driver:
                requestNoticeList(30);
                break;
            case R.id.btn_search:
                // 현재 선택된 type으로 다시 검색
                requestNoticeList(registerType);
                break;
            case R.id.btn_close:
            case R.id.toolbar_btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);

        // When the app life check fails, the screen exits through checkAppErrorExit and none of
        // the init methods run.
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        // No list is requested here; because registerType is still 0 when onResume first runs, the
        // first query waits for a group button.
        initToolbar();
        initViews();
        initRecyclerView();
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY NOTIFY, Object obj) {

        // Events that arrive while the core is missing or exiting, or while this screen is not
        // visible, go straight to the base class. Only WEB_RECV_JSON is handled here, and it is
        // not passed on.
        if (getAppCore() == null || getAppCore().isAppExit() || isActivityVisible() == false) {
            super.onRecvControllerEvent(NOTIFY, obj);
            return;
        }

        switch(NOTIFY) {
            case WEB_RECV_JSON:
                handleHttpResponse(NOTIFY, obj);
                return;
        }

        super.onRecvControllerEvent(NOTIFY, obj);
    }

    @Override
    public void onResume() {
        super.onResume();
        
        // On each return to this screen, for example from NoticeDetailActivity, the query is
        // re-sent for the group last chosen.
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        // 리스트 새로 고침
        if (registerType > 0) {
            requestNoticeList(registerType);
        }
    }
}
