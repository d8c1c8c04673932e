/*
 * Shows a checklist of password rules, with one check-mark image per rule, from the layout
 * inflated in init. A caller passes a StrongPasswordValidation result to
 * setStrongPasswordValidation, which swaps each mark between a checked and an unchecked circle. A
 * special-character tooltip hides itself when tapped.
 */
package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.lib.StrongPasswordValidation

class PasswordVerificationView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    /**
     * Both drawables are loaded once, before init runs, and reused for every mark. They are typed
     * nullable, and a null clears the image.
     */
    private val icCheckedCircle: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.ic_checked_circle)
    private val icUncheckedCirce: Drawable? =
        ContextCompat.getDrawable(context, R.drawable.ic_unchecked_circle)

    init {
        inflate(context, R.layout.view_password_verification, this)

        // Nothing in this view shows the tooltip again after it is hidden.
        findViewById<View>(R.id.specialCharTooltip).setOnClickListener {
            findViewById<View>(R.id.specialCharTooltip).visibility = View.GONE
        }
    }

    /**
     * Every call sets all six marks, so the view reflects only the latest result. Each true flag
     * maps to the checked circle and each false flag to the unchecked one.
     */
    fun setStrongPasswordValidation(strongPasswordValidation: StrongPasswordValidation) {
        if (strongPasswordValidation.atLeastTenChar) {
            findViewById<ImageView>(R.id.atLeastTenCharCheckMark).setImageDrawable(icCheckedCircle)
        } else {
            findViewById<ImageView>(R.id.atLeastTenCharCheckMark).setImageDrawable(icUncheckedCirce)
        }

        if (strongPasswordValidation.oneUpperCase) {
            findViewById<ImageView>(R.id.oneUpperCaseCheckMark).setImageDrawable(icCheckedCircle)
        } else {
            findViewById<ImageView>(R.id.oneUpperCaseCheckMark).setImageDrawable(icUncheckedCirce)
        }


        if (strongPasswordValidation.oneLowerCase) {
            findViewById<ImageView>(R.id.oneLowerCaseCheckMark).setImageDrawable(icCheckedCircle)
        } else {
            findViewById<ImageView>(R.id.oneLowerCaseCheckMark).setImageDrawable(icUncheckedCirce)
        }

        if (strongPasswordValidation.oneDigit) {
            findViewById<ImageView>(R.id.oneDigitCheckMark).setImageDrawable(icCheckedCircle)
        } else {
            findViewById<ImageView>(R.id.oneDigitCheckMark).setImageDrawable(icUncheckedCirce)
        }

        if (strongPasswordValidation.oneSpecialChar) {
            findViewById<ImageView>(R.id.oneSpecialCharCheckMark).setImageDrawable(icCheckedCircle)
        } else {
            findViewById<ImageView>(R.id.oneSpecialCharCheckMark).setImageDrawable(icUncheckedCirce)
        }

        if (strongPasswordValidation.identicalChar) {
            findViewById<ImageView>(R.id.identicalCharCheckMark).setImageDrawable(icCheckedCircle)
        } else {
            findViewById<ImageView>(R.id.identicalCharCheckMark).setImageDrawable(icUncheckedCirce)
        }
    }
}
