/*
 * Collects CODE_39 barcode content in a single-line, upper-case field and hands it on as a
 * TextCodeInfo tagged CODE_39. The binding created in onCreateView backs every other method.
 * onViewCreated configures the field, and parserSuccess fills it from matching parsed codes. check
 * allows creation only for non-blank input and toggles the tvCheck label.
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
import com.ixletra.databinding.FragmentCode39InputBinding

/**
 * 创建条形码
 */
class CreateCode39Fragment : BaseImplFragment() {

    private lateinit var mBinding: FragmentCode39InputBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentCode39InputBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Assigning inputType replaces whatever the layout declared, leaving only the
        // capital-characters flag.
        mBinding.editText.inputType = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
        mBinding.editText.setLines(1)
        mBinding.editText.maxLines = 1
        // setAllCaps only changes how text is drawn, so getText and getCodeInfo return the
        // characters as typed: "abc" stays "abc".
        mBinding.editText.setAllCaps(true)
    }

    override fun parserSuccess(codeInfo: CodeInfo) {
        // Parsed codes of any other schema are ignored.
        if(codeInfo.schema != BarcodeSchema.CODE_39){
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
        return TextCodeInfo(BarcodeSchema.CODE_39, mBinding.editText.text.toString())
    }

    override fun check(): Boolean {
        // isNotBlank rejects empty and whitespace-only text alike; tvCheck is shown only on a
        // false result.
        return mBinding.editText.text.isNotBlank().also {
            mBinding.tvCheck.visibility = if (it) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }


}
