/*
 * Base presenter for edit screens that holds the loaded model, decides whether back needs a
 * discard confirmation, and allows a save only when validation passes. Subclasses implement
 * saveChanges and hasChanges, and can route save errors through onFailure, which turns them into a
 * message for the view.
 */
package com.valvalio.android.brarelia.presentation.controllers.base

import androidx.fragment.app.FragmentActivity
import com.valvalio.android.brarelia.application.ErrorService
import com.valvalio.android.brarelia.lib.ValidationNotification
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler

abstract class BaseEditPresenter<T : Any>(
        private val view: BaseEditContract.View<T>,
        private val activity: FragmentActivity,
        private val bgScheduler: Scheduler,
        private val mainScheduler: Scheduler,
        private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
        private val errorService: ErrorService
) : BaseEditContract.Presenter<T> {

    protected abstract fun saveChanges(modelDetailsFromView: T)

    protected abstract fun hasChanges(modelDetailsFromView: T): Boolean

    /**
     * While null, back closes without checking for changes.
     */
    protected var modelUnderEdit: T? = null

    override fun onBackPressed(modelDetailsFromView: T) {
        if (modelUnderEdit != null && hasChanges(modelDetailsFromView)) {
            view.confirmDiscardChanges { view.discardChanges() }
        } else {
            view.discardChanges()
        }
    }

    override fun saveButtonPressed(modelDetailsFromView: T, validationNotification: ValidationNotification) {
        // Validation errors go to the error service and saveChanges is skipped.
        if (validationNotification.hasErrors) {
            errorService.handleClientValidationError(activity, validationNotification)
            return
        }

        saveChanges(modelDetailsFromView)
    }

    /**
     * Maps the throwable to an application error through the error service and shows its message
     * on the view.
     */
    protected fun onFailure(exception: Throwable) {
        val applicationError = errorService.applicationErrorForException(exception)
        view.showError(applicationError.message)
    }
}
