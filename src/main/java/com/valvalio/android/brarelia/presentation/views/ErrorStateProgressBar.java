/*
 * Gives a ProgressBar an error flag that appears as an extra drawable state, letting state-list
 * drawables show a distinct error look. The flag is first read from the view's XML attributes, can
 * be switched with setHasError, and is consulted whenever Android recomputes the drawable state.
 */
package com.valvalio.android.brarelia.presentation.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.valvalio.android.brarelia.R;

public class ErrorStateProgressBar extends ProgressBar {

    // Custom drawable state attribute applied while the progress bar is in error
    private static final int[] STATE_ERROR = {2130969384};
    private boolean mIsError = false;

    public ErrorStateProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context, attrs);
    }

    private void initStyle(Context context, AttributeSet attrs) {

        // With no attributes, as when created in code, the flag keeps its false default.
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.ErrorStateProgressBar,
                    0, 0);
            try {
                // Reads the first attribute of the ErrorStateProgressBar styleable, defaulting to
                // false when absent.
                mIsError = a.getBoolean(0, false);
            } finally {
                // Returned in finally so the TypedArray is released even if getBoolean throws.
                a.recycle();
            }
        }
    }

    public void setHasError(boolean hasError) {
        this.mIsError = hasError;

        // Forces onCreateDrawableState to run again so the new flag shows immediately.
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One more slot than requested leaves room for the error state. Without it,
        // mergeDrawableStates could run past the end of the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mIsError) {
            mergeDrawableStates(drawableState, STATE_ERROR);
        }
        return drawableState;
    }
}
