/*
 * Wraps an optional OnboardingStatus payload, which is null when absent.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards

data class OnboardingStatusResponse(
    val data: OnboardingStatus? = null)
