/*
 * Keeps the app's whole in-memory state in one object: REST answers in public fields, the fixed
 * choices of the selection dialogs, socket pools and queues, copies of the device settings, and
 * selection and login state behind getters and setters. Java runs the field initializers and the
 * three instance blocks in text order while the object is built. The first block fills group A's
 * dialog lists, the second fills group B's and then calls initMenuObject, and the third marks
 * every order state shown. Only the ConcurrentLinkedQueue fields take offer and poll from several
 * threads without locks; nothing else here is synchronised.
 */
package norsaria.companyuser.mobileapp.appmain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import norsaria.companyuser.mobileapp.manager.ContainerDriverPool;
import norsaria.companyuser.mobileapp.manager.ContainerOrderPool;
import norsaria.companyuser.mobileapp.manager.EventQueuePool;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjAppWebAddress;
import norsaria.companyuser.mobileapp.object.ObjBrandInfo;
import norsaria.companyuser.mobileapp.object.ObjCashMisuDepositList;
import norsaria.companyuser.mobileapp.object.ObjCashMisuList;
import norsaria.companyuser.mobileapp.object.ObjCashPointList;
import norsaria.companyuser.mobileapp.object.ObjCompanyCallState;
import norsaria.companyuser.mobileapp.object.ObjCompanyCashAmount;
import norsaria.companyuser.mobileapp.object.ObjCompanyDetail;
import norsaria.companyuser.mobileapp.object.ObjCompanyDriverBohumTypeList;
import norsaria.companyuser.mobileapp.object.ObjCompanyList;
import norsaria.companyuser.mobileapp.object.ObjCompanyOperatingState;
import norsaria.companyuser.mobileapp.object.ObjCompanyOrderObtainShopList;
import norsaria.companyuser.mobileapp.object.ObjCompanyOrderShareList;
import norsaria.companyuser.mobileapp.object.ObjCompanyParentAllProgramFee;
import norsaria.companyuser.mobileapp.object.ObjCompanyShopOrderRequestTime;
import norsaria.companyuser.mobileapp.object.ObjCompanyShopOrderSetup;
import norsaria.companyuser.mobileapp.object.ObjCompanyStandardTextList;
import norsaria.companyuser.mobileapp.object.ObjCompanyUserList;
import norsaria.companyuser.mobileapp.object.ObjDeliveryLocateExcept;
import norsaria.companyuser.mobileapp.object.ObjDeliveryLocateList;
import norsaria.companyuser.mobileapp.object.ObjDriver;
import norsaria.companyuser.mobileapp.object.ObjDriverControl;
import norsaria.companyuser.mobileapp.object.ObjDriverList;
import norsaria.companyuser.mobileapp.object.ObjDriverOrderGroupList;
import norsaria.companyuser.mobileapp.object.ObjDriverPenaltyList;
import norsaria.companyuser.mobileapp.object.ObjDriverRealName;
import norsaria.companyuser.mobileapp.object.ObjJoblogList;
import norsaria.companyuser.mobileapp.object.ObjKeyObjectPair;
import norsaria.companyuser.mobileapp.object.ObjKeyObjectPairList;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPair;
import norsaria.companyuser.mobileapp.object.ObjKeyStringPairList;
import norsaria.companyuser.mobileapp.object.ObjLoginInfoHttp;
import norsaria.companyuser.mobileapp.object.ObjLoginInfoSocketServer;
import norsaria.companyuser.mobileapp.object.ObjMapSearchList;
import norsaria.companyuser.mobileapp.object.ObjMenu;
import norsaria.companyuser.mobileapp.object.ObjMessageData;
import norsaria.companyuser.mobileapp.object.ObjMessageList;
import norsaria.companyuser.mobileapp.object.ObjNoticeDetail;
import norsaria.companyuser.mobileapp.object.ObjNoticeList;
import norsaria.companyuser.mobileapp.object.ObjNoticeReadList;
import norsaria.companyuser.mobileapp.object.ObjOneclickLocateList;
import norsaria.companyuser.mobileapp.object.ObjOrder;
import norsaria.companyuser.mobileapp.object.ObjOrderCost;
import norsaria.companyuser.mobileapp.object.ObjOrderCustomerList;
import norsaria.companyuser.mobileapp.object.ObjOrderDetail;
import norsaria.companyuser.mobileapp.object.ObjOrderLogDetail;
import norsaria.companyuser.mobileapp.object.ObjOrderLogList;
import norsaria.companyuser.mobileapp.object.ObjOrderShareList;
import norsaria.companyuser.mobileapp.object.ObjOrderStateChange;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.object.ObjProgramInfo;
import norsaria.companyuser.mobileapp.object.ObjRecvMsg;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
import norsaria.companyuser.mobileapp.object.ObjSMSList;
import norsaria.companyuser.mobileapp.object.ObjShareCompanyList;
import norsaria.companyuser.mobileapp.object.ObjShopCostFast;
import norsaria.companyuser.mobileapp.object.ObjShopDenyDriverList;
import norsaria.companyuser.mobileapp.object.ObjShopDenyDriverSearchList;
import norsaria.companyuser.mobileapp.object.ObjShopDetail;
import norsaria.companyuser.mobileapp.object.ObjShopList;
import norsaria.companyuser.mobileapp.object.ObjShopManagementFee;
import norsaria.companyuser.mobileapp.object.ObjShopManagementFeeMonthlyList;
import norsaria.companyuser.mobileapp.object.ObjShopOrderRegistrationSetting;
import norsaria.companyuser.mobileapp.object.ObjShopOrderRequestTime;
import norsaria.companyuser.mobileapp.object.ObjShopRunningOption;
import norsaria.companyuser.mobileapp.object.ObjShopSearchList;
import norsaria.companyuser.mobileapp.object.ObjShopTelList;
import norsaria.companyuser.mobileapp.object.ObjShopVanList;
import norsaria.companyuser.mobileapp.object.ObjShopVanRequest;
import norsaria.companyuser.mobileapp.object.ObjVAccountNewAssignInfo;
import norsaria.companyuser.mobileapp.object.ObjVAccountResult;
import norsaria.companyuser.mobileapp.object.ObjVAccountWelcome;
import norsaria.companyuser.mobileapp.object.ObjVanShopLoad;
import norsaria.companyuser.mobileapp.protocol_order.ProtocolOrderCompanyUserApp;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.MainActivity;

