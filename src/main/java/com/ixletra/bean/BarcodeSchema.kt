/*
 * Barcode content kinds: structured payload types first, then barcode symbology formats.
 */
package com.ixletra.bean

enum class BarcodeSchema {

    URL, TEXT, CONTACT, EMAIL, SMS, GEO,
    PHONE, CALENDER, WIFI,

    EAN_8,EAN_13, UPC_E, UPC_A, CODE_39,
    CODE_93, CODE_128, ITF, PDF_417, CODABAR,
    DATA_MATRIX, AZTEC
}
