/*
 * Collects the digits of a UPC-A code from a single-line numeric field and turns them into a
 * CodeInfo. onCreateView inflates the binding that every other method reads, so none of them may
 * run before it. onViewCreated limits input to at most 11 digits, and parserSuccess can prefill
 * the field. check then requires exactly 11 digits, while getText, getFormatContent and
 * getCodeInfo hand out the text unchanged.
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
import com.ixletra.databinding.FragmentUpcaInputBinding

class CreateUPCAFragment : BaseImplFragment() {
    private lateinit var mBinding: FragmentUpcaInputBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentUpcaInputBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.editText.inputType = InputType.TYPE_CLASS_NUMBER
        mBinding.editText.setLines(1)
        mBinding.editText.maxLines = 1
        mBinding.editText.imeOptions = EditorInfo.IME_ACTION_DONE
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
        // Filters run in array order, so the length cap trims first and the digit check runs
        // second; pasting 12a4 inserts nothing at all.
        mBinding.editText.filters = arrayOf(InputFilter.LengthFilter(11), digitsFilter)
    }

    override fun parserSuccess(codeInfo: CodeInfo) {
        if (codeInfo.schema != BarcodeSchema.UPC_A) {
            return
        }
        // setText also passes through the filters, so content longer than 11 characters is trimmed
        // and content with any non-digit leaves the field empty.
        mBinding.editText.setText(codeInfo.content)
    }

    override fun getText(): String {
        return mBinding.editText.text.toString()
    }

    override fun getFormatContent(): String {
        return mBinding.editText.text.toString()
    }

    override fun getCodeInfo(): CodeInfo {
        return TextCodeInfo(BarcodeSchema.UPC_A, mBinding.editText.text.toString())
    }

    override fun check(): Boolean {
        // Only exactly 11 digits passes; a 10-digit entry shows tvCheck and returns false.
        if (mBinding.editText.text.length != 11) {
            mBinding.tvCheck.visibility = View.VISIBLE
            return false
        }
        mBinding.tvCheck.visibility = View.GONE
        return true
    }
}