/**
 * The app's document: the answers of the REST requests, each in the field that the screens read
 * after its constant, and the login's state.
 */
public class AppDoc {
    /**
     * Every answer field starts null and stays null until something assigns it, so a screen that
     * reads one must handle null.
     */
    public ObjBrandInfo mBrandInfo = null;
    public ObjAppWebAddress mAppWebAddress = null;
    public ObjProgramInfo mProgramInfo = null;
    public ObjLoginInfoHttp mLoginInfoHttp = null;
    public ObjShareCompanyList mOrderCompanyList = null;
    public ObjShareCompanyList mShareCompanyList = null;
    public ObjProcedureResult mProcedureResult = null;

    /**
     * The setup screen's option bits (0x08 speech, 0x10 speech of the order text).
     */
    public int mOption = 0;

    // orders, shops and drivers (object group A)
    public ObjOrderDetail mOrderDetail = null;
    public ObjOrderCost mLocateOrderCost = null;
    public ObjShopCostFast mShopFastOrderCost = null;
    public ObjOneclickLocateList mOneclickLocateList = null;
    public ObjOrderCustomerList mOrderCustomerList = null;
    public ObjOrderLogList mOrderLogList = null;
    public ObjOrderLogDetail mOrderLogDetail = null;
    public ObjOrderShareList mOrderShareList = null;
    public ObjMapSearchList mMapSearchList = null;
    /**
     * The address that a map screen's search picked, read by the order screen when it returns.
     */
    public ObjMapSearchList.Item mSelMapSearchItem = null;

    public ObjShopList mShopList = null;
    public ObjShopList.Item mShopObject = null;
    public ObjShopDetail mShopDetail = null;
    public ObjShopSearchList mShopSearchList = null;
    public ObjShopTelList mShopTelList = null;
    public ObjKeyStringPairList mShopManagementGroupList = null;
    public ObjShopVanList mShopVanList = null;
    public ObjVanShopLoad mVanLoad = null;
    public ObjShopDenyDriverList mShopDenyDriverList = null;
    public ObjShopDenyDriverSearchList mShopDenyDriverSearchList = null;
    public ObjCashMisuList mCashMisuList = null;
    public ObjCashMisuDepositList mCashMisuDepositList = null;
    public ObjCashPointList mCashPointList = null;
    public ObjShopVanRequest mShopVanRequest = null;
    public ObjShopOrderRequestTime mShopOrderRequestTime = null;
    public ObjShopOrderRegistrationSetting mShopOrderRegistrationSetting = null;
    public ObjShopRunningOption mShopRunningOption = null;
    public ObjShopManagementFee mShopManagementFee = null;
    public ObjShopManagementFeeMonthlyList mShopManagementFeeMonthlyList = null;
    /**
     * An Item field holds its element by reference, so it keeps the element it was given even
     * after the list field above is replaced.
     */
    public ObjShopManagementFeeMonthlyList.Item mShopManagementFeeMonthly = null;
    public ObjSMSList mSMSList = null;
    public ObjMessageList mMsgList = null;
    /**
     * Not the same as the private selCompanyList further down: this holds a whole
     * ObjRegCompanyList, that one only the chosen items.
     */
    public ObjRegCompanyList mSelCompanyList = null;

    public ObjDriverList mDriverList = null;
    /**
     * Same type as mDriverList but a separate field, so filling this one leaves mDriverList as it
     * is.
     */
    public ObjDriverList mDriverFindList = null;
    public ObjDriver mDriverObj = null;
    public ObjDriverRealName mDriverRealName = null;
    public ObjDriverOrderGroupList mDriverOrderFeeGroupList = null;
    public ObjDriverOrderGroupList mDriverOrderDeductGroupList = null;
    public ObjCompanyDriverBohumTypeList mCompanyDriverBohumTypeLIst = null;
    public ObjDriverPenaltyList mDriverPenaltyList = null;

    public ObjVAccountNewAssignInfo mVaccountNewAssignInfo = null;
    public ObjVAccountResult mVaccountResult = null;
    public ObjVAccountWelcome mVaccountWelcome = null;

    // Fixed choices of the selection dialogs; each key is the code the screens send or compare.
    public ObjKeyStringPairList mDlgSelListBindOrderCount = new ObjKeyStringPairList();        // 다건 주문 건수
    /**
     * These dialog lists are created with the object and filled in the block below, so they are
     * never null, unlike mDlgSelListCompanyLevel.
     */
    public ObjKeyStringPairList mDlgSelListCustomerPayType = new ObjKeyStringPairList();       // customer_pay_type_cd
    public ObjKeyStringPairList mDlgSelListPickUpRequestTime = new ObjKeyStringPairList();     // shop_request_time (분)
    public ObjKeyStringPairList mDlgSelListMinPickUpRequestTime = new ObjKeyStringPairList();  // 최소 / 지연 픽업시간 (분)
    public ObjKeyStringPairList mDlgSelListChargeType = new ObjKeyStringPairList();            // 0 충전, 그 외 회수
    public ObjKeyStringPairList mDlgSelListShopState = new ObjKeyStringPairList();             // shop state_cd
    public ObjKeyStringPairList mDlgSelListGenderType = new ObjKeyStringPairList();            // *_gender_type
    public ObjKeyStringPairList mDlgSelListDriverStateType = new ObjKeyStringPairList();       // driver state_cd
    public ObjKeyStringPairList mDlgSelListDriverLicenseType = new ObjKeyStringPairList();     // license_type_cd
    public ObjKeyStringPairList mDlgSelListDriverCarType = new ObjKeyStringPairList();         // car_type_cd
    /**
     * Banks of the settlement-bank virtual account: obj is the bank code sent as
     * req_assign_bank_cd, value the name sent as req_assign_bank_nm.
     */
    public ObjKeyObjectPairList mDlgSelListVaccountSettleBank = new ObjKeyObjectPairList();

