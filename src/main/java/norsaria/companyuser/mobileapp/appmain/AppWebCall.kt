package norsaria.companyuser.mobileapp.appmain

import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import norsaria.companyuser.mobileapp.event.IWebEvent
import retrofit2.Response

/**
 * Calls the IWebEvent page that a REST constant resolves to, blocking AppCore's worker thread
 * until the answer is in. Returns null for a page that IWebEvent does not serve this way.
 */
object AppWebCall {
    @JvmStatic
    fun call(web: IWebEvent, page: String, appKey: String, procName: String, loginKey: String,
             params: Map<String, String>): Response<JsonObject>? = runBlocking {
        when (page) {
            "getList.aspx" -> web.getList(appKey, procName, loginKey, "", params)
            "getObject.aspx" -> web.getObject(appKey, procName, loginKey, "", params)
            "postList.aspx" -> web.postList(appKey, procName, loginKey, "", params)
            "postObject.aspx" -> web.postObject(appKey, procName, loginKey, "", params)
            else -> null
        }
    }
}
