/*
 * Holds a header's text; the holder reads only month.
 */
package com.valvalio.android.brarelia.presentation.refactoring.headers

class TextHeaderProperties(sectionTitle: String, month: String){
    private val sectionTitle = sectionTitle
    val month = month
}
