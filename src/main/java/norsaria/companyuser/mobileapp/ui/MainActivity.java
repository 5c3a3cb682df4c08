/*
 * Runs the main screen: a five-page ViewPager tied to a TabLayout, a header with the cash and
 * virtual-account line and the selected-company text, and shortcut buttons shown only for
 * authorities the user has. App-core events arrive in onRecvControllerEvent, which handles sync
 * packets, screen-change requests and HTTP JSON replies itself and forwards list events to the
 * fragment of the current page. HTTP replies chain further requests off the document's change
 * flags, company list then driver list then shop list, and the fragment is notified when the chain
 * ends. A one-second watchdog Timer, started in onResume and stopped in onPause, ticks the current
 * fragment and every fifth tick requests any list flagged as changed. onCreate has to run
 * initFragments, initViews and initTabs in that order, since each uses what the one before sets
 * up.
 */
package norsaria.companyuser.mobileapp.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.custom.CustomDialog;
import norsaria.companyuser.mobileapp.custom.CustomDialogListener;
import norsaria.companyuser.mobileapp.custom.CustomLinearLayoutManager;
import norsaria.companyuser.mobileapp.custom.CustomRecyclerView;
import norsaria.companyuser.mobileapp.event.IAppNotify.APP_NOTIFY;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjCompanyOrderObtainShopList;
import norsaria.companyuser.mobileapp.object.ObjMessageData;
import norsaria.companyuser.mobileapp.object.ObjNoticeReadList;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.protocol_sync.PK_BASE_SYNC;
import norsaria.companyuser.mobileapp.service.BackgroundService;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.adapter.MainTabAdapter;
import norsaria.companyuser.mobileapp.ui.adapter.RecycleViewCompanyCheckListAdapter;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;
import norsaria.companyuser.mobileapp.ui.base.BaseFragment;
import norsaria.companyuser.mobileapp.ui.dialog.DialogQuickMenu;
import norsaria.companyuser.mobileapp.ui.fragment.MainDriverListFragment;
import norsaria.companyuser.mobileapp.ui.fragment.MainMenuListFragment;
import norsaria.companyuser.mobileapp.ui.fragment.MainOrderListFragment;
import norsaria.companyuser.mobileapp.ui.fragment.MainShopListFragment;
import norsaria.companyuser.mobileapp.ui.map.DriverControlMapActivity;

