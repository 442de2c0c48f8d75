/*
 * Wraps one Play Billing client for a single in-app product and turns its results into VIP and
 * payment-error notifications for registered callbacks. A caller connects first, may read the
 * price, then buys. Each purchase the library reports, and any purchased but unacknowledged one
 * found by a later query, is consumed and its token handed to BillingViewModel.queryVip. The VIP
 * answer comes back through that view model's LiveData, which the init block observes, persists
 * and broadcasts. The shared vipModel field is written on the calling thread, while every callback
 * runs on the main thread through mHandler.
 */
package com.ixletra.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.ixletra.App
import com.ixletra.R
import com.ixletra.vm.BillingViewModel

object GoogleBillingHelper : PurchasesUpdatedListener {

    private const val PRODUCT_ID = "com.xaitech.qrscanner.6"

    private const val VIP_STATUS = "vip_status"

    /**
     * Receivers of payment failures and VIP changes; both methods are only invoked from tasks
     * posted to the main thread.
     */
    interface OnBillingClientCallback {

        fun onPayError(code: Int, message: String)

        fun onVip(vipModel: VipModel)
    }

    /**
     * Kept in registration order with no duplicate check, so a callback added twice is notified
     * twice and removeCallback drops only one copy.
     */
    private val mCallbackList by lazy { arrayListOf<OnBillingClientCallback>() }

    private val context = App.mApp

    internal val mHandler = Handler(Looper.getMainLooper())

    fun setCallback(callback: OnBillingClientCallback) {
        mCallbackList.add(callback)
    }

    fun removeCallback(callback: OnBillingClientCallback) {
        mCallbackList.remove(callback)
    }

    /**
     * Built once when the object initialises, with this object as listener, so purchase-flow
     * results arrive in onPurchasesUpdated.
     */
    internal val billingClient = BillingClient.newBuilder(context).enablePendingPurchases()
        .setListener(this)
        .build()

    /**
     * True while startConnection is in flight; connect returns early during that window and never
     * invokes the callbacks it was given.
     */
    internal var isConnecting = false

    fun isConnected() = billingClient.isReady

    fun isVip() = vipModel == VipModel.YES

    fun isUnknown() = vipModel == VipModel.UNKNOWN

    fun isNoVip() = vipModel == VipModel.NO

    /**
     * Starts UNKNOWN and changes only through notifyVip or setVip.
     */
    private var vipModel: VipModel = VipModel.UNKNOWN

    /**
     * observeForever keeps this observer for the life of the process. A null emission falls back
     * to the persisted flag, default false, and the result is written back before being broadcast
     * as YES or NO.
     */
    init {
        BillingViewModel.queryVipLoadState.observeForever {
            val isVip = it ?: PreferencesUtil.getBooleanValue(VIP_STATUS, false)
            PreferencesUtil.putValue(VIP_STATUS, isVip)
            if (isVip) {
                notifyVip(VipModel.YES)
            } else {
                notifyVip(VipModel.NO)
            }
        }
    }

    /**
     * A ready client answers true at once; otherwise one connection is started and whether setup
     * returned OK is reported on the main thread. A later disconnect is only logged.
     */
    fun connect(callback: (Boolean) -> Unit) {
        if (isConnecting) return
        if (isConnected()) {
            callback.invoke(true)
            return
        }
        isConnecting = true
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                isConnecting = false
                val code = billingResult.responseCode
                val isSuccess = code == BillingClient.BillingResponseCode.OK
                LogUtil.logE("connect result code=" + code + "，isSuccess=" + isSuccess)
                mHandler.post {
                    callback.invoke(isSuccess)
                }
            }

