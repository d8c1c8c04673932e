package com.valvalio.android.brarelia.presentation

/** Reports the currently selected estimate and invoice. */
interface SelectedContractReporter {

  val selectedEstimate: Long?

  val selectedInvoice: Long?

  companion object {
    // Its inferred type is Nothing?, so it only ever holds null.
    val NO_CURRENTLY_SELECTED_CONTRACT = null
  }
}
