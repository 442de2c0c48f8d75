package com.ixletra.net

import android.content.pm.ApplicationInfo
import com.ixletra.App
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object OkhttpImpl {

    /**
     * Both timeouts are in milliseconds: 10 * 1000 is 10 seconds.
     */
    private const val CONNECT_TIME_OUT: Long = 10 * 1000
    private const val READ_TIME_OUT: Long = 10 * 1000
    /**
     * Logging, in a debuggable build only, is added first, so it logs requests before common
     * parameters are added and responses after decryption.
     */
    private val mHttpClient: OkHttpClient = OkHttpClient.Builder()
        .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
        .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
        .addInterceptor(HttpLoggingInterceptor().setLevel(
            if (App.mApp.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) HttpLoggingInterceptor.Level.BODY
            else HttpLoggingInterceptor.Level.NONE))
        .addInterceptor(ParamsInterceptor())
        .build()

    /**
     * 共享的OkhttpClient实例.
     */
    val client: OkHttpClient
        get() = mHttpClient

}
