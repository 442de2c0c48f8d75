/*
 * Pairs an integer ask with a remaining string as a data class.
 */
package com.ixletra.bean

data class TimeTips(
    val ask:Int,
    val remaining:String
)
