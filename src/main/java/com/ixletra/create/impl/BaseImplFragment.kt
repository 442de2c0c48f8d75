/*
 * Base for fragments that edit one kind of code content: setText parses input into a CodeInfo and
 * keeps it, and onViewCreated hands it to parserSuccess so the subclass can fill its views.
 */
package com.ixletra.create.impl

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ixletra.bean.BarcodeSchema
import com.ixletra.bean.CodeInfo

abstract class BaseImplFragment : Fragment() {
  private var mCodeInfo: CodeInfo? = null

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Only a CodeInfo set by setText before the view exists is replayed here; calling setText
    // later does not trigger parserSuccess.
    if (mCodeInfo != null) {
      parserSuccess(mCodeInfo!!)
    }
  }

  fun setText(content: String, formatContent: String, schema: BarcodeSchema) {
    mCodeInfo = CodeInfo.parserContent(content, formatContent, schema)
  }


  /**
   * 解析数据成功回调，再次回显数据并填充UI
   */
  abstract fun parserSuccess(codeInfo: CodeInfo)

  /**
   * 获取填写的内容
   */
  abstract fun getText(): String

  /**
   * 获取填写完整类型
   */
  abstract fun getFormatContent(): String

  /**
   * 获取CodeInfo数据
   */
  abstract fun getCodeInfo(): CodeInfo

  /**
   * 裁决是否合法
   */
  abstract fun check(): Boolean
}
