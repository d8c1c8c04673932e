package com.valvalio.android.brarelia.presentation.controllers.settings.about.libraries

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mikepenz.aboutlibraries.ui.LibsSupportFragment

/**
 * Lists the open source libraries, configured by the LibsBuilder that LibraryAttributionActivity
 * puts in its intent under "data".
 */
class LibraryAttributionFragment : LibsSupportFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (arguments == null) {
            arguments = activity?.intent?.extras
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
