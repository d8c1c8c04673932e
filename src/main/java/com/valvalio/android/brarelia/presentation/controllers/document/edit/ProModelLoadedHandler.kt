package com.valvalio.android.brarelia.presentation.controllers.document.edit

import com.valvalio.android.brarelia.domain.pro.BrareliaProModel

/**
 * Runs once the Pro model is loaded: binds the sections toggle, whose state and gating depend on it.
 */
internal class ProModelLoadedHandler(private val fragment: DocumentEditFragment) : (BrareliaProModel) -> Unit {

    override fun invoke(brareliaProModel: BrareliaProModel) {
        SectionsToggleBinder(fragment).invoke(brareliaProModel)
    }
}
