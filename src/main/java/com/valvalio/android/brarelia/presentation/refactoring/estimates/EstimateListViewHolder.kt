/*
 * Binds a document list row for estimates by supplying the estimate-number format string that the
 * shared row uses for its title.
 */
package com.valvalio.android.brarelia.presentation.refactoring.estimates

import android.view.View

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.refactoring.document.DocumentListViewHolder

class EstimateListViewHolder(view: View) : DocumentListViewHolder(view) {
   override val titleFormatStringResId: Int = R.string.estimate_number_format
}
