/*
 * Shows a list of received messages filtered by the message type and target id taken from the
 * launching intent, with a date filter that appears only when no type was given (-1). onCreate
 * builds the toolbar, search bar and list, then clears the shared mMsgList. onResume, or the
 * search button, shows the loading view and posts a one-second delayed handler message that sends
 * the RECVMESSAGE_LIST request. The reply comes back through onRecvControllerEvent and
 * handleRecvJson, and refreshList copies the items from the app document into the adapter. Tapping
 * a row opens a dialog with that message's details.
 */
package norsaria.companyuser.mobileapp.ui;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.object.ObjMessageList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewMessageListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;

public class MessageListActivity extends BaseActivity implements View.OnClickListener {
    private CustomRecyclerView      recyclerView;                //결과목록 Recycle
    private RecyclerView.LayoutManager layoutManager;           //결과목록 LayoutMgr
    private RecycleViewMessageListAdapter adapter;              //결과목록 Adapter

    private LinearLayout searchDateLayout = null;
    private TextView searchDateView = null;
    /**
     * Selected search day packed as year*10000 + month*100 + day, with month 1-based, so the
     * digits read YYYYMMDD.
     */
    private int         searchDate = 0;

    /**
     * Guards clearing and refilling the adapter's items in refreshList and setSearchDate.
     */
    private final Object lock = new Object();
    /**
     * Stays -1 when the intent has no type extra; -1 is also the only value that shows the date
     * bar and sends a real search date.
     */
    private int msgType = -1;
    private int targetId = 0;
    /**
     * init message list composite
     */
    private void initRecyclerView() {
        recyclerView = findViewById(R.id.recycler_view);  //RecycleView Layout 연결
        recyclerView.setHasFixedSize(true);
        View emptyView = findViewById(R.id.lay_empty_recycler_view);
        recyclerView.setEmptyView(emptyView);

        layoutManager = (new CustomLinearLayoutManager(this));         //LinearLayoutManager 사용
        recyclerView.setLayoutManager(layoutManager);

        // Starts with no items; rows are added only by refreshList once the server list has
        // arrived.
        adapter = (new RecycleViewMessageListAdapter(MessageListActivity.this, null));
        adapter.setOnEntryClickListener(new RecycleViewMessageListAdapter.OnEntryClickListener() {
            @Override
            public void onEntryClick(View view, int pos, int id) {

                // The lookup uses the id argument passed by the adapter, not the row position.
                ObjMessageList.Item item = adapter.getItemAt(id);
                if (item != null) {
                    showMessageDetail(item);
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    private void initToolbar() {
        //기본 툴바 제거
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //액션바 설정
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayUseLogoEnabled(false);               //로고아이콘 표시 안함
            actionBar.setDisplayShowTitleEnabled(false);             //타이틀부분에 기본 타이틀 표시 안함
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            TextView vw = toolbar.findViewById(R.id.toolbar_title);
            vw.setText(R.string.title_activity_message_list);

            LinearLayout layout = toolbar.findViewById(R.id.toolbar_btn_back);
            layout.setOnClickListener(this);
        }
    }

    private void initSearchBar() {
        searchDateLayout = findViewById(R.id.lay_search_date);
        searchDateView = findViewById(R.id.tvw_search_date);
        Calendar cal = Calendar.getInstance();
        // Called before initRecyclerView, so adapter is still null here and setSearchDate only
        // stores and displays today's date without clearing anything.
        setSearchDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));

        findViewById(R.id.tvw_search_date).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        searchDateLayout.setVisibility(-1 == msgType ?View.VISIBLE : View.GONE);
    }

    /**
     * Only RECVMESSAGE_LIST replies are handled; any other procedure is ignored.
     */
    private void handleRecvJson(Object msgInfo) {
        if (msgInfo == null) {
            return;
        }
        ProtocolHttpRest proto = (ProtocolHttpRest) msgInfo;
        switch(proto.getProcName()) {

            case RECVMESSAGE_LIST:
                onRecvMessageList();
                break;
        }
    }

    private void onRecvMessageList() {
        // The loading view is hidden even when no list arrived, so a failed reply does not leave
        // the spinner up.
        displayLoading(false);
        if (getAppCore().getAppDoc().mMsgList != null) {
            refreshList();
        }
    }


    private void requestMessageList() {
        String[] params;

        // search_df carries the packed date only for the untyped list; for example, month 3 and
        // day 7 add 307 to year*10000, and every typed list sends 0 instead.
        params = new String[] { "msg_type=" + msgType
                                , "target_id=" + targetId
                                , "search_df=" + (-1 == msgType ? searchDate : 0)
        };

        // The call only sends the request; the result is read later from getAppDoc().mMsgList when
        // the WEB_RECV_JSON event arrives.
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.RECVMESSAGE_LIST, null, params, null, false,null);
    }

    private void refreshList() {

        if (adapter == null) return;
        if (getAppCore().getAppDoc().mMsgList == null) return;

        ArrayList<ObjMessageList.Item> list = getAppCore().getAppDoc().mMsgList.getList();

        if (list != null) {
            synchronized (lock) {
                // The adapter is rebuilt from scratch each time, so repeated replies do not add
                // duplicate rows; null entries are skipped.
                adapter.clearItem();

                for (ObjMessageList.Item item : list) {

                    if (item == null) continue;

                    adapter.addItem(item);
                }
            }
        }

        // Runs even when the shared list returned a null item list, so the view still redraws.
        adapter.notifyDataSetChanged();
    }

    private void setSearchDate(int year, int month, int day) {
        searchDate = year * 10000 + month * 100 + day;
        // Builds the display label from the 1-based month, followed by Korean year, month and day
        // markers.
        searchDateView.setText(year + "년 " + month + "월 " + day + "일");
        // Items are cleared only after a list has been loaded; setting mMsgList to null makes
        // onResume request a fresh list the next time it runs.
        if (adapter != null && getAppCore().getAppDoc().mMsgList != null) {
            synchronized (lock) {
                adapter.clearItem();
            }

            adapter.notifyDataSetChanged();
            getAppCore().getAppDoc().mMsgList = null;
        }
    }
    private void showMessageDetail(ObjMessageList.Item item) {

        String title;
        title = getString(R.string.title_activity_receive_message);

        View v = LayoutInflater.from(this).inflate(R.layout.layout_message, null);
        TextView tvwHead = v.findViewById(R.id.tvw_head);
        TextView tvwRegDate = v.findViewById(R.id.tvw_reg_date);
        TextView tvwRegPrs = v.findViewById(R.id.tvw_reg_person);
        TextView tvwBody = v.findViewById(R.id.tvw_body);

        tvwHead.setText(item.head);
        tvwRegDate.setText(item.reg_date);
        tvwRegPrs.setText(item.reg_person);
        tvwBody.setText(item.body);

        getAppCore().getAppCurrentActivity().showMessageBox(title, "", getString(R.string.close), null, v);
    }
    private void showDatePicker() {
        DatePickerDialog dialog;
        int year, month, day;
        // Unpacks the stored value: searchDate % 10000 keeps MMDD, and dividing that by 100 gives
        // the month, while searchDate % 100 gives the day.
        month = searchDate % 10000;
        year = searchDate / 10000;
        month = month / 100;
        day = searchDate % 100;
        dialog = new DatePickerDialog(this,
                //Callback Method called in DatePickerDialog to set
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datepicker, int selyear, int selmonth, int selday) {
                        // DatePicker months are 0-based, so the month is passed in as month - 1
                        // and one is added back here before it is stored.
                        setSearchDate(selyear, selmonth + 1, selday);
                    }
                }, year, month - 1, day);

