/*
 * Wraps an inflated section-header row view and adds no fields or binding logic.
 */
package com.valvalio.android.brarelia.presentation.refactoring.quickbooks

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class QuickbooksHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    companion object
}
