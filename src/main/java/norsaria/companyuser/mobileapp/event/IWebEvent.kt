/*
 * Declares a Retrofit service whose suspend methods each make one HTTP call and return the raw
 * Response wrapping a Gson JsonObject, so callers must check the status and read the JSON
 * themselves. Lookups are GETs whose parameters travel as a query map. Writes either form-encode a
 * field map or send a prebuilt RequestBody as it is. Most in-house endpoints take caller-supplied
 * headers such as __ak and __lk, while the Kakao lookups get their Authorization header from fixed
 * annotations. The paths are relative, so each call's host is the base URL of the Retrofit
 * instance that creates the implementation.
 */
package norsaria.companyuser.mobileapp.event

import com.google.gson.JsonObject
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface IWebEvent {
    ////////////////////////////////////////////////////////////////////////////////////////////////
    // kakao
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @GET("coord2address.json")
    @Headers("Authorization: KakaoAK YOUR_KAKAO_REST_API_KEY")
    suspend fun getKakaoCoord2AddressObject(@QueryMap groups: Map<String, String>?): Response<JsonObject>?

    @GET("keyword.json")
    @Headers("Authorization: KakaoAK YOUR_KAKAO_REST_API_KEY")
    suspend fun getKakaoAddressList(@QueryMap groups: Map<String, String>?): Response<JsonObject>?

    @GET("keyword.json")
    @Headers("Authorization: KakaoAK YOUR_KAKAO_REST_API_KEY")
    suspend fun getKakaoKeywordList(@QueryMap groups: Map<String, String>?): Response<JsonObject>?

    @GET("realName.aspx")
    suspend fun isRealName(
        @Header("__ak") __ak: String?,
        @Header("__lk") __lk: String?,
        @QueryMap groups: Map<String, String>?
    ): Response<JsonObject>?

    @GET("getList.aspx")
    suspend fun getList(
        @Header("__ak") __ak: String?,
        @Header("__pr") __pr: String?,
        @Header("__lk") __lk: String?,
        @Header("__et") __et: String?,
        @QueryMap groups: Map<String, String>?
    ): Response<JsonObject>?

    @GET("getObject.aspx")
    suspend fun getObject(
        @Header("__ak") __ak: String?,
        @Header("__pr") __pr: String?,
        @Header("__lk") __lk: String?,
        @Header("__et") __et: String?,
        @QueryMap groups: Map<String, String>?
    ): Response<JsonObject>?

    @FormUrlEncoded
    @POST("postList.aspx")
    suspend fun postList(
        @Header("__ak") __ak: String?,
        @Header("__pr") __pr: String?,
        @Header("__lk") __lk: String?,
        @Header("__et") __et: String?,
        @FieldMap groups: Map<String, String>?
    ): Response<JsonObject>?

    @FormUrlEncoded
    @POST("postObject.aspx")
    suspend fun postObject(
        @Header("__ak") __ak: String?,
        @Header("__pr") __pr: String?,
        @Header("__lk") __lk: String?,
        @Header("__et") __et: String?,
        @FieldMap groups: Map<String, String>?
    ): Response<JsonObject>?

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 길찾기
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @POST("routes")
    @Headers("appKey: ")
    suspend fun getPolyLineList(@QueryMap groups: Map<String, String>?): Response<JsonObject>?

    @POST("verify/bankaccountname/v1/validate")
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=UTF-8")
    suspend fun setVAccountAssignKpn(
        @Header("Authorization") __auth: String,
        @Body data: RequestBody
    ): Response<JsonObject>?

    @POST("van_req_file_set_app.aspx")
    suspend fun savePicture(
        @Header("__ak") __ak: String?,
        @Header("__lk") __lk: String?,
        @Body data: RequestBody?
    ): Response<JsonObject>?

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 이지페이
    ////////////////////////////////////////////////////////////////////////////////////////////////
    @POST("easypay_request.aspx")
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=UTF-8")
    suspend fun getVAccountAssignKicc(
        @Header("Authorization") __auth: String?,
        @Body data: RequestBody?
    ): Response<JsonObject>?


    @POST("welcome_vacc_request.aspx")
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=UTF-8")
    suspend fun getVAccountAssignWelcome(
        @Header("Authorization") __auth: String?,
        @Body data: RequestBody?
    ): Response<JsonObject>?


    @POST("ksnet_vac.aspx")
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=UTF-8")
    suspend fun getVAccountAssignKsNet(
        @Header("Authorization") __auth: String?,
        @Body data: RequestBody?
    ): Response<JsonObject>?

    @POST("order_done.aspx")
    suspend fun orderImageSet(
        @Header("__ak") __ak: String,
        @Header("__lk") __lk: String,
        @Body data: RequestBody
    ): Response<JsonObject>?
}