        //show dialog
        dialog.show();
    }
    //----------------------------------------------------------------------------------------
    // onXXXXX Implements
    //----------------------------------------------------------------------------------------
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_btn_back:
                // Calls the base back handling directly, which is the same thing onBackPressed
                // does.
                super.onBackPressed();
                break;
            case R.id.tvw_search_date:
                showDatePicker();
                break;
            case R.id.btn_search:
                displayLoading(true);
                // The message code 1 is never inspected; any message that reaches the handler
                // triggers requestMessageList after the delay.
                handler.sendEmptyMessageDelayed(1, 1000);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);

        // When the app core is not alive, the activity exits before any view or field is set up.
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            msgType = intent.getIntExtra(getString(R.string.key_msg_type), -1);
            targetId = intent.getIntExtra(getString(R.string.key_target_id), 0);
        }
        initToolbar();
        initSearchBar();
        initRecyclerView();
        // Drops any list left over from an earlier screen, so the first onResume always shows the
        // loading view and requests a list.
        getAppCore().getAppDoc().mMsgList = null;
    }

    @Override
    public void onRecvControllerEvent(IAppNotify.APP_NOTIFY notify, Object msgInfo) {

        // Events that arrive while the app is exiting or this screen is hidden go to the base
        // class instead of touching the list.
        if (getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(notify, msgInfo);
            return;
        }
        switch(notify) {

        case WEB_RECV_JSON:
            handleRecvJson(msgInfo);
            break;
        default:
            super.onRecvControllerEvent(notify, msgInfo);
            break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
        // Reloads only when no list is held, so coming back to the screen after a load keeps the
        // current rows.
        if (getAppCore().getAppDoc().mMsgList == null) {
            displayLoading(true);
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }
    /**
     * Created with the Looper of the thread that builds the activity, so requestMessageList runs
     * on that thread; returning false also lets the Handler's own handleMessage run.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            requestMessageList();
            return false;
        }
    });
}
