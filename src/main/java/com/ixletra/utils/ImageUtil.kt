/*
 * Renders text as a barcode bitmap with ZXing, optionally stamping a logo into the centre of a QR
 * code. The schema overload picks a ZXing format and delegates to the format overload. That
 * overload encodes with the shared BarcodeEncoder, paints the matrix into pixels through
 * createBitmap, and for a QR code with a logo passes the result to addLogoToQRCode. Any exception
 * along that path gives null instead of propagating.
 */
package com.ixletra.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.ixletra.bean.BarcodeSchema
import java.util.Hashtable
import kotlin.math.min

class ImageUtil {

    companion object {

        private val encoder = BarcodeEncoder()

        fun createQrCode(
            content: String,
            width: Int,
            height: Int,
            schema: BarcodeSchema,
            logo: Bitmap?
        ): Bitmap? {
            // Each listed schema is encoded in its own format. Only unlisted schemas become QR_CODE,
            // and only QR_CODE can receive a logo.
            val type = when (schema) {
                BarcodeSchema.AZTEC -> BarcodeFormat.AZTEC
                BarcodeSchema.CODABAR -> BarcodeFormat.CODABAR
                BarcodeSchema.CODE_128 -> BarcodeFormat.CODE_128
                BarcodeSchema.CODE_39 -> BarcodeFormat.CODE_39
                BarcodeSchema.CODE_93 -> BarcodeFormat.CODE_93
                BarcodeSchema.DATA_MATRIX -> BarcodeFormat.DATA_MATRIX
                BarcodeSchema.EAN_13 -> BarcodeFormat.EAN_13
                BarcodeSchema.EAN_8 -> BarcodeFormat.EAN_8
                BarcodeSchema.ITF -> BarcodeFormat.ITF
                BarcodeSchema.PDF_417 -> BarcodeFormat.PDF_417
                BarcodeSchema.UPC_A -> BarcodeFormat.UPC_A
                BarcodeSchema.UPC_E -> BarcodeFormat.UPC_E
                else -> BarcodeFormat.QR_CODE
            }
            return createQrCode(content, width, height, type, logo)
        }

        fun createQrCode(
            content: String,
            width: Int,
            height: Int,
            type: BarcodeFormat,
            logo: Bitmap?
        ): Bitmap? {
            try {
                val hintMap = Hashtable<EncodeHintType, Any>()
                hintMap[EncodeHintType.CHARACTER_SET] = "UTF-8"
                // QR codes get level H, the highest error correction, which tolerates the most
                // unreadable modules such as those under the logo, and no quiet-zone margin; other
                // formats keep ZXing's default margin.
                if (type == BarcodeFormat.QR_CODE) {
                    hintMap[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
                    hintMap[EncodeHintType.MARGIN] = 0
                }
                // The bitmap takes the matrix's size, since createBitmap reads matrix.width and
                // matrix.height rather than the requested width and height.
                val matrix = encoder.encode(content, type, width, height, hintMap)
                // Dark modules are drawn opaque black on opaque white.
                val bitmap = createBitmap(matrix, Color.BLACK, Color.WHITE)
                return if (logo != null && type == BarcodeFormat.QR_CODE) {
                    addLogoToQRCode(bitmap, logo)
                } else bitmap
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        /**
         * Fills one ARGB int per module in row-major order, index y * width + x, then copies the
         * array into a new ARGB_8888 bitmap in one setPixels call; a 3 x 2 matrix gives six
         * pixels, with (2, 1) at index 5.
         */
        private fun createBitmap(matrix: BitMatrix, codeColor: Int, backgroundColor: Int): Bitmap {
            val width = matrix.width
            val height = matrix.height
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                val offset = y * width
                for (x in 0 until width) {
                    pixels[offset + x] = if (matrix.get(x, y)) codeColor else backgroundColor
                }
            }
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap
        }

        private fun addLogoToQRCode(qrBitmap: Bitmap, logo: Bitmap): Bitmap {
            val w = qrBitmap.width
            val h = qrBitmap.height
            // The code is copied onto a new bitmap of the same size and config, and the white
            // square and logo are drawn over that copy.
            val result = Bitmap.createBitmap(w, h, qrBitmap.config)
            val canvas = Canvas(result)
            canvas.drawBitmap(qrBitmap, 0f, 0f, null)
            val size = 21.0
            val daggerSize = 7.5
            val paint = Paint().apply {
                color = Color.WHITE
                style = Paint.Style.FILL
            }
            // White square in the middle of the code that holds the logo
            val block = 23.0
            // On a 498 px bitmap left = top = 23 * 7.5 + 7.5 = 180 and right = bottom =
            // (21 - 7.5) * 23 + 7.5 = 318, a centred 138 px square; other sizes scale it, so it
            // stays centred: 1000 px gives 361 to 638.
            val scaleX = w / 498.0
            val scaleY = h / 498.0
            val near = 0 + block * daggerSize + daggerSize
            val far = (size - daggerSize) * block + daggerSize
            val left = (near * scaleX).toInt()
            val top = (near * scaleY).toInt()
            // Padding is 10 px at 498 px and scales with the smaller axis: 5 px at 249, 20 px at
            // 996.
            val padding = (10 * min(scaleX, scaleY)).toInt()
            val right = (far * scaleX).toInt()
            val rect =
                Rect(left, top, right, (far * scaleY).toInt())
            canvas.drawRect(rect, paint)
            val rw = rect.width()
            val rh = rect.height()
            // At 498 px, with padding 10, the logo is 138 - 20 = 118 px square at (190, 190).
            val logoWidth = min(rw - padding * 2, rh - padding * 2)
            val logoLeft = rect.left + padding
            val logoTop = rect.top + padding
            // The logo is stretched to this square whatever its aspect ratio, with filtering off.
            val scaledLogo = Bitmap.createScaledBitmap(logo, logoWidth, logoWidth, false)
            canvas.drawBitmap(scaledLogo, logoLeft.toFloat(), logoTop.toFloat(), null)
            return result
        }
    }
}
