/*
 * Shows the choices for creating a code in a RecyclerView, in one of two layouts picked by
 * mViewIndex. In CreateQrCodeFragment.INDEX_1 mode, getItemCount adds two fixed rows ahead of the
 * list: a top entry at position 0 and a title at position 1, so list items start at position 2.
 * Any other index shows the list alone. getItemViewType tags rows, onCreateViewHolder builds a
 * holder per tag, onBindViewHolder fills only list-backed holders, and every click goes to the
 * shared OnClickListener.
 */
package com.ixletra.create

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.ixletra.bean.BarcodeSchema
import com.ixletra.databinding.RecyclerBarcodeItemBinding
import com.ixletra.databinding.RecyclerClipboardItemBinding
import com.ixletra.databinding.RecyclerQrcodeItemBinding
import com.ixletra.databinding.RecyclerTitleItemBinding

/**
 * 用以显示选择生成二维码的页面
 */
internal class QrCodeAdapter(
  private val mViewIndex: Int,
  private val itemInfoList: List<BarcodeInfo>,
  private val mListener: OnClickListener
) : RecyclerView.Adapter<ViewHolder>() {
  /**
   * Set to the top holder each time one is created for type -1.
   */
  private var mTopViewHolder: Index1TopViewHolder? = null

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    // Types -1 and -2 are only returned in INDEX_1 mode, so in any other mode every row falls
    // through to the barcode layout below.
    if (mViewIndex == CreateQrCodeFragment.INDEX_1) {
      when (viewType) {
        -1 -> {
          val binding: RecyclerClipboardItemBinding =
            RecyclerClipboardItemBinding.inflate(inflater, parent, false)
          return Index1TopViewHolder(binding, mListener).also { mTopViewHolder = it }
        }

        -2 -> {
          val binding =
            RecyclerTitleItemBinding.inflate(inflater, parent, false)
          return Index1TitleViewHolder(binding)
        }

        else -> {
          val binding: RecyclerQrcodeItemBinding =
            RecyclerQrcodeItemBinding.inflate(inflater, parent, false)
          return Index1ViewHolder(binding, mListener)
        }
      }
    }

    val binding: RecyclerBarcodeItemBinding =
      RecyclerBarcodeItemBinding.inflate(inflater, parent, false)

    return Index2ViewHolder(binding, mListener)
  }

  override fun getItemCount(): Int {
    val size = itemInfoList.size
    // For example, 5 entries give 7 rows in INDEX_1 mode and 5 otherwise.
    return if (mViewIndex == CreateQrCodeFragment.INDEX_1) {
      //二维码有自定义选项
      size + 2
    } else {
      size
    }
  }

  override fun getItemViewType(position: Int): Int {
    if (mViewIndex == CreateQrCodeFragment.INDEX_1) {
      when (position) {
        0 -> {
          return -1
        }

        1 -> {
          //增加标题滑块View
          return -2
        }
      }
    }

    // Type 0 covers every list-backed row in both modes; onCreateViewHolder tells them apart by
    // mViewIndex, not by type.
    return 0
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    // These rows sit after the two fixed rows, so position 2 shows itemInfoList[0]; the top and
    // title holders bind nothing.
    if (holder is Index1ViewHolder) {
      holder.refresh(
        itemInfoList[position - 2]
      )

    } else if (holder is Index2ViewHolder) {
      holder.refresh(itemInfoList[position])
    }
  }


  /**
   * 自定义二维码的
   */
  private class Index1TopViewHolder(
    private val mBinding: RecyclerClipboardItemBinding,
    private val mListener: OnClickListener
  ) : ViewHolder(
    mBinding.root
  ) {

    init {
      mBinding.root.setOnClickListener {
        // Uses the two-argument onClick with a fixed TEXT-schema BarcodeInfo and true, unlike list
        // rows, which pass their own item.
        mListener.onClick(
          BarcodeInfo(
            -1,
            -1,
            BarcodeSchema.TEXT
          ), true
        )
      }
    }
  }
  private class Index1TitleViewHolder(private val mBinding: RecyclerTitleItemBinding) :
    ViewHolder(
      mBinding.root
    )


  /**
   * 标准二维码
   */
  private class Index1ViewHolder(
    private val mBinding: RecyclerQrcodeItemBinding,
    private val mListener: OnClickListener
  ) :
    ViewHolder(
      mBinding.root
    ) {

    fun refresh(itemInfo: BarcodeInfo) {
      mBinding.ivIcon.setImageResource(itemInfo.icon)
      mBinding.tvTitle.setText(itemInfo.content)
      // Only the icon takes clicks here; the listener is reset on each bind so a recycled holder
      // reports its current item.
      mBinding.ivIcon.setOnClickListener {
        mListener.onClick(itemInfo)
      }
    }
  }

  private class Index2ViewHolder(
    private val mBinding: RecyclerBarcodeItemBinding,
    private val mListener: OnClickListener
  ) :
    ViewHolder(
      mBinding.root
    ) {
    fun refresh(itemInfo: BarcodeInfo) {
      mBinding.ivIcon.setImageResource(itemInfo.icon)
      mBinding.tvTitle.setText(itemInfo.content)

      // Here the whole row is clickable, unlike Index1ViewHolder where only the icon is.
      mBinding.root.setOnClickListener {
        mListener.onClick(itemInfo)
      }
    }
  }
}
