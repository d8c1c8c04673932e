/*
 * Collects touch points into one Path and draws it over an optional base image scaled to the
 * view's bounds; isEmpty tracks whether either holds anything. Touches extend the path, clear
 * resets both, showBitmap sets the base image for subclasses, and getBitmap renders the whole view
 * onto a solid colour.
 */
package com.valvalio.android.signature

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A view that records finger strokes as ink, for signatures.
 */
open class InkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        // Stroke width is 3dp, e.g. 6 pixels at density 2.
        strokeWidth = 3 * resources.displayMetrics.density
    }

    private val path = Path()

    /**
     * An image drawn beneath the strokes, e.g. a signature being continued.
     */
    private var baseImage: Bitmap? = null

    /**
     * True once anything was drawn or set since the last clear.
     */
    var isEmpty = true
        /**
         * False after any handled touch, true after clear, and after showBitmap(null) only while
         * the path has no segments.
         */
        private set

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
            MotionEvent.ACTION_MOVE -> {
                // A move event batches the points sampled since the previous one; adding them
                // before the current point keeps fast strokes from becoming straight chords.
                for (i in 0 until event.historySize) {
                    path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i))
                }
                path.lineTo(event.x, event.y)
            }
            MotionEvent.ACTION_UP -> path.lineTo(event.x, event.y)
            else -> return false
        }
        isEmpty = false
        invalidate()
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A null source rectangle takes the whole bitmap, stretched to the view; it is drawn first
        // so the strokes lie on top.
        baseImage?.let { canvas.drawBitmap(it, null, android.graphics.Rect(0, 0, width, height), null) }
        canvas.drawPath(path, paint)
    }

    fun clear() {
        path.reset()
        baseImage = null
        isEmpty = true
        invalidate()
    }

    /**
     * The drawing on the given background colour, at the view's size.
     */
    fun getBitmap(backgroundColor: Int): Bitmap {
        // Sizes are raised to at least 1 because createBitmap rejects zero, as for a view not yet
        // laid out.
        val bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(backgroundColor)
        draw(canvas)
        return bitmap
    }

    protected fun showBitmap(bitmap: Bitmap?) {
        baseImage = bitmap
        isEmpty = bitmap == null && path.isEmpty
        invalidate()
    }
}
