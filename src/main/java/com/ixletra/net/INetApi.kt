/*
 * Declares the two Retrofit GET endpoints: one fetches app settings, and one verifies a purchase
 * by product id and purchase token, which both default to empty strings.
 */
package com.ixletra.net

import com.ixletra.bean.AppSetting
import com.ixletra.bean.VerifyPurchaseResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface INetApi {

    @GET("/get_settings")
    fun getAdConfig(): Call<AppSetting>

    @GET("/qr_verify_purchase")
    fun verifyPurchase(@Query("isfirst") isfirst: Int,
                       @Query("product_id") productId: String = "",
                       @Query("purchase_token") purchaseToken: String = ""
        ): Call<VerifyPurchaseResponse>
}
