/*
 * Asks the backend to verify a purchase on an IO thread and publishes the outcome on the main
 * thread through queryVipLoadState. isQueryVip drops new calls while one request is in flight.
 */
package com.ixletra.vm

import androidx.lifecycle.OnceLiveData
import com.ixletra.net.INetApi
import com.ixletra.net.RetrofitImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object BillingViewModel {

    private var isQueryVip = false
    private val mApi = RetrofitImpl.createApiService(INetApi::class.java)
    val queryVipLoadState = OnceLiveData<Boolean?>()


    fun queryVip(isfirst: Int, productId: String = "", purchaseToken: String = "") {
        // A call made during a pending request is discarded, not queued, so its productId and
        // purchaseToken are lost.
        if (isQueryVip) return
        isQueryVip = true
        GlobalScope.launch(Dispatchers.IO) {
            val response = try {
                mApi.verifyPurchase(isfirst, productId, purchaseToken).execute().body()
            } catch (e:Exception){
                e.printStackTrace()
                null
            }
            // status "success" gives true and any other status gives false; a thrown exception or
            // missing body gives null.
            val isVip = response?.let {
                it.status == "success"
            }
            isQueryVip = false
            withContext(Dispatchers.Main){
                queryVipLoadState.value = isVip
            }
        }
    }


    /**
     * 区分不同状态
     */
    enum class DataLoadState {
        LOADING,
        SUCCESS,
        ERROR
    }
}
