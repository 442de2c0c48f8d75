/*
 * Lists the code types a user can create and opens the input screen for the one tapped. The index
 * argument picks the layout and the data. Index 1 gives a three-column grid of QR types whose
 * first two rows span the full width. Any other index gives a single-column list of barcode
 * formats. The span lookup, the item offsets and the order in getDataList all depend on the same
 * item positions, so they must change together.
 */
package com.ixletra.create

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixletra.R
import com.ixletra.bean.BarcodeSchema
import com.ixletra.databinding.FragmentCreateQrcodeBinding
import com.ixletra.utils.dp

class CreateQrCodeFragment : Fragment() {
    companion object {
        const val INDEX_1 = 1
        const val INDEX_2 = 2

        private const val INDEX_KEY = "index"

        fun newInstance(index: Int): CreateQrCodeFragment {
            return CreateQrCodeFragment().apply {
                arguments = Bundle().apply {
                    putInt(INDEX_KEY, index)
                }
            }
        }
    }

    private lateinit var mBinding: FragmentCreateQrcodeBinding
    /**
     * Set from the arguments in onViewCreated before initRecyclerView reads it.
     */
    private var mViewIndex = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentCreateQrcodeBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fallback applies only when arguments is null; a bundle without the key yields 0,
        // which takes the barcode-list branches.
        mViewIndex = arguments?.getInt(INDEX_KEY) ?: INDEX_1
        initRecyclerView()
    }

    private fun initRecyclerView() {
        mBinding.recyclerView.run {
            layoutManager = if (mViewIndex == INDEX_1) {
                GridLayoutManager(this@CreateQrCodeFragment.context, 3).apply {
                    // Positions 0 and 1 span all three columns, so the seven items from position 2
                    // on fill rows of three: 2–4, 5–7, 8.
                    spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            if (position == 0 || position == 1) {
                                return 3
                            }
                            return 1
                        }
                    }
                }
            } else {
                LinearLayoutManager(this@CreateQrCodeFragment.context)
            }
            addItemDecoration(object : RecyclerView.ItemDecoration() {

                // Used only by the list layout; the grid branch uses fixed dp values.
                val margin = 12.dp()

                override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
                    if (mViewIndex == INDEX_1) {
                        // Position 0 gets 12dp on top, and position 1 gets 16dp above and below
                        // it. Positions 2–4 get no top offset because position 1's bottom already
                        // spaces them, and later positions get 16dp on top. The left column (2, 5,
                        // 8) is inset 32dp on the left and the right column (4, 7, 10) 32dp on the
                        // right. For example, position 6 gets only the 16dp top.
                        if (itemPosition == 0) {
                            outRect.top = 12.dp()
                        } else if (itemPosition != 1) {
                            if (itemPosition != 2 && itemPosition != 3 && itemPosition != 4) {
                                outRect.top = 16.dp()
                            }
                            if (itemPosition == 2 || itemPosition == 5 || itemPosition == 8) {
                                outRect.left = 32.dp()
                            }
                            if (itemPosition == 4 || itemPosition == 7 || itemPosition == 10) {
                                outRect.right = 32.dp()
                            }
                        } else {
                            outRect.top = 16.dp()
                            outRect.bottom = outRect.top
                        }
                    } else {
                        // In the list layout every item gets equal top, left and right offsets; no
                        // bottom offset is set.
                        outRect.top = margin
                        outRect.left = margin
                        outRect.right = margin
                    }
                }
            })
            adapter = QrCodeAdapter(mViewIndex, getDataList(), object : OnClickListener {
                override fun onClick(itemInfo: BarcodeInfo, isClipboard: Boolean) {
                    activity?.also {
                        // Does not start the input screen from an activity that is finishing or
                        // already destroyed.
                        if(it.isFinishing || it.isDestroyed){
                            return
                        }
                        InputContentActivity.actionStart(it, itemInfo, isClipboard)
                    }
                }
            })
        }
    }

    /**
     * Order matters: the grid rules above assume TEXT at 0, WIFI at 1 and the remaining seven QR
     * types after them, so reordering or adding entries changes the layout.
     */
    private fun getDataList(): List<BarcodeInfo> {
        return mutableListOf<BarcodeInfo>().apply {
            if (mViewIndex == INDEX_1) {
                //二维码
                add(BarcodeInfo(R.drawable.icon_create_font, R.string.text, BarcodeSchema.TEXT))
                add(BarcodeInfo(R.drawable.icon_create_wifi, R.string.wifi, BarcodeSchema.WIFI))
                add(BarcodeInfo(R.drawable.icon_create_user, R.string.contact, BarcodeSchema.CONTACT))
                add(BarcodeInfo(R.drawable.icon_create_link, R.string.url, BarcodeSchema.URL))
                add(BarcodeInfo(R.drawable.icon_create_sms, R.string.sms, BarcodeSchema.SMS))
                add(BarcodeInfo(R.drawable.icon_create_email, R.string.email, BarcodeSchema.EMAIL))
                add(BarcodeInfo(R.drawable.icon_create_calender, R.string.calendar, BarcodeSchema.CALENDER))
                add(BarcodeInfo(R.drawable.icon_create_phone, R.string.phone, BarcodeSchema.PHONE))
                add(BarcodeInfo(R.drawable.icon_create_location, R.string.geo, BarcodeSchema.GEO))
            } else {
                //条形码
                add(BarcodeInfo(R.drawable.icon_create_barcode, R.string.data_matrix, BarcodeSchema.DATA_MATRIX))
                add(BarcodeInfo(R.drawable.icon_create_barcode, R.string.aztec, BarcodeSchema.AZTEC))
                add(BarcodeInfo(R.drawable.icon_create_barcode, R.string.PDF417, BarcodeSchema.PDF_417))
                add(BarcodeInfo(R.drawable.icon_create_barcode, R.string.ean_13, BarcodeSchema.EAN_13))
                add(BarcodeInfo(R.drawable.icon_create_barcode, R.string.ean_8, BarcodeSchema.EAN_8))
                add(BarcodeInfo(R.drawable.icon_create_barcode, R.string.upc_e, BarcodeSchema.UPC_E))
                add(BarcodeInfo(R.drawable.icon_create_barcode, R.string.upc_a, BarcodeSchema.UPC_A))
                add(BarcodeInfo(R.drawable.icon_create_barcode, R.string.code_128, BarcodeSchema.CODE_128))
                add(BarcodeInfo(R.drawable.icon_create_barcode, R.string.code_93, BarcodeSchema.CODE_93))
                add(BarcodeInfo(R.drawable.icon_create_barcode, R.string.code_39, BarcodeSchema.CODE_39))
                add(BarcodeInfo(R.drawable.icon_create_barcode, R.string.codabar, BarcodeSchema.CODABAR))
                add(BarcodeInfo(R.drawable.icon_create_barcode, R.string.itf, BarcodeSchema.ITF))
            }
        }
    }
}
