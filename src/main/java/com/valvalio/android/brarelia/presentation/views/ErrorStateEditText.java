/*
 * Adds an error flag to an AppCompat edit text and exposes it as an extra drawable state, so
 * state-list backgrounds and tints can change while the field is in error. The flag starts from
 * the view's XML attributes, can later be changed with setHasError, and is read each time Android
 * rebuilds the drawable state.
 */
package com.valvalio.android.brarelia.presentation.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.valvalio.android.brarelia.R;

public class ErrorStateEditText extends AppCompatEditText {

    // Custom drawable state attribute applied while the field is in error
    private static final int[] STATE_ERROR = {2130968997};
    private boolean mIsError = false;

    public ErrorStateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context, attrs);
    }

    private void initStyle(Context context, AttributeSet attrs) {

        // attrs is null only when built without inflation, and then the flag stays false.
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.ErrorStateEditText,
                    0, 0);
            try {
                // Index 0 is the first attribute in the ErrorStateEditText styleable. An unset
                // attribute gives false.
                mIsError = a.getBoolean(0, false);
            } finally {
                // Recycling in finally returns the TypedArray even if reading it throws.
                a.recycle();
            }
        }
    }

    public void setHasError(boolean hasError) {
        this.mIsError = hasError;

        // Without this call the old look stays until some other change refreshes the state.
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot so the error state fits. mergeDrawableStates copies into the
        // array from its first zero entry.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mIsError) {
            mergeDrawableStates(drawableState, STATE_ERROR);
        }
        return drawableState;
    }
}
