/*
 * Provides an EAN-13 entry screen: a single-line numeric field capped at 12 characters, which
 * parserSuccess can fill from an already parsed EAN_13 code. check shows or hides the tvCheck
 * hint, and getText, getFormatContent and getCodeInfo all read the same field text; getCodeInfo
 * also tags it EAN_13.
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
import com.ixletra.databinding.FragmentEan13InputBinding

class CreateEAN13Fragment : BaseImplFragment() {

    /**
     * Set in onCreateView and read by every other method, so calling any of them before the view
     * is inflated throws UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: FragmentEan13InputBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentEan13InputBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.editText.inputType = InputType.TYPE_CLASS_NUMBER
        mBinding.editText.imeOptions = EditorInfo.IME_ACTION_DONE
        mBinding.editText.maxLines = 1
        mBinding.editText.setLines(1)
        // EditText also runs its filters on setText, so a 13-digit content passed to parserSuccess
        // keeps only its first 12 characters.
        mBinding.editText.filters = arrayOf(InputFilter.LengthFilter(12))
    }

    override fun parserSuccess(codeInfo: CodeInfo) {
        if (codeInfo.schema != BarcodeSchema.EAN_13) return
        mBinding.editText.setText(codeInfo.content)
    }

    override fun getText(): String {
        return mBinding.editText.text.toString()
    }

    override fun getFormatContent(): String = mBinding.editText.text.toString()

    override fun getCodeInfo(): CodeInfo =
        TextCodeInfo(BarcodeSchema.EAN_13, mBinding.editText.text.toString())

    override fun check(): Boolean {
        // Needs exactly 12 characters, so 11 digits make tvCheck visible and return false.
        return if (mBinding.editText.text.length != 12) {
            mBinding.tvCheck.visibility = View.VISIBLE
            false
        } else {
            mBinding.tvCheck.visibility = View.GONE
            true
        }
    }

}