    {
        // Keys 1 to 10 equal the count, so the chosen key is itself the number of orders; each
        // label is the number with 건 appended by string concatenation.
        for (int count = 1; count <= 10; count++) {
            mDlgSelListBindOrderCount.getList().add(new ObjKeyStringPair(count, count + "건"));
        }

        // Codes of ObjOrder.getCustPayTypeName.
        mDlgSelListCustomerPayType.getList().add(new ObjKeyStringPair(0, "현금"));
        mDlgSelListCustomerPayType.getList().add(new ObjKeyStringPair(1, "카드"));
        mDlgSelListCustomerPayType.getList().add(new ObjKeyStringPair(2, "선불"));

        // Every 5 minutes from 0 to 85, the range of a shop's own list (ObjShopSearchList.Item).
        for (int minute = 0; minute <= 85; minute += 5) {
            // 18 entries, keys 0, 5, 10 and so on up to 85, each key the delay in minutes, so
            // choosing the 30 entry gives key 30.
            mDlgSelListPickUpRequestTime.getList().add(new ObjKeyStringPair(minute, minute + "분 뒤"));
        }
        // Starts at 5, not 0, and ends at 60, giving 12 entries, so this list has no zero-minute
        // choice, unlike the one above.
        for (int minute = 5; minute <= 60; minute += 5) {
            mDlgSelListMinPickUpRequestTime.getList().add(new ObjKeyStringPair(minute, minute + "분"));
        }

        mDlgSelListChargeType.getList().add(new ObjKeyStringPair(0, "충전"));
        mDlgSelListChargeType.getList().add(new ObjKeyStringPair(1, "회수"));

        // Codes of ObjShopList.getStateType; a new shop is saved as 1.
        mDlgSelListShopState.getList().add(new ObjKeyStringPair(0, "대기"));
        mDlgSelListShopState.getList().add(new ObjKeyStringPair(1, "정상"));
        mDlgSelListShopState.getList().add(new ObjKeyStringPair(2, "거래중지"));
        // 9 follows 2 with no codes between, so keys are not list positions: look entries up by
        // key, not by index.
        mDlgSelListShopState.getList().add(new ObjKeyStringPair(9, "계약해지"));

        // 0 is what the screens send when nothing was chosen.
        mDlgSelListGenderType.getList().add(new ObjKeyStringPair(0, "미지정"));
        mDlgSelListGenderType.getList().add(new ObjKeyStringPair(1, "남자"));
        mDlgSelListGenderType.getList().add(new ObjKeyStringPair(2, "여자"));

        // Codes of ObjDriverList.getStateType; a new driver is saved as 1.
        mDlgSelListDriverStateType.getList().add(new ObjKeyStringPair(0, "대기"));
        mDlgSelListDriverStateType.getList().add(new ObjKeyStringPair(1, "근무"));
        mDlgSelListDriverStateType.getList().add(new ObjKeyStringPair(2, "업무정지"));
        mDlgSelListDriverStateType.getList().add(new ObjKeyStringPair(9, "계약해지"));

        // Six entries with keys 0 to 5, so here key and list position agree; 0 is the unset
        // choice.
        mDlgSelListDriverLicenseType.getList().add(new ObjKeyStringPair(0, "미지정"));
        mDlgSelListDriverLicenseType.getList().add(new ObjKeyStringPair(1, "원동기"));
        mDlgSelListDriverLicenseType.getList().add(new ObjKeyStringPair(2, "2종소형"));
        mDlgSelListDriverLicenseType.getList().add(new ObjKeyStringPair(3, "2종보통"));
        mDlgSelListDriverLicenseType.getList().add(new ObjKeyStringPair(4, "1종보통"));
        mDlgSelListDriverLicenseType.getList().add(new ObjKeyStringPair(5, "1종대형"));

        // The vehicles of ObjDriver.ORDER_OBTAIN_FLAG, in the same order.
        mDlgSelListDriverCarType.getList().add(new ObjKeyStringPair(0, "미지정"));
        mDlgSelListDriverCarType.getList().add(new ObjKeyStringPair(1, "오토바이"));
        mDlgSelListDriverCarType.getList().add(new ObjKeyStringPair(2, "트럭"));
        mDlgSelListDriverCarType.getList().add(new ObjKeyStringPair(3, "다마스"));
        mDlgSelListDriverCarType.getList().add(new ObjKeyStringPair(4, "라보"));
        // Keys 0 to 5, with 0 the unset choice, as in the licence list above.
        mDlgSelListDriverCarType.getList().add(new ObjKeyStringPair(5, "밴"));

        // Each row is {code, name}; the codes are strings, so their leading zeros survive.
        String[][] settleBanks = {
                {"004", "국민은행"}, {"088", "신한은행"}, {"020", "우리은행"}, {"081", "하나은행"},
                {"003", "기업은행"}, {"011", "농협은행"}, {"023", "SC제일은행"}, {"027", "한국씨티은행"},
                {"031", "대구은행"}, {"032", "부산은행"}, {"034", "광주은행"}, {"039", "경남은행"},
                {"071", "우체국"}};
        // The row index becomes the key, so keys run 0 to 12 and shift if rows are reordered; a
        // lookup by bank code must compare obj, not the key.
        for (int i = 0; i < settleBanks.length; i++) {
            mDlgSelListVaccountSettleBank.getList().add(new ObjKeyObjectPair(i, settleBanks[i][1], settleBanks[i][0]));
        }
    }

