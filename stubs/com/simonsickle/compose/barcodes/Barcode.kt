// Stand-in for com.simonsickle.compose.barcodes, which no registry here serves: the symbol is
// encoded by zxing core and drawn as a bitmap.
package com.simonsickle.compose.barcodes

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix

/**
 * Only AZTEC is defined here, unlike the library's BarcodeType, which also offers formats such as
 * QR_CODE and CODE_128.
 */
enum class BarcodeType(private val format: BarcodeFormat) {
    AZTEC(BarcodeFormat.AZTEC);

    internal fun encode(value: String): BitMatrix = MultiFormatWriter().encode(value, format, 0, 0)

    fun isValueValid(value: String): Boolean = runCatching { encode(value) }.isSuccess
}

/**
 * Draws [value] as a [type] symbol, each module resolutionFactor pixels wide, fitted to the modifier.
 */
@Composable
fun Barcode(modifier: Modifier = Modifier, resolutionFactor: Int = 1, type: BarcodeType, value: String) {
    val bitmap = remember(type, value, resolutionFactor) {
        val matrix = type.encode(value)
        val pixels = IntArray(matrix.width * matrix.height * resolutionFactor * resolutionFactor) { i ->
            val x = i % (matrix.width * resolutionFactor) / resolutionFactor
            val y = i / (matrix.width * resolutionFactor) / resolutionFactor
            if (matrix[x, y]) android.graphics.Color.BLACK else android.graphics.Color.WHITE
        }
        Bitmap.createBitmap(pixels, matrix.width * resolutionFactor, matrix.height * resolutionFactor, Bitmap.Config.ARGB_8888)
    }
    Image(bitmap.asImageBitmap(), value, modifier, contentScale = ContentScale.Fit, filterQuality = FilterQuality.None)
}
