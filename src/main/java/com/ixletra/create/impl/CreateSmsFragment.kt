/*
 * Backs a phone-number and message input pair for SMS codes: a parsed SmsCodeInfo fills both
 * fields, and the fields are read back as text, formatted content and a new SmsCodeInfo. The
 * fields are re-read on every call rather than cached, so each result reflects the text at call
 * time.
 */
package com.ixletra.create.impl

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixletra.bean.CodeInfo
import com.ixletra.bean.SmsCodeInfo
import com.ixletra.databinding.FragmentSmsInputBinding

class CreateSmsFragment : BaseImplFragment() {
    private lateinit var mBinding: FragmentSmsInputBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentSmsInputBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun parserSuccess(codeInfo: CodeInfo) {
        // Other CodeInfo types are ignored, and both fields keep their text.
        if (codeInfo !is SmsCodeInfo) {
            return
        }
        mBinding.etPhone.setText(codeInfo.phone)
        mBinding.etMessage.setText(codeInfo.message)
    }

    override fun getText(): String {
        val phone = mBinding.etPhone.text.toString()
        val message = mBinding.etMessage.text.toString()
        // SmsCodeInfo.toText builds the combined text from the two raw field values.
        return SmsCodeInfo.toText(phone, message)
    }

    override fun getFormatContent(): String {
        val phone = mBinding.etPhone.text.toString()
        val message = mBinding.etMessage.text.toString()
        return SmsCodeInfo.toFormatContent(phone, message)
    }

    override fun getCodeInfo(): CodeInfo {
        val phone = mBinding.etPhone.text.toString()
        val message = mBinding.etMessage.text.toString()
        // The combined text is stored next to the separate phone and message values.
        return SmsCodeInfo(getText(), phone, message)
    }

    override fun check(): Boolean {
        // Only the phone is required, so an empty message still passes.
        if (TextUtils.isEmpty(mBinding.etPhone.text.toString())) {
            mBinding.tvCheck.visibility = View.VISIBLE
            return false
        }
        mBinding.tvCheck.visibility = View.GONE
        return true
    }
}
