/*
 * Colored message box with an icon, text, an underlined action label and a dismiss icon, whose
 * color and icon follow one of three severity levels. Init inflates the layout, caches its child
 * views, then applies XML attributes. Assigning type runs decorate, which retints the frame, color
 * strip, dismiss icon and action text and swaps the icon. By default the dismiss icon hides the
 * whole box, until onDismissClicked replaces that handler.
 */
package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.lib.setTextColor

class InfoBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    enum class InfoType {
        Info,
        Warn,
        Error;

        companion object {
            /**
             * Maps an attribute integer to a level by ordinal position, so 1 gives Warn; values
             * outside 0 to 2 give null.
             */
            fun toInfoType(value: Int): InfoType? = values().firstOrNull { it.ordinal == value }
        }
    }

    private val frame: AppCompatImageView
    private val colorSpace: AppCompatImageView
    private val icon: AppCompatImageView
    private val dismissButton: AppCompatImageView
    private val displayText: TextView
    private val actionTextView: TextView

    var text: String
        get() = displayText.text.toString()
        set(value) {
            displayText.text = value
        }

    private var actionText: String
        get() = actionTextView.text.toString()
        set(value) {
            actionTextView.text = value
            // An empty action text hides the label entirely, so it takes no space.
            actionTextView.visibility = if (value.isNotEmpty()) View.VISIBLE else View.GONE
        }

    /**
     * The default value does not trigger decorate; only an assignment does, which init performs
     * only when attrs is non-null.
     */
    var type: InfoType = InfoType.Info
        set(value) {
            field = value
            decorate(value)
        }

    private fun decorate(type: InfoType) {
        val color: Int
        val iconRes: Int
        when (type) {
            InfoType.Info -> {
                color = ResourcesCompat.getColor(context.resources, 2131100006, null)
                iconRes = 2131231103
            }
            InfoType.Warn -> {
                color = ResourcesCompat.getColor(context.resources, 2131100063, null)
                iconRes = 2131231238
            }
            InfoType.Error -> {
                color = ResourcesCompat.getColor(context.resources, 2131099824, null)
                iconRes = 2131231218
            }
        }
        ViewCompat.setBackgroundTintList(frame, ColorStateList.valueOf(color))
        ViewCompat.setBackgroundTintList(colorSpace, ColorStateList.valueOf(color))
        DrawableCompat.setTint(dismissButton.drawable, color)
        actionTextView.setTextColor(color)
        icon.setImageResource(iconRes)
    }

    /**
     * Replaces the default hide-on-click handler with the caller's listener and shows the dismiss
     * icon. After this, the box no longer hides itself on dismiss unless the listener does so.
     */
    fun onDismissClicked(listener: (View) -> Unit) = dismissButton.setOnClickListener(listener).also {
        dismissButton.visibility = View.VISIBLE
    }

    init {
        FrameLayout.inflate(context, 2131493076, this)
        frame = findViewById(R.id.info_box_frame)
        colorSpace = findViewById(R.id.info_box_color_space)
        icon = findViewById(R.id.info_box_icon)
        dismissButton = findViewById(R.id.info_box_dismiss)
        displayText = findViewById(R.id.info_box_text)
        actionTextView = findViewById(R.id.action_text_view)
        actionTextView.paintFlags = actionTextView.paintFlags or
                Paint.UNDERLINE_TEXT_FLAG

        dismissButton.setOnClickListener {
            visibility = View.GONE
        }

        if (attrs != null) {
            context.theme.obtainStyledAttributes(attrs, R.styleable.InfoBox, 0, 0).apply {
                try {
                    text = getString(1) ?: ""
                    actionText = getString(0) ?: ""
                    // Assigning through this@InfoBox runs the type setter. The attribute defaults
                    // to 0, which is Info, and a value with no matching level makes the !! throw.
                    this@InfoBox.type = InfoType.toInfoType(getInteger(2, 0))!!
                } finally {
                    recycle()
                }
            }
        }
    }

    companion object
}
