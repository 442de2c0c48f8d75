/*
 * Edits a digits-only, single-line value for a Codabar code. onViewCreated sets up a numeric
 * keyboard, a filter that drops non-digit insertions, a one-line layout and a Done action.
 * parserSuccess loads content only for the CODABAR schema. getText and getFormatContent both
 * return the raw text, and getCodeInfo wraps it in a TextCodeInfo tagged CODABAR. check rejects
 * blank input.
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
import com.ixletra.databinding.FragmentCodabarInputBinding

class CreateCodabarFragment : BaseImplFragment() {
    private lateinit var mBinding: FragmentCodabarInputBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentCodabarInputBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The input type only chooses the keyboard, so the filter below is what actually enforces
        // digits, including on paste.
        mBinding.editText.inputType = InputType.TYPE_CLASS_NUMBER
        // Reject any input that contains a non-digit character
        mBinding.editText.filters = arrayOf(InputFilter { source, start, end, _, _, _ ->
            for (i in start until end) {
                // One bad character discards the whole inserted chunk, not just that character.
                // For example, pasting "12a4" inserts nothing.
                if (!Character.isDigit(source[i])) {
                    return@InputFilter ""
                }
            }
            // Returning null keeps the inserted text exactly as given.
            null
        })
        // One line plus IME_ACTION_DONE makes the Enter key finish editing instead of adding a
        // line break.
        mBinding.editText.setLines(1)
        mBinding.editText.maxLines = 1
        mBinding.editText.imeOptions = EditorInfo.IME_ACTION_DONE
    }


    override fun parserSuccess(codeInfo: CodeInfo) {
        if (codeInfo.schema != BarcodeSchema.CODABAR) return
        // setText also passes through the filter, so parsed content containing any non-digit ends
        // up as empty text.
        mBinding.editText.setText(codeInfo.content)
    }

    override fun getText(): String {
        return mBinding.editText.text.toString()
    }

    override fun getFormatContent(): String {
        return mBinding.editText.text.toString()
    }

    override fun getCodeInfo(): CodeInfo {
        return TextCodeInfo(BarcodeSchema.CODABAR, mBinding.editText.text.toString())
    }

    override fun check(): Boolean {
        // Whitespace cannot get past the filter, so here blank effectively means empty.
        return if (mBinding.editText.text.isNotBlank()) {
            mBinding.tvCheck.visibility = View.GONE
            true
        } else {
            mBinding.tvCheck.visibility = View.VISIBLE
            false
        }
    }
}
