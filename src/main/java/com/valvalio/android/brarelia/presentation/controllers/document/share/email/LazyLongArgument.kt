/*
 * Reads a Long fragment argument by key when invoked; a missing bundle or key makes the cast
 * throw.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.share.email

import androidx.fragment.app.Fragment

class LazyLongArgument(private val fragment: Fragment, private val key: String):()->Long {
    override fun invoke(): Long {
        return fragment
            .arguments
            ?.get(key) as Long
    }
}
