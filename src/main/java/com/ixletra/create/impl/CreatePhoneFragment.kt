/*
 * Backs a single phone-number input field: a parsed PhoneCodeInfo fills the field, and the field's
 * text is read back as a tel: text, as formatted content and as a new PhoneCodeInfo. Every
 * override reads mBinding, so it only works after onCreateView has run.
 */
package com.ixletra.create.impl

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixletra.bean.CodeInfo
import com.ixletra.bean.PhoneCodeInfo
import com.ixletra.databinding.FragmentPhoneInputBinding

class CreatePhoneFragment : BaseImplFragment() {
    private lateinit var mBinding: FragmentPhoneInputBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentPhoneInputBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun parserSuccess(codeInfo: CodeInfo) {
        // Any other CodeInfo subtype is ignored, and the field keeps its current text.
        if (codeInfo !is PhoneCodeInfo) {
            return
        }
        mBinding.etPhone.setText(codeInfo.phone)
    }

    override fun getText(): String {
        // The text is neither trimmed nor validated: for 555 the result is tel:555, and an empty
        // field gives just tel:.
        return "tel:" + mBinding.etPhone.text.toString()
    }

    override fun getFormatContent(): String {
        val phone = mBinding.etPhone.text.toString()
        return PhoneCodeInfo.toFormatContent(phone)
    }

    override fun getCodeInfo(): CodeInfo {
        val phone = mBinding.etPhone.text.toString()
        // The prefixed text and the bare number are stored side by side.
        return PhoneCodeInfo(getText(), phone)
    }

    override fun check(): Boolean {
        // Only emptiness is checked, so whitespace-only input passes and hides the warning.
        if (TextUtils.isEmpty(mBinding.etPhone.text.toString())) {
            mBinding.tvCheck.visibility = View.VISIBLE
            return false
        }
        mBinding.tvCheck.visibility = View.GONE
        return true
    }
}
