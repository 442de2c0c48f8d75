/*
 * Backs the email input form. parserSuccess loads a parsed EmailCodeInfo's address, subject and
 * body into three text fields. getText, getFormatContent and getCodeInfo each read those fields
 * and pass them to EmailCodeInfo in address, subject, body order. check requires only the address
 * and shows or hides tvCheck.
 */
package com.ixletra.create.impl

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixletra.bean.CodeInfo
import com.ixletra.bean.EmailCodeInfo
import com.ixletra.databinding.FragmentEmailInputBinding

class CreateEmailFragment : BaseImplFragment() {

    /**
     * Assigned in onCreateView, and every other override reads it, so none of them may run before
     * the view exists.
     */
    private lateinit var mBinding: FragmentEmailInputBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentEmailInputBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun parserSuccess(codeInfo: CodeInfo) {
        // A CodeInfo of another type leaves the form untouched.
        if (codeInfo !is EmailCodeInfo) return
        mBinding.etEmail.setText(codeInfo.address)
        mBinding.etSubject.setText(codeInfo.subject)
        mBinding.etBody.setText(codeInfo.body)
    }

    override fun getText(): String {
        val email = mBinding.etEmail.text.toString()
        val subject = mBinding.etSubject.text.toString()
        val body = mBinding.etBody.text.toString()
        return EmailCodeInfo.toText(email, subject, body)
    }

    override fun getFormatContent(): String {
        val email = mBinding.etEmail.text.toString()
        val subject = mBinding.etSubject.text.toString()
        val body = mBinding.etBody.text.toString()
        return EmailCodeInfo.toFormatContent(email, subject, body)
    }

    override fun getCodeInfo(): CodeInfo {
        val email = mBinding.etEmail.text.toString()
        val subject = mBinding.etSubject.text.toString()
        val body = mBinding.etBody.text.toString()
        // The first argument comes from getText(), which rereads the same three fields.
        return EmailCodeInfo(getText(), email, subject, body)
    }

    override fun check(): Boolean {
        // Subject and body may stay empty. Only an empty address shows the warning and returns
        // false.
        return if (TextUtils.isEmpty(mBinding.etEmail.text.toString())) {
            mBinding.tvCheck.visibility = View.VISIBLE
            false
        } else {
            mBinding.tvCheck.visibility = View.GONE
            true
        }
    }


}
