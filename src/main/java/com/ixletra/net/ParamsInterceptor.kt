/*
 * Rebuilds every outgoing request as a GET that keeps the original scheme, host, port, path and
 * query, then appends device and app parameters taken from App, AppUtil, AppRefer and ParamsUtil.
 * A successful response that carries an enciv header has its body decrypted with EncryptUtil; any
 * other response passes through unchanged.
 */
package com.ixletra.net

import android.text.TextUtils
import com.ixletra.App
import com.ixletra.utils.AppRefer
import com.ixletra.utils.AppUtil
import com.ixletra.utils.EncryptUtil
import com.ixletra.utils.ParamsUtil
import java.io.IOException
import java.util.Random
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

class ParamsInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var url = request.url
        val builder = HttpUrl.Builder()
            .scheme(url.scheme)
            .host(url.host)
            .port(url.port)
        // Path segments are copied one by one, so the rebuilt URL keeps the original path.
        for (s in url.pathSegments) {
            builder.addEncodedPathSegments(s)
        }
        // 添加原有的查询参数
        for (i in 0 until url.querySize) {
            val name = url.queryParameterName(i)
            val value = url.queryParameterValue(i)
            builder.addQueryParameter(name, value)
        }
        //添加公共的查询参数
        builder.addEncodedQueryParameter("did", App.mUserId ?: "")
        builder.addEncodedQueryParameter("pkg", AppUtil.packageName)
        builder.addEncodedQueryParameter("cv", AppUtil.versionName)
        builder.addEncodedQueryParameter("refer", AppRefer.refer)
        builder.addEncodedQueryParameter("cvc", AppUtil.versionCode.toString())
        builder.addEncodedQueryParameter("cnl", "gp")
        builder.addEncodedQueryParameter("uid", ParamsUtil.uid)
        builder.addEncodedQueryParameter("mcc", AppUtil.simMcc)
        builder.addEncodedQueryParameter("mnc", AppUtil.mnc)
        builder.addEncodedQueryParameter("lang", ParamsUtil.oSLang)
        builder.addEncodedQueryParameter("rgn", ParamsUtil.oSCountry)
        builder.addEncodedQueryParameter("at", AppUtil.openTime.toString())
        // A new random integer for each request makes otherwise identical URLs differ.
        builder.addEncodedQueryParameter("_random", Random().nextInt().toString())
        //判断是否是新用户
        if (AppUtil.isNewUser) {
            builder.addEncodedQueryParameter("isnew", "1")
        } else {
            builder.addEncodedQueryParameter("isnew", "0")
        }
        url = builder.build()
        // get() makes the rebuilt request a GET whatever the original method was.
        val newRequest = request.newBuilder().url(url).get().build()
        val response = chain.proceed(newRequest)

        // Failed responses are returned with their body still unread.
        if ( !response.isSuccessful ) {
            return response
        }

        // 修改响应body
        response.let {
            // 未加密的响应原样返回, 此时body尚未被读取
            val encryptKey = response.header("enciv")
            if ( TextUtils.isEmpty(encryptKey) ) {
                return response
            }

            // Reading the bytes consumes the body, so every path from here returns a response with
            // a newly built body.
            val byteResult = response.body!!.bytes()

            // The enciv header value, as bytes, is passed to the decoder as its key argument.
            val strResult = EncryptUtil.aesDecode2String(byteResult, encryptKey!!.toByteArray())
            // 如果响应体结构和对应的业务请求不吻合, 转换会失败
            val newBody = if ( TextUtils.isEmpty(strResult) ) {
                ResponseBody.create(response.body!!.contentType(), byteResult)
            } else {
                ResponseBody.create(response.body!!.contentType(), strResult)
            }
            return response.newBuilder().body(newBody).build()
        }
    }

    companion object {
        private const val MAX_RETRY_TIMES = 3
    }

}
