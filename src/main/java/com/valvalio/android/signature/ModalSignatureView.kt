package com.valvalio.android.signature

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.valvalio.android.brarelia.lib.toAndroidUri

import java.net.URL

/**
 * A component that composites between two main views:
 *   1. A view displaying an existing signature (if there is one)
 *   2. A view accepting draft edits of a signature
 *
 * This component implements a very simple state machine that accepts two inputs:
 *   1. An existing signature (corresponding to the component's `mode`)
 *   2. A draft signature (which advances whenever the user touches the area with a blank signature)
 *
 * This view also encapsulates the logic relating to pulling pixel data out of its views in order to use
 * a finished signature.
 */

@SuppressLint("ClickableViewAccessibility")
class ModalSignatureView : RelativeLayout {
    /**
     * Modes:
     *   _Existing_ displays an existing signature image (from a URL) with a button for clearing it
     *   _Blank_    displays an empty signature box capable of capturing touch events
     *   _Draft_    displays a drawing view (suitable for capturing touches) which can be used to
     *              compose a new digital signature
     */
    enum class Mode {
        Existing,
        Blank,
        Draft
    }

    /**
     * The setter refreshes the views even when the value is unchanged, so setting Blank again also
     * wipes the draft strokes.
     */
    var mode: Mode = Mode.Blank
    set(value) {
        field = value
        reflectMode()
    }

    /**
     * Mode changes only when the URL goes between null and non-null. Replacing one non-null URL
     * with another leaves mode unchanged and does not call reflectMode.
     */
    var existingSignatureURL: URL? = null
    set(newValue) {
        val oldValue = field
        field = newValue
        if (oldValue == null && newValue != null) {
            mode = Mode.Existing
            reflectMode()
        } else if (oldValue != null && newValue == null) {
            mode = Mode.Blank
            reflectMode()
        }
    }

    /**
     * Generates the one-, two- and three-argument constructors, so the view can be built from code
     * or inflated from XML.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defaultStyle: Int = 0): super(context, attrs, defaultStyle) {
        inflate(context, R.layout.modal_signature_view, this)
        // The instructions view covers the blank box, so its first touch is what moves Blank to
        // Draft.
        findViewById<TextView>(R.id.signature_background_instructions).setOnTouchListener(object: OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                // When the user touches the instructions view, it's because they
                // want to draw a signature
                if (mode == Mode.Blank) {
                    mode = Mode.Draft
                    reflectMode()
                }
                // Returning false leaves the touch unconsumed by this listener.
                return false
            }
        })
        // The initializer on mode sets the field directly without running its setter, so the
        // initial Blank state has to be applied here.
        reflectMode()
    }

    fun onClearButtonClicked(callback: () -> Unit) {
        // Each call replaces the previous click listener, so only the latest callback runs.
        this.findViewById<AppCompatImageView>(R.id.clear_button).setOnClickListener {
            callback()
        }
    }

    fun setBitmap(bitmap: Bitmap) {
        val signatureDraftView = this.findViewById<SignatureView>(R.id.signature_draft_view)
        signatureDraftView.setBitmap(bitmap)
    }

    fun getDraftImage(): Bitmap? {
        // Returns null in Existing and Blank modes, even when an existing signature is on screen.
        if (this.mode != Mode.Draft) return null
        val signatureDraftView = this.findViewById<SignatureView>(R.id.signature_draft_view)
        return signatureDraftView.getImage()
    }

    // Utilities

    private fun reflectMode() {
        when (mode) {
            Mode.Existing -> {
                findViewById<TextView>(R.id.signature_background_instructions).visibility = View.GONE

                findViewById<AppCompatImageView>(R.id.signature_existing_view).visibility = View.VISIBLE
                // Glide loads asynchronously and ties the request to the image view's lifecycle.
                // The bitmap shows up after this method returns.
                Glide
                    .with(findViewById<AppCompatImageView>(R.id.signature_existing_view))
                    .asBitmap()
                    .load(existingSignatureURL?.toAndroidUri())
                        .into(object: SimpleTarget<Bitmap>() {
                            override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
                                findViewById<AppCompatImageView>(R.id.signature_existing_view).setImageBitmap(bitmap)
                            }
                        })
                findViewById<AppCompatImageView>(R.id.clear_button).visibility = View.VISIBLE
            }
            Mode.Blank -> {
                findViewById<TextView>(R.id.signature_background_instructions).visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.signature_existing_view).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.clear_button).visibility = View.GONE
                // Entering Blank discards any strokes drawn in Draft.
                findViewById<SignatureView>(R.id.signature_draft_view).clearSignature()
            }
            // The draft view keeps its strokes here. Only the overlays are hidden.
            Mode.Draft -> {
                findViewById<TextView>(R.id.signature_background_instructions).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.signature_existing_view).visibility = View.GONE
                findViewById<AppCompatImageView>(R.id.clear_button).visibility = View.VISIBLE
            }
        }
    }

}