    /**
     * Set when a screen changed drivers or shops, so the main screen reloads its list; the main
     * screen clears it again. The flags are driverListChange / shopListChange below.
     */
    public void setDriverListChange(boolean change) {
        // Writes the flag declared further down with the other change flags and does nothing else,
        // so the reload happens only when the main screen next checks isHaveDriverListChange.
        driverListChange = change;
    }

    /**
     * Same pattern for shops: setting true only marks the list, and isHaveShopListChange reports
     * it until something sets false.
     */
    public void setShopListChange(boolean change) {
        shopListChange = change;
    }

    /**
     * The shop whose detail screen is open, set by the screen that opens it.
     */
    private ObjShopList.Item selShopObject = null;

    /**
     * Returns the stored reference as is, null until a screen sets it; it is not the public
     * mShopObject field, and setting one leaves the other unchanged.
     */
    public ObjShopList.Item getSelShopObject() {
        return selShopObject;
    }

    public void setSelShopObject(ObjShopList.Item shop) {
        selShopObject = shop;
    }

    // end of group A

    // companies, notices, messages, settings, map and main screen (object group B)
    public ObjCompanyDetail mCompanyDetail = null;
    public ObjCompanyList mCompanyList = null;
    public ObjCompanyCashAmount mCompanyCashAmount = null;
    public ObjCompanyCallState mCompanyCallState = null;
    public ObjCompanyOperatingState mCompanyOperatingState = null;
    public ObjCompanyOrderShareList mCompanyOrderShareList = null;
    public ObjCompanyOrderObtainShopList mCompanyObtainShopList = null;
    public ObjCompanyShopOrderSetup mCompanyShopOrderSetup = null;
    /**
     * A single share-list item held on its own, like the other Item fields; it is not cleared when
     * mCompanyOrderShareList changes.
     */
    public ObjCompanyOrderShareList.Item mCompanyOrderShareObj = null;
    public ObjCompanyShopOrderRequestTime mCompanyShopOrderRequestTime = null;
    public ObjCompanyStandardTextList mCompanyStandardTextList = null;
    public ObjCompanyParentAllProgramFee mCompanyParentAllProgramFee = null;
    public ObjCompanyUserList mCompanyUserList = null;
    /**
     * The authority levels of company users (CompanyUserAuthorityLevel_List) as key/name pairs.
     */
    public ObjKeyStringPairList mCompanyUserAuthLevelList = null;
    public ObjDeliveryLocateList mCompanyDeliveryLocateList = null;
    public ObjDeliveryLocateExcept mCompanyDeliveryLocateExceptMemo = null;
    public ObjRegCompanyList mRegCompanyList = null;
    public ObjNoticeList mNoticeList = null;
    public ObjNoticeDetail mNoticeDetail = null;
    public ObjNoticeReadList mNoticeReadList = null;
    public ObjRecvMsg mRecvMsg = null;
    public ObjLoginInfoSocketServer mLoginInfoSyncSocket = null;
    /**
     * Stays null unless a screen creates it; the sync model stores job logs only while it exists.
     */
    public ObjJoblogList mJobLogList = null;
    public ObjDriverControl mDriverLocateGet = null;
    public ObjOrderStateChange mOrderStateChange = null;

    // company id to name, share company and obtained shop, rebuilt from the lists above
    public HashMap<Integer, String> mMapRegCompanyList = new HashMap<>();
    /**
     * Keyed by boxed company id, so an int lookup autoboxes; a missing id makes get return null,
     * which callers must handle.
     */
    public HashMap<Integer, ObjShareCompanyList.Item> mMapShareCompanyList = new HashMap<>();
    /**
     * put only adds or replaces keys, so whoever rebuilds one of these maps must clear it first,
     * or ids from an older list remain.
     */
    public HashMap<Integer, ObjCompanyOrderObtainShopList.Item> mMapObtainShopList = new HashMap<>();

    // orders from the sockets: the pool, the order server's queue and the sync events held back
    public ContainerOrderPool mRecvOrderPool = new ContainerOrderPool();
    /**
     * An unbounded FIFO without locks: offer never blocks, and poll returns null once the queue is
     * empty, so a draining loop stops on null.
     */
    public Queue<ProtocolOrderCompanyUserApp.PK_ORDER_ADD.orderItem> mQueueOrderList = new ConcurrentLinkedQueue<>();
    public EventQueuePool mEventOrderPool = new EventQueuePool();

    // drivers and their locations from the real-time server (ModelRealServer) and the driver lists
    public ContainerDriverPool mRecvDriverUserPool = new ContainerDriverPool();

    // what a map screen shows when it opens
    public ObjOrder mMapViewOrder = null;
    /**
     * Unlike mMapViewOrder, these start as empty lists, not null, so a map screen can iterate them
     * before anything is added.
     */
    public ArrayList<ObjOrder> mMapOrderList = new ArrayList<>();
    /**
     * Holds ObjDriverControl items, the type of mDriverLocateGet, not ObjDriver.
     */
    public ArrayList<ObjDriverControl> mMapDriverList = new ArrayList<>();
    public ArrayList<ObjShopList.Item> mMapShopList = new ArrayList<>();

    // menus: the menu tab's entries and the quick menu's entries by id (initMenuObject)
    public ArrayList<ObjMenu> mMenu = null;
    /**
     * Null only until the second instance block calls initMenuObject, which also assigns mMenu;
     * each later call replaces both with new objects.
     */
    public HashMap<Integer, ObjMenu> mDlgSelListQuickMenu = null;

