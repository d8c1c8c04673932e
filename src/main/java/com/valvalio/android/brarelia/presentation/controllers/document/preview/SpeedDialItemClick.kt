/*
 * Runs the action for one preview speed-dial item against the given document. The item is fixed at
 * construction, and invoke switches on it to open a screen, print, send, or do nothing. The work
 * order path first sends an analytics event and then checks the presenter's BrareliaPro model.
 * Depending on the result, it opens the screen, shows a signup, or does both.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.pro.BrareliaProBehavior
import com.valvalio.android.brarelia.domain.pro.BrareliaProBlockedAction
import com.valvalio.android.brarelia.domain.pro.BrareliaProFeature
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.infrastructure.analytics.Event

internal class SpeedDialItemClick(
        private val presenter: DocumentPreviewPresenter<*>,
        private val speedDialItem: DocumentPreviewContract.DocPreviewSpeedDialItem) : (Document) -> Unit {

    /**
     * Each branch yields Unit, so the when expression serves as the function's Unit result.
     */
    override fun invoke(document: Document) = when (speedDialItem) {
        // Open work order screen for this document
        DocumentPreviewContract.DocPreviewSpeedDialItem.WorkOrder -> {
            // The event is sent before the BrareliaPro check, so it is recorded even when nothing
            // opens.
            presenter.analyticsTrackingService.sendEvent(Event.WorkOrderBIEvent.WorkOrderButtonClicked(
                    presenter.documentId, presenter.view.documentType.toEventPropertyName())
            )

            // Open signup for BRARELIA PRO with work order options
            fun showWorkOrderSignup(blocked: Boolean = false) {
                // Stored so the work order screen opens after a BRARELIA PRO signup; it uses the
                // presenter's document at that time and does nothing if it is null.
                presenter.brareliaProBlockedAction = BrareliaProBlockedAction(SaasSubscriptionTier.BRARELIA_PRO) {
                    presenter.document?.let { presenter.openWorkOrderScreen(it) }
                }
                presenter.view.showSaasSubscriptionSignup(
                        Event.SaasSubscriptionEvent.Source.WORK_ORDER, blocked, document.documentType)
            }

            // With a null brareliaProModel no branch matches, so neither the screen nor the signup
            // appears.
            when (presenter.brareliaProModel?.getBehavior(BrareliaProFeature.WORK_ORDER)) {

                // Default opens the work order screen and shows no signup.
                BrareliaProBehavior.Default -> presenter.openWorkOrderScreen(document)

                // ShowIntro opens the screen first and then shows a non-blocking signup over it.
                BrareliaProBehavior.ShowIntro -> {
                    presenter.openWorkOrderScreen(document)
                    showWorkOrderSignup()
                }

                // FeatureBlocked skips the screen and shows only a blocking signup. The stored
                // action opens the screen after signup.
                BrareliaProBehavior.FeatureBlocked -> showWorkOrderSignup(true)
                null -> Unit
            }
            // Gives the branch an explicit Unit value, matching the other branches.
            Unit
        }

        DocumentPreviewContract.DocPreviewSpeedDialItem.Sign ->
            presenter.view.goToSignatureScreen(document.documentType, document.id)
        // Prints using the presenter's current pdfFile.
        DocumentPreviewContract.DocPreviewSpeedDialItem.Print ->
            presenter.view.printPdf(document, presenter.pdfFile)
        // Sending goes through the presenter first, and the SMS screen opens in the callback it
        // runs.
        DocumentPreviewContract.DocPreviewSpeedDialItem.Sms ->
            presenter.sendDocument { presenter.view.goToSmsScreen(document) }
        // The Email item ignores the passed document and delegates to the presenter's
        // unconfirmed-email check.
        DocumentPreviewContract.DocPreviewSpeedDialItem.Email ->
            presenter.checkUnconfirmedEmailStatusWhenEmailClicked()
        // ConvertToInvoice, Payments, ChangeOrder and any other item do nothing here.
        DocumentPreviewContract.DocPreviewSpeedDialItem.ConvertToInvoice -> Unit
        DocumentPreviewContract.DocPreviewSpeedDialItem.Payments -> Unit
        DocumentPreviewContract.DocPreviewSpeedDialItem.ChangeOrder -> Unit
        else -> Unit
    }
}
