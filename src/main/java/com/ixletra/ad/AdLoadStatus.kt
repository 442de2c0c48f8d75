package com.ixletra.ad

/**
 * Adding a constant breaks every exhaustive when over this enum until it handles it.
 */
enum class AdLoadStatus {
    LOADING,  // 正在加载
    SUCCESS,  // 加载成功
    FAIL,     // 加载失败
    TIMEOUT   // 加载超时
}
