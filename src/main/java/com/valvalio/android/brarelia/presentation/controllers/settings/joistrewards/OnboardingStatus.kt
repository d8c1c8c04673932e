/*
 * Holds whether onboarding has finished; it defaults to false.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards

data class OnboardingStatus(
    val onboardingComplete: Boolean = false)
