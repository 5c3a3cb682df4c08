package norsaria.companyuser.mobileapp.appmain;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import norsaria.companyuser.mobileapp.event.IAppNotify;
import norsaria.companyuser.mobileapp.event.IWebEvent;
import norsaria.companyuser.mobileapp.manager.SoundManager;
import norsaria.companyuser.mobileapp.model.ModelAuthority;
import norsaria.companyuser.mobileapp.object.ObjAppWebAddress;
import norsaria.companyuser.mobileapp.object.ObjBrandInfo;
import norsaria.companyuser.mobileapp.object.ObjLoginInfoHttp;
import norsaria.companyuser.mobileapp.object.ObjProcedureResult;
import norsaria.companyuser.mobileapp.object.ObjProgramInfo;
import norsaria.companyuser.mobileapp.object.ObjShareCompanyList;
import norsaria.companyuser.mobileapp.protocol_rest.ProtocolHttpRest;
import norsaria.companyuser.mobileapp.service.LocationService;
import norsaria.companyuser.mobileapp.tsutility.TsUtil;
import norsaria.companyuser.mobileapp.ui.base.BaseActivity;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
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
    static final String TAG = AppCore.class.getSimpleName();

    private static AppCore instance = null;

    private final Context context;
    private final AppDoc appDoc = new AppDoc();
    private final ModelAuthority appAuth = new ModelAuthority();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService webExecutor = Executors.newSingleThreadExecutor();
    private final OkHttpClient httpClient = new OkHttpClient();
    private final Gson gson = new Gson();
    private final SoundManager soundManager;
    private final LocationService locationService;

    private IWebEvent webEvent = null;
    private String webEventAddress = "";
    private BaseActivity appActivity = null;
    private String appKey;
    private boolean appExit = false;

    private AppCore(Context context) {
        this.context = context;
        appKey = getPreferences().getString(AppDefine.PREF_APP_KEY, "");
        soundManager = new SoundManager(context);
        soundManager.init();
        locationService = new LocationService(context);
        locationService.init();
    }

    public static AppCore getInstance() {
        return instance;
    }

    public static synchronized AppCore obtainInstance(Context context) {
        if (instance == null) {
            instance = new AppCore(context.getApplicationContext());
        }
        return instance;
    }

    public static synchronized void releaseInstance() {
        if (instance != null) {
            instance.locationService.release();
            instance.webExecutor.shutdownNow();
            instance = null;
        }
    }

    public AppDoc getAppDoc() {
        return appDoc;
    }

    public ModelAuthority getAppAuth() {
        return appAuth;
    }

    public LocationService getLocationService() {
        return locationService;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * The app key comes from the brand look-up and is kept in the settings for the next start.
     */
    public void setAppKey(Context context, String appKey) {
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
        appActivity = activity;
    }

    public BaseActivity getAppCurrentActivity() {
        return appActivity;
    }

    public void showToast(String message) {
        mainHandler.post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
    }

    public void printLog(String function, String text) {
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
        final String loginKey = isLoginRequest ? "" : appDoc.getLoginKey();
        final Map<String, String> paramMap = toParamMap(params);
        webExecutor.execute(() -> {
            ProtocolHttpRest result = new ProtocolHttpRest();
            result.setProcName(http);
            JsonObject json = null;
            try {
                json = requestJson(ProtocolHttpRest.getHttpProtocol(http), paramMap, loginKey);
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

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(AppDefine.PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The brand and web-address look-ups go to the brand address, a setting; the rest go to the
     * REST address of the brand's server.
     */
    private JsonObject requestJson(ProtocolHttpRest.HttpProtocolData protocol, Map<String, String> params,
                                   String loginKey) throws IOException {
        if (TsUtil.isEmptyString(protocol.proc_name)) {
            String address = getPreferences().getString(AppDefine.PREF_BRAND_ADDRESS, AppDefine.BRAND_ADDRESS);
            HttpUrl.Builder url = HttpUrl.get(address).newBuilder().addPathSegment(protocol.page_name);
            for (Map.Entry<String, String> param : params.entrySet()) {
                url.addQueryParameter(param.getKey(), param.getValue());
            }
            try (okhttp3.Response response = httpClient.newCall(new Request.Builder().url(url.build()).build()).execute()) {
                return readAnswer(response.isSuccessful(), response.body(), response.message());
            }
        }
        Response<JsonObject> response = AppWebCall.call(getWebEvent(), protocol.page_name, appKey,
                protocol.proc_name, loginKey, params);
        if (response == null) {
            throw new IOException("unsupported page " + protocol.page_name);
        }
        if (response.isSuccessful()) {
            return response.body();
        }
        return readAnswer(false, response.errorBody(), response.message());
    }

    /**
     * A refused request's body carries ret_msg; that message, else the HTTP status text, is thrown.
     */
    private static JsonObject readAnswer(boolean successful, ResponseBody body, String statusText) throws IOException {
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

    private IWebEvent getWebEvent() {
        String address = (appDoc.mAppWebAddress != null && !TsUtil.isEmptyString(appDoc.mAppWebAddress.b_rest))
                ? appDoc.mAppWebAddress.b_rest
                : getPreferences().getString(AppDefine.PREF_REST_ADDRESS, "");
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
     * Puts the answer where the screens read it after the constant: its document field, or
     * mProcedureResult for a procedure.
     */
    private void storeAnswer(ProtocolHttpRest.HTTP http, JsonObject json) {
        switch (http) {
            case BRAND_INFO_GET:
                appDoc.mBrandInfo = gson.fromJson(json, ObjBrandInfo.class);
                break;
            case WEB_ADDRESS_GET:
                appDoc.mAppWebAddress = gson.fromJson(json, ObjAppWebAddress.class);
                break;
            case APPLICATION_INFO_GET:
                appDoc.mProgramInfo = gson.fromJson(json, ObjProgramInfo.class);
                break;
            case COMPANY_USER_LOGIN:
                appDoc.mLoginInfoHttp = gson.fromJson(json, ObjLoginInfoHttp.class);
                break;
            case ORDER_COMPANY_LIST:
                appDoc.mOrderCompanyList = gson.fromJson(json, ObjShareCompanyList.class);
                break;
            case SHARE_COMPANY_LIST:
                appDoc.mShareCompanyList = gson.fromJson(json, ObjShareCompanyList.class);
                break;
            default:
                appDoc.mProcedureResult = gson.fromJson(json, ObjProcedureResult.class);
                break;
        }
    }
}
