/*
 * Locates a line item by position, optional section and optional id.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components

class LineItemInfoData(val itemPosition: Int?, val sectionPosition: Int? = null, val itemId: Long? = null)
