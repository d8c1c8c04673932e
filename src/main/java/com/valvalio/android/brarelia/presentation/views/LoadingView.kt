package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.valvalio.android.brarelia.R

/**
 * Loading overlay view; its content comes from the inflated loading layout.
 */
class LoadingView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Attaching to this frame makes the layout's views its children, with no extra wrapper.
     */
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.view_loading, this, true)
    }
}