    /*
     * Settings, loaded from the device and written back by the screens that change them. mSkin 15
     * is the night skin; mMapType 1 Naver, 2 Daum, 3 Google; mAddressViewType 1 road-name address;
     * mOrderSound / mOrderTasaSound a key of mDlgSelListOrderSound; mQuickMenu one bit per quick
     * menu id; colours are ARGB with 0 for none.
     */
    public int mSkin = 0;
    /**
     * Keys of mDlgSelListMapType start at 1, so the 0 held here before the device value is loaded
     * matches no map entry.
     */
    public int mMapType = 0;
    public int mAddressViewType = 0;
    public int mOrderSound = 0;
    public int mOrderTasaSound = 0;
    /**
     * Eight slots indexed by state, 0 to 7, each loaded from that state's own device key; the
     * length is fixed and does not follow ObjOrder.ORDER_STATE, unlike orderShowState.
     */
    public int[] mOrderStateColor = new int[8];
    public int mShareOrderColor = 0;
    /**
     * 0 until loaded; the device read gives 14 when no size was stored, so after loading this is 0
     * only if 0 was written.
     */
    public int mOrderTextSize = 0;
    public int mOrderSortingType = 0;
    /**
     * initMenuObject reads this while the object is built, when it is still 0; a loaded value
     * shows in the quick menu only after initMenuObject runs again.
     */
    public int mQuickMenu = 0;
    public int mUpdateAlarmMessage = 0;
    public int mIsWhiteListGone = 0;
    public int mDriverMapViewType = 0;
    public int mIsDriverControlOrderStateAllView = 0;
    public int mIsDriverControlOrderState2Marker = 0;
    /**
     * Has no AppDevice key, so it lives only in memory and starts at 0 with every new AppDoc.
     */
    public int mDriverTimerCheckCount = 0;

    // fixed choices of the selection dialogs
    public ObjKeyStringPairList mDlgSelListAddressType = new ObjKeyStringPairList();
    public ObjKeyStringPairList mDlgSelListAmountMeasure = new ObjKeyStringPairList();
    public ObjKeyStringPairList mDlgSelListCallStateType = new ObjKeyStringPairList();
    /**
     * Built by the login from the login company's level.
     */
    public ObjKeyStringPairList mDlgSelListCompanyLevel = null;
    /**
     * Same keys and labels as mDlgSelListAmountMeasure, but a separate object, so changing one
     * list leaves the other unchanged.
     */
    public ObjKeyStringPairList mDlgSelListCompanyShopFee = new ObjKeyStringPairList();
    public ObjKeyStringPairList mDlgSelListCompanyState = new ObjKeyStringPairList();
    public ObjKeyStringPairList mDlgSelListCompanyUserStateType = new ObjKeyStringPairList();
    /**
     * Keys are mSkin values: 0 is the default skin and 15 the night skin; obj is null for both.
     */
    public ObjKeyObjectPairList mDlgSelListCustomerSkinType = new ObjKeyObjectPairList();
    public ObjKeyStringPairList mDlgSelListDriverStateSearchType = new ObjKeyStringPairList();
    public ObjKeyStringPairList mDlgSelListMapType = new ObjKeyStringPairList();
    public ObjKeyStringPairList mDlgSelListNoticeType = new ObjKeyStringPairList();
    public ObjKeyStringPairList mDlgSelListOrderListOpenTime = new ObjKeyStringPairList();
    public ObjKeyStringPairList mDlgSelListOrderSearchType = new ObjKeyStringPairList();
    /**
     * Pairs whose obj values are all null, so only the key and the label carry meaning.
     */
    public ObjKeyObjectPairList mDlgSelListOrderSound = new ObjKeyObjectPairList();
    public ObjKeyStringPairList mDlgSelListOrerSorting = new ObjKeyStringPairList();
    public ObjKeyStringPairList mDlgSelListShopNoticePickUpTime = new ObjKeyStringPairList();
    public ObjKeyStringPairList mDlgSelListShopStateSearchType = new ObjKeyStringPairList();

