package com.valvalio.android.signature

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet

/**
 * The signature box of ModalSignatureView: an ink view that can start from an image.
 */
class SignatureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : InkView(context, attrs, defStyleAttr) {

    fun setBitmap(bitmap: Bitmap) = showBitmap(bitmap)

    /**
     * The signature on a transparent background, or null when nothing was drawn.
     */
    fun getImage(): Bitmap? = if (isEmpty) null else getBitmap(Color.TRANSPARENT)

    fun clearSignature() = clear()
}
