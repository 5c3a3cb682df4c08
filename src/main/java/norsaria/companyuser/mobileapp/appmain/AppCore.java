/*
 * Holds the app's shared state and sends its REST requests: one instance keeps the document, the
 * authorities, the app key, the socket server models and the current screen. A request enters
 * through onRequestJsonData or onRequestByteData and runs on a single worker thread, either as a
 * direct OkHttp call or through the Retrofit IWebEvent. Its answer comes back on the main thread,
 * is stored by storeAnswer into an AppDoc field or pool, and only then is the current screen told.
 * The three socket models are built lazily from the login answer, so they exist only after
 * COMPANY_USER_LOGIN has been stored. releaseInstance tears them down and drops the instance; the
 * next obtainInstance starts over with fresh state.
 */
package norsaria.companyuser.mobileapp.appmain;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;


import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import norsaria.companyuser.mobileapp.R;
import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.event.IWebEvent;
import norsaria.companyuser.mobileapp.manager.SoundManager;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.model.ModelOrderServer;
import norsaria.companyuser.mobileapp.model.ModelRealServer;
import norsaria.companyuser.mobileapp.model.ModelSyncServer;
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
import norsaria.companyuser.mobileapp.object.ObjKeyStringPairList;
import norsaria.companyuser.mobileapp.object.ObjLoginInfoHttp;
import norsaria.companyuser.mobileapp.object.ObjMapSearchList;
import norsaria.companyuser.mobileapp.object.ObjMessageList;
import norsaria.companyuser.mobileapp.object.ObjNoticeDetail;
import norsaria.companyuser.mobileapp.object.ObjNoticeList;
import norsaria.companyuser.mobileapp.object.ObjNoticeReadList;
import norsaria.companyuser.mobileapp.object.ObjOneclickLocateList;
import norsaria.companyuser.mobileapp.object.ObjOrder;
import norsaria.companyuser.mobileapp.object.ObjOrderCost;
import norsaria.companyuser.mobileapp.object.ObjOrderCustomerList;
import norsaria.companyuser.mobileapp.object.ObjOrderDetail;
import norsaria.companyuser.mobileapp.object.ObjOrderList;
import norsaria.companyuser.mobileapp.object.ObjOrderLogDetail;
import norsaria.companyuser.mobileapp.object.ObjOrderLogList;
import norsaria.companyuser.mobileapp.object.ObjOrderShareList;
import norsaria.companyuser.mobileapp.object.ObjOrderStateChange;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.object.ObjProgramInfo;
import norsaria.companyuser.mobileapp.object.ObjRecvMsg;
import norsaria.companyuser.mobileapp.object.ObjRegCompanyList;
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
import norsaria.companyuser.mobileapp.object.ObjVanShopLoad;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.service.BackgroundService;
import norsaria.companyuser.mobileapp.service.LocationService;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.MainActivity;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one app core: the document, the login's authorities, the app key, the current screen, the
 * REST requests and the sound, vibration and speech. Every screen reaches it through
 * getAppCore(); obtainInstance creates it on first use with the application context.
 */
public class AppCore {
    /**
     * Log tag that printLog writes under.
     */
    static final String TAG = AppCore.class.getSimpleName();

    /**
     * Set by obtainInstance and cleared by releaseInstance; getInstance returns it as it stands,
     * null before the first obtainInstance and after a release.
     */
    private static AppCore instance = null;

    /**
     * Always the application context, as obtainInstance passes it, so the long-lived instance
     * holds no screen.
     */
    private final Context context;
    private final AppDoc appDoc = new AppDoc();
    private final ModelAuthority appAuth = new ModelAuthority();
    /**
     * Bound to the main looper; toasts, screen events and stored answers all run through it,
     * whatever thread calls in.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so requests run strictly in the order they were queued and their answers
     * are stored in that order; a slow request delays every request behind it.
     */
    private final ExecutorService webExecutor = Executors.newSingleThreadExecutor();
    /**
     * Shared by the direct brand and map-search calls and by the Retrofit IWebEvent that
     * getWebEvent builds, so all requests use one client.
     */
    private final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Reads every answer into its object type and also serves as Retrofit's converter.
     */
    private final Gson gson = new Gson();
    private final SoundManager soundManager;
    private final LocationService locationService;
    private final AppDevice appDevice;

    /**
     * Built on first use by getRealServer; releaseInstance moves it into releaseRealServer before
     * releasing it.
     */
    private ModelRealServer realServer = null;
    private ModelRealServer releaseRealServer = null;
    /**
     * Built on first use by getSyncServer; released like realServer, through releaseSyncServer.
     */
    private ModelSyncServer syncServer = null;
    private ModelSyncServer releaseSyncServer = null;
    /**
     * Built on first use by getOrderServer, only when the login names an order server; it has no
     * release field.
     */
    private ModelOrderServer orderServer = null;

    /**
     * Set once the order server's list has been moved into the order pool (or at the sync login
     * when there is no order server); the sync model's queued order events wait for it.
     */
    public boolean m_is_order_list_set = false;
    /**
     * Set while an order list request that starts from the last event's time is under way; the
     * queued order events wait for its answer.
     */
    public boolean m_is_order_set_stop = false;
    public boolean m_is_gps_off = false;
    /**
     * Set by storeOrderList after the last page of the order list.
     */
    private boolean webOrderListDone = false;
    private long eventDateTime = 0;
    private MainActivity appMainActivity = null;

