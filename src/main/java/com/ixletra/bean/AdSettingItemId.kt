/*
 * Wraps one ad identifier string for a setting item's id list.
 */
package com.ixletra.bean

data class AdSettingItemId(val id1: String)
