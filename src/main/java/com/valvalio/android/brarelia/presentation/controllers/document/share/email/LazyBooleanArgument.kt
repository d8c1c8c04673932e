/*
 * Reads a Boolean fragment argument by key when invoked; a missing bundle or key makes the cast
 * throw.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.share.email

import androidx.fragment.app.Fragment

class LazyBooleanArgument(private val fragment: Fragment, private val key: String) : () -> Boolean {
    override fun invoke(): Boolean {
        return fragment.arguments
            ?.get(key) as Boolean
    }
}
