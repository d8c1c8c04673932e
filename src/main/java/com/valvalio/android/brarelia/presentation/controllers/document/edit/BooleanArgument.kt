/*
 * Reads the Boolean stored under key in the fragment's arguments each time it is invoked; a
 * missing value makes the cast throw.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import androidx.fragment.app.Fragment

class BooleanArgument(
        private val fragment: Fragment,
        private val key: String
) : () -> Boolean {
    override fun invoke(): Boolean {
        return fragment.arguments?.get(key) as Boolean
    }

}
