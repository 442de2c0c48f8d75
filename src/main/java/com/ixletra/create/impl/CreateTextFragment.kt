/*
 * Backs a free-text input whose text is used unchanged as text, formatted content and a
 * TextCodeInfo. It can be filled from the clipboard in two ways. setText() only sets a flag that
 * onViewCreated acts on once the view exists. setCopyText() fills the field at once, so it needs
 * the view to be created first.
 */
package com.ixletra.create.impl

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixletra.bean.BarcodeSchema
import com.ixletra.bean.CodeInfo
import com.ixletra.bean.TextCodeInfo
import com.ixletra.databinding.FragmentTextInputBinding
import com.ixletra.utils.ClipboardUtil

class CreateTextFragment : BaseImplFragment() {
    private lateinit var mBinding: FragmentTextInputBinding
    /**
     * Set by setText() and read only in onViewCreated, so setting it after the view exists has no
     * effect until the view is created again.
     */
    private var isClipboard = false
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = FragmentTextInputBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (isClipboard) {
            mBinding.editText.setText(ClipboardUtil.getText())
        }
    }

    fun setCopyText() {
        mBinding.editText.setText(ClipboardUtil.getText())
    }

    override fun parserSuccess(codeInfo: CodeInfo) {
        // Matched by schema rather than by subtype; any other schema leaves the field unchanged.
        if (codeInfo.schema == BarcodeSchema.TEXT) {
            mBinding.editText.setText(codeInfo.content)
        }
    }

    override fun getText(): String {
        return mBinding.editText.text.toString()
    }

    override fun getFormatContent(): String {
        return mBinding.editText.text.toString()
    }

    override fun getCodeInfo(): CodeInfo {
        val text = mBinding.editText.text.toString()
        return TextCodeInfo(BarcodeSchema.TEXT, text)
    }

    override fun check(): Boolean {
        // An empty field shows the warning and fails; any other text, whitespace included, passes.
        if (TextUtils.isEmpty(mBinding.editText.text.toString())) {
            mBinding.tvCheck.visibility = View.VISIBLE
            return false
        }
        mBinding.tvCheck.visibility = View.GONE
        return true
    }

    fun setText() {
        isClipboard = true
    }
}
