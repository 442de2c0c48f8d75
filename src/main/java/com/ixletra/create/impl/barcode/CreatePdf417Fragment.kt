/*
 * Provides a PDF417 entry screen. Unlike the other barcode screens, it sets no input type, filter
 * or line limit on the field, so it takes free text. parserSuccess copies content only from
 * PDF_417 codes. check passes any non-blank text and toggles tvCheck. getCodeInfo tags the raw
 * text PDF_417.
 */
package com.ixletra.create.impl.barcode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixletra.bean.BarcodeSchema
import com.ixletra.bean.CodeInfo
import com.ixletra.bean.TextCodeInfo
import com.ixletra.create.impl.BaseImplFragment
import com.ixletra.databinding.FragmentPdf417InputBinding

class CreatePdf417Fragment : BaseImplFragment() {

    private lateinit var mBinding: FragmentPdf417InputBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentPdf417InputBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only defers to the superclass, so the field keeps whatever settings the layout gives it.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun parserSuccess(codeInfo: CodeInfo) {
        if (codeInfo.schema != BarcodeSchema.PDF_417) return
        mBinding.editText.setText(codeInfo.content)
    }

    override fun getText(): String {
        return mBinding.editText.text.toString()
    }

    override fun getFormatContent(): String = mBinding.editText.text.toString()

    override fun getCodeInfo(): CodeInfo =
        TextCodeInfo(BarcodeSchema.PDF_417, mBinding.editText.text.toString())

    override fun check(): Boolean {
        // isNotBlank rejects text made only of whitespace, so "   " shows tvCheck and returns
        // false, while " a " passes.
        val checkResult = mBinding.editText.text.isNotBlank()
        if (checkResult) {
            mBinding.tvCheck.visibility = View.GONE
        } else {
            mBinding.tvCheck.visibility = View.VISIBLE
        }
        return checkResult
    }

}
