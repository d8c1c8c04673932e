/*
 * Action that asks the presenter to reload its files when invoked.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

internal class ReloadFilesAction(private val presenter: DocumentPreviewPresenter<*>) : () -> Unit {
    override fun invoke() = presenter.reloadFiles()
}