    /**
     * Retrofit interface cached with the address it was built for; getWebEvent rebuilds it when a
     * request needs another address.
     */
    private IWebEvent webEvent = null;
    private String webEventAddress = "";
    private BaseActivity appActivity = null;
    private BackgroundService service = null;
    /**
     * Read from the settings at construction, "" when none is saved; setAppKey updates it.
     */
    private String appKey;
    private boolean appExit = false;
    private boolean messageView = false;

    /**
     * Private, so the only way in is obtainInstance. The order matters: appDevice must exist
     * before loadDeviceSettings reads through it, and the app key is read before any request can
     * be made.
     */
    private AppCore(Context context) {
        this.context = context;
        appKey = getPreferences().getString(AppDefine.PREF_APP_KEY, "");
        appDevice = new AppDevice(context);
        loadDeviceSettings();
        soundManager = new SoundManager(context);
        soundManager.init();
        locationService = new LocationService(context);
        locationService.init();
    }

    /**
     * Never creates the instance; callers reached before obtainInstance, or after releaseInstance,
     * get null.
     */
    public static AppCore getInstance() {
        return instance;
    }

    /**
     * Synchronized, so two threads arriving together cannot build two instances; the first
     * caller's application context is the one kept.
     */
    public static synchronized AppCore obtainInstance(Context context) {
        if (instance == null) {
            instance = new AppCore(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Each socket model is moved into its release field and its live field nulled before
     * releaseModel runs. During the release the is...Connected checks therefore answer false, and
     * screens can see through getRelease... that the model is going away. shutdownNow stops the
     * worker; a request still running or queued then stores nothing. Nulling instance last lets
     * the next obtainInstance build a new document and authorities.
     */
    public static synchronized void releaseInstance() {
        if (instance != null) {
            if (instance.realServer != null) {
                instance.releaseRealServer = instance.realServer;
                instance.realServer = null;
                instance.releaseRealServer.releaseModel();
            }
            if (instance.syncServer != null) {
                instance.releaseSyncServer = instance.syncServer;
                instance.syncServer = null;
                instance.releaseSyncServer.releaseModel();
            }
            if (instance.orderServer != null) {
                instance.orderServer.releaseModel();
                instance.orderServer = null;
            }
            instance.locationService.release();
            instance.webExecutor.shutdownNow();
            instance = null;
        }
    }

    public AppDoc getAppDoc() {
        return appDoc;
    }

    public AppDevice getDevice() {
        return appDevice;
    }

    /**
     * Puts the settings saved on this device into the document; a state colour saved as 0 gets
     * the default of the skin, as the setup screen does.
     */
    private void loadDeviceSettings() {
        // Every value comes from the device settings through appDevice; the document starts from
        // them before any screen reads it.
        appDoc.mSkin = appDevice.readAppSkin();
        appDoc.mMapType = appDevice.readAppMap();
        appDoc.mAddressViewType = appDevice.readAddressTypeView();
        appDoc.mOrderSound = appDevice.readOrderSound();
        appDoc.mOrderTasaSound = appDevice.readOrderTasaSound();
        appDoc.mOption = appDevice.readOrderOption();
        // Example: a saved 0 for state 2 under skin 15 becomes
        // TsUtil.getDefOrderStateColorNight(2); under any other skin it becomes
        // TsUtil.getDefOrderStateColor(2). A non-zero saved colour is kept as saved.
        for (int i = 0; i < appDoc.mOrderStateColor.length; i++) {
            appDoc.mOrderStateColor[i] = appDevice.readOrderStateColor(i);
            if (0 == appDoc.mOrderStateColor[i]) {
                appDoc.mOrderStateColor[i] = (15 == appDoc.mSkin)
                        ? TsUtil.getDefOrderStateColorNight(i) : TsUtil.getDefOrderStateColor(i);
            }
        }
        appDoc.mShareOrderColor = appDevice.readShareOrderColor();
        appDoc.mOrderTextSize = appDevice.readTextSize();
        appDoc.mOrderSortingType = appDevice.readOrderSorting();
        appDoc.mQuickMenu = appDevice.readQuickMenu();
        appDoc.mUpdateAlarmMessage = appDevice.readUpdateAlarmMessage();
        appDoc.mIsWhiteListGone = appDevice.readWhiteListGone();
        appDoc.mDriverMapViewType = appDevice.readDriverMapViewType();
        appDoc.mIsDriverControlOrderStateAllView = appDevice.readDriverControlOrderState2Hide();
        appDoc.mIsDriverControlOrderState2Marker = appDevice.readDriverControlOrderState2Marker();
        // the quick menu's entries are shown by the bits of mQuickMenu
        appDoc.initMenuObject();
    }

    /**
     * The colour of an order state (ObjOrder.ORDER_STATE ordinal) as the settings hold it, or the
     * default colour where none is set.
     */
    public int getOrderStateColor(int state) {
        // loadDeviceSettings has already replaced zero entries, so this fallback matters mainly
        // for a state outside the array. For example, -1 or mOrderStateColor.length returns
        // TsUtil.getDefOrderStateColor(state) instead of indexing the array.
        if (0 <= state && state < appDoc.mOrderStateColor.length && 0 != appDoc.mOrderStateColor[state]) {
            return appDoc.mOrderStateColor[state];
        }
        return TsUtil.getDefOrderStateColor(state);
    }

    /**
     * Set while a received message is shown, cleared when its screen closes.
     */
    public boolean isMessageView() {
        return messageView;
    }

    public void setMessageView(boolean messageView) {
        this.messageView = messageView;
    }

    public ModelAuthority getAppAuth() {
        return appAuth;
    }

    public LocationService getLocationService() {
        return locationService;
    }

    /**
     * The real-time server's model, made on the first call after the login with the login
     * answer's real_server_ip and real_server_port; null before the login.
     */
    public ModelRealServer getRealServer() {
        // Not synchronized. Once built, the same model is returned even if a later login replaces
        // mLoginInfoHttp; only releaseInstance clears it.
        if (realServer == null && appDoc.mLoginInfoHttp != null) {
            realServer = new ModelRealServer(appDoc.mLoginInfoHttp.real_server_ip, appDoc.mLoginInfoHttp.real_server_port);
        }
        return realServer;
    }

    /**
     * Builds no model, unlike getRealServer, so it answers false before the login.
     */
    public boolean isRealConnected() {
        return realServer != null && realServer.isSocketConnected();
    }

    /**
     * The real-time server's model while it is being released (its connection closed on the
     * app's release), else null: no screen reconnects it then.
     */
    public ModelRealServer getReleaseRealServer() {
        return releaseRealServer;
    }

    /**
     * The sync server's model, made on the first call after the login with the login answer's
     * sync_server_ip and sync_server_port; null before the login. The main screen connects it.
     */
    public ModelSyncServer getSyncServer() {
        // Like getRealServer, one model per instance from the first login answer seen.
        if (syncServer == null && appDoc.mLoginInfoHttp != null) {
            syncServer = new ModelSyncServer(appDoc.mLoginInfoHttp.sync_server_ip, appDoc.mLoginInfoHttp.sync_server_port);
        }
        return syncServer;
    }

    public boolean isSyncConnected() {
        return syncServer != null && syncServer.isSocketConnected();
    }

    /**
     * The sync server's model while it is being released, else null: no screen reconnects it then.
     */
    public ModelSyncServer getReleaseSyncServer() {
        return releaseSyncServer;
    }

    /**
     * The order server's model, made on the first call after a login whose answer names an order
     * server (order_server_port not 0); else null. The sync model connects it after its login.
     */
    public ModelOrderServer getOrderServer() {
        // With order_server_port 0 this returns null on every call, so callers must check for
        // null.
        if (orderServer == null && appDoc.mLoginInfoHttp != null && appDoc.mLoginInfoHttp.order_server_port != 0) {
            orderServer = new ModelOrderServer(appDoc.mLoginInfoHttp.order_server_ip, appDoc.mLoginInfoHttp.order_server_port);
        }
        return orderServer;
    }

    public boolean isOrderConnected() {
        return orderServer != null && orderServer.isSocketConnected();
    }

    /**
     * True once an answer of the order list request has been put into the order pool.
     */
    public boolean isWebOrderListDone() {
        // Reset only with the instance; storeOrderList sets it once a list without a next page has
        // been stored.
        return webOrderListDone;
    }

    /**
     * The time (seconds) of the last order event applied after the order list; the next order
     * list request asks for the orders changed since then. 0: none, the whole list.
     */
    public long getEventDateTime() {
        // storeOrderList itself does not write this value.
        return eventDateTime;
    }

    public void setEventDateTime(long eventDateTime) {
        this.eventDateTime = eventDateTime;
    }

    /**
     * The main screen while it exists (the last one shown), else null.
     */
    public MainActivity getAppMainActivity() {
        return appMainActivity;
    }

    /**
     * Fixed in code, not read from the package.
     */
    public String getVersionString() {
        return "1.29.1";
    }

    /**
     * Tells that the sync server answered the alive check, and whether the order list's automatic
     * update is stopped.
     */
    public void showRecvAliveToast(boolean isOrderLock) {
        // Picks the text saying the automatic update is stopped when isOrderLock is true,
        // otherwise the plain alive text.
        showToast(context.getString(isOrderLock ? R.string.text_recv_alive_stop : R.string.text_recv_alive));
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * The app key comes from the brand look-up and is kept in the settings for the next start.
     */
    public void setAppKey(Context context, String appKey) {
        // The field changes at once; apply writes to the same settings file that getPreferences
        // reads, in the background. The constructor picks the key up again on the next start.
        this.appKey = appKey;
        context.getSharedPreferences(AppDefine.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(AppDefine.PREF_APP_KEY, appKey).apply();
    }

    public boolean isAppExit() {
        return appExit;
    }

    public void setAppExit(boolean appExit) {
        this.appExit = appExit;
    }

    public void setAppActivity(BaseActivity activity) {
        // appMainActivity keeps the last MainActivity even after another screen becomes current,
        // and nothing here clears it. Passing null clears only appActivity.
        appActivity = activity;
        if (activity instanceof MainActivity) {
            appMainActivity = (MainActivity) activity;
        }
    }

    public BaseActivity getAppCurrentActivity() {
        return appActivity;
    }

    /**
     * The running BackgroundService, which registers itself while it runs; null otherwise.
     */
    public BackgroundService getService() {
        return service;
    }

    public void setService(BackgroundService service) {
        this.service = service;
    }

    /**
     * Reads the text aloud through the running service's speech; false when no service runs or
     * the speech option is off.
     */
    public boolean onSpeakTTS(String text) {
        // Short-circuits, so service.onSpeakTTS is called only while a service is registered.
        return service != null && service.onSpeakTTS(text);
    }

    public void showToast(String message) {
        // Posted to the main handler, so socket and worker threads can call it directly.
        mainHandler.post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
    }

    /**
     * Tells by a toast that the sync server's alive check came in.
     */
    public void showRecvAliveToast() {
        showToast(context.getString(R.string.text_recv_alive));
    }

    public void printLog(String function, String text) {
        // Writes at debug level under TAG, as "function : text".
        Log.d(TAG, function + " : " + text);
    }

    public void playSound(SoundManager.SOUND_TYPE type) {
        soundManager.play(type);
    }

    public void playVibrate(long time) {
        soundManager.doVibrate(time);
    }

    public void notifyControllerEvent(IAppNotify.APP_NOTIFY notify) {
        notifyControllerEvent(notify, null);
    }

    /**
     * Hands the event to the current screen on the main thread, whichever thread it comes from.
     */
    public void notifyControllerEvent(IAppNotify.APP_NOTIFY notify, Object param) {
        // appActivity is read when the post runs, not when this is called, so the event goes to
        // whichever screen is current at delivery. With no screen at that moment it is dropped.
        mainHandler.post(() -> {
            BaseActivity activity = appActivity;
            if (activity != null) {
                activity.onRecvControllerEvent(notify, param);
            }
        });
    }

    /**
     * Sends the request that the constant names with the "name=value" parameters on the worker
     * thread; the answer is stored in the document and the current screen gets WEB_RECV_JSON, or
     * WEB_RECV_FAIL with the message, each with a ProtocolHttpRest that names the constant. A
     * given resultHandler also gets a message whose arg1 is the constant's ordinal once the answer
     * is stored.
     */
    public void onRequestJsonData(ProtocolHttpRest.HTTP http, String[] header, String[] params,
                                  String body, boolean isLoginRequest, Handler resultHandler) {
        // A login request carries "" because no login key exists yet. The key and the parameter
        // map are fixed here, on the calling thread, before the request is queued, so a queued
        // request keeps the key it was given.
        final String loginKey = isLoginRequest ? "" : appDoc.getLoginKey();
        final Map<String, String> paramMap = toParamMap(params);
        request(http, resultHandler, () -> requestJson(ProtocolHttpRest.getHttpProtocol(http), paramMap, loginKey));
    }

    /**
     * Like onRequestJsonData, for the pages that take a body of bytes (picture, payment services,
     * map search); header holds the positional header values of the map search.
     */
    public void onRequestByteData(ProtocolHttpRest.HTTP http, String[] header, byte[] data,
                                  boolean isLoginRequest, Handler resultHandler) {
        // Same key rule as onRequestJsonData; the data and header arrays are passed to the worker
        // as they are.
        final String loginKey = isLoginRequest ? "" : appDoc.getLoginKey();
        request(http, resultHandler, () -> requestBytes(ProtocolHttpRest.getHttpProtocol(http), header, data, loginKey));
    }

    /**
     * Lets request() run either kind of call the same way; both must return the answer as a JSON
     * object or throw.
     */
    private interface WebRequest {
        JsonObject send() throws IOException;
    }

    /**
     * On the worker, any IOException or RuntimeException, such as a bad address or a body that is
     * not JSON, becomes the message of the failure event. A successful call whose body is null
     * also fails, with no message. On the main thread the answer is stored before the screen is
     * told, so a screen handling WEB_RECV_JSON reads the new document values. resultHandler is
     * messaged only after a success.
     */
    private void request(ProtocolHttpRest.HTTP http, Handler resultHandler, WebRequest webRequest) {
        webExecutor.execute(() -> {
            ProtocolHttpRest result = new ProtocolHttpRest();
            result.setProcName(http);
            JsonObject json = null;
            try {
                json = webRequest.send();
            } catch (IOException | RuntimeException e) {
                result.setBodyMsg(e.getMessage());
            }
            final JsonObject answer = json;
            mainHandler.post(() -> {
                if (answer == null) {
                    notifyControllerEvent(IAppNotify.APP_NOTIFY.WEB_RECV_FAIL, result);
                    return;
                }
                storeAnswer(http, answer);
                notifyControllerEvent(IAppNotify.APP_NOTIFY.WEB_RECV_JSON, result);
                if (resultHandler != null) {
                    resultHandler.sendMessage(resultHandler.obtainMessage(0, http.ordinal(), 0));
                }
            });
        });
    }

    /**
     * Splits at the first '=', so "a=b=c" gives key "a" with value "b=c", and "a=" gives "a" with
     * "". An entry with no '=' or with an empty key ("=x") is dropped. A repeated key keeps its
     * first position but takes the last value; null params gives an empty map.
     */
    private static Map<String, String> toParamMap(String[] params) {
        Map<String, String> map = new LinkedHashMap<>();
        if (params != null) {
            for (String param : params) {
                int split = param.indexOf('=');
                if (split > 0) {
                    map.put(param.substring(0, split), param.substring(split + 1));
                }
            }
        }
        return map;
    }

    /**
     * The same settings file that setAppKey writes, holding the app key and the three address
     * overrides.
     */
    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(AppDefine.PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The brand and web-address look-ups go to the brand address, a setting; the rest go to the
     * REST address of the brand's server.
     */
    private JsonObject requestJson(ProtocolHttpRest.HttpProtocolData protocol, Map<String, String> params,
                                   String loginKey) throws IOException {
        // An empty proc_name marks the brand and web-address look-ups, sent as a plain GET with
        // the parameters as the query and no app key or login key. Every other request goes
        // through AppWebCall with the app key, the login key and the login encode key.
        if (TsUtil.isEmptyString(protocol.proc_name)) {
            String address = getPreferences().getString(AppDefine.PREF_BRAND_ADDRESS, AppDefine.BRAND_ADDRESS);
            HttpUrl.Builder url = HttpUrl.get(address).newBuilder().addPathSegment(protocol.page_name);
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
            // try-with-resources closes the response after readAnswer has read the whole body.
            try (okhttp3.Response response = httpClient.newCall(new Request.Builder().url(url.build()).build()).execute()) {
                return readAnswer(response.isSuccessful(), response.body(), response.message());
            }
        }
        return readResponse(protocol, AppWebCall.call(getWebEvent(getAddress(protocol)), protocol.page_name, appKey,
                protocol.proc_name, loginKey, getAppDoc().getLoginEncodeKey(), params));
    }

    /**
     * AppWebCall gives null for a page it has no call for; this becomes an IOException naming the
     * page, which request reports as WEB_RECV_FAIL.
     */
    private static JsonObject readResponse(ProtocolHttpRest.HttpProtocolData protocol,
                                           Response<JsonObject> response) throws IOException {
        if (response == null) {
            throw new IOException("unsupported page " + protocol.page_name);
        }
        if (response.isSuccessful()) {
            return response.body();
        }
        return readAnswer(false, response.errorBody(), response.message());
    }

    /**
     * The map search, which IWebEvent has no page for, is posted with its positional header
     * values as the headers __h0, __h1, ...; the other pages go through IWebEvent.
     */
    private JsonObject requestBytes(ProtocolHttpRest.HttpProtocolData protocol, String[] header, byte[] data,
                                    String loginKey) throws IOException {
        // page_name equal to proc_name marks the map search. Example: header {"x","y"} is sent as
        // __h0: x and __h1: y, while a null header sends none; the bytes are the POST body.
        String address = getAddress(protocol);
        if (protocol.page_name.equals(protocol.proc_name)) {
            Request.Builder request = new Request.Builder()
                    .url(HttpUrl.get(address).newBuilder().addPathSegment(protocol.page_name).build())
                    .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), data));
            for (int i = 0; header != null && i < header.length; i++) {
                request.header("__h" + i, header[i]);
            }
            try (okhttp3.Response response = httpClient.newCall(request.build()).execute()) {
                return readAnswer(response.isSuccessful(), response.body(), response.message());
            }
        }
        // The other byte pages send their data as an application/octet-stream body through
        // AppWebCall, with no encode key.
        return readResponse(protocol, AppWebCall.callBytes(getWebEvent(address), protocol.page_name, appKey, loginKey,
                RequestBody.create(MediaType.get("application/octet-stream"), data)));
    }

    /**
     * A refused request's body carries ret_msg; that message, else the HTTP status text, is thrown.
     */
    private static JsonObject readAnswer(boolean successful, ResponseBody body, String statusText) throws IOException {
        // The body is read whole, once. A successful body that is not a JSON object throws a
        // RuntimeException, which request turns into a failure. Example: a refused call with
        // {"ret_msg":"x"} throws IOException("x"), while an HTML error page throws the status
        // text. A ret_msg that is not a plain value also falls back to the status text, through
        // the catch.
        String text = (body == null) ? "" : body.string();
        if (successful) {
            return JsonParser.parseString(text).getAsJsonObject();
        }
        String message = statusText;
        try {
            JsonObject error = JsonParser.parseString(text).getAsJsonObject();
            if (error.has("ret_msg")) {
                message = error.get("ret_msg").getAsString();
            }
        } catch (RuntimeException e) {
            // not a JSON body: the status text stays the message
        }
        throw new IOException(message);
    }

    /**
     * The REST address of the brand's server; a constant whose proc_name is a whole address (the
     * payment and identity services) goes there instead, or to the service address setting.
     */
    private String getAddress(ProtocolHttpRest.HttpProtocolData protocol) {
        // For a whole-address proc_name, the service address setting wins and proc_name is the
        // default. Otherwise b_rest from the stored WEB_ADDRESS_GET answer is used, and failing
        // that the REST address setting, default "". An empty address makes the URL or Retrofit
        // builder throw, and request reports that as a failure.
        if (protocol.proc_name.startsWith("http")) {
            return getPreferences().getString(AppDefine.PREF_SERVICE_ADDRESS, protocol.proc_name);
        }
        if (appDoc.mAppWebAddress != null && !TsUtil.isEmptyString(appDoc.mAppWebAddress.b_rest)) {
            return appDoc.mAppWebAddress.b_rest;
        }
        return getPreferences().getString(AppDefine.PREF_REST_ADDRESS, "");
    }

    private IWebEvent getWebEvent(String address) {
        // Only the worker thread calls this, so the cache has one user. Switching between two
        // addresses rebuilds the Retrofit interface on every switch.
        if (webEvent == null || !address.equals(webEventAddress)) {
            webEvent = new Retrofit.Builder()
                    .baseUrl(address)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                    .create(IWebEvent.class);
            webEventAddress = address;
        }
        return webEvent;
    }

    /**
     * The drivers of a driver list answer ("list") go into the driver pool: a driver already there
     * takes the new values into its object, a new one is added.
     */
    private void addDriverControlList(JsonObject json) {
        // A missing or non-array "list" leaves the pool as it is. Drivers are matched by
        // driver_id, so a stored object keeps its identity and screens holding it see the new
        // values through setData.
        JsonElement list = json.get("list");
        if (list == null || !list.isJsonArray()) {
            return;
        }
        for (JsonElement element : list.getAsJsonArray()) {
            ObjDriverControl driver = gson.fromJson(element, ObjDriverControl.class);
            ObjDriverControl stored = appDoc.mRecvDriverUserPool.get(driver.driver_id);
            if (stored == null) {
                appDoc.mRecvDriverUserPool.add(driver);
            } else {
                stored.setData(driver);
            }
        }
    }

    /**
     * The order list answer goes into the order pool, where the order tab reads it. An order of
     * the page naming a next page (npn) makes the sync model ask for that page from its order id
     * (roi); after the last page the list is done and the sync model's queued order events go on.
     */
    private void storeOrderList(ObjOrderList orderList) {
        // The whole page is added through addAll, which gets the login company, the order company
        // list and whether bit 0x100000 of mOption is set.
        ArrayList<ObjOrder> orders = orderList.getList();
        appDoc.mRecvOrderPool.addAll(orders, appDoc.getLoginCompanyId(), appDoc.mOrderCompanyList,
                (appDoc.mOption & 0x100000) > 0);
        if (syncServer != null) {
            // Cleared before a next page may be asked for, so each page request sets it again.
            syncServer.m_is_request_order_list = false;
        }
        ObjOrder last = orders.isEmpty() ? null : orders.get(orders.size() - 1);
        // Example: a last order with next_page 2 and recv_order_id 500 sets the minimum order id
        // to 500 and asks for page 2; the list is not done yet. An empty page, a next_page of 0,
        // or no sync model ends the paging here.
        if (syncServer != null && last != null && 0 < last.next_page) {
            appDoc.setMinOrderID(last.recv_order_id);
            syncServer.requestOrderList(last.next_page, 0);
            return;
        }
        // From here on the list counts as stored: the stop flag is lifted, and the queued order
        // events are applied, but only once m_is_order_list_set has been set.
        webOrderListDone = true;
        m_is_order_set_stop = false;
        if (m_is_order_list_set) {
            appDoc.mEventOrderPool.procEventOrder();
        }
    }

    /**
     * Puts the answer where the screens read it after the constant: its document field, or
     * mProcedureResult for a procedure.
     */
    private void storeAnswer(ProtocolHttpRest.HTTP http, JsonObject json) {
        // Runs on the main thread. Most cases replace the field with a new object, so a screen
        // still holding the old object keeps the old data. Several constants share one field, such
        // as the cost look-ups or the cash point lists, and the last answer wins.
        switch (http) {
            case BRAND_INFO_GET:
                // Replaced by each brand look-up answer.
                appDoc.mBrandInfo = gson.fromJson(json, ObjBrandInfo.class);
                break;
            case WEB_ADDRESS_GET:
                // From here on getAddress sends REST requests to this answer's b_rest when it is
                // not empty.
                appDoc.mAppWebAddress = gson.fromJson(json, ObjAppWebAddress.class);
                break;
            case APPLICATION_INFO_GET:
                appDoc.mProgramInfo = gson.fromJson(json, ObjProgramInfo.class);
                break;
            case COMPANY_USER_LOGIN:
                // The socket model getters build their models from this answer; models that
                // already exist keep the earlier addresses.
                appDoc.mLoginInfoHttp = gson.fromJson(json, ObjLoginInfoHttp.class);
                break;
            case ORDER_COMPANY_LIST:
                appDoc.mOrderCompanyList = gson.fromJson(json, ObjShareCompanyList.class);
                break;
            case SHARE_COMPANY_LIST:
                appDoc.mShareCompanyList = gson.fromJson(json, ObjShareCompanyList.class);
                break;
            // answers of object group A (orders, shops, drivers)
            case ORDER_OBJ_DETAIL:
                appDoc.mOrderDetail = gson.fromJson(json, ObjOrderDetail.class);
                break;
            case ORDER_DELIVERY_COST_GET:
            case ORDER_DELIVERY_COST_GET_CONFIRM:
            case ONECLICK_ORDER_DELIVERY_COST_GET:
            case ONECLICK_ORDER_DELIVERY_COST_GET_CONFIRM:
                appDoc.mLocateOrderCost = gson.fromJson(json, ObjOrderCost.class);
                break;
            case SHOP_FAST_COST_GET:
            case SHOP_FAST_COST_GET_CONFIRM:
                appDoc.mShopFastOrderCost = gson.fromJson(json, ObjShopCostFast.class);
                break;
            case ONECLICK_LOCATE_LIST:
                appDoc.mOneclickLocateList = gson.fromJson(json, ObjOneclickLocateList.class);
                break;
            case ORDER_CUSTOMER_LIST:
                appDoc.mOrderCustomerList = gson.fromJson(json, ObjOrderCustomerList.class);
                break;
            case ORDER_LOG_LIST:
                appDoc.mOrderLogList = gson.fromJson(json, ObjOrderLogList.class);
                break;
            case ORDER_LOG_DETAIL:
                appDoc.mOrderLogDetail = gson.fromJson(json, ObjOrderLogDetail.class);
                break;
            case ORDER_SHARE_LIST:
                appDoc.mOrderShareList = gson.fromJson(json, ObjOrderShareList.class);
                break;
            case MAP_SEARCH_API:
                appDoc.mMapSearchList = gson.fromJson(json, ObjMapSearchList.class);
                break;
            case SHOP_SEARCH_LIST:
                appDoc.mShopSearchList = gson.fromJson(json, ObjShopSearchList.class);
                break;
            case SHOP_OBJ_LOAD:
                appDoc.mShopObject = gson.fromJson(json, norsaria.companyuser.mobileapp.object.ObjShopList.Item.class);
                break;
            case SHOP_OBJ_DETAIL:
                appDoc.mShopDetail = gson.fromJson(json, ObjShopDetail.class);
                break;
            case SHOP_TEL_LIST:
                appDoc.mShopTelList = gson.fromJson(json, ObjShopTelList.class);
                break;
            case SHOP_MANAGEMENT_GROUP_LIST:
                appDoc.mShopManagementGroupList = gson.fromJson(json, ObjKeyStringPairList.class);
                break;
            case SHOP_PAYMENT_VAN_COMPANY_LIST:
                appDoc.mShopVanList = gson.fromJson(json, ObjShopVanList.class);
                break;
            case SHOP_PAYMENT_VAN_SETTING_OBJ_LOAD:
                appDoc.mVanLoad = gson.fromJson(json, ObjVanShopLoad.class);
                break;
            case SHOP_DENY_DRIVER_LIST:
                appDoc.mShopDenyDriverList = gson.fromJson(json, ObjShopDenyDriverList.class);
                break;
            case SHOP_DENY_SEARCH_LIST:
                appDoc.mShopDenyDriverSearchList = gson.fromJson(json, ObjShopDenyDriverSearchList.class);
                break;
            case CASH_MISU_LIST:
                appDoc.mCashMisuList = gson.fromJson(json, ObjCashMisuList.class);
                break;
            case CASH_MISU_DEPOSIT_LIST:
                appDoc.mCashMisuDepositList = gson.fromJson(json, ObjCashMisuDepositList.class);
                break;
            case DRIVER_CASH_POINT_LIST:
            case SHOP_CASH_POINT_LIST:
            case COMPANY_CASH_POINT_LIST:
                appDoc.mCashPointList = gson.fromJson(json, ObjCashPointList.class);
                break;
            case SHOP_PAYMENT_VAN_REQUEST_OBJ_LOAD:
                appDoc.mShopVanRequest = gson.fromJson(json, ObjShopVanRequest.class);
                break;
            case SHOP_ORDER_REQ_TIME_GET:
                appDoc.mShopOrderRequestTime = gson.fromJson(json, ObjShopOrderRequestTime.class);
                break;
            case SHOP_ORDER_REGISTRATION_SETTING_OBJ_LOAD:
                appDoc.mShopOrderRegistrationSetting = gson.fromJson(json, ObjShopOrderRegistrationSetting.class);
                break;
            case SHOP_ORDER_REGISTRATION_SETTING_RUNNING_OPTION_OBJ_LOAD:
                appDoc.mShopRunningOption = gson.fromJson(json, ObjShopRunningOption.class);
                break;
            case SHOP_MANAGEMENT_FEE_SETTING_OBJ_LOAD:
                appDoc.mShopManagementFee = gson.fromJson(json, ObjShopManagementFee.class);
                break;
            case SHOP_MANAGEMENT_FEE_SETTING_MONTHLY_LIST:
                appDoc.mShopManagementFeeMonthlyList = gson.fromJson(json, ObjShopManagementFeeMonthlyList.class);
                break;
            case SHOP_MANAGEMENT_FEE_SETTING_MONTHLY_OBJ_LOAD:
                appDoc.mShopManagementFeeMonthly = gson.fromJson(json, ObjShopManagementFeeMonthlyList.Item.class);
                break;
            case DRIVER_FIND_LIST:
                appDoc.mDriverFindList = gson.fromJson(json, ObjDriverList.class);
                break;
            case DRIVER_OBJ_LOAD:
                appDoc.mDriverObj = gson.fromJson(json, ObjDriver.class);
                break;
            case DRIVER_ORDER_FEE_GROUP_LIST:
                appDoc.mDriverOrderFeeGroupList = gson.fromJson(json, ObjDriverOrderGroupList.class);
                break;
            case DRIVER_ORDER_DEDUCT_GROUP_LIST:
                appDoc.mDriverOrderDeductGroupList = gson.fromJson(json, ObjDriverOrderGroupList.class);
                break;
            case COMPANY_DRIVER_BOHUM_TYPE_LIST:
                appDoc.mCompanyDriverBohumTypeLIst = gson.fromJson(json, ObjCompanyDriverBohumTypeList.class);
                break;
            case IS_REAL_NAME:
                appDoc.mDriverRealName = gson.fromJson(json, ObjDriverRealName.class);
                break;
            case DRIVER_PENALTY_LIST:
                appDoc.mDriverPenaltyList = gson.fromJson(json, ObjDriverPenaltyList.class);
                break;
            case VACCOUNT_NEW_ASSIGN_INFO:
            case VACCOUNT_OBJ_LOAD:
                appDoc.mVaccountNewAssignInfo = gson.fromJson(json, ObjVAccountNewAssignInfo.class);
                break;
            case KICC_VACCOUNT_ASSIGN:
            case KICC_VACCOUNT_DELETE:
            case WELCOME_VACCOUNT_ASSIGN:
            case WELCOME_VACCOUNT_DELETE:
            case KSNET_VACCOUNT_ASSIGN:
            case KSNET_VACCOUNT_DELETE:
                appDoc.mVaccountResult = gson.fromJson(json, ObjVAccountResult.class);
                break;
            // end of group A
            // answers of object group B (companies, notices, messages, settings, map, main screen)
            case COMPANY_LIST:
                appDoc.mCompanyList = gson.fromJson(json, ObjCompanyList.class);
                break;
            case COMPANY_OBJ_LOAD:
                appDoc.mCompanyDetail = gson.fromJson(json, ObjCompanyDetail.class);
                break;
            case COMPANY_CASH_AMOUNT_GET:
                appDoc.mCompanyCashAmount = gson.fromJson(json, ObjCompanyCashAmount.class);
                break;
            case COMPANY_OPERATING_CALL_STATE_OBJ_LOAD:
                appDoc.mCompanyCallState = gson.fromJson(json, ObjCompanyCallState.class);
                break;
            case COMPANY_OPERATING_STATE_OBJ_LOAD:
                appDoc.mCompanyOperatingState = gson.fromJson(json, ObjCompanyOperatingState.class);
                break;
            case COMPANY_ORDER_SHARE_LIST:
                appDoc.mCompanyOrderShareList = gson.fromJson(json, ObjCompanyOrderShareList.class);
                break;
            case COMPANY_ORDER_OBTAIN_SHOP_LIST:
                appDoc.mCompanyObtainShopList = gson.fromJson(json, ObjCompanyOrderObtainShopList.class);
                break;
            case COMPANY_SHOP_ORDER_SETUP_OBJ_LOAD:
                appDoc.mCompanyShopOrderSetup = gson.fromJson(json, ObjCompanyShopOrderSetup.class);
                break;
            case COMPANY_ORDER_SHARE_LOAD:
                appDoc.mCompanyOrderShareObj = gson.fromJson(json, ObjCompanyOrderShareList.Item.class);
                break;
            case COMPANY_SHOP_ORDER_REQ_TIME_GET:
                appDoc.mCompanyShopOrderRequestTime = gson.fromJson(json, ObjCompanyShopOrderRequestTime.class);
                break;
            case COMPANY_STANDARDTEXT_LIST:
                appDoc.mCompanyStandardTextList = gson.fromJson(json, ObjCompanyStandardTextList.class);
                break;
            case COMPANY_GETCOMPANY_PARENT_ALL_PROGRAM_FEE:
                appDoc.mCompanyParentAllProgramFee = gson.fromJson(json, ObjCompanyParentAllProgramFee.class);
                break;
            case COMPANY_USER_LIST:
                appDoc.mCompanyUserList = gson.fromJson(json, ObjCompanyUserList.class);
                break;
            case COMPANY_USER_AUTH_LEVEL_LIST:
                appDoc.mCompanyUserAuthLevelList = gson.fromJson(json, ObjKeyStringPairList.class);
                break;
            case COMPANY_DELIVERY_LOCATE_LIST:
                appDoc.mCompanyDeliveryLocateList = gson.fromJson(json, ObjDeliveryLocateList.class);
                break;
            case COMPANY_DELIVERY_LOCATE_EXCEPT_OBJ_LOAD:
                appDoc.mCompanyDeliveryLocateExceptMemo = gson.fromJson(json, ObjDeliveryLocateExcept.class);
                break;
            case REG_COMPANY_LIST:
                appDoc.mRegCompanyList = gson.fromJson(json, ObjRegCompanyList.class);
                break;
            case NOTICEBOARD_LIST:
                appDoc.mNoticeList = gson.fromJson(json, ObjNoticeList.class);
                break;
            case NOTICEBOARD_OBJ_LOAD:
                appDoc.mNoticeDetail = gson.fromJson(json, ObjNoticeDetail.class);
                break;
            case NOTICEBOARD_READ_LIST:
                appDoc.mNoticeReadList = gson.fromJson(json, ObjNoticeReadList.class);
                break;
            case RECVMESSAGE_LIST:
                appDoc.mMsgList = gson.fromJson(json, ObjMessageList.class);
                break;
            case RECV_FROM_DRIVER_MSG_GET:
            case RECV_FROM_SHOP_MSG_GET:
                appDoc.mRecvMsg = gson.fromJson(json, ObjRecvMsg.class);
                break;
            case DRIVER_CONTROL_LIST:
                // Merged into the driver pool, not replaced, so drivers missing from this answer
                // stay in the pool.
                addDriverControlList(json);
                break;
            case DRIVER_LOCATE_GET:
                appDoc.mDriverLocateGet = gson.fromJson(json, ObjDriverControl.class);
                break;
            case DRIVER_LIST:
                appDoc.mDriverList = gson.fromJson(json, ObjDriverList.class);
                break;
            case ORDER_STATE_CHANGE:
                appDoc.mOrderStateChange = gson.fromJson(json, ObjOrderStateChange.class);
                break;
            case SHOP_LIST:
                appDoc.mShopList = gson.fromJson(json, ObjShopList.class);
                break;
            case ORDER_LIST:
                // Goes into the order pool and may start the next page's request; there is no
                // single document field for it.
                storeOrderList(gson.fromJson(json, ObjOrderList.class));
                break;
            // end of group B
            default:
                // Every constant not listed above lands in this one shared field, so a screen must
                // read it before the next such answer replaces it.
                appDoc.mProcedureResult = gson.fromJson(json, ObjProcedureResult.class);
                break;
        }
    }
}
