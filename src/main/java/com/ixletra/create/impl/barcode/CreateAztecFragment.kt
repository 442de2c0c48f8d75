/*
 * Edits free text for an Aztec code. The input accepts multiple lines, and parserSuccess fills it
 * only from data whose schema is AZTEC. getText and getFormatContent both return the raw text
 * unchanged, and getCodeInfo wraps that same text in a TextCodeInfo tagged AZTEC. check gates the
 * result by showing or hiding tvCheck.
 */
package com.ixletra.create.impl.barcode

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixletra.bean.BarcodeSchema
import com.ixletra.bean.CodeInfo
import com.ixletra.bean.TextCodeInfo
import com.ixletra.create.impl.BaseImplFragment
import com.ixletra.databinding.FragmentAztecInputBinding

class CreateAztecFragment : BaseImplFragment() {
    private lateinit var mBinding: FragmentAztecInputBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentAztecInputBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The multi-line flag lets the user enter line breaks, which are kept in the returned
        // text.
        mBinding.editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
    }

    override fun parserSuccess(codeInfo: CodeInfo) {
        // Parsed data for any other schema is ignored, and the current text stays as it is.
        if (codeInfo.schema != BarcodeSchema.AZTEC) return
        mBinding.editText.setText(codeInfo.content)
    }

    override fun getText(): String {
        return mBinding.editText.text.toString()
    }

    override fun getFormatContent(): String {
        return mBinding.editText.text.toString()
    }

    override fun getCodeInfo(): CodeInfo {
        return TextCodeInfo(BarcodeSchema.AZTEC, mBinding.editText.text.toString())
    }

    override fun check(): Boolean {
        // isNotBlank treats whitespace-only input as empty. For example, "  \n" fails and shows
        // the warning.
        return if (mBinding.editText.text.isNotBlank()) {
            mBinding.tvCheck.visibility = View.GONE
            true
        } else {
            mBinding.tvCheck.visibility = View.VISIBLE
            false
        }
    }
}
