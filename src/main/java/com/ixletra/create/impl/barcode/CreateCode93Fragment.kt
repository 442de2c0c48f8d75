/*
 * Gathers text for a CODE_93 barcode through one upper-case, single-line field. Every method
 * depends on the binding inflated in onCreateView, so none may run before the view is created. A
 * parsed CODE_93 result overwrites the field, check reports and displays whether it holds
 * non-blank text, and getCodeInfo pairs that text with CODE_93.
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
import com.ixletra.databinding.FragmentCode93InputBinding

/**
 * 创建条形码
 */
class CreateCode93Fragment : BaseImplFragment() {

    private lateinit var mBinding: FragmentCode93InputBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentCode93InputBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.editText.inputType = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        // setLines and maxLines together keep the field to exactly one visible line.
        mBinding.editText.setLines(1)
        mBinding.editText.maxLines = 1
        // Capitals are applied at display time only; the stored text and the returned strings keep
        // the original case.
        mBinding.editText.setAllCaps(true)
    }

    override fun parserSuccess(codeInfo: CodeInfo) {
        // A result of any other schema, for example CODE_128, does not replace the current input.
        if(codeInfo.schema != BarcodeSchema.CODE_93){
            return
        }
        mBinding.editText.setText(codeInfo.content)
    }

    override fun getText(): String {
        return mBinding.editText.text.toString()
    }

    override fun getFormatContent(): String {
        return mBinding.editText.text.toString()
    }

    override fun getCodeInfo(): CodeInfo {
        return TextCodeInfo(BarcodeSchema.CODE_93, mBinding.editText.text.toString())
    }

    override fun check(): Boolean {
        // A field holding only spaces fails here just like an empty one, and the label becomes
        // visible.
        return mBinding.editText.text.isNotBlank().also {
            mBinding.tvCheck.visibility = if (it) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }


}
