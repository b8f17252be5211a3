/*
 * Declares the Retrofit endpoints the app calls, each a suspend function that returns the decoded
 * response body. Account calls post JSON beans, and lookups pass user ids, package names and
 * versions as URL query parameters. Uploads use multipart bodies, either as named part maps or as
 * a MultipartBody the caller builds. Deletes that carry a body go through @HTTP with hasBody,
 * because Retrofit's @DELETE does not accept a body.
 */
package com.evnelin.privacyguardian.data.http

import com.evnelin.privacyguardian.data.bean.AppBean
import com.evnelin.privacyguardian.data.bean.AuditTaskQueryResponse
import com.evnelin.privacyguardian.data.bean.RequestDeletePicture
import com.evnelin.privacyguardian.data.bean.RequestLoginOrRegister
import com.evnelin.privacyguardian.data.bean.RequestUnregister
import com.evnelin.privacyguardian.data.bean.RequestVerifyCodeByPhone
import com.evnelin.privacyguardian.data.bean.ResponseAdvertisementItem
import com.evnelin.privacyguardian.data.bean.ResponseAppReport
import com.evnelin.privacyguardian.data.bean.ResponseDeletePictureInfo
import com.evnelin.privacyguardian.data.bean.ResponseLatest
import com.evnelin.privacyguardian.data.bean.ResponseLogin
import com.evnelin.privacyguardian.data.bean.ResponseNotificationListBean
import com.evnelin.privacyguardian.data.bean.ResponseOnlyWithIdOrError
import com.evnelin.privacyguardian.data.bean.ResponsePictureListItem
import com.evnelin.privacyguardian.data.bean.ResponseRegister
import com.evnelin.privacyguardian.data.bean.ResponseReportApp
import com.evnelin.privacyguardian.data.bean.ResponseUploadPicture
import com.evnelin.privacyguardian.data.bean.ResponseVerifyCode
import com.evnelin.privacyguardian.data.bean.ResponseViolationReportContent
import com.evnelin.privacyguardian.data.bean.ResponseViolationReportRecord

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query

import okhttp3.MultipartBody
import okhttp3.RequestBody

interface ApiService {
    /**
     * Register and login post the same request bean. These two and sendSms are the only calls that
     * set the JSON content type header explicitly.
     */
    @Headers("Content-Type: application/json")
    @POST("accounts/register")
    suspend fun register(
        @Body register: RequestLoginOrRegister
    ): ResponseRegister

    @POST("accounts/sendSMS")
    @Headers("Content-Type: application/json")
    suspend fun sendSms(
        @Body phone: RequestVerifyCodeByPhone
    ): ResponseVerifyCode

    @Headers("Content-Type: application/json")
    @POST("accounts/login")
    suspend fun login(
        @Body login: RequestLoginOrRegister
    ): ResponseLogin

    /**
     * Logout sends the account bean as a DELETE body and decodes the same response type as
     * register.
     */
    @HTTP(method = "DELETE", path = "accounts/logout", hasBody = true)
    suspend fun logout(
        @Body register: RequestUnregister
    ): ResponseRegister

    @GET("privacy-reports")
    suspend fun getPrivacyReports(
        @Query("pkg_name") pkgName: String
    ): AuditTaskQueryResponse

    @GET("apps")
    suspend fun getAppReport(
        @Query("name") name: String, @Query("version") version: String
    ): ResponseAppReport

    @GET("activity")
    suspend fun getAdvertisements(): List<ResponseAdvertisementItem>

    @GET("custom-reports/listByUser")
    suspend fun getViolationReports(@Query("userId") userId: String): ResponseViolationReportRecord

    @GET("custom-reports/listByUserAndId")
    suspend fun getViolationReport(
        @Query("userId") userId: String, @Query("id") id: String
    ): ResponseViolationReportContent

    /**
     * Posts the whole list as one JSON array body.
     */
    @POST("apps")
    suspend fun reportApps(@Body appList: List<AppBean>): ResponseReportApp

    @Multipart
    @POST("detects")
    @JvmSuppressWildcards
    suspend fun detect(
        @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>
    ): ResponseOnlyWithIdOrError

    @Multipart
    @POST("custom-reports")
    @JvmSuppressWildcards
    suspend fun uploadViolationReport(
        @PartMap partMap: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part("timestamp") timestamp:Long,
        @Part images: Array<MultipartBody.Part>
    ): ResponseOnlyWithIdOrError

    @GET("releases/latest")
    suspend fun getLatestRelease(): ResponseLatest

    @GET("pushs/listByUser")
    suspend fun getNotifications(@Query("userId") userId: String): ResponseNotificationListBean

    /**
     * The argument goes out as the id query parameter. The reply is typed as Any, so callers get
     * no typed fields from it.
     */
    @PATCH("pushs/read")
    suspend fun markPushRead(@Query("id") userId: String): Any

    @POST("privacyPhoto")
    @JvmSuppressWildcards
    suspend fun uploadPicture(@Body partMap: MultipartBody): ResponseUploadPicture

    /**
     * This list query uses user_id, where the other list queries spell it userId.
     */
    @GET("privacyPhoto")
    suspend fun getPictures(@Query("user_id") userId: String): List<ResponsePictureListItem>

    /**
     * Both photo deletes send RequestDeletePicture as a DELETE body, and the path decides whether
     * one photo or all of them are removed.
     */
    @HTTP(method = "DELETE", path = "privacyPhoto/deletePhoto", hasBody = true)
    suspend fun deletePhoto(
        @Body register: RequestDeletePicture
    ): ResponseDeletePictureInfo//删除指定的图片

    @HTTP(method = "DELETE", path = "privacyPhoto/deleteAllPhoto", hasBody = true)
    suspend fun deleteAllPictures(
        @Body register: RequestDeletePicture
    ): ResponseDeletePictureInfo//删除全部图片

    /**
     * Unlike the two deletes above, this call is a POST carrying a prebuilt multipart body.
     */
    @POST("privacyPhoto/deletePhotoInfo")//传递删除的那个图片
    @JvmSuppressWildcards
    suspend fun deletePictureInfo(
        @Body partMap: MultipartBody
    ): ResponseDeletePictureInfo
}
