/*
 * Reports a logo upload failure through the fragment's error service as a low-severity
 * ApplicationError built with the upload-failed message, then clears the fragment's
 * logoUploadInProgressUri.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.mycompany

import com.valvalio.android.brarelia.ApplicationError
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.Severity

/** The error handler called if the company logo cannot be uploaded. */
internal class StartUploadForLogoErrorHandler(private val fragment: MyCompanyFragment) : (Throwable) -> Unit {
    override operator fun invoke(error: Throwable) {
        fragment.errorService.handleApplicationException(fragment.activity, error) {
            ApplicationError(fragment.getString(R.string.company_image_upload_failed), Severity.Low, it)
        }
        fragment.logoUploadInProgressUri = null
    }
}
