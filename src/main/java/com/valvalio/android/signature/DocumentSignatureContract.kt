/*
 * Declares the view and presenter pair for a document-signing screen with two signers, contractor
 * and home owner. The presenter takes user actions and drawn signature bitmaps, and the view shows
 * signatures, contract text, dialogs and loading, content or error states.
 */
package com.valvalio.android.signature

import android.graphics.Bitmap
import java.net.URL

interface DocumentSignatureContract {

    interface View {
        fun exit(changesSaved: Boolean = false)
        fun showUnsavedChangesDialog()
        fun showClearSignatureDialog(contractor: Boolean, homeOwner: Boolean)
        fun show(contractor: Boolean, homeOwner: Boolean, contract: Boolean = false)
        /**
         * Either URL may be null, so each signer's image is passed on its own.
         */
        fun showSignature(contractorUrl: URL?, homeOwnerUrl: URL?)
        fun showContract(contractBody: String)
        /**
         * Each flag defaults to false, so a caller names only the states it turns on.
         */
        fun showLce(loadingVisible: Boolean = false, contentVisible: Boolean = false, errorVisible: Boolean = false)
        fun showErrorToast()
    }

    interface Presenter {
        fun start()
        fun onBackPressed()
        fun onSave()
        fun onDraftStateChanged(contractorBitmap: Bitmap?, homeOwnerBitmap: Bitmap?)
        fun onSignatureSetting(contractorEnabled: Boolean, homeOwnerEnabled: Boolean)
        /**
         * Both flags are nullable with null defaults, so a caller may pass just one signer.
         */
        fun onSignatureSettingConfirmed(contractorEnabled: Boolean? = null, homeOwnerEnabled: Boolean? = null)
        fun onClearSignature(contractor: Boolean = false, homeOwner: Boolean = false)
        fun onShowContract()
    }

}
