/*
 * Backs a single URL input field: a parsed UrlCodeInfo fills it, and its text is returned as-is by
 * getText, formatted through UrlCodeInfo.toFormatContent and wrapped into a new UrlCodeInfo.
 * check() requires the field to be non-empty and shows or hides the warning to match.
 */
package com.ixletra.create.impl

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixletra.bean.CodeInfo
import com.ixletra.bean.UrlCodeInfo
import com.ixletra.databinding.FragmentUrlInputBinding

class CreateUrlFragment : BaseImplFragment() {
    private lateinit var mBinding: FragmentUrlInputBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentUrlInputBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun parserSuccess(codeInfo: CodeInfo) {
        // Other CodeInfo types are ignored, and the field keeps its text.
        if (codeInfo !is UrlCodeInfo) {
            return
        }
        mBinding.editText.setText(codeInfo.url)
    }

    override fun getText(): String {
        return mBinding.editText.text.toString()
    }

    override fun getFormatContent(): String {
        return UrlCodeInfo.toFormatContent(mBinding.editText.text.toString())
    }

    override fun getCodeInfo(): CodeInfo {
        val url: String = mBinding.editText.text.toString()
        // The same string fills both constructor arguments, and no scheme is added or checked.
        return UrlCodeInfo(url, url)
    }

    override fun check(): Boolean {
        // Only emptiness is checked, so any non-empty text passes.
        if (TextUtils.isEmpty(mBinding.editText.text.toString())) {
            mBinding.tvCheck.visibility = View.VISIBLE
            return false
        }
        mBinding.tvCheck.visibility = View.GONE
        return true
    }
}
