package com.valvalio.android.brarelia.presentation

import java.util.concurrent.atomic.AtomicInteger

/**
 * A view that shows progress and errors, with a progress count shared by all views
 */
interface BaseView: ProgressView {
    companion object {
        /**
         * Shared by every BaseView, so progress stays shown until pending operations in all views
         * finish.
         */
        val progressCount = AtomicInteger(0)
    }

    /**
     * Increase progress count by 1 and call onShowProgress
     */
    override fun showProgress() {
        progressCount.getAndIncrement()
        // Always true after the increment, so onShowProgress runs on every call, not only the
        // first.
        if (isInProgress) {
            onShowProgress()
        }
    }

    /**
     * Decrease progress count by 1 and call onHideProgress once
     * it reaches 0
     */
    override fun hideProgress() {
        // Clamped at 0 so an extra hide cannot drive the count negative.
        progressCount.getAndSet(Math.max(progressCount.get() - 1, 0))
        if (progressCount.get() == 0) {
            onHideProgress()
        }
    }

    /**
     * True while the shared progress count is above zero
     */
    val isInProgress get(): Boolean = progressCount.get() > 0

    /**
     * Called when the view goes into progress mode
     */
    fun onShowProgress() {}

    /**
     * Called when the view goes out of progress mode
     */
    fun onHideProgress() {}

    /**
     * Shows an error; does nothing by default
     */
    override fun showError(errorText: String?) {
    }
}
