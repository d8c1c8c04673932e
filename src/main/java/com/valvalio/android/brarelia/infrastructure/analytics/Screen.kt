/*
 * Gives each screen that analytics reports a type of its own. Screens without details are
 * singleton objects, and the others are data classes carrying an id, a step number or an iteration
 * number. Because they are data classes, two instances with equal fields compare equal.
 */
package com.valvalio.android.brarelia.infrastructure.analytics

sealed class Screen {

    object SettingsPaymentsDefaultToggle : Screen()

    object PaymentsTooltipView : Screen()

    /**
     * The id is nullable, so this screen can be built with no estimate id at all.
     */
    data class EstimatePaymentToggleView(
        val estimateId: Long?
    ) : Screen()

    data class InvoicePaymentToggleView(
        val invoiceId: Long?
    ) : Screen()

    data class PaymentsTutorialDialog(
        val screenNumber: Int
    ) : Screen()

    /**
     * Both fields default to 0, so an instance built without arguments reports screen 0 of
     * iteration 0.
     */
    data class PaymentsIntroDialog protected constructor(
        val screenNumber: Int = 0,
        val uxIteration: Int = 0
    ) : Screen()

    data class FtufCarousel(
        val iteration: Int
    ) : Screen()

    data class FtufRegistrationScreen(
        val iteration: Int
    ) : Screen()

    data class FtufLoginScreen(
        val iteration: Int
    ) : Screen()

    object HomeownerFinancingScreen : Screen()

    data class HomeownerFinancingOnboarding(
        val screenNumber: Int,
    ) : Screen()

    /**
     * The carousel data is optional and defaults to null.
     */
    data class PaymentsOptInCarousel protected constructor(
        val data: Event.PaymentsCarouselData? = null
    ) : Screen()
}
