/*
 * Accepts free text for a DATA_MATRIX code and limits what can be typed through an InputFilter
 * installed in onViewCreated. The filter rejects input using isSpecialCharacterAllowed and
 * isChineseCharacter. The other methods read the bound field, fill it from parsed DATA_MATRIX
 * results and wrap its text as a TextCodeInfo once check finds it non-blank.
 */
package com.ixletra.create.impl.barcode

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixletra.bean.BarcodeSchema
import com.ixletra.bean.CodeInfo
import com.ixletra.bean.TextCodeInfo
import com.ixletra.create.impl.BaseImplFragment
import com.ixletra.databinding.FragmentDatamatrixInputBinding

/**
 * 创建条形码
 */
class CreateDataMatrixFragment : BaseImplFragment() {

    private lateinit var mBinding: FragmentDatamatrixInputBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentDatamatrixInputBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //过滤不能输入的字符
        mBinding.editText.filters = arrayOf(InputFilter{ source, start, end, _, _, _ ->
            for (i in start until end) {
                // Each character of the inserted range start until end is tested, stopping at the
                // first rejected one.
                val char = source[i]
                // 要支持的字符
                if (!char.isLetterOrDigit() && char != ' ' &&
                    !isSpecialCharacterAllowed(char)||isChineseCharacter(char)) {
                    // && binds tighter than ||, so a character is rejected if it is neither a
                    // letter, digit, space nor listed symbol, or if isChineseCharacter accepts it,
                    // even though isLetterOrDigit also accepts it. Returning an empty string
                    // discards the whole inserted chunk, so a paste containing one rejected
                    // character inserts nothing.
                    return@InputFilter ""
                }
            }
            // Null keeps the insertion exactly as given.
            null
        })
    }

    override fun parserSuccess(codeInfo: CodeInfo) {
        if(codeInfo.schema != BarcodeSchema.DATA_MATRIX){
            return
        }
        mBinding.editText.setText(codeInfo.content)
    }

       private fun isChineseCharacter(char: Char): Boolean {
        return char.toInt() in 0x4E00..0x9FA5
    }

    private fun isSpecialCharacterAllowed(char: Char): Boolean {
        // The backslash and double quote are escaped inside the literal; the dollar sign is
        // escaped so it is not read as a string template.
        val specialChars = "!\"#\$%&'()*+,-./:;<=>?@[\\]^_`{|}~"
        return specialChars.contains(char)
    }

    override fun getText(): String {
        return mBinding.editText.text.toString()
    }

    override fun getFormatContent(): String {
        return mBinding.editText.text.toString()
    }

    override fun getCodeInfo(): CodeInfo {
        return TextCodeInfo(BarcodeSchema.DATA_MATRIX, mBinding.editText.text.toString())
    }

    override fun check(): Boolean {
        return mBinding.editText.text.isNotBlank().also {
            mBinding.tvCheck.visibility = if (it) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }


}
