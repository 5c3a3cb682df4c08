/*
 * Maps a page name to the matching IWebEvent call and runs it inside runBlocking, so the caller
 * gets the Response as a plain return value. call serves the pages that take procedure parameters,
 * and callBytes serves the pages that take a request body. An unknown page returns null without
 * reaching IWebEvent, so callers cannot tell that case from a method that yields null.
 */
package norsaria.companyuser.mobileapp.appmain

import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import norsaria.companyuser.mobileapp.event.IWebEvent
import okhttp3.RequestBody
import retrofit2.Response

/**
 * Calls the IWebEvent page that a REST constant resolves to, blocking AppCore's worker thread
 * until the answer is in; the four procedure pages carry the login encode key as __et. Returns
 * null for a page that IWebEvent does not serve this way.
 */
object AppWebCall {
    @JvmStatic
    fun call(web: IWebEvent, page: String, appKey: String, procName: String, loginKey: String,
             encodeKey: String, params: Map<String, String>): Response<JsonObject>? = runBlocking {
        // Matching is exact and case-sensitive, so "GetList.aspx" falls through to else and
        // returns null.
        when (page) {
            "getList.aspx" -> web.getList(appKey, procName, loginKey, encodeKey, params)
            "getObject.aspx" -> web.getObject(appKey, procName, loginKey, encodeKey, params)
            "postList.aspx" -> web.postList(appKey, procName, loginKey, encodeKey, params)
            "postObject.aspx" -> web.postObject(appKey, procName, loginKey, encodeKey, params)
            "realName.aspx" -> web.isRealName(appKey, loginKey, params)
            else -> null
        }
    }

    /**
     * The pages that take a body of bytes; the payment services get the login key as their
     * authorization.
     */
    @JvmStatic
    fun callBytes(web: IWebEvent, page: String, appKey: String, loginKey: String,
                  body: RequestBody): Response<JsonObject>? = runBlocking {
        // Only van_req_file_set_app.aspx also receives appKey; the other three pages get just
        // loginKey and the body.
        when (page) {
            "van_req_file_set_app.aspx" -> web.savePicture(appKey, loginKey, body)
            "easypay_request.aspx" -> web.getVAccountAssignKicc(loginKey, body)
            "welcome_vacc_request.aspx" -> web.getVAccountAssignWelcome(loginKey, body)
            "ksnet_vac.aspx" -> web.getVAccountAssignKsNet(loginKey, body)
            else -> null
        }
    }
}
