/*
 * Holds the form for a Wi-Fi network entry and turns the entered name, password and security mode
 * into code text and a WifiCodeInfo. The mode lives in wifiModel as an integer. The dropdown
 * opened from llModel changes it, and parserSuccess restores it together with both text fields
 * from parsed data. getText converts the integer to a label string before passing it to
 * WifiCodeInfo.toText, while getFormatContent and getCodeInfo pass the raw integer. mBinding is
 * assigned in onCreateView, so every other method can run only after the view exists.
 */
package com.ixletra.create.impl

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.ixletra.R
import com.ixletra.bean.CodeInfo
import com.ixletra.bean.WifiCodeInfo
import com.ixletra.databinding.FragmentWifiInputBinding

class CreateWifiFragment : BaseImplFragment() {
    private lateinit var mBinding: FragmentWifiInputBinding
    /**
     * Mode code: 1 is nopass, 2 is WPA and 3 is WEP, matching the when mappings below. It starts
     * at 2, so a new form has WPA selected and requires a password.
     */
    private var wifiModel = 2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentWifiInputBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.llModel.setOnClickListener {
            showPopupWindow()
        }
    }

    override fun parserSuccess(codeInfo: CodeInfo) {
        if (codeInfo !is WifiCodeInfo) return
        mBinding.etName.setText(codeInfo.name)
        mBinding.etPassword.setText(codeInfo.password)
        wifiModel = codeInfo.model
        // A value outside 1..3 is shown as "nopass" but kept unchanged in wifiModel. For example,
        // with 0, check does not require a password and getText also emits "nopass".
        mBinding.tvModel.text = when (wifiModel) {
            1 -> "nopass"
            2 -> "WPA"
            3 -> "WEP"
            else -> "nopass"
        }
    }

    private fun showPopupWindow() {
        val layoutInflater = LayoutInflater.from(requireActivity())
        val popupView = layoutInflater.inflate(R.layout.popup_wifi_layout, null)
        // The popup is exactly as wide as the row it drops from, so it lines up under it.
        val popupWindow = PopupWindow(popupView, mBinding.llModel.width, ViewGroup.LayoutParams.WRAP_CONTENT)
        popupWindow.isFocusable = true

        val tv1 = popupView.findViewById<TextView>(R.id.tv_1)
        // The entry for the current mode is tinted. tv_1 selects 2, tv_2 selects 3 and tv_3
        // selects 1, which is not in numeric order.
        if (wifiModel == 2) tv1.setTextColor(Color.parseColor("#FFD55C58"))
        tv1.setOnClickListener {
            popupWindow.dismiss()
            // The shown label is copied from the tapped entry's text in the popup layout, not from
            // the when mapping used elsewhere.
            mBinding.tvModel.text = (it as TextView).text
            wifiModel = 2
        }
        val tv2 = popupView.findViewById<TextView>(R.id.tv_2)
        if (wifiModel == 3) tv2.setTextColor(Color.parseColor("#FFD55C58"))
        tv2.setOnClickListener {
            popupWindow.dismiss()
            mBinding.tvModel.text = (it as TextView).text
            wifiModel = 3
        }
        val tv3 = popupView.findViewById<TextView>(R.id.tv_3)
        if (wifiModel == 1) tv3.setTextColor(Color.parseColor("#FFD55C58"))
        tv3.setOnClickListener {
            popupWindow.dismiss()
            mBinding.tvModel.text = (it as TextView).text
            wifiModel = 1
        }
        // This runs on every dismissal, whether from a selection or not, so the arrow always
        // returns to its resting angle.
        popupWindow.setOnDismissListener {
            mBinding.ivMore.rotation = 0f
        }
        popupWindow.showAsDropDown(mBinding.llModel, 0, 0)
        // The arrow is flipped only after the popup is shown, and it stays flipped until the
        // dismiss listener resets it.
        mBinding.ivMore.rotation = 180f
    }

    override fun getText(): String {
        val name = mBinding.etName.text.toString()
        val password = mBinding.etPassword.text.toString()
        val model = when (wifiModel) {
            1 -> "nopass"
            2 -> "WPA"
            3 -> "WEP"
            else -> "nopass"
        }
        return WifiCodeInfo.toText(name, password, model)
    }

    override fun getFormatContent(): String {
        val name = mBinding.etName.text.toString()
        val password = mBinding.etPassword.text.toString()
        // Unlike getText, this passes the mode as its integer code rather than the label string.
        return WifiCodeInfo.toFormatContent(name, password, wifiModel)
    }

    override fun getCodeInfo(): CodeInfo {
        val name = mBinding.etName.text.toString()
        val password = mBinding.etPassword.text.toString()
        // The content text comes from getText, which reads the same fields again, so the text and
        // the stored values match.
        return WifiCodeInfo(getText(), name, password, wifiModel)
    }

    /**
     * The name is always required, but the password is required only for WPA (2) and WEP (3). For
     * example, mode 1 with an empty password passes.
     */
    override fun check(): Boolean {
        if (TextUtils.isEmpty(mBinding.etName.text.toString())) {
            mBinding.tvCheck.visibility = View.VISIBLE
            return false
        } else mBinding.tvCheck.visibility = View.GONE
        if (wifiModel == 2 || wifiModel == 3) {
            if (TextUtils.isEmpty(mBinding.etPassword.text.toString())) {
                mBinding.tvCheck2.visibility = View.VISIBLE
                return false
            }
        }
        // This is reached only when the password rule is met, so any earlier password warning is
        // hidden.
        mBinding.tvCheck2.visibility = View.GONE
        return true
    }
}
