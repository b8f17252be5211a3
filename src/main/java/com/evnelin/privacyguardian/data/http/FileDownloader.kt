/*
 * Downloads a URL into a local file as a Flow of AuditResponse events that runs on the IO
 * dispatcher. When the object is first used, initSsl loads client and trust key stores from the
 * app assets and keeps the resulting socket factory and trust manager in fields. The download uses
 * them for every URL that does not contain "apk", together with the saved Token as the
 * Authorization header. Bytes are copied through this package's copyTo, which emits progress after
 * each chunk and then success. A download exception deletes the file and is emitted as a failure.
 */
package com.evnelin.privacyguardian.data.http

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.LogUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.KeyStore

import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

object FileDownloader {
    private val spUtils = SPUtils.getInstance()
    /**
     * Both stay null if initSsl fails, and download then falls back to a default client.
     */
    private var sslSocketFactory: SSLSocketFactory? = null
    private var trustManager: X509TrustManager? = null

    init {
        initSsl()
    }

    /**
     * Builds mutual TLS material. client.bks supplies the key managers that present the client
     * certificate, and truststore.bks supplies the trust managers that decide which server
     * certificates are accepted.
     */
    private fun initSsl() {
        try {
            val keyStore: KeyStore = KeyStore.getInstance("BKS")
            val tstore: KeyStore = KeyStore.getInstance("BKS")
            // 根据证书文件路径加载本地证书
            val ins = Utils.getApp().assets.open("client.bks")
            val inss = Utils.getApp().assets.open("truststore.bks")
            val keyPaas = "<keystore-password>".toCharArray()
            val tstorePass = "<keystore-password>".toCharArray()
            keyStore.load(ins, keyPaas)
            tstore.load(inss, tstorePass)
            ins.close()
            inss.close()
            val sslContext: SSLContext = SSLContext.getInstance("TLS")
            val tmf: TrustManagerFactory = TrustManagerFactory
                .getInstance("X509") //获取信任证书管理工厂的实例
            val kmf: KeyManagerFactory = KeyManagerFactory
                .getInstance("X509") //获取秘钥管理工厂的实例
            //必做：使用KeyStore实例证书初始化TrustManagerFactory对象。有了它，tmf就会信任这里所有keyStore里所包含的证书。
            tmf.init(tstore)
            // If several X509 trust managers are returned, the last one is kept.
            for (tm in tmf.trustManagers) {
                if (tm is X509TrustManager) {
                    this@FileDownloader.trustManager = tm
                }
            }
            //使用KeyStore实例证书初始化KeyManagerFactory对象，让其加载我们自己的秘钥
            kmf.init(keyStore, "<keystore-password>".toCharArray())
            sslContext.init(kmf.keyManagers, tmf.trustManagers, null)
            // This is assigned only after every step succeeds, so a failure at any earlier step
            // leaves the factory null.
            sslSocketFactory = sslContext.socketFactory
        } catch (e: Exception) {
            // Errors are logged and swallowed, so the object still initialises and downloads
            // continue without the custom TLS.
            LogUtils.e(e.message)
            e.printStackTrace()
        }
    }

    fun download(url: String, file: File): Flow<AuditResponse> = flow {
        val totalLength: Long
        val request: Request
        val response: Response
        val body: ResponseBody
        val builder = Request.Builder().url(url).get()
        // The same apk substring test also picks the plain client below, so apk URLs go out with
        // neither the token nor the client certificate.
        if (!url.contains("apk")) {
            val token = spUtils.getString("Token")
            builder.addHeader("Authorization", token)
        }
        request = builder.build()
        //获取okHttpClient对象
        val mClient: OkHttpClient = OkHttpClient.Builder().let { clientBuilder ->
            if (url.contains("apk")) clientBuilder
            else sslSocketFactory?.let { s ->
                trustManager?.let { t ->
                    // host names are not checked against the server certificate
                    clientBuilder.sslSocketFactory(s, t).hostnameVerifier { _, _ -> true }
                }
            } ?: clientBuilder
        }.build()

        //创建Call
        val call = mClient.newCall(request)

        // execute blocks the thread, and flowOn(Dispatchers.IO) below runs this whole block on the
        // IO dispatcher.
        response = call.execute()
        // use closes the response on every exit, including the throw below.
        response.use {
            if (response.isSuccessful) {
                body = response.body!!
                totalLength = body.contentLength()
                FileOutputStream(file).use { outputStream ->
                    body.byteStream().copyTo(outputStream) {
                        // The callback receives the running byte total. For example, a 20000-byte
                        // body read in full 8192-byte chunks emits about 40.96, 81.92 and then
                        // 100.
                        emit(AuditResponse.DownloadProgress(it.toDouble() / totalLength * 100))
                    }
                }
                emit(AuditResponse.DownloadSuccess(file))
            } else {
                // Non-2xx replies become an exception, so they reach the catch below the same way
                // network errors do.
                throw IOException(response.toString())
            }
        }
    }
        .catch { e ->
            file.delete()
            // The partly written file is removed first, and collectors then receive the error as
            // an event instead of an exception.
            emit(AuditResponse.DownloadFailure(e))
        }.flowOn(Dispatchers.IO)
}
