/*
 * Provides an EAN-8 entry screen that works like the EAN-13 one, but the field is capped at 7
 * characters and a custom filter admits only digits. parserSuccess copies content only from EAN_8
 * codes. check accepts exactly 7 characters and toggles tvCheck to match. The three getters return
 * the raw field text, and getCodeInfo wraps it as EAN_8.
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
import com.ixletra.databinding.FragmentEan8InputBinding

class CreateEAN8Fragment : BaseImplFragment() {

    private lateinit var mBinding: FragmentEan8InputBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentEan8InputBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.editText.inputType = InputType.TYPE_CLASS_NUMBER
        mBinding.editText.imeOptions = EditorInfo.IME_ACTION_DONE
        mBinding.editText.maxLines = 1
        mBinding.editText.setLines(1)
        // The filter judges each inserted chunk as a whole. If any character is not a digit, it
        // returns an empty string so nothing is inserted. Otherwise it returns null, which keeps
        // the chunk unchanged. Pasting "12a4" adds nothing, while "1234" goes in.
        val filter = InputFilter { source, start, end, _, _, _ ->
            (start until end).forEach {
                if (!Character.isDigit(source[it])) {
                    return@InputFilter ""
                }
            }
            return@InputFilter null
        }
        // LengthFilter runs first and trims the chunk to the space that is left, then the digit
        // filter checks what remains. With 5 digits already typed, pasting "789" is cut to "78"
        // before the digit check.
        mBinding.editText.filters = arrayOf(InputFilter.LengthFilter(7), filter)
    }

    override fun parserSuccess(codeInfo: CodeInfo) {
        if (codeInfo.schema != BarcodeSchema.EAN_8) return
        mBinding.editText.setText(codeInfo.content)
    }

    override fun getText(): String {
        return mBinding.editText.text.toString()
    }

    override fun getFormatContent(): String = mBinding.editText.text.toString()

    override fun getCodeInfo(): CodeInfo =
        TextCodeInfo(BarcodeSchema.EAN_8, mBinding.editText.text.toString())

    override fun check(): Boolean {
        // Needs exactly 7 characters. A 6-digit entry shows tvCheck and returns false.
        return if (mBinding.editText.text.length != 7) {
            mBinding.tvCheck.visibility = View.VISIBLE
            false
        } else {
            mBinding.tvCheck.visibility = View.GONE
            true
        }
    }

}
