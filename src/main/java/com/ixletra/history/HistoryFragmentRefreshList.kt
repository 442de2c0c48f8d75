package com.ixletra.history

import android.text.TextUtils
import android.view.View
import com.ixletra.database.BarcodeHistory

/**
 * 刷新界面展示
 *
 * 刷新列表
 */
internal fun HistoryFragment.refreshList(sortedDataMap: MutableMap<String, MutableList<BarcodeHistory>>) {
    // An empty map shows the empty view.
    mBinding.noEmptyView.visibility = if (sortedDataMap.isEmpty()) {
        View.VISIBLE
    } else {
        View.GONE
    }
    // The ad row is offered only when there is no search text, schema or favorite filter.
    val showAdView =
        TextUtils.isEmpty(mSearchContent) && mBarcodeSchema == null && isFavorite == null
    mAdapter.refreshData(sortedDataMap, showAdView)
}
