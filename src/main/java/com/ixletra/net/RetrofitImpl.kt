/*
 * Creates Retrofit API services over a private client that logs full bodies and applies
 * ParamsInterceptor's added parameters and decryption, with Gson converting the response bodies.
 */
package com.ixletra.net

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit 实现类
 */
class RetrofitImpl {

    companion object {

        private const val CONNECT_TIME_OUT: Long = 10 * 1000
        private const val READ_TIME_OUT: Long = 10 * 1000
        private val mHttpClient: OkHttpClient = OkHttpClient.Builder()
            .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
            .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
            .addInterceptor(ParamsInterceptor())
            .build()

        fun <T> createApiService(service: Class<T>): T {
            // The base URL comes from the ixletra.server system property, or the default host if
            // it is unset. A new Retrofit is built on each call, but every service shares
            // mHttpClient.
            val retrofit: Retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("ixletra.server") ?: "https://api.service.example")
                .client(mHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            return retrofit.create(service)
        }
    }

}
