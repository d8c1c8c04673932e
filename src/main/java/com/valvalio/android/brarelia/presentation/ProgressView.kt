package com.valvalio.android.brarelia.presentation

/**
 * showError() with no argument passes null for an unknown message.
 */
interface ProgressView {

  /**
   * Informs the user that the content is loading.
   *
   */
  fun showProgress()

  /**
   * Informs the user that the previously activated loading process finished.
   *
   */
  fun hideProgress()

  /**
   * Informs the user that an error was encountered loading the content.
   *
   * @param errorText A display-ready error message. Null if the error message is unknown.
   */
  fun showError(errorText: String? = null)
}
