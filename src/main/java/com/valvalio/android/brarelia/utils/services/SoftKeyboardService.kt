package com.valvalio.android.brarelia.utils.services

import android.widget.EditText
import com.valvalio.android.brarelia.utils.forceDismissKeyboard

/**
 * Hides the soft keyboard shown for the given field.
 */
class SoftKeyboardService(private val editText: EditText) : KeyboardService {
    override fun hideKeyboard() {
        editText.forceDismissKeyboard()
    }
}
