/*
 * One entry in the create picker: icon drawable, label string and schema.
 */
package com.ixletra.create

import com.ixletra.bean.BarcodeSchema
import java.io.Serializable

data class BarcodeInfo(val icon: Int, val content: Int, val schema: BarcodeSchema) : Serializable
