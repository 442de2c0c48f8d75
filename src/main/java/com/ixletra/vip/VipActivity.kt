/*
 * Runs the subscription purchase screen on top of GoogleBillingHelper. The screen registers itself
 * as the helper's callback, connects if needed, shows the price and wires the buttons, unless the
 * helper already reports VIP. Then a success dialog closes the screen. Purchase results come back
 * through onVip and onPayError, which clear the loading dialog and show the outcome. The companion
 * flag isBuying is shared by every instance and stays true from realBuy until a callback or the
 * next onResume. setCallback in onCreate must be paired with removeCallback in onDestroy.
 */
package com.ixletra.vip

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.ixletra.App
import com.ixletra.BaseActivity
import com.ixletra.R
import com.ixletra.databinding.ActivityVipBinding
import com.ixletra.dialog.LoadingDialog
import com.ixletra.dialog.VipDialog
import com.ixletra.utils.GoogleBillingHelper

class VipActivity : BaseActivity(), GoogleBillingHelper.OnBillingClientCallback {

    private lateinit var mBinding: ActivityVipBinding

    private var mLoadingDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityVipBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        //🌷 setOnBillingClientCallback
        GoogleBillingHelper.setCallback(this)
        if (!GoogleBillingHelper.isConnected()) {
            // The loading dialog is hidden here only when connect fails; after a successful
            // connect, the billing callbacks are what hide it.
            showLoadingVip()
            //开启google服务
            GoogleBillingHelper.connect { code ->
                if (code) {
                    queryPrice()
                    //检测是否vip
                    GoogleBillingHelper.checkVip()
                } else {
                    hideLoadingVip()
                }
            }
        } else {
            queryPrice()
        }
        //是否已经是vip
        if (GoogleBillingHelper.isVip()) {
            showVipDialog(true, "")
        } else {
            mBinding.ivBack.setOnClickListener {
                finish()
            }

            mBinding.tvSubmit.setOnClickListener {
                buyProduct()
            }
        }
    }

    private fun queryPrice() {
        //查询价格
        GoogleBillingHelper.querySkuDetail {
            // A null price leaves the existing text in place.
            it?.let { mBinding.tvPrice.text = it }
        }
    }

    private fun buyProduct() {
        //未订阅
        if (GoogleBillingHelper.isNoVip()) {
            //支付
            if (GoogleBillingHelper.isConnected()) {
                realBuy()
            } else {
                //开启google服务
                GoogleBillingHelper.connect { code ->
                    if (code) {
                        realBuy()
                    } else {
                        Toast.makeText(this, R.string.pay_error, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        //重置支付状态
        isBuying = false
    }

    private fun realBuy() {
        // Without a user id the purchase is skipped silently, with no loading dialog and isBuying
        // left unchanged.
        val userId = App.mUserId ?: return
        isBuying = true
        showLoadingVip()
        GoogleBillingHelper.buy(this, userId)
    }

    private fun upgradeVip() {
        if (GoogleBillingHelper.isVip()) {
            //更新订阅
            showVipDialog(true, "")
        }
    }


    private fun showLoadingVip() {
        // Dismissing first keeps at most one loading dialog referenced, so repeated calls do not
        // orphan an earlier one.
        hideLoadingVip()
        mLoadingDialog = LoadingDialog(this).also { it.show() }
    }

    private fun hideLoadingVip() {
        mLoadingDialog?.dismiss()
        mLoadingDialog = null
    }

    private fun showVipDialog(success: Boolean, errorMsg: String){
        VipDialog(this, success, errorMsg).also { vipDialog ->
            vipDialog.setOnDismissListener {
                // Only a success dialog closes the activity, so after an error the user stays here
                // to retry.
                if (success) {
                    finish()
                }
            }
        }.show()
    }


    override fun onVip(vipModel: GoogleBillingHelper.VipModel) {
        isBuying = false
        hideLoadingVip()
        // vipModel is not read; upgradeVip re-reads the helper, so the dialog appears only if the
        // helper now reports VIP.
        upgradeVip()
    }

    override fun onPayError(code: Int, message: String) {
        isBuying = false
        hideLoadingVip()
        showVipDialog(false, message)
    }

    override fun onDestroy() {
        super.onDestroy()
        //关闭loading
        hideLoadingVip()
        //🌷 removeOnBillingClientCallback
        GoogleBillingHelper.removeCallback(this)
    }

    companion object {

        //判断是否在吊起支付
        var isBuying = false

        fun actionStart(context: Context) {
            context.startActivity(Intent(context, VipActivity::class.java))
        }

    }
}
