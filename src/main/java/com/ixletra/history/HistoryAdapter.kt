/*
 * Shows a history of scanned codes as one flat RecyclerView list built from a map of section
 * titles to history entries. Each key becomes a title row followed by one row per entry, and an ad
 * slot is inserted at adapter position 3 when refreshData asked for one and there are more than
 * three rows. getItemCount, getItemViewType, onBindViewHolder and removePosition walk the map in
 * its iteration order to turn an adapter position into a title or an entry, shifting positions
 * after the ad slot down by one. The edit methods replace a section's list with a changed copy,
 * drop sections that become empty, redraw the whole list and call onEmpty once no section is left.
 * The ad view is put into and taken out of the slot from outside through showNativeAd and
 * removeNativeAd.
 */
package com.ixletra.history

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixletra.R
import com.ixletra.bean.BarcodeSchema
import com.ixletra.database.BarcodeHistory
import com.ixletra.databinding.RecyclerHistoryAdBinding
import com.ixletra.databinding.RecyclerHistoryItemBinding
import com.ixletra.databinding.RecyclerHistoryTitleItemBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Every change in this adapter redraws the whole list with notifyDataSetChanged, so the lint
 * warning about that call is silenced for the class.
 */
@SuppressLint("NotifyDataSetChanged")
class HistoryAdapter(private val callback: OnHistoryItemCallback) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * getItemViewType returns these values and onCreateViewHolder maps them to holders; any
         * value other than title or ad gets an entry holder.
         */
        const val TITLE_VIEW_TYPE = 1
        const val ITEM_VIEW_TYPE = 2
        const val AD_VIEW_TYPE = 3
    }

    /**
     * Set only by refreshData, so removals keep it. hasAd also needs more than three rows, so
     * removing rows can still make the ad slot disappear.
     */
    private var needShowAdView = false;

    interface OnHistoryItemCallback {

        /**
         * Called by removeAll, removeItem and removePosition when no section remains, but not by
         * refreshData, even for an empty map.
         */
        fun onEmpty()

        fun onItemClick(history: BarcodeHistory)

        fun onFavorite(history: BarcodeHistory)

        /**
         * type is the text in the row's type label at click time: the schema label, or the entry's
         * name when it has one.
         */
        fun onMoreClick(view: View, history: BarcodeHistory, type: String)
    }

    /**
     * mutableMapOf keeps insertion order, and that order sets the order of sections on screen.
     * Section lists are replaced with edited copies, never changed in place.
     */
    private val mDataMap = mutableMapOf<String, List<BarcodeHistory>>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewHolder = when (viewType) {

            TITLE_VIEW_TYPE -> {
                val binding = RecyclerHistoryTitleItemBinding.inflate(inflater, parent, false)
                TitleViewHolder(binding, callback)
            }

            AD_VIEW_TYPE -> {
                val binding = RecyclerHistoryAdBinding.inflate(inflater, parent, false)
                AdViewHolder(binding)
            }

            else -> {
                val binding = RecyclerHistoryItemBinding.inflate(inflater, parent, false)
                ItemViewHolder(binding, callback)
            }
        }
        return viewHolder
    }

    override fun getItemCount(): Int {
        // One row per title plus one per entry. For example, sections with 2 and 3 entries give 2
        // + 5 = 7 rows, or 8 with the ad slot.
        var result = mDataMap.keys.size + mDataMap.values.sumOf { it.size }

        if (hasAd()) {
            result += 1
        }

        return result
    }

    private fun hasAd(): Boolean {
        // The threshold counts title and entry rows. One title with 3 entries gives 4 > 3, so the
        // slot takes position 3 and the third entry moves to position 4.
        return (mDataMap.keys.size + mDataMap.values.sumOf { it.size } > 3) && needShowAdView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var realPosition = position
        if (hasAd()) {
            // The ad holder gets its content from showNativeAd rather than from binding, so it is
            // left as it is here.
            if (position == 3) {
                return
            } else if (position > 3) {
                realPosition = position - 1
            }
        }
        var index = 0
        // Each section takes one index for its title and then one per entry. This walk must match
        // getItemViewType so that the holder casts below get the holder type created for the same
        // position.
        for ((key, list) in mDataMap) {
            if (index == realPosition) {
                (holder as TitleViewHolder).refresh(key)
                return

            } else {
                index += 1
            }
            for ((itemIndex, item) in list.withIndex()) {
                // The first, last and only flags let the row pick rounded backgrounds for its
                // place in the section.
                if (index == realPosition) {
                    (holder as ItemViewHolder).refresh(
                        item,
                        itemIndex == 0,
                        itemIndex == list.size - 1,
                        list.size == 1
                    )
                    return
                } else {
                    index += 1
                }
            }
        }
        // Reached only when the position is past the last row.
        throw IllegalStateException("Invalid position: $position")
    }

    /**
     * Uses the same position walk as onBindViewHolder. Both must change together, or the casts
     * there will fail.
     */
    override fun getItemViewType(position: Int): Int {
        var realPosition = position
        if (hasAd()) {
            if (position == 3) {
                return AD_VIEW_TYPE
            } else if (position > 3) {
                realPosition = position - 1
            }
        }

        var index = 0
        for ((_, list) in mDataMap) {
            if (index == realPosition) {
                return TITLE_VIEW_TYPE
            } else {
                index += 1
            }
            for (item in list) {
                if (index == realPosition) {
                    return ITEM_VIEW_TYPE
                } else {
                    index += 1
                }
            }
        }

        throw IllegalStateException("Invalid position: $position")
    }


    /**
     * Replaces all content and the ad flag at once. Entries in the given map keep their iteration
     * order.
     */
    fun refreshData(map: Map<String, List<BarcodeHistory>>, showAdView: Boolean) {
        needShowAdView = showAdView
        mDataMap.clear()
        mDataMap.putAll(map)
        notifyDataSetChanged()
    }

    /**
     * Clears the rows but keeps needShowAdView for the next refreshData.
     */
    fun removeAll() {
        mDataMap.clear()
        notifyDataSetChanged()
        callback.onEmpty()
    }

    fun showNativeAd(view: View, recyclerView: RecyclerView) {
        // Position 3 is where the ad slot sits. When there is no ad, that position holds a title
        // or entry holder, and when the row is not laid out the lookup gives null. In both cases
        // the is check skips the call.
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(3)
        if (viewHolder is AdViewHolder) {
            viewHolder.refresh(view)
        }
    }

    fun removeNativeAd(recyclerView: RecyclerView) {
        val viewHolder = recyclerView.findViewHolderForAdapterPosition(3)
        if (viewHolder is AdViewHolder) {
            viewHolder.removeAd()
        }
    }

    fun removeItem(id: Long) {
        // Removes the first entry whose id matches, then stops. The loop ends right after the map
        // is changed, and nothing happens when no id matches.
        outer@ for ((title, items) in mDataMap) {
            val mutableList = items.toMutableList()
            for (item in items) {
                if (item.id == id) {
                    // Editing a copy leaves the list the caller passed to refreshData unchanged.
                    mutableList.remove(item)
                    mDataMap[title] = mutableList
                    if (mutableList.isEmpty()) {
                        mDataMap.remove(title)
                    }
                    notifyDataSetChanged()

                    if (mDataMap.isEmpty()) {
                        callback.onEmpty()
                    }

                    break@outer
                }
            }
        }
    }

    /**
     * position is an adapter position; rows after the ad move up by one, as in onBindViewHolder.
     * A title row returns null and removes nothing.
     */
    fun removePosition(position: Int): BarcodeHistory? {
        val realPosition = if (hasAd() && position > 3) position - 1 else position
        var index = 0
        for ((title, items) in mDataMap) {
            if (index == realPosition) {
                return null
            } else {
                index += 1
            }
            for ((itemIndex, item) in items.withIndex()) {
                if (index == realPosition) {
                    // Removes by index, so the row at this exact position goes even if an equal
                    // entry appears elsewhere in the list.
                    val mutableList = items.toMutableList()
                    mutableList.removeAt(itemIndex)
                    mDataMap[title] = mutableList
                    if (mutableList.isEmpty()) {
                        mDataMap.remove(title)
                    }
                    notifyDataSetChanged()

                    if (mDataMap.isEmpty()) {
                        callback.onEmpty()
                    }

                    // Returns the removed entry so the caller can act on it, for example to delete
                    // it from storage.
                    return item
                } else {
                    index += 1
                }
            }
        }

        return null
    }

    /**
     * Swaps in the given object for the entry with the same id, keeping its section and index.
     * Nothing changes if the id is not found.
     */
    fun updateFavorite(history: BarcodeHistory) {
        for ((title, items) in mDataMap) {
            val mutableList = items.toMutableList()
            for ((itemIndex, item) in items.withIndex()) {
                if (item.id == history.id) {
                    mutableList.remove(item)
                    // Inserting at the old index keeps the row where it was. For a list [a, b, c]
                    // with b updated, the result is [a, b', c].
                    mutableList.add(itemIndex, history)
                    mDataMap[title] = mutableList
                    notifyDataSetChanged()
                    return;
                }
            }
        }
    }

    private class ItemViewHolder(
        private val mBinding: RecyclerHistoryItemBinding,
        private val callback: OnHistoryItemCallback
    ) :
        RecyclerView.ViewHolder(mBinding.root) {

        fun refresh(
            history: BarcodeHistory,
            isFirst: Boolean,
            isLast: Boolean,
            isOnce: Boolean
        ) {
            // Rounded corners follow the row's place in its section. A single entry is fully
            // rounded. A section of three gets top, plain white, then bottom.
            if (isOnce) {
                mBinding.root.setBackgroundResource(R.drawable.history_item_fill)
            } else if (isFirst) {
                mBinding.root.setBackgroundResource(R.drawable.history_item_top)
            } else if (isLast) {
                mBinding.root.setBackgroundResource(R.drawable.history_item_bottom)
            } else {
                mBinding.root.setBackgroundResource(R.color.color_ffffff)
            }
            // history.date is read as milliseconds since the epoch. It is formatted with the
            // device's default locale on each bind.
            val simpleDateFormat =
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            mBinding.tvDate.text = simpleDateFormat.format(Date(history.date))
            mBinding.tvDetail.text = history.content


            if (history.isFavorite) {
                mBinding.ivFavorite.setImageResource(R.drawable.icon_star_check)
            } else {
                mBinding.ivFavorite.setImageResource(R.drawable.icon_star)
            }

            // Listeners are set again on each bind, so a recycled holder reports the entry it now
            // shows.
            mBinding.root.setOnClickListener {
                callback.onItemClick(history)
            }
            mBinding.ivMenu.setOnClickListener {
                // Reads tvType when clicked, so any name override set below is included.
                callback.onMoreClick(it, history, mBinding.tvType.text.toString())
            }
            mBinding.ivFavorite.setOnClickListener {
                callback.onFavorite(history)
            }

            // Sets the type icon and the type label for each schema. Several linear formats share
            // the barcode or product look.
            when (history.schema) {
                BarcodeSchema.PHONE -> {
                    mBinding.ivType.setImageResource(R.drawable.icon_phone)
                    mBinding.tvType.setText(R.string.phone)
                }

                BarcodeSchema.URL -> {
                    mBinding.ivType.setImageResource(R.drawable.icon_link)
                    mBinding.tvType.setText(R.string.url)
                }

                BarcodeSchema.TEXT -> {
                    mBinding.ivType.setImageResource(R.drawable.icon_text)
                    mBinding.tvType.setText(R.string.text)
                }

                BarcodeSchema.EMAIL -> {
                    mBinding.ivType.setImageResource(R.drawable.icon_email)
                    mBinding.tvType.setText(R.string.email)
                }

                BarcodeSchema.CONTACT -> {
                    mBinding.ivType.setImageResource(R.drawable.icon_user)
                    mBinding.tvType.setText(R.string.contact)
                }

                BarcodeSchema.CALENDER -> {
                    mBinding.ivType.setImageResource(R.drawable.icon_calender)
                    mBinding.tvType.setText(R.string.calendar)
                }

                BarcodeSchema.WIFI -> {
                    mBinding.ivType.setImageResource(R.drawable.icon_wifi)
                    mBinding.tvType.setText(R.string.wifi)
                }

                BarcodeSchema.SMS -> {
                    mBinding.ivType.setImageResource(R.drawable.icon_sms)
                    mBinding.tvType.setText(R.string.sms)
                }

                BarcodeSchema.GEO -> {
                    mBinding.ivType.setImageResource(R.drawable.icon_location)
                    mBinding.tvType.setText(R.string.geo)
                }

                BarcodeSchema.AZTEC -> {
                    mBinding.ivType.setImageResource(R.drawable.icon_text)
                    mBinding.tvType.setText(R.string.aztec)
                }

                BarcodeSchema.DATA_MATRIX -> {
                    mBinding.ivType.setImageResource(R.drawable.icon_text)
                    mBinding.tvType.setText(R.string.data_matrix)
                }

                BarcodeSchema.CODABAR, BarcodeSchema.ITF -> {
                    mBinding.tvType.setText(R.string.barcode)
                    mBinding.ivType.setImageResource(R.drawable.icon_barcode)
                }

                BarcodeSchema.EAN_8, BarcodeSchema.EAN_13, BarcodeSchema.UPC_E, BarcodeSchema.UPC_A -> {
                    mBinding.tvType.setText(R.string.product)
                    mBinding.ivType.setImageResource(R.drawable.icon_product)
                }

                // For these formats, all-digit content is shown as a product. Content "0123" shows
                // product, while "AB12" shows barcode.
                BarcodeSchema.CODE_39, BarcodeSchema.CODE_93, BarcodeSchema.CODE_128, BarcodeSchema.PDF_417 -> {
                    if (isNumeric(history.content)) {
                        mBinding.tvType.setText(R.string.product)
                        mBinding.ivType.setImageResource(R.drawable.icon_product)
                    } else {
                        mBinding.tvType.setText(R.string.barcode)
                        mBinding.ivType.setImageResource(R.drawable.icon_barcode)
                    }
                }
            }
            // A non-empty name replaces the type label but leaves the schema icon in place.
            if (!TextUtils.isEmpty(history.name)) {
                mBinding.tvType.text = history.name
            }
        }

        /**
         * Null or empty content counts as not numeric. Character.isDigit accepts any Unicode
         * digit, and a sign or space such as "-5" makes the result false.
         */
        private fun isNumeric(str: String?): Boolean {
            if (str.isNullOrEmpty())
                return false
            for (c in str) {
                if (!Character.isDigit(c)) {
                    return false
                }
            }
            return true
        }
    }

    /**
     * Shows one section key as the header row for that section's entries.
     */
    private class TitleViewHolder(
        private val mBinding: RecyclerHistoryTitleItemBinding,
        private val callback: OnHistoryItemCallback
    ) :
        RecyclerView.ViewHolder(mBinding.root) {

        fun refresh(content: String) {

            mBinding.tvTitle.text = content
        }
    }

    /**
     * The binding root is used as a ViewGroup that holds the ad view passed in from outside.
     */
    private class AdViewHolder(
        private val mBinding: RecyclerHistoryAdBinding
    ) :
        RecyclerView.ViewHolder(mBinding.root) {

        fun refresh(view: View) {
            // Clearing first keeps only the latest ad in the slot. It also detaches the same view
            // if it is passed again, since addView refuses a child that already has a parent.
            removeAd()

            mBinding.root.addView(view)
        }

        fun removeAd() {
            mBinding.root.removeAllViews()
        }
    }

}
