/*
 * Custom input row for one web link. Its type comes from the XML linkType attribute, which selects
 * the hint, icons and validator from SocialLinkData. Validation runs when the field loses focus:
 * invalid text shows an error and is reported to the listener, and valid text is normalized by
 * fixText. The icon switches to the active image while the text is a valid non-blank link.
 * initialize sets the starting text, which getChanges compares against, and the listener, which
 * receives touch and long-press events until the view is detached.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.mycompany

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.UiThread

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.sociallinks.data.WebLinkType
import com.valvalio.android.brarelia.presentation.listeners.TextChangedListener

class SocialLinkView @Suppress("BrareliaMissingNullableAnnotation") @JvmOverloads constructor
(context: Context,
 attributes: AttributeSet? = null,
 defStyle: Int = 0) : LinearLayout(context, attributes, defStyle) {
    private var originalLink = ""
    private val socialLinkType: WebLinkType
    private val socialLinkData: SocialLinkData

    interface Listener {
        /** Called when the user edits a web link and the text is not valid. */
        @UiThread
        fun onLinkErrorShown(linkType: WebLinkType, link: String)

        /**
         * Called when the user long clicks on a [SocialLinkView].
         * @param linkType the type of link that was long pressed.
         */
        @UiThread
        fun onLongClick(linkType: WebLinkType)

        /**
         * The view was touched.
         * @param socialLinkType the view that had the touch event.
         * @return true if the event has been handled and should not be passed further. False if the
         *         event has not been handled and it can be passed to other views.
         */
        @UiThread
        fun onWebLinkTouch(socialLinkType: WebLinkType): Boolean
    }

    private var listener: Listener? = null

    init {
        inflate(context, R.layout.view_social_link, this)
        // Load attribute resource specified in the XML.
        val attributeArray = context.obtainStyledAttributes(
                attributes,
                R.styleable.SocialLinkView)
        // The attribute must be set: otherwise the default of -1 makes the ordinal lookup below
        // throw ArrayIndexOutOfBoundsException.
        val linkTypeOrdinal = attributeArray.getInt(
                R.styleable.SocialLinkView_linkType,
                -1)
        // Reads the enum by ordinal, so the XML values must follow WebLinkType's declaration
        // order.
        socialLinkType = WebLinkType.values()[linkTypeOrdinal]
        attributeArray.recycle()
        socialLinkData = when (socialLinkType) {
            WebLinkType.WEBSITE -> SocialLinkData.WEBSITE
            WebLinkType.FACEBOOK -> SocialLinkData.FACEBOOK
            WebLinkType.GOOGLE -> SocialLinkData.GOOGLE
            WebLinkType.INSTAGRAM -> SocialLinkData.INSTAGRAM
            WebLinkType.YELP -> SocialLinkData.YELP
        }

        findViewById<TextInputEditText>(R.id.social_link).setHint(socialLinkData.hintResource)
        findViewById<ImageView>(R.id.social_link_icon).setImageResource(socialLinkData.imageResource)

        val socialLinkValidator = socialLinkData.validator

        // Gaining focus clears any earlier error; losing focus validates the trimmed text.
        findViewById<TextInputEditText>(R.id.social_link).onFocusChangeListener = object : OnFocusChangeListener {
            override fun onFocusChange(view: View, hasFocus: Boolean) {
                val entry = findViewById<TextInputEditText>(R.id.social_link).text.toString().trim()
                when (hasFocus) {
                    false -> {
                        if (!socialLinkValidator.isValid(entry)) {
                            findViewById<TextInputLayout>(R.id.social_link_input_layout).error = context.getString(socialLinkValidator.errorResource)
                            listener?.onLinkErrorShown(socialLinkType, entry)
                        } else {
                            findViewById<TextInputEditText>(R.id.social_link).setText(socialLinkValidator.fixText(findViewById<TextInputEditText>(R.id.social_link).text.toString()))
                        }
                    }

                    true -> findViewById<TextInputLayout>(R.id.social_link_input_layout).error = null
                }
            }
        }

        findViewById<TextInputEditText>(R.id.social_link).addTextChangedListener(object : TextChangedListener() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)

                val entry = findViewById<TextInputEditText>(R.id.social_link).text.toString().trim()
                // Runs on every edit. A blank entry passes the validator, so the extra blank check
                // keeps the idle icon for an empty field.
                if (socialLinkValidator.isValid(entry) && !entry.isBlank()) {
                    findViewById<ImageView>(R.id.social_link_icon).setImageResource(socialLinkData.activeImageResource)
                } else {
                    findViewById<ImageView>(R.id.social_link_icon).setImageResource(socialLinkData.imageResource)
                }
            }
        })

        findViewById<TextInputEditText>(R.id.social_link).setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(view: View?): Boolean {
                listener?.onLongClick(socialLinkType)
                // Returning false leaves the long click unconsumed, so the field's own long-press
                // handling still runs after the listener is told.
                return false
            }
        })

        findViewById<TextInputEditText>(R.id.social_link).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, motionEvent: MotionEvent): Boolean {
                var hasBeenHandled = false
                // Only ACTION_DOWN asks the listener. Other actions are never consumed here, and
                // with no listener nothing is consumed.
                if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                    hasBeenHandled = (listener?.onWebLinkTouch(socialLinkType) ?: false)
                }

                return hasBeenHandled
            }
        })
    }

    // Sets the text first, which refreshes the icon through the text watcher; originalLink then
    // becomes the baseline for getChanges.
    @UiThread
    fun initialize(originalLink: String, listener: Listener) {
        findViewById<TextInputEditText>(R.id.social_link).setText(originalLink)
        this.listener = listener
        this.originalLink = originalLink
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dropping the listener stops callbacks after detach and releases the reference to it;
        // initialize must be called again to restore them.
        listener = null
    }

    fun getSocialLinkType(): WebLinkType = socialLinkType

    // Returns null when the trimmed text equals the link given to initialize, otherwise the
    // trimmed text; e.g. an original a.com with text " a.com " gives null.
    fun getChanges(): String? = if (originalLink == findViewById<TextInputEditText>(R.id.social_link).text.toString().trim()) null else findViewById<TextInputEditText>(R.id.social_link).text.toString().trim()

    // Uses the same trimmed check as the focus handler, so a blank field counts as valid.
    fun hasValidEntry(): Boolean = socialLinkData.validator.isValid(findViewById<TextInputEditText>(R.id.social_link).text.toString().trim())

    // Clears focus on the text field itself, which runs the focus-loss validation if the field had
    // focus.
    override fun clearFocus() = findViewById<TextInputEditText>(R.id.social_link).clearFocus()
}
