/*
 * Provides an ITF entry screen: a single-line field that accepts digits only and has no length
 * cap. parserSuccess fills the field from ITF codes only. check requires a non-empty, even-length
 * value and toggles tvCheck to match. The getters return the raw text, and getCodeInfo tags it
 * ITF.
 */
package com.ixletra.create.impl.barcode

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.ixletra.bean.BarcodeSchema
import com.ixletra.bean.CodeInfo
import com.ixletra.bean.TextCodeInfo
import com.ixletra.create.impl.BaseImplFragment
import com.ixletra.databinding.FragmentItfInputBinding

class CreateITFFragment : BaseImplFragment() {

    private lateinit var mBinding: FragmentItfInputBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentItfInputBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.editText.inputType = InputType.TYPE_CLASS_NUMBER
        // A chunk that holds any non-digit is replaced with an empty string and dropped whole. An
        // all-digit chunk passes unchanged because the filter returns null. With no LengthFilter
        // here, length is limited only later by check.
        mBinding.editText.filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
            (start until end).forEach {
                if (!Character.isDigit(source[it])) {
                    return@InputFilter ""
                }
            }
            return@InputFilter null
        })
        mBinding.editText.imeOptions = EditorInfo.IME_ACTION_DONE
        mBinding.editText.setLines(1)
        mBinding.editText.maxLines = 1
    }

    override fun parserSuccess(codeInfo: CodeInfo) {
        if (codeInfo.schema != BarcodeSchema.ITF) return
        // setText goes through the same digit filter, so a parsed content that holds any non-digit
        // character leaves the field empty.
        mBinding.editText.setText(codeInfo.content)
    }

    override fun getText(): String {
        return mBinding.editText.text.toString()
    }

    override fun getFormatContent(): String = mBinding.editText.text.toString()

    override fun getCodeInfo(): CodeInfo =
        TextCodeInfo(BarcodeSchema.ITF, mBinding.editText.text.toString())

    override fun check(): Boolean {
        // ITF encodes digits in pairs, so only a non-zero even count passes.
        val checkResult = mBinding.editText.text.let { it.isNotEmpty() && it.length % 2 == 0 }
        // For example, "12345" has odd length and shows tvCheck, while "123456" hides it and
        // passes.
        if (checkResult) {
            mBinding.tvCheck.visibility = View.GONE
        } else {
            mBinding.tvCheck.visibility = View.VISIBLE
        }
        return checkResult
    }

}