            override fun onBillingServiceDisconnected() {
                LogUtil.logE("disconnect google billing")
            }

        })
    }

    /**
     * A cached YES is rebroadcast without a query; UNKNOWN or NO calls queryVip(0), whose answer
     * arrives through the init observer.
     */
    fun checkVip() {
        if (isVip()) {
            notifyVip(VipModel.YES)
        } else {
            BillingViewModel.queryVip(0)
        }
    }

    /**
     * The billing result is not checked: an empty list, no matching product or a product without
     * one-time offer details all give the callback null, on the main thread.
     */
    fun querySkuDetail(callback: (String?) -> Unit) {
        val skuProduct = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(PRODUCT_ID)
            .setProductType(BillingClient.ProductType.INAPP).build()
        val productList: MutableList<QueryProductDetailsParams.Product> = ArrayList()
        productList.add(skuProduct)
        val queryParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)
        billingClient.queryProductDetailsAsync(
            queryParams.build()
        ) { _, list ->
            var price: String? = null
            for (detail in list) {
                if (detail.productId == PRODUCT_ID) {
                    price = detail.oneTimePurchaseOfferDetails?.formattedPrice
                    break
                }
            }
            mHandler.post {
                callback.invoke(price)
            }
        }
    }

    /**
     * Consumes each owned in-app purchase that is PURCHASED and not yet acknowledged; pending
     * purchases and a non-OK result are only logged. getErrorMessage calls this for
     * ITEM_ALREADY_OWNED.
     */
    fun queryNoConsume() {
        val queryConsumeParams = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
        billingClient.queryPurchasesAsync(
            queryConsumeParams.build()
        ) { billingResult, purchaseList ->
            val code = billingResult.responseCode
            LogUtil.logE("query result code=" + code + "，message=" + billingResult.debugMessage)
            if (code == BillingClient.BillingResponseCode.OK && purchaseList.isNotEmpty()) {
                for (p in purchaseList) {
                    if (p.purchaseState == Purchase.PurchaseState.PURCHASED && !p.isAcknowledged) {
                        consumePurchase(p)
                    }
                }
            }
        }
    }

    /**
     * Launches the purchase sheet for the first returned product with userId attached as the
     * account id; the outcome arrives in onPurchasesUpdated, not here.
     */
    fun buy(activity: Activity, userId: String) {
        val skuProduct = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(PRODUCT_ID)
            .setProductType(BillingClient.ProductType.INAPP).build()
        val productList: MutableList<QueryProductDetailsParams.Product> = ArrayList()
        productList.add(skuProduct)
        val queryParams = QueryProductDetailsParams.newBuilder().setProductList(productList)
        billingClient.queryProductDetailsAsync(
            queryParams.build()
        ) { _, list ->
            if (list.isEmpty()) {
                notifyPayError(
                    BillingClient.BillingResponseCode.ERROR,
                    getErrorMessage(BillingClient.BillingResponseCode.ERROR)
                )
                return@queryProductDetailsAsync
            }
            val detail = list[0]
            val detailsParamsList = arrayListOf(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(detail)
                    .build()
            )
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setObfuscatedAccountId(userId)
                .setProductDetailsParamsList(detailsParamsList).build()
            billingClient.launchBillingFlow(activity, billingFlowParams)
        }
    }

    /**
     * Consuming by token makes the item purchasable again. On OK the token goes to queryVip(1,
     * PRODUCT_ID, token) and the VIP answer returns through the init observer; a failure is logged
     * and broadcast.
     */
    internal fun consumePurchase(purchase: Purchase) {
        val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken)
            .build()
        billingClient.consumeAsync(consumeParams) { billingResult, _ ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                BillingViewModel.queryVip(1, PRODUCT_ID, purchase.purchaseToken)
            } else {
                val code = billingResult.responseCode
                LogUtil.logE("consumePurchase fail code=" + code + "，message=" + billingResult.debugMessage)
                notifyPayError(code, getErrorMessage(code))
            }
        }
    }

    /**
     * On OK each listed purchase is consumed. Any other code, or OK with a null list, becomes a
     * pay error: USER_CANCELED maps to pay_user_cancel, OK with null falls to pay_error.
     */
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {
        val code = billingResult.responseCode
        if (code == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                consumePurchase(purchase)
            }
        } else {
            LogUtil.logE("onPurchasesUpdated fail code=" + code + "，message=" + billingResult.debugMessage)
            notifyPayError(code, getErrorMessage(code))
        }
    }

    /**
     * Unlisted codes, including OK and ERROR, give pay_error.
     */
    internal fun getErrorMessage(resultCode: Int): String {
        return context.resources.getString(
            when (resultCode) {
                BillingClient.BillingResponseCode.USER_CANCELED -> R.string.pay_user_cancel
                BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> R.string.pay_service_timeout
                BillingClient.BillingResponseCode.NETWORK_ERROR -> R.string.net_error
                BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> R.string.pay_billing_unavailable
                BillingClient.BillingResponseCode.DEVELOPER_ERROR -> R.string.pay_developer_error
                BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> R.string.pay_feature_not_supported
                // Besides choosing a string, this starts queryNoConsume, so the owned purchase is
                // consumed and its token sent for the VIP check.
                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                    queryNoConsume()
                    R.string.pay_item_already_owned
                }
                BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> R.string.pay_item_not_owned
                BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> R.string.pay_item_unavailable
                BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> R.string.pay_service_disconnected
                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> R.string.pay_service_unavailable
                else -> R.string.pay_error
            }
        )
    }

    internal fun notifyPayError(code: Int, message: String) {
        mHandler.post {
            for (callback in mCallbackList) {
                callback.onPayError(code, message)
            }
        }
    }

    /**
     * The field updates before the callbacks are posted, so isVip already reflects it when they
     * run.
     */
    internal fun notifyVip(vipModel: VipModel) {
        this.vipModel = vipModel
        mHandler.post {
            for (callback in mCallbackList) {
                callback.onVip(vipModel)
            }
        }
    }

    /**
     * Changes the cached state without persisting it or notifying callbacks.
     */
    fun setVip(vipModel: VipModel) {
        this.vipModel = vipModel
    }

    enum class VipModel {
        NO, YES, UNKNOWN
    }
}