/**
 * Acts as the click listener for every header button and routes clicks by view id in onClick.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    private TabLayout tabLayout = null;
    private ViewPager viewPager = null;
    private MainTabAdapter tabAdapter = null;

    /**
     * Cache of the page fragment that receives forwarded events; changeScreenMode sets it, and
     * getCurrentFragment fills it lazily from currentPageIndex when it is null.
     */
    private BaseFragment currentFragment = null;
    /**
     * Maps each SCREEN_MODE except NONE to its page fragment; initTabs hands it to MainTabAdapter,
     * so initFragments must run first.
     */
    private HashMap<SCREEN_MODE, BaseFragment> fragmentMap = null;

    /**
     * Non-null exactly while the watchdog runs; isStartWatchDogTimer tests this field.
     */
    private Timer mWatchDogTimer = null;
    private TimerTask mWatchDogTask = null;
    /**
     * Tick counter; onWatchDogTick checks lists when the old value is a multiple of 5, so on ticks
     * 0, 5, 10 and so on, about every five seconds starting with the first tick.
     */
    private int mWatchDogCount = 0;

    /**
     * Both listeners are kept so initTabs and onDestroy can unregister the same instances before
     * replacing or dropping them.
     */
    private TabLayout.TabLayoutOnPageChangeListener tabPageListener = null;
    private TabLayout.OnTabSelectedListener tabSelectedListener = null;

     private TextView cashAmountView = null;
     private TextView selCompanyView = null;
     private Button driverViewButton = null; // 기사현황(지도보기)
     private Button delaySetupButton = null; // 예약접수 설정
     private Button locateExceptButton = null; // 배차 예외지역
     private Button orderNewButton = null; // 신규콜
     private LinearLayout quickMenuLayout =null; // 퀵메뉴 레이아웃
     private AppCompatImageButton quickMenuButton = null; // 퀵메뉴 버튼


    /**
     * Index of the page on screen, equal to the ordinal of screenMode after changeScreenMode;
     * getCurrentFragment reads it when the cache is empty.
     */
    private int currentPageIndex = 0;
    /**
     * Guards the clear-and-refill of companyCheckAdapter in filterCompanyList.
     */
    private final Object companyListLock = new Object();

    /**
     * Becomes true once the first notice read reply is handled; until then company-list and
     * obtain-shop-list replies request the notice list, and onResume opens no further notices.
     */
    public boolean m_is_main_notice_check = false;

    /**
     * Created by the first company dialog and reused by later ones; each filter pass rebuilds its
     * items.
     */
    private RecycleViewCompanyCheckListAdapter companyCheckAdapter = null;
    /**
     * The open company dialog, or null; every close path and onResume set it back to null.
     */
    private CustomDialog companyCheckDialog = null;

    /**
     * Constants follow tab order, so ordinal() doubles as the page index and fragment-list index
     * in changeScreenMode; getTabIndex spells out the same order.
     */
    public enum SCREEN_MODE {
        ORDER_LIST,
        DRIVER_LIST,
        QUICK_MENU,
        SHOP_LIST,
        MENU_LIST,
        NONE; // 이 값은 제일 하단에 두어야 함

        /**
         * Cached copy of values(), so fromOrdinal does not build a new array per call.
         */
        private static SCREEN_MODE[] screenModes = SCREEN_MODE.values();

        /**
         * A value outside 0 to 5 throws ArrayIndexOutOfBoundsException.
         */
        public static SCREEN_MODE fromOrdinal(int val) {
            return screenModes[val];
        }
    }

    /**
     * Mode of the page on screen; it starts as NONE so the first changeScreenMode call always goes
     * through.
     */
    private SCREEN_MODE screenMode;

    /**
     * Skin value last applied to the tab bar; since it starts at 0, a first resume with skin 0
     * changes nothing.
     */
    private int lastSkin = 0;
    private boolean quickMenuHidden = false;
    /**
     * NONE.ordinal() is 5, giving one slot for each tab index 0 to 4.
     */
    private TextView[] tabTitleViews = new TextView[SCREEN_MODE.NONE.ordinal()]; // 각 탭의 텍스트 변경 처리를 위한 배열

    /**
     * The selection is posted through runOnUiThread, so event callbacks may call this from other
     * threads; selecting fires the tab listener, which leads to changeScreenMode. NONE maps to -1
     * and is ignored, as is an index past the tabs present.
     */
    private void selectTab(final SCREEN_MODE mode) {
        if(tabLayout == null) { return; }

        final int tabIndex = getTabIndex(mode);

        if(-1 != tabIndex) {
            if(tabIndex < tabLayout.getTabCount()) {
                final TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
                if(tab != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tab.select();
                        }
                    });
                }
            }
        }
    }

    /**
     * 각종 리스트 리프레시
     */
    private void refreshAppState() {

        // Nothing is refreshed once the core is gone or exiting.
        if(getAppCore() == null) { return; }

        if(getAppCore().isAppExit()) { return; }

        // Asks for one location update and, when a login company is selected, the cash amount,
        // whose reply updateCashAmount shows.
        getAppCore().getLocationService().requestLocationUpdate(false);

        if( getAppCore().getAppDoc().getSelLoginCompany() != null) {
            requestCashAmount();
        }

    }

    /**
     * Copies the selected login company's virtual account text to the clipboard, labelled with the
     * package name, and confirms with a toast; with no company or an empty account string it does
     * nothing.
     */
    private void copyVaccountInfo()
    {
        if( getAppCore().getAppDoc().getSelLoginCompany() == null) {
            return;
        }
        if(TsUtil.isEmptyString(getAppCore().getAppDoc().getSelLoginCompany().vaccount_info)) {
            return;
        }
        String account = getAppCore().getAppDoc().getSelLoginCompany().vaccount_info;
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText(getPackageName(), account);
        clipboardManager.setPrimaryClip(clipData);

        Toast.makeText(this, "가상계좌가 " + getString(R.string.text_copy_success), Toast.LENGTH_SHORT).show();

    }

    /**
     * Ends the main screen of an exiting app.
     */
    private void exitApp() {
        // The exit flag is set before finish so the event, watchdog and resume paths that test
        // isAppExit stop acting on this screen.
        getAppCore().setAppExit(true);
        finish();
    }

    private void initUnused() {

    }




    /**
     * Returns the cached fragment, or else the fragment manager's list entry at currentPageIndex;
     * any failure, such as an index past the list, is swallowed and gives null, so every caller
     * checks for null.
     */
    private BaseFragment getCurrentFragment() {
        if(currentFragment == null) {
            try {
                currentFragment = (BaseFragment)getSupportFragmentManager().getFragments().get(currentPageIndex);
            } catch (Exception e) { }
        }
        return currentFragment;
    }

    /**
     * Inverse of getScreenModeByIndex; NONE gives -1.
     */
    private int getTabIndex(SCREEN_MODE mode) {
        switch(mode) {
            case MENU_LIST:
                return 4;
            case SHOP_LIST:
                return 3;
            case QUICK_MENU:
                return 2;
            case DRIVER_LIST:
                return 1;
            case ORDER_LIST:
                return 0;
        }
        return -1;
    }

    /**
     * Indexes outside 0 to 4 give NONE.
     */
    private SCREEN_MODE getScreenModeByIndex(int tabIndex) {
        switch(tabIndex) {
            case 4: return SCREEN_MODE.MENU_LIST;
            case 3: return SCREEN_MODE.SHOP_LIST;
            case 2: return SCREEN_MODE.QUICK_MENU;
            case 1: return SCREEN_MODE.DRIVER_LIST;
            case 0: return SCREEN_MODE.ORDER_LIST;
        }
        return SCREEN_MODE.NONE;
    }

    /**
     * Index 2 gets an empty title; indexes 0, 1, 3 and 4 read their string resources, and any
     * other index keeps the initial resource.
     */
    private String getTabTitle(int tabIndex) {
        int titleResId = R.string.tab_4;

        switch(tabIndex) {
            case 4:
                titleResId = R.string.tab_3;
                break;
            case 3:
                titleResId = R.string.tab_2;
                break;
            case 2:
                return "";
            case 1:
                titleResId = R.string.tab_1;
                break;
            case 0:
                titleResId = R.string.tab_0;
                break;
        }

        return getString(titleResId);
    }

    /**
     * Each page gets a new fragment instance created with its tab index, and the QUICK_MENU page
     * uses the driver-list fragment class; screenMode is reset to NONE so the next selection is
     * applied.
     */
    private void initFragments() {
         fragmentMap = new HashMap<>();

        fragmentMap.put(SCREEN_MODE.ORDER_LIST, MainOrderListFragment.newInstance(0));
        fragmentMap.put(SCREEN_MODE.DRIVER_LIST, MainDriverListFragment.newInstance(1));
        fragmentMap.put(SCREEN_MODE.QUICK_MENU, MainDriverListFragment.newInstance(2));
        fragmentMap.put(SCREEN_MODE.SHOP_LIST, MainShopListFragment.newInstance(3));
        fragmentMap.put(SCREEN_MODE.MENU_LIST, MainMenuListFragment.newInstance(4));
        screenMode = SCREEN_MODE.NONE;
    }

    /**
     * Builds five tabs in SCREEN_MODE order, binds the pager adapter, ties pager page changes to
     * the tab highlight and tab taps to changeScreenMode. Listeners from an earlier call are
     * removed first, so repeated calls leave one of each.
     */
    private void initTabs() {
        viewPager = findViewById(R.id.pager);
        if(tabLayout != null) {
            tabLayout.removeAllTabs();
            tabLayout = null;
        }
        tabLayout = findViewById(R.id.tabs);

        // 탭을 동적으로 추가
        tabLayout.addTab(tabLayout.newTab()); // 콜 리스트
        tabLayout.addTab(tabLayout.newTab()); // 기사 리스트
        tabLayout.addTab(tabLayout.newTab()); // 퀵매뉴
        tabLayout.addTab(tabLayout.newTab()); // 가맹점 리스트
        tabLayout.addTab(tabLayout.newTab()); // 메뉴


        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL); // 0x00

        if(tabAdapter != null) {
            tabAdapter = null;
        }

        // When this bit of mOption is set, the third tab's view and the quick-menu layout are
        // hidden; initViews must already have found quickMenuLayout or this throws.
        if( (getAppCore().getAppDoc().mOption & 0x00200000) > 0) {
            tabLayout.getTabAt(2).view.setVisibility(View.GONE);
            quickMenuHidden = true;
            quickMenuLayout.setVisibility(View.GONE);
        }

        tabAdapter = new MainTabAdapter(getSupportFragmentManager(), fragmentMap);

        viewPager.setAdapter(tabAdapter);
        tabAdapter.notifyDataSetChanged();
        // Keeps every page loaded at once, so the fragments of all pages stay attached for the
        // index lookups in changeScreenMode and getCurrentFragment.
        viewPager.setOffscreenPageLimit(tabAdapter.getCount());

        if(tabPageListener != null) {
            if( viewPager != null) {
                viewPager.removeOnPageChangeListener(tabPageListener);
                tabPageListener = null;
            }
        }
        // Selects the matching tab when the pager changes page, also for pages set by
        // changeScreenMode; that selection reaches tabSelectedListener, where changeScreenMode
        // returns early because the mode is already current.
        tabPageListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewPager.addOnPageChangeListener(tabPageListener);

        TabLayout.Tab tab = null;
        TextView textView = null;

        //탭 Title 변경 처리
        for(int i = 0; i < tabLayout.getTabCount(); i++) {
            tab = tabLayout.getTabAt(i);
            if(tab != null) {
                // Each tab gets a custom view, and its title TextView is saved by index in
                // tabTitleViews.
                View customView = tab.setCustomView(R.layout.list_item_tab).getCustomView();
                if(customView != null) {
                    textView = customView.findViewById(R.id.tvw_tab_title);
                    tabTitleViews[i] = textView;
                    textView.setText(getTabTitle(i));
                }
            }
        }

        if(tabSelectedListener != null) {
            if( tabLayout != null) {
                tabLayout.removeOnTabSelectedListener(tabSelectedListener);
                tabSelectedListener = null;
            }
        }

        // Reselection is routed like selection, so tapping the current tab again reaches
        // changeScreenMode, which ignores the same mode but toggles when the quick-menu tab is
        // tapped.
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabPositionSelected(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                onTabPositionSelected(tab.getPosition());
            }
        };

        tabLayout.addOnTabSelectedListener(tabSelectedListener);

    }

    /**
     * Finds the header views, hides each shortcut button whose authority is missing, shows the
     * cash line when a login company is selected and registers this activity as click listener.
     */
    private void initViews() {

        setTitle(getString(R.string.app_name) + " [ver.1.29.1]");

        cashAmountView = (TextView)findViewById(R.id.tvw_company_cash_amount);
        selCompanyView = (TextView)findViewById(R.id.tvw_sel_company);
        driverViewButton = (Button)findViewById(R.id.btn_driver_view);
        delaySetupButton = (Button)findViewById(R.id.btn_delay_setup);
        locateExceptButton = (Button)findViewById(R.id.btn_locate_except);
        orderNewButton = (Button)findViewById(R.id.btn_order_new);
        quickMenuLayout = (LinearLayout)findViewById(R.id.lay_quick_menu);
        quickMenuButton = (AppCompatImageButton)findViewById(R.id.ibtn_quick_menu);

        if(!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_DRIVER_CONTROL)) { driverViewButton.setVisibility(View.GONE); }
        if(!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.SHOP_CALL_SETUP)) { delaySetupButton.setVisibility(View.GONE); }
        if(!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_CALL_STATE)) { locateExceptButton.setVisibility(View.GONE); }
        if(!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_ADD)) { orderNewButton.setVisibility(View.GONE); }

        if( getAppCore().getAppDoc().getSelLoginCompany() != null) {
            updateCashAmount();
        }

        driverViewButton.setOnClickListener(this);
        delaySetupButton.setOnClickListener(this);
        locateExceptButton.setOnClickListener(this);
        orderNewButton.setOnClickListener(this);
        selCompanyView.setOnClickListener(this);
        cashAmountView.setOnClickListener(this);
        quickMenuButton.setOnClickListener(this);

        updateSelectedCompanyText();
    }

    /**
     * An empty search matches every company; otherwise the text matches as a substring of
     * company_num or through TsUtil.isTextSearch on the name. Example: "12" matches company number
     * "3120".
     */
    private boolean matchCompany(ObjRegCompanyList.Item company, String companyName) {
        if(companyName.equals("")) { return true; }
        if(company.company_num.contains(companyName)) { return true; }
        return TsUtil.isTextSearch(company.company_name, companyName);
    }

    /**
     * The event object has to be a SCREEN_MODE; null is ignored.
     */
    private void onChangeMainScreen(Object object) {
        if(object == null) { return; }

        SCREEN_MODE mode = (SCREEN_MODE)object;
        if(mode != null) {
            selectTab(mode);
        }
    }

    @Override
    public void onRecvControllerEvent(APP_NOTIFY appNotify, Object object) {

        if(getAppCore() == null || getAppCore().isAppExit() || !isActivityVisible()) {
            super.onRecvControllerEvent(appNotify, object);
            return;
        }

        switch(appNotify) {
            case SYNC_SOCKET_CONNECT_SUCCESS:
            {
                // After a sync connect, location and cash are refreshed before the fragment sees
                // the event.
                refreshAppState();
                BaseFragment currentFragment = getCurrentFragment();
                if (currentFragment != null) {
                    currentFragment.onRecvControllerEvent(appNotify, object);
                }
                return;
            }

            // Connect failures are left to the base class alone.
            case SYNC_SOCKET_CONNECT_FAIL:
                super.onRecvControllerEvent(appNotify, object);
                return;
            case SYNC_SOCKET_DISCONNECTED:
            {
                // The fragment hears of the disconnect before the base class does.
                BaseFragment currentFragment = getCurrentFragment();
                if (currentFragment != null) {
                    currentFragment.onRecvControllerEvent(appNotify, object);
                }
                super.onRecvControllerEvent(appNotify, object);

            }
            break;

            case SYNC_SOCKET_RECV_PACKET:
            {
                // The activity reacts to the packet first, then the fragment gets the same packet.
                onSyncPacket(object);
                BaseFragment currentFragment = getCurrentFragment();
                if (currentFragment != null) {
                    currentFragment.onRecvControllerEvent(appNotify, object);
                }
                return;
            }

            case CHANGE_MAIN_SCREEN:
                onChangeMainScreen(object);
                return;

            case SHOW_ERROR_MESSAGE:
                if(object != null) {
                    // The object is cast to String, so senders of SHOW_ERROR_MESSAGE must pass the
                    // message text.
                    showMessageBox((String)object);
                }
                return;

            // These list and driver events go to the page fragment only.
            case LIST_DATA_CHANGE:
            case LIST_DATA_RELOAD:
            case GPS_RECV_LOCATE:
            case DRIVER_BAECHA_STATE_3:
            case DRIVER_BAECHA_STATE_4:
            case DRIVER_BAECHA_STATE_5:
            case DRIVER_LOCATE_REQUEST:

                BaseFragment currentFragment = getCurrentFragment();
                if (currentFragment != null) {
                    currentFragment.onRecvControllerEvent(appNotify, object);
                }
                return;

            case WEB_RECV_JSON:
                onWebJson(appNotify, object);
                return;
        }

        super.onRecvControllerEvent(appNotify, object);
    }

    /**
     * Only head command 1002 is acted on here, by requesting the company list again; the fragment
     * still gets every packet from onRecvControllerEvent.
     */
    private void onSyncPacket(Object object) {
        if (object == null) {
            return;
        }

        PK_BASE_SYNC packet = (PK_BASE_SYNC) object;
        switch (packet.getHeadCmd()) {
            case 1002: // 회원사 리스트 재요청
                requestRegCompanyList();
                break;
        }
    }

    /**
     * Dispatches by the request name of the finished HTTP call. Change flags make the replies
     * chain: a company reply with its flag set clears it and requests drivers if they are flagged,
     * a driver reply likewise requests shops, and a shop reply clears its flag; the fragment is
     * notified at the end of the chain, not at each step.
     */
    private void onWebJson(APP_NOTIFY appNotify, Object object) {

        if(object == null) { return; }

        ProtocolHttpRest procHttp = (ProtocolHttpRest)object;
        switch(procHttp.getProcName()) {
            case DRIVER_LIST:
            {
                // Example: with the driver and shop flags both set, this reply clears the driver
                // flag, requests shops and returns without notifying; the later SHOP_LIST reply
                // notifies.
                if(getAppCore().getAppDoc().isHaveDriverListChange()) {
                    getAppCore().getAppDoc().setDriverListChange(false);

                    if(getAppCore().getAppDoc().isHaveShopListChange()) {
                        requestShopList();
                        return;
                    }
                }

                notifyFragment(appNotify, object, procHttp.getProcName());
            }
            break;
            case REG_COMPANY_LIST:
            {
                // A company reply with its flag set clears the flag; if drivers are flagged too,
                // the driver request follows and the fragment waits for that chain to finish.
                if(getAppCore().getAppDoc().isHaveCompanyListChange()) {
                    getAppCore().getAppDoc().setCompanyListChange(false);

                    if(getAppCore().getAppDoc().isHaveDriverListChange()) {
                        requestDriverList();
                    }
                    else {
                        notifyFragment(appNotify, object, procHttp.getProcName());
                    }
                }
                else {
                    notifyFragment(appNotify, object, procHttp.getProcName());
                }

                // The notice list is requested with every company reply until the first notice
                // reply sets m_is_main_notice_check; then the company map is rebuilt to match the
                // new list.
                if(!m_is_main_notice_check) requestNoticeBoardList();

                //회원사 맵핑 리스트 생성
                updateRegCompanyMap();
            }
            break;

            case COMPANY_CASH_AMOUNT_GET:
                // Reply to requestCashAmount; updateCashAmount also clears the loading indicator.
                updateCashAmount();
                break;

            case SHOP_LIST:
            {
                // The shop flag is cleared whether or not the chain asked for this reply.
                if(getAppCore().getAppDoc().isHaveShopListChange()) {
                    getAppCore().getAppDoc().setShopListChange(false);
                }
                notifyFragment(appNotify, object, procHttp.getProcName());
            }
            break;

            // A share-receive reply is followed by a request for the obtain-shop list of the
            // selected login company.
            case COMPANY_ORDER_SHARE_RECV_LIST:
                requestCompanyObtainShopList();
                break;

            case COMPANY_ORDER_OBTAIN_SHOP_LIST:
                onCompanyObtainShopList();
                break;

            case NOTICEBOARD_READ_LIST:
                onNoticeReadList();
                break;

            case ORDER_LIST:
                notifyFragment(appNotify, object, procHttp.getProcName());
                break;

            // Other replies go straight to the page fragment, without the loading and wait state
            // being cleared here.
            default:
            {
                BaseFragment currentFragment = getCurrentFragment();
                if (currentFragment != null) {
                    currentFragment.onRecvControllerEvent(appNotify, object);
                }
            }
            break;
        }
    }

    /**
     * Builds the header line from the document: with cash authority and a loaded cash object, the
     * selected company's amount is refreshed from mCompanyCashAmount and formatted as name, colon,
     * grouped amount and 원, then the virtual account text is appended with no separator. Example:
     * name "A", amount 15000, account "X" gives "A : 15,000원X". An empty result hides the view.
     */
    private void updateCashAmount() {
        // Clears the indicator raised by requestCashAmount, before any early return.
        displayLoading(false);

        if(getAppCore() == null) { return; }
        if(getAppCore().getAppDoc() == null) { return; }

        String amount = "";
        if(getAppCore().getAppDoc().getSelLoginCompany() != null) {

            if(getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.COMPANY_CASH_TONGJANG)) {
                if(getAppCore().getAppDoc().mCompanyCashAmount != null) {
                    getAppCore().getAppDoc().getSelLoginCompany().company_cash_amount = getAppCore().getAppDoc().mCompanyCashAmount.company_cash_amount;
                    amount = String.format("%s : %,d원", getAppCore().getAppDoc().getSelLoginCompany().company_name, getAppCore().getAppDoc().getSelLoginCompany().company_cash_amount);
                }
            }
            amount += getAppCore().getAppDoc().getSelLoginCompany().vaccount_info;
        }

        if(cashAmountView != null) {
            if(TsUtil.isEmptyString(amount)) {
                cashAmountView.setVisibility(View.GONE);
            }
            else {
                cashAmountView.setVisibility(View.VISIBLE);
                cashAmountView.setText(amount);
            }
        }
    }

    /**
     * ORDER_LIST replies leave the wait flag and loading indicator as they are, and all other
     * replies clear both. A null event is sent as LIST_DATA_CHANGE with no object; the company
     * dialog, notice and obtain-shop paths use this to pass the fragment a plain data-change
     * event.
     */
    private void notifyFragment(APP_NOTIFY appNotify, Object object, ProtocolHttpRest.HTTP procName) {
        if(procName != ProtocolHttpRest.HTTP.ORDER_LIST) {
            setWaitHttpRes(false);
            displayLoading(false);
        }

        BaseFragment currentFragment = getCurrentFragment();
        if(currentFragment != null) {
            if(appNotify == null) {
                appNotify = APP_NOTIFY.LIST_DATA_CHANGE;
                object = null;
            }
            currentFragment.onRecvControllerEvent(appNotify, object);
        }
    }

    /**
     * Runs on each notice read reply: items are queued as NOTICE messages keyed by nid, the board
     * opens on the first pass only, and the fragment is notified afterwards.
     */
    private void onNoticeReadList() {
        // the list is asked for more than once before the first answer; only that one is queued
        if(getAppCore().getAppDoc().mNoticeReadList != null && !m_is_main_notice_check) {
            for(ObjNoticeReadList.Item item : getAppCore().getAppDoc().mNoticeReadList.getList()) {
                ObjMessageData notice = new ObjMessageData(ObjMessageData.TYPE.NOTICE.ordinal(), item.nid);
                getAppCore().getAppDoc().pushNoticeBoardData(notice);
            }
        }

        // 메인 로그인후 처음만 공지게시판 자동실행
        if( m_is_notice_check && !m_is_main_notice_check) checkNoticeBoard(false);
        // Set after the check above, so only the first reply opens the board.
        m_is_main_notice_check = true;

        notifyFragment(null, null, null);
    }

    /**
     * Tab positions map back to modes through getScreenModeByIndex.
     */
    private void onTabPositionSelected(int position) {
        changeScreenMode(getScreenModeByIndex(position));
    }

    // 1초마다 호출, 5회마다 리스트 변경 확인
    private void onWatchDogTick() {
        // Runs on the Timer's own thread, not the main thread, so the fragment tick and list
        // requests below are made from that thread.
        if(getAppCore() == null || getAppCore().isAppExit()) { return; }

        BaseFragment fragment = getCurrentFragment();
        if(fragment != null) {
            fragment.onNotifyWatchDogTimer(screenMode);
        }

        // Post-increment tests the old value: ticks 0, 5, 10 and so on check lists.
        if(mWatchDogCount++ % 5 == 0) {
            checkListChanges();
        }
    }

    /**
     * Unlike the else-if chain in onResume, every flagged list is requested in the same tick; the
     * reply chain in onWebJson may then request drivers or shops again.
     */
    private void checkListChanges() {
        if(getAppCore().getAppDoc().isHaveCompanyListChange()) {
            requestRegCompanyList();
        }
        if(getAppCore().getAppDoc().isHaveDriverListChange()) {
            requestDriverList();
        }
        if(getAppCore().getAppDoc().isHaveShopListChange()) {
            requestShopList();
        }
    }

    /**
     * Rebuilds mMapObtainShopList keyed by shop_id from the latest reply; null items are skipped,
     * and for a repeated shop_id the first item stays.
     */
    private void onCompanyObtainShopList() {
        getAppCore().getAppDoc().mMapObtainShopList.clear();
        if(getAppCore().getAppDoc().mCompanyObtainShopList != null) {
            for (ObjCompanyOrderObtainShopList.Item item : getAppCore().getAppDoc().mCompanyObtainShopList.getList()) {
                if(item != null) {
                    if(!getAppCore().getAppDoc().mMapObtainShopList.containsKey(item.shop_id)) {
                        getAppCore().getAppDoc().mMapObtainShopList.put(item.shop_id, item);
                    }
                }
            }
        }

        // Before the first notice reply, the notice list is requested instead, and that reply
        // notifies the fragment.
        if(m_is_main_notice_check)
        notifyFragment(null, null, null);
        else requestNoticeBoardList();
    }

    /**
     * Raises the loading indicator; updateCashAmount clears it when the reply comes.
     */
    private void requestCashAmount() {
        displayLoading(true);
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_CASH_AMOUNT_GET, null, null, null, false, null);
    }

    /**
     * The reply is handled by onNoticeReadList.
     */
    private void requestNoticeBoardList() {
        displayLoading(true);
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.NOTICEBOARD_READ_LIST, null, null, null, false, null);
    }

    /**
     * Refills the dialog adapter under companyListLock with companies from mRegCompanyList that
     * match text. Returns true whenever the source list has items, even if none match; with no
     * list or an empty one it closes the dialog, shows a toast and returns false.
     * companyCheckAdapter has to exist before the call.
     */
    private boolean filterCompanyList(String text) {
        if(getAppCore().getAppDoc().mRegCompanyList != null) {
            ArrayList<ObjRegCompanyList.Item> listItems = getAppCore().getAppDoc().mRegCompanyList.getList();
            if(listItems != null) {
                synchronized (companyListLock) {
                    companyCheckAdapter.clearItem();

                    for (ObjRegCompanyList.Item item : listItems) {
                        if(item != null) {
                            if(matchCompany(item, text)) {
                                companyCheckAdapter.addItem(item);
                            }
                        }
                    }
                }
            }

            companyCheckAdapter.notifyDataSetChanged();

            if(listItems == null || listItems.size() == 0) {
                //회원사 리스트 사이즈가 0일 때 다이얼로그 닫기.
                if(companyCheckDialog != null) {
                    if(companyCheckDialog.isShowing()) {
                        companyCheckDialog.dismiss();
                    }
                    companyCheckDialog = null;
                }
            }
            else return true;
        } else {
            if(companyCheckDialog != null) {
                if(companyCheckDialog.isShowing()) {
                    companyCheckDialog.dismiss();
                }
                companyCheckDialog = null;
            }
        }

        getAppCore().showToast(getString(R.string.failed_company_size_0));
        return false;
    }

    /**
     * Rebuilds the company_id to company_name map from the full company list; for a repeated id
     * the first name stays.
     */
    private void updateRegCompanyMap() {

        getAppCore().getAppDoc().mMapRegCompanyList.clear();
        ObjRegCompanyList list = getAppCore().getAppDoc().mRegCompanyList;
        if(list != null) {
            if (list.getList() != null) {
                for (ObjRegCompanyList.Item item : list.getList()) {
                    if (!getAppCore().getAppDoc().mMapRegCompanyList.containsKey(item.company_id)) {
                        getAppCore().getAppDoc().mMapRegCompanyList.put(item.company_id, item.company_name);
                    }
                }
            }
        }

    }

    /**
     * Joins the selected company names with ", ", so A and B give "A, B"; an empty selection shows
     * the all-companies text. The document's selection-change flag is cleared once the text is
     * set.
     */
    private void updateSelectedCompanyText() {
         if(selCompanyView != null) {
            String text = "";
            if(getAppCore().getAppDoc().getSelCompanyList() != null) {
                for(ObjRegCompanyList.Item item : getAppCore().getAppDoc().getSelCompanyList()) {
                    if(!TsUtil.isEmptyString(text)) {
                        text += ", ";
                    }
                    text += item.company_name;
                }
            }

            if(TsUtil.isEmptyString(text)) {
                text = getString(R.string.text_all_company);
            }

            selCompanyView.setText(text);
            getAppCore().getAppDoc().setSelCompanyListChange(false);
        }
    }

    /**
     * Opens the quick-menu dialog over the document's stored selection list.
     */
    private void showQuickMenu() {
        DialogQuickMenu dlg = new DialogQuickMenu(this, getAppCore().getAppDoc().mDlgSelListQuickMenu);
        dlg.show();
    }

    /**
     * Builds the company picker: a search field that refilters the list on every edit, a list of
     * companies and an all-companies entry. Nothing opens when there is no company list or
     * filterCompanyList finds it empty. The dialog is created on the core's current activity, and
     * the list view is added only after it shows.
     */
    private void showCompanySelectDialog() {
        if(getAppCore().getAppDoc().mRegCompanyList != null) {
            String title = getString(R.string.title_activity_user_company_check);
            View linearLayout;
            LayoutInflater layoutInflater = LayoutInflater.from(getAppCore().getAppCurrentActivity());
            View searchLayout = layoutInflater.inflate(R.layout.layout_text_search, null);
            final EditText searchEdit = (EditText)searchLayout.findViewById(R.id.edt_input_text);
            FloatingActionButton clearBtn = (FloatingActionButton)searchLayout.findViewById(R.id.btn_text_clear);

            clearBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchEdit.setText("");
                }
            });

            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    filterCompanyList(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            linearLayout = LayoutInflater.from(getAppCore().getAppCurrentActivity()).inflate(R.layout.layout_company_check_listview, null);
            TextView mTvwAllCompany = (TextView)linearLayout.findViewById(R.id.tvw_all_company);
            CustomRecyclerView recyclerView = (CustomRecyclerView)linearLayout.findViewById(R.id.recycler_view);
            recyclerView.setHasFixedSize(true);
            recyclerView.setEmptyView(linearLayout.findViewById(R.id.lay_empty_recycler_view));

            RecyclerView.LayoutManager layoutManager = new CustomLinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);

            // The adapter is kept across openings; only the first opening creates it.
            if(companyCheckAdapter == null) {
                companyCheckAdapter = new RecycleViewCompanyCheckListAdapter(this, null);
            }

            // Fills the adapter with the search field's current text, empty in a new dialog,
            // before the adapter is attached.
            if(!filterCompanyList(searchEdit.getText().toString())) { return; }

            recyclerView.setAdapter(companyCheckAdapter);

            // Choosing all companies closes the dialog, clears the selection and refreshes the
            // fragment without reading the checked items.
            mTvwAllCompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(companyCheckDialog != null) {
                        if(companyCheckDialog.isShowing()) {
                            companyCheckDialog.dismiss();
                        }
                        companyCheckDialog = null;
                    }

                    getAppCore().getAppDoc().clearSelComopanyList();
                    selCompanyView.setText(getString(R.string.text_all_company));
                    notifyFragment(null, null, null);
                }
            });


            // Both buttons set companyCheckDialog back to null; OK also rebuilds the selection.
            companyCheckDialog = getAppCore().getAppCurrentActivity().createMessageBox(title, "", getString(R.string.close), getString(R.string.ok), new CustomDialogListener() {
                @Override
                public void onOkClickListener() {
                    companyCheckDialog = null;
                    String text = "";
                    // The selection is rebuilt from scratch from adapter items whose is_show is
                    // set, in adapter order, so only items that pass the current search text can
                    // be picked; the label is joined as in updateSelectedCompanyText.
                    getAppCore().getAppDoc().clearSelComopanyList();

                    for(int index = 0; index < companyCheckAdapter.getItemCount(); index++) {
                        if(companyCheckAdapter.getItemAt(index) != null) {
                            if(companyCheckAdapter.getItemAt(index).is_show) {
                                getAppCore().getAppDoc().addSelCompanyList(companyCheckAdapter.getItemAt(index));
                                if(!TsUtil.isEmptyString(text)) {
                                    text += ", ";
                                }
                                text += companyCheckAdapter.getItemAt(index).company_name;
                            }
                        }
                    }

                    if(TsUtil.isEmptyString(text)) {
                        text = getString(R.string.text_all_company);
                    }

                    getAppCore().getAppDoc().setSelCompanyListChange(false);
                    selCompanyView.setText(text);

                    notifyFragment(null, null, null);
                }

                @Override
                public void onCancelClickListener() {
                    companyCheckDialog = null;
                }

                @Override
                public void onCenterClickListener() {

                }
            }, searchLayout);

            if(companyCheckDialog != null) {
                companyCheckDialog.show();
            }

            // The list is attached only when the dialog is actually showing, and it is made
            // focusable after it is added.
            if(companyCheckDialog != null) {
                if(companyCheckDialog.isShowing()) {
                    companyCheckDialog.addView(linearLayout);
                    linearLayout.setFocusable(true);
                    linearLayout.setFocusableInTouchMode(true);
                }
            }
        }
    }

    /**
     * Switches the pager page and cached fragment to mode, and ignores the mode already shown.
     * QUICK_MENU is never shown as a page: it becomes DRIVER_LIST, or SHOP_LIST when drivers are
     * already on screen, so tapping that tab again toggles between the two. Example: from
     * ORDER_LIST it goes to page 1.
     */
    private void changeScreenMode(SCREEN_MODE mode) {
        if(mode == screenMode) { return; }

        if(mode == SCREEN_MODE.QUICK_MENU) {
            mode = screenMode == SCREEN_MODE.DRIVER_LIST ? SCREEN_MODE.SHOP_LIST : SCREEN_MODE.DRIVER_LIST;
            changeScreenMode(mode);
            return;
        }

        // The fragment is looked up by ordinal; if the lookup throws, the catch leaves it null and
        // the pager still switches, and getCurrentFragment looks it up later by currentPageIndex.
        // A lookup that returns null stops the switch.
        BaseFragment fragment = null;
        try {
            fragment = (BaseFragment)getSupportFragmentManager().getFragments().get(mode.ordinal());
            if (fragment == null) {
                return;
            }
            if(SCREEN_MODE.QUICK_MENU == mode) {
                selectTab(screenMode);
                showQuickMenu();
                return;
            }
        } catch (Exception ex) { }

        // screenMode and currentPageIndex change together with the pager page, so both stay equal
        // to its ordinal.
        if(viewPager != null) {
            this.screenMode = mode;
            currentFragment = fragment;
            viewPager.setCurrentItem(mode.ordinal());
            currentPageIndex = mode.ordinal();
        }
    }

    public boolean isStartWatchDogTimer() {
        return mWatchDogTimer != null;
    }

    /**
     * Back goes through showExit instead of closing the screen directly.
     */
    @Override
    public void onBackPressed() {
        showExit();
    }

    /**
     * The cash line copies the account, the company text opens the picker, the quick-menu button
     * opens its dialog, and each shortcut checks its authority again before building an Intent,
     * which is started with a fade only when one was set.
     */
    @Override
    public void onClick(View v) {

        Intent intent = null;
        switch(v.getId()) {

            case R.id.tvw_company_cash_amount:
                copyVaccountInfo();
                break;

            case R.id.ibtn_quick_menu:
                showQuickMenu();
                break;

            case R.id.tvw_sel_company:
                showCompanySelectDialog();
                break;
            case R.id.btn_order_new:
                if(!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_OBJ_ADD)) {
                    getAppCore().showToast(getString(R.string.failed_not_auth));
                }
                else {
                    intent = new Intent(this, OrderDetailActivity.class);
                }
                break;

            case R.id.btn_locate_except:
                if(!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_CALL_STATE)) {
                    getAppCore().showToast(getString(R.string.failed_not_auth));
                }
                else {
                    intent = new Intent(this, CompanyDeliveryLocateExceptActivity.class);
                }
                break;

            case R.id.btn_delay_setup:
                if(!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.SHOP_CALL_SETUP)) {
                    getAppCore().showToast(getString(R.string.failed_not_auth));
                }
                else {
                    intent = new Intent(this, SimpleDelayOrderSettingActivity.class);
                }
                break;

            case R.id.btn_driver_view:
                if(!getAppCore().getAppAuth().isHaveAuthority(ModelAuthority.ORDER_DRIVER_CONTROL)) {
                    getAppCore().showToast(getString(R.string.failed_not_auth));
                }
                else {

                    // Ignored while a driver-map request is pending or the map is already the
                    // current activity; the pending flag is set before launch, so quick repeated
                    // taps open one map.
                    if(getAppCore().getAppDoc().isDriverControlMavViewRequest()) { return; }
                    if(getAppCore().getAppCurrentActivity() instanceof DriverControlMapActivity) {
                        return;
                    }

                    getAppCore().getAppDoc().setDriverControlMavViewRequest(true);

                    // The map activity class depends on the document's map type.
                    intent = new Intent(this, TsUtil.getMapDriverControlClass(getAppCore().getAppDoc().mMapType));
                }
                break;

        }

        if(intent != null) {
            startActivityWithFadeInOut(intent);
        }
    }


    /**
     * Stops early when the app life check fails. Order matters: initFragments fills the map that
     * the tab adapter takes, initViews finds quickMenuLayout which initTabs may hide, and initTabs
     * creates the tabs that selectTab uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);


        if(!checkAppLife()) {
            checkAppErrorExit();
            return;
        }

        initFragments();
        initViews();
        initTabs();
        // The screen stays on while this activity is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initUnused();
        // Tab 0 was selected when it was added, before the listener existed, so this select
        // arrives as a reselect and still reaches changeScreenMode, moving screenMode off NONE.
        selectTab(SCREEN_MODE.ORDER_LIST);

        // Tags crash reports with the login key and company user id joined by an underscore.
        FirebaseCrashlytics.getInstance().setCustomKey("login_key", getAppCore().getAppDoc().getLoginKey() + "_" + getAppCore().getAppDoc().mLoginInfoHttp.company_user_id);
    }

    /**
     * Drops the fragment map and detaches the pager and tab listeners and views, so they no longer
     * point at this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(fragmentMap != null) {
            fragmentMap.clear();
            fragmentMap = null;
        }

        if(tabPageListener != null) {
            if( viewPager != null) {
                viewPager.removeOnPageChangeListener(tabPageListener);
                viewPager.setAdapter(null);
                viewPager.removeAllViews();
                tabPageListener = null;
                viewPager = null;
            }
        }

        if(tabSelectedListener != null) {
            if( tabLayout != null) {
                tabLayout.removeOnTabSelectedListener(tabSelectedListener);
                tabLayout.removeAllTabs();
                tabLayout.removeAllViews();
                tabSelectedListener = null;
                tabLayout = null;
            }
        }

    }

    /**
     * The watchdog runs only while the screen is resumed.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if(isStartWatchDogTimer()) {
            stopWatchDogTimer();
        }
    }

    /**
     * Checks app state, makes sure the background service runs and the sync and real servers are
     * connected, refreshes location and cash, restarts the watchdog, then applies any pending
     * screen mode and requests lists flagged as changed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(!checkAppLife()) {
            checkAppErrorExit();
            return;
        }
        if(getAppCore() == null) {
            exitApp();
            return;
        }

        if(getAppCore().isAppExit()) {
            exitApp();
            return;
        }

        boolean isGpsOff = getAppCore().m_is_gps_off;

        // On API 26 and up the service is started as a foreground service; a running service that
        // the core holds no reference to is stopped and started again.
        if (!TsUtil.isServiceRunning(this)) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                Intent serviceIntent = new Intent(this, BackgroundService.class);
                startService(serviceIntent);
            } else {
                Intent serviceIntent = new Intent(this, BackgroundService.class);
                startForegroundService(serviceIntent);
            }
        } else if (getAppCore().getService() == null) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                stopService(new Intent(this, BackgroundService.class));
                Intent serviceIntent = new Intent(this, BackgroundService.class);
                startService(serviceIntent);
            } else {
                stopService(new Intent(this, BackgroundService.class));
                Intent serviceIntent = new Intent(this, BackgroundService.class);
                startForegroundService(serviceIntent);
            }
        }

        // Each server connects only when getRelease for it returns null, the server exists and it
        // is not connected yet.
        if (getAppCore().getReleaseSyncServer() == null && getAppCore().getSyncServer() != null) {
            if (!getAppCore().isSyncConnected()) {
                getAppCore().getSyncServer().connectServer();
            }
        }

        if (getAppCore().getReleaseRealServer() == null && getAppCore().getRealServer() != null) {
            if (!getAppCore().isRealConnected()) {
                getAppCore().getRealServer().connectServer();
            }
        }

        refreshAppState();

        if(!isStartWatchDogTimer()) {
            startWatchDogTimer();
        }

        // A screen mode that the document holds as pending is popped and selected once.
        if(getAppCore().getAppDoc().isHaveNextMainScreenMode()) {
            selectTab(getAppCore().getAppDoc().popNextMainScreenMode());
        }

        // the unread notices of the login open one after another, as each notice screen closes
        if(m_is_notice_check && m_is_main_notice_check) checkNoticeBoard(false);

        // Only the first flagged list is requested here; its reply leads on to the next flagged
        // list in onWebJson. Example: with all three flags set, the company, driver and shop
        // requests follow one after another.
        if(getAppCore().getAppDoc().isHaveCompanyListChange()) {
            requestRegCompanyList();
        }
        else if(getAppCore().getAppDoc().isHaveDriverListChange()) {
            requestDriverList();
        }
        else if(getAppCore().getAppDoc().isHaveShopListChange()) {
            requestShopList();
        }

        //기타 잔재들 삭제
        if(companyCheckDialog != null) {
            if(companyCheckDialog.isShowing()) {
                companyCheckDialog.dismiss();
            }
            companyCheckDialog = null;
        }

        // The tab background is set again when the skin value differs from the one last applied.
        if(lastSkin != getAppCore().getAppDoc().mSkin) {
            if(tabLayout != null) {
                lastSkin = getAppCore().getAppDoc().mSkin;

                    tabLayout.setBackgroundResource(R.drawable.shape_main_tab);
            }
        }

        // When the stored alarm value is not 204, it is set to 204 and written to the device, and
        // a non-empty update message is shown; later resumes skip this.
        if (getAppCore().getAppDoc().mUpdateAlarmMessage != 204) {
            getAppCore().getAppDoc().mUpdateAlarmMessage = 204;
            getAppCore().getDevice().writeUpdateAlarmMessage(getAppCore().getAppDoc().mUpdateAlarmMessage); //업데이트
            if (!TsUtil.isEmptyString(getAppCore().getAppDoc().mProgramInfo.update_msg)) {
                showMessageBox(getAppCore().getAppDoc().mProgramInfo.update_msg);
            }
        }

        // The selection text is refreshed only when the selection-change flag is set.
        if(getAppCore().getAppDoc().isSelCompanyListChange()) {
            updateSelectedCompanyText();
        }

    }

    /**
     * Requests the obtain-shop list for the selected login company, or id 0 when none is selected;
     * the reply is handled by onCompanyObtainShopList.
     */
    public void requestCompanyObtainShopList() {
        String[] query = null;
        query = new String[] {
                "sel_company_id=" + ((getAppCore().getAppDoc().getSelLoginCompany() == null) ? 0 : getAppCore().getAppDoc().getSelLoginCompany().company_id)
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_ORDER_OBTAIN_SHOP_LIST, null, query, null, false, null);
    }

    /**
     * Same query as requestCompanyObtainShopList; onWebJson answers its reply with that request.
     */
    public void requestCompanyShareList() {
        String[] query = null;
        query = new String[] {
                "sel_company_id=" + ((getAppCore().getAppDoc().getSelLoginCompany() == null) ? 0 : getAppCore().getAppDoc().getSelLoginCompany().company_id)
        };
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.COMPANY_ORDER_SHARE_RECV_LIST, null, query, null, false, null);
    }

    /**
     * With no selected login company no request is made and the loading and wait state are
     * cleared, so the indicator raised by requestRegCompanyList does not stay on.
     */
    public void requestDriverList() {
        if(getAppCore().getAppDoc().getSelLoginCompany() != null) {
            String[] query = new String[] {
                    "sel_company_id=" + getAppCore().getAppDoc().getSelLoginCompany().company_id,
                    "state_cd=" + "-1",
                    "is_include_sub=" + "1"
            };

            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.DRIVER_LIST, null, query, null, false, null);
        }
        else {
            displayLoading(false);
            setWaitHttpRes(false);
        }
    }


    /**
     * Sets the loading and wait state, which notifyFragment clears when the reply reaches the
     * fragment.
     */
    public void requestRegCompanyList() {
        displayLoading(true);
        setWaitHttpRes(true);
        getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.REG_COMPANY_LIST, null, null, null, false, null);
    }

    /**
     * Same query as requestDriverList; without a login company it clears loading and wait state
     * instead.
     */
    public void requestShopList() {
        if(getAppCore().getAppDoc().getSelLoginCompany() != null) {
            String[] query = new String[] {
                    "sel_company_id=" + getAppCore().getAppDoc().getSelLoginCompany().company_id,
                    "state_cd=" + "-1",
                    "is_include_sub=" + "1"
            };
            getAppCore().onRequestJsonData(ProtocolHttpRest.HTTP.SHOP_LIST, null, query, null, false, null);
        }
        else {
            displayLoading(false);
            setWaitHttpRes(false);
        }

    }

    /**
     * Stops any running timer first, so at most one exists; the task then fires after one second
     * and every second after that.
     */
    public void startWatchDogTimer() {
        stopWatchDogTimer();

        if(mWatchDogTimer == null) {
            mWatchDogTimer = new Timer();
            mWatchDogTask = new TimerTask() {
                @Override
                public void run() {
                    onWatchDogTick();
                }
            };
            mWatchDogTimer.schedule(mWatchDogTask, 1000, 1000);
        }
    }


    /**
     * Cancels task and timer and clears both fields; cancel does not interrupt a tick that is
     * already running.
     */
    public void stopWatchDogTimer() {

        if(mWatchDogTask != null) {
            mWatchDogTask.cancel();
            mWatchDogTask = null;
        }

        if(mWatchDogTimer != null) {
            mWatchDogTimer.cancel();
            mWatchDogTimer = null;
        }
    }

}
