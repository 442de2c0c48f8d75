/*
 * Collects a 7-digit UPC-E code from a single-line numeric field and wraps it as a TextCodeInfo.
 * The binding inflated in onCreateView backs every later call, so those calls need it to run
 * first. onViewCreated caps input at 7 digits, and parserSuccess fills the field only for UPC-E
 * results. check accepts only 7 digits starting with 0 or 1 and toggles tvCheck to match.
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
import com.ixletra.databinding.FragmentUpceInputBinding

class CreateUPCEFragment: BaseImplFragment() {
    private lateinit var mBinding: FragmentUpceInputBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentUpceInputBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.editText.inputType = InputType.TYPE_CLASS_NUMBER
        mBinding.editText.imeOptions = EditorInfo.IME_ACTION_DONE
        mBinding.editText.maxLines = 1
        mBinding.editText.setLines(1)
        // Rejects any input that contains a non-digit character
        val digitsFilter =
            InputFilter { source, start, end, dest, dstart, dend ->
                for (i in start until end) {
                    if (!Character.isDigit(source[i])) {
                        return@InputFilter ""
                    }
                }
                null
            }
        // The length cap applies before the digit check; a paste containing any non-digit is
        // discarded whole, never partly kept.
        mBinding.editText.filters = arrayOf(InputFilter.LengthFilter(7), digitsFilter)
    }

    override fun parserSuccess(codeInfo: CodeInfo) {
        if (codeInfo.schema != BarcodeSchema.UPC_E) {
            return
        }
        // The field's filters also apply here, trimming content past 7 characters or emptying the
        // field if a non-digit appears.
        mBinding.editText.setText(codeInfo.content)
    }

    override fun getText(): String {
        return mBinding.editText.text.toString()
    }

    override fun getFormatContent(): String {
        return mBinding.editText.text.toString()
    }

    override fun getCodeInfo(): CodeInfo {
        return TextCodeInfo(BarcodeSchema.UPC_E, mBinding.editText.text.toString())
    }

    override fun check(): Boolean {
        val text = mBinding.editText.text.toString()
        // Short-circuiting means the first character is read only once the length is 7: 0123456
        // and 1234567 pass, while 2123456 and 012345 fail.
        val status = text.isNotEmpty() && text.length == 7 && (text.toCharArray()[0] == '0' || text.toCharArray()[0] == '1')
        status.also { isCheck ->
            if (isCheck) {
                mBinding.tvCheck.visibility = View.GONE
            } else {
                mBinding.tvCheck.visibility = View.VISIBLE
            }
        }
        return status
    }
}