    {
        // Keys 0 and 1 are mAddressViewType values: 0 is the lot-number address and 1 the
        // road-name address.
        mDlgSelListAddressType.getList().add(new ObjKeyStringPair(0, "지번 주소"));
        mDlgSelListAddressType.getList().add(new ObjKeyStringPair(1, "도로명 주소"));

        // fee measures: an amount in won or a percentage
        mDlgSelListAmountMeasure.getList().add(new ObjKeyStringPair(0, "원"));
        mDlgSelListAmountMeasure.getList().add(new ObjKeyStringPair(1, "%"));
        mDlgSelListCompanyShopFee.getList().add(new ObjKeyStringPair(0, "원"));
        mDlgSelListCompanyShopFee.getList().add(new ObjKeyStringPair(1, "%"));

        // manual call state; the automatic one changes at call_auto_state_1_count / _2_count
        mDlgSelListCallStateType.getList().add(new ObjKeyStringPair(0, "원활"));
        mDlgSelListCallStateType.getList().add(new ObjKeyStringPair(1, "지연"));
        mDlgSelListCallStateType.getList().add(new ObjKeyStringPair(2, "중지"));

        mDlgSelListCompanyState.getList().add(new ObjKeyStringPair(0, "대기"));
        // 0, 1 and 2 with no gap, unlike the shop and driver codes, which jump to 9.
        mDlgSelListCompanyState.getList().add(new ObjKeyStringPair(1, "운영"));
        mDlgSelListCompanyState.getList().add(new ObjKeyStringPair(2, "중지"));

        // Keys 1 to 3 only, with labels taken from ObjCompanyUserList.getStateType for the same
        // code, so a label change there shows up here in the next AppDoc built.
        for (int state_cd = 1; state_cd <= 3; state_cd++) {
            mDlgSelListCompanyUserStateType.getList().add(new ObjKeyStringPair(state_cd, ObjCompanyUserList.getStateType(state_cd)));
        }

        mDlgSelListCustomerSkinType.getList().add(new ObjKeyObjectPair(0, "기본", null));
        mDlgSelListCustomerSkinType.getList().add(new ObjKeyObjectPair(15, "야간", null));

        // a negative key shows every state; the others are the driver state codes
        mDlgSelListDriverStateSearchType.getList().add(new ObjKeyStringPair(-1, "전체"));
        // The same codes as mDlgSelListDriverStateType, skipping 3 to 8, but the labels come from
        // ObjDriverList.getStateType rather than from that list's literals.
        for (int state_cd : new int[] { 0, 1, 2, 9 }) {
            mDlgSelListDriverStateSearchType.getList().add(new ObjKeyStringPair(state_cd, ObjDriverList.getStateType(state_cd)));
        }

        mDlgSelListMapType.getList().add(new ObjKeyStringPair(1, "네이버 지도"));
        mDlgSelListMapType.getList().add(new ObjKeyStringPair(2, "다음 지도"));
        mDlgSelListMapType.getList().add(new ObjKeyStringPair(3, "구글 지도"));

        // Keys 0 to 2, labelled by ObjNoticeList.stateTypeValue, which is called once per key
        // while the AppDoc is built.
        for (int state_cd = 0; state_cd <= 2; state_cd++) {
            mDlgSelListNoticeType.getList().add(new ObjKeyStringPair(state_cd, ObjNoticeList.stateTypeValue(state_cd)));
        }

        // the hour at which the day's order list opens
        for (int hour = 0; hour < 24; hour++) {
            // 24 entries with keys 0 to 23; the key is the hour itself.
            mDlgSelListOrderListOpenTime.getList().add(new ObjKeyStringPair(hour, hour + "시"));
        }

        // key 0 searches every field, the others one field each
        mDlgSelListOrderSearchType.getList().add(new ObjKeyStringPair(0, "전체"));
        mDlgSelListOrderSearchType.getList().add(new ObjKeyStringPair(1, "주문번호"));
        mDlgSelListOrderSearchType.getList().add(new ObjKeyStringPair(2, "가맹점명"));
        mDlgSelListOrderSearchType.getList().add(new ObjKeyStringPair(3, "출발지 연락처"));
        mDlgSelListOrderSearchType.getList().add(new ObjKeyStringPair(4, "도착지"));
        mDlgSelListOrderSearchType.getList().add(new ObjKeyStringPair(5, "기사명"));
        mDlgSelListOrderSearchType.getList().add(new ObjKeyStringPair(6, "기사번호"));
        mDlgSelListOrderSearchType.getList().add(new ObjKeyStringPair(7, "기사 연락처"));
        mDlgSelListOrderSearchType.getList().add(new ObjKeyStringPair(8, "회사명"));

        // keys 0 to 3 play SoundManager.SOUND_TYPE Order1 to Order5; from 4 the phone vibrates for
        // key - 4 seconds
        mDlgSelListOrderSound.getList().add(new ObjKeyObjectPair(0, "콜 소리 1", null));
        mDlgSelListOrderSound.getList().add(new ObjKeyObjectPair(1, "콜 소리 2", null));
        mDlgSelListOrderSound.getList().add(new ObjKeyObjectPair(2, "콜 소리 3", null));
        mDlgSelListOrderSound.getList().add(new ObjKeyObjectPair(3, "콜 소리 4", null));
        mDlgSelListOrderSound.getList().add(new ObjKeyObjectPair(4, "무음", null));
        mDlgSelListOrderSound.getList().add(new ObjKeyObjectPair(5, "진동 1초", null));
        mDlgSelListOrderSound.getList().add(new ObjKeyObjectPair(6, "진동 2초", null));
        // By the rule above, key 7 vibrates for 7 - 4 = 3 seconds and key 4 for 0 seconds, the
        // entry labelled as silent.
        mDlgSelListOrderSound.getList().add(new ObjKeyObjectPair(7, "진동 3초", null));

        // Keys 0 to 6 are the values kept in mOrderSortingType.
        mDlgSelListOrerSorting.getList().add(new ObjKeyStringPair(0, "최근 접수순"));
        mDlgSelListOrerSorting.getList().add(new ObjKeyStringPair(1, "먼저 접수순"));
        mDlgSelListOrerSorting.getList().add(new ObjKeyStringPair(2, "상태순"));
        mDlgSelListOrerSorting.getList().add(new ObjKeyStringPair(3, "상태 역순"));
        mDlgSelListOrerSorting.getList().add(new ObjKeyStringPair(4, "가맹점명순"));
        mDlgSelListOrerSorting.getList().add(new ObjKeyStringPair(5, "가맹점명 역순"));
        mDlgSelListOrerSorting.getList().add(new ObjKeyStringPair(6, "남은 시간순"));

        // the pickup delay announced to shops, in minutes; -1 announces none
        mDlgSelListShopNoticePickUpTime.getList().add(new ObjKeyStringPair(-1, "사용안함"));
        mDlgSelListShopNoticePickUpTime.getList().add(new ObjKeyStringPair(0, "지연없음"));
        // With the two fixed keys the list has 8 entries: -1, 0, 10, 20, 30, 40, 50, 60.
        for (int minute = 10; minute <= 60; minute += 10) {
            mDlgSelListShopNoticePickUpTime.getList().add(new ObjKeyStringPair(minute, minute + "분"));
        }

        // a negative key shows every state; the others are the codes of mDlgSelListShopState
        mDlgSelListShopStateSearchType.getList().add(new ObjKeyStringPair(-1, "전체"));
        // The codes repeat mDlgSelListShopState, written out again rather than copied, so a new
        // shop state has to be added in both.
        mDlgSelListShopStateSearchType.getList().add(new ObjKeyStringPair(0, "대기"));
        mDlgSelListShopStateSearchType.getList().add(new ObjKeyStringPair(1, "정상"));
        mDlgSelListShopStateSearchType.getList().add(new ObjKeyStringPair(2, "거래중지"));
        mDlgSelListShopStateSearchType.getList().add(new ObjKeyStringPair(9, "계약해지"));

        // Runs while the object is still being built: fields declared below this block still hold
        // their default values here and get their initializers only afterwards, so initMenuObject
        // must rely only on fields declared above.
        initMenuObject();
    }

