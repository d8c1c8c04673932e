/*
 * Contract with one callback, onBackPressed, taking no arguments and returning nothing.
 */
package com.valvalio.android.brarelia.utils

interface FragmentBackPressed {
    fun onBackPressed()
}
