/*
 * Contract for hiding the on-screen keyboard.
 */
package com.valvalio.android.brarelia.utils.services

interface KeyboardService {
    fun hideKeyboard()
}
