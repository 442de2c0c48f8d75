/*
 * Provides the input screen for a CODE_128 barcode. onCreateView creates the binding that every
 * other method reads, so those methods must run only after the view exists. Matching parsed
 * results fill the field, and check validates it and toggles the error label. getCodeInfo wraps
 * the typed text with the CODE_128 schema.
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
import com.ixletra.databinding.FragmentCode128InputBinding

/**
 * 创建条形码
 */
class CreateCode128Fragment : BaseImplFragment() {

    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: FragmentCode128InputBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentCode128InputBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.editText.inputType = InputType.TYPE_CLASS_TEXT
    }

    override fun parserSuccess(codeInfo: CodeInfo) {
        // Parsed codes of another schema, such as CODE_39, leave whatever the user typed
        // untouched.
        if(codeInfo.schema != BarcodeSchema.CODE_128){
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
        return TextCodeInfo(BarcodeSchema.CODE_128, mBinding.editText.text.toString())
    }

    override fun check(): Boolean {
        // Text made only of whitespace, such as two spaces, counts as blank, so this returns false
        // and shows tvCheck.
        return mBinding.editText.text.isNotBlank().also {
            mBinding.tvCheck.visibility = if (it) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }


}