    /**
     * The login company: set by the login, read by every screen that works for it.
     */
    public ObjRegCompanyList.Item mSelLoginCompany = null;

    /**
     * The change flags: a list screen reloads its list when the flag is set. The main screen
     * requests the company, driver and shop lists in that order, so all start set and its first
     * resume loads them.
     */
    private boolean companyListChange = true;
    /**
     * Setting one false means that list is skipped until some screen sets it true again; nothing
     * here resets them automatically.
     */
    private boolean driverListChange = true;
    private boolean shopListChange = true;

    /**
     * Null while no company is chosen, which the list screens read as all companies.
     */
    private ArrayList<ObjRegCompanyList.Item> selCompanyList = null;
    /**
     * Starts false; addSelCompanyList and clearSelComopanyList set it, and only
     * setSelCompanyListChange clears it.
     */
    private boolean selCompanyListChange = false;

    private ObjCompanyUserList.Item selCompanyUser = null;
    /**
     * -1 matches the all-states key of the search lists, so the driver and shop lists start
     * unfiltered.
     */
    private int selDriverStateType = -1;
    private int selShopStateType = -1;
    /**
     * Sized from the enum, so adding an ORDER_STATE grows it; it is indexed by ordinal.
     */
    private boolean[] orderShowState = new boolean[ObjOrder.ORDER_STATE.values().length];
    private boolean driverControlMavViewRequest = false;
    private String loginEncodeKey = "";
    private long minOrderId = 0;

    // messages, notices and system messages announced by the sync server, oldest first
    private final Queue<ObjMessageData> msgDataQueue = new ConcurrentLinkedQueue<>();
    private final Queue<ObjMessageData> noticeBoardDataQueue = new ConcurrentLinkedQueue<>();
    private final Queue<ObjMessageData> systemMsgDataQueue = new ConcurrentLinkedQueue<>();

    {
        // Has to come after orderShowState is created above; run earlier, fill would meet a null
        // array and throw NullPointerException.
        Arrays.fill(orderShowState, true);
    }

    public ObjRegCompanyList.Item getSelLoginCompany() {
        // Reads the same public field that other code may assign directly, so the getter and the
        // field always agree.
        return mSelLoginCompany;
    }

    public void setSelLoginCompany(ObjRegCompanyList.Item company) {
        mSelLoginCompany = company;
    }

    /**
     * The login company's id, or 0 before the login.
     */
    public int getLoginCompanyId() {
        // Guards null so callers get 0 rather than a NullPointerException; after
        // setSelLoginCompany(item) it returns item.company_id.
        return (mSelLoginCompany == null) ? 0 : mSelLoginCompany.company_id;
    }

    public String getLoginCompanyName() {
        // Never null: before the login it returns an empty string instead of reading a missing
        // company.
        return (mSelLoginCompany == null) ? "" : mSelLoginCompany.company_name;
    }

    public String getLoginEncodeKey() {
        return loginEncodeKey;
    }

    public void setLoginEncodeKey(String loginEncodeKey) {
        this.loginEncodeKey = loginEncodeKey;
    }

    /**
     * The order id from which the sync model asks for the order list.
     */
    public long getMinOrderID() {
        return minOrderId;
    }

    public void setMinOrderID(long minOrderId) {
        this.minOrderId = minOrderId;
    }

    public boolean isHaveCompanyListChange() {
        // Reading does not clear the flag; it stays true until setCompanyListChange(false), unlike
        // popNextMainScreenMode, which clears on read.
        return companyListChange;
    }

    public void setCompanyListChange(boolean change) {
        companyListChange = change;
    }

    public boolean isHaveDriverListChange() {
        return driverListChange;
    }

    public boolean isHaveShopListChange() {
        return shopListChange;
    }

    /**
     * The companies chosen on the main screen, or null for all of them.
     */
    public ArrayList<ObjRegCompanyList.Item> getSelCompanyList() {
        // Returns the stored list itself, not a copy, so changes made through it bypass
        // selCompanyListChange.
        return selCompanyList;
    }

    public void addSelCompanyList(ObjRegCompanyList.Item company) {
        // Created on the first add, so this path never leaves an empty list behind; null stays the
        // nothing-chosen state.
        if (selCompanyList == null) {
            selCompanyList = new ArrayList<>();
        }
        // No duplicate check: adding the same company twice lists it twice.
        selCompanyList.add(company);
        selCompanyListChange = true;
    }

    public void clearSelComopanyList() {
        // Resets to null, the all-companies state, rather than to an empty list, and flags a
        // change even when nothing was chosen.
        selCompanyList = null;
        selCompanyListChange = true;
    }

    /**
     * Set whenever the chosen companies change, so the main screen rebuilds their names.
     */
    public boolean isSelCompanyListChange() {
        // Like the other flags, this is not cleared by reading; the main screen has to call
        // setSelCompanyListChange(false) itself.
        return selCompanyListChange;
    }

    public void setSelCompanyListChange(boolean change) {
        selCompanyListChange = change;
    }

    public ObjCompanyUserList.Item getSelCompanyUser() {
        return selCompanyUser;
    }

    public void setSelCompanyUser(ObjCompanyUserList.Item user) {
        selCompanyUser = user;
    }

