/*
 * Defines the two sides of an edit screen: the view hands its current field values to the
 * presenter, which answers through the view's discard, confirmation and error calls.
 */
package com.valvalio.android.brarelia.presentation.controllers.base

import com.valvalio.android.brarelia.lib.ValidationNotification
import com.valvalio.android.brarelia.presentation.BaseView

interface BaseEditContract {

    interface Presenter<T> {

        fun start()

        fun onBackPressed(modelDetailsFromView: T)

        fun saveButtonPressed(modelDetailsFromView: T, validationNotification: ValidationNotification)
    }

    interface View<T>: BaseView {

        fun discardChanges()

        fun confirmDiscardChanges(onConfirmDiscardChanges: () -> Unit)

        fun showDeleteConfirmationError(name: String?)
    }
}