    /**
     * A key of mDlgSelListDriverStateSearchType; a negative one shows every state.
     */
    public int getSelDriverStateType() {
        return selDriverStateType;
    }

    public void setSelDriverStateType(int stateType) {
        // Any int is stored as given; since every negative key means all states, -2 behaves like
        // -1.
        selDriverStateType = stateType;
    }

    /**
     * A key of mDlgSelListShopStateSearchType; a negative one shows every state.
     */
    public int getSelShopStateType() {
        return selShopStateType;
    }

    public void setSelShopStateType(int stateType) {
        selShopStateType = stateType;
    }

    /**
     * Whether the order list shows orders of the state (an ObjOrder.ORDER_STATE ordinal); all are
     * shown at first.
     */
    public boolean getOrderShowState(int state) {
        // A state outside 0 to length - 1 throws ArrayIndexOutOfBoundsException; nothing is
        // clamped.
        return orderShowState[state];
    }

    public void setOrderShowState(int state, boolean show) {
        orderShowState[state] = show;
    }

    /**
     * Set while the driver control map is being opened, so a second tap opens no second one.
     */
    public boolean isDriverControlMavViewRequest() {
        return driverControlMavViewRequest;
    }

    public void setDriverControlMavViewRequest(boolean request) {
        driverControlMavViewRequest = request;
    }

    /**
     * Whether the map screens follow the drivers live: the login may control drivers.
     */
    public boolean isDriverControlMap() {
        // A null instance is treated as having no authority, so the answer is false until AppCore
        // exists.
        AppCore appCore = AppCore.getInstance();
        return appCore != null && appCore.getAppAuth().isHaveAuthority(ModelAuthority.ORDER_DRIVER_CONTROL);
    }

    public void pushMsgData(ObjMessageData data) {
        // offer on this unbounded queue always succeeds; passing null throws NullPointerException,
        // because ConcurrentLinkedQueue admits no null elements.
        msgDataQueue.offer(data);
    }

    /**
     * The oldest message not yet shown, or null.
     */
    public ObjMessageData popMsgData() {
        return msgDataQueue.poll();
    }

    public boolean hasMsgData() {
        // Only a snapshot: another thread may poll in between, so popMsgData can still return null
        // after this returned true.
        return !msgDataQueue.isEmpty();
    }

    public void pushNoticeBoardData(ObjMessageData data) {
        // Same FIFO behaviour as the message queue, but a separate queue.
        noticeBoardDataQueue.offer(data);
    }

    /**
     * The oldest notice not yet shown, or null.
     */
    public ObjMessageData popNoticeBoardData() {
        // poll removes the head, so each notice is handed out once; an empty queue gives null.
        return noticeBoardDataQueue.poll();
    }

    public void pushSystemMsgData(ObjMessageData data) {
        // Kept apart from the other two queues, so system messages never mix with messages or
        // notices.
        systemMsgDataQueue.offer(data);
    }

    /**
     * Builds the menu tab's entries (mMenu, ids are ObjMenu.MENU_MODE ordinals) and the quick
     * menu's entries by id (mDlgSelListQuickMenu), each shown when its bit is set in mQuickMenu.
     * Quick menu ids 0 to 7 are the screens of the same menu tab ordinals.
     */
    public void initMenuObject() {
        // The array index is the menu id, so these names must stay in ObjMenu.MENU_MODE ordinal
        // order.
        String[] menuNames = { "회사관리", "공지사항", "업체사용자 관리", "타사콜 목록", "환경설정",
                "주문공유 설정", "메시지함", "출금요청" };
        String[] quickMenuNames = { "기사 설정", "회사 설정", "가맹점 주문 설정", "콜 상태 설정",
                "배달요청시간 설정" };

        // A new list on each call, so a screen still holding the old list keeps the old entries.
        mMenu = new ArrayList<>();
        for (int id = 0; id < menuNames.length; id++) {
            mMenu.add(new ObjMenu(id, menuNames[id], true));
        }
        // EXIT goes last with its own ordinal as id, so its id need not be 8 even though it is the
        // ninth entry.
        mMenu.add(new ObjMenu(ObjMenu.MENU_MODE.EXIT.ordinal(), "종료", true));

        mDlgSelListQuickMenu = new HashMap<>();
        // Runs over 8 + 5 = 13 ids: 0 to 7 reuse the menu names, and 8 to 12 take the quick names.
        for (int id = 0; id < menuNames.length + quickMenuNames.length; id++) {
            // For id 9 this picks quickMenuNames[9 - 8], the second quick name.
            String name = (id < menuNames.length) ? menuNames[id] : quickMenuNames[id - menuNames.length];
            // The flag for each id comes from TsUtil.getQuickMenuFlag, and the entry shows only
            // when that flag shares a set bit with mQuickMenu, so with mQuickMenu at 0 all 13
            // entries are hidden.
            boolean show = (mQuickMenu & TsUtil.getQuickMenuFlag(id)) != 0;
            mDlgSelListQuickMenu.put(id, new ObjMenu(id, name, show));
        }
    }

    private MainActivity.SCREEN_MODE nextMainScreenMode = null;

    public boolean isHaveNextMainScreenMode() {
        // Only tests; the mode stays pending until popNextMainScreenMode takes it.
        return nextMainScreenMode != null;
    }

    /**
     * The tab the main screen shows on its next resume, once.
     */
    public MainActivity.SCREEN_MODE popNextMainScreenMode() {
        MainActivity.SCREEN_MODE mode = nextMainScreenMode;
        // Cleared on read so the mode is used once: the first pop returns it and a second pop
        // returns null.
        nextMainScreenMode = null;
        return mode;
    }

    // end of group B

    private String loginKey = "";

    public String getLoginKey() {
        return loginKey;
    }

    public void setLoginKey(String loginKey) {
        this.loginKey = loginKey;
    }
}
