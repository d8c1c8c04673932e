/*
 * Builds the display rows for a billing feature's subscription plans. It pairs the repository's
 * plans with Play Store offer details fetched for those plans' Play Store product ids. Each price
 * comes from the matching store offer when there is one, and otherwise falls back to the plan's
 * monthly price. Annual plans show a monthly figure plus a yearly total.
 */
package com.valvalio.android.brarelia.domain.billing

import com.valvalio.android.brarelia.domain.formatter.MoneyFormatter
import com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.signup.BillingManager
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import java.math.RoundingMode
import javax.inject.Inject
import org.joda.money.CurrencyUnit
import org.joda.money.Money

class GetSubscriptionPlansUseCase @Inject constructor(
        private val billingFeatureRepository: BillingFeatureRepository,
        private val moneyFormatter: MoneyFormatter
) {

    fun execute(
            feature: NamedBillingFeature,
            billingManager: BillingManager
    ): Single<List<SubscriptionPlanViewModel>> {
        // Zip combines the two sources only when both succeed, so an error from either one fails
        // the result. The plan list is requested here and again inside getPlayStorePlanIds to
        // collect the ids.
        return Single.zip(
                billingFeatureRepository.getSubscriptionPlans(feature),
                getPlayStorePlanIds(feature).flatMap {
                    billingManager.getPlayStoreOfferDetails(it)
                },
                BiFunction { plans: List<FeaturePlan>, offerDetails: List<PlayStoreOfferDetails> ->
                    plans.mapNotNull { featurePlan ->
                        val playStorePlanProvider = featurePlan.planProviders.firstOrNull {
                            it.providerName == NamedPlanProvider.PlayStore.providerName
                        } ?: return@mapNotNull null
                        // Plans with no Play Store provider have already been dropped. When no
                        // offer matches the provider's plan id, offerDetail is null, and the
                        // plan's own pricePerMonth is used below.
                        val offerDetail = offerDetails.firstOrNull { offer ->
                            offer.productId == playStorePlanProvider.providerPlanId
                        }
                        val priceFromOfferDetails = offerDetail?.priceFromOfferDetails()

                        val priceFormatted = when (featurePlan.frequency) {
                            Frequency.Annual -> {
                                // Annual plans show the monthly equivalent of the yearly price
                                val displayRate = priceFromOfferDetails?.dividedBy(
                                        12L,
                                        RoundingMode.UP
                                )
                                // Example: a yearly offer of 59.99 divided by 12 is 4.9991…, which
                                // rounds up to 5.00. Without an offer, pricePerMonth is formatted
                                // as is, with no division.
                                moneyFormatter.format(displayRate ?: featurePlan.pricePerMonth)
                            }
                            else -> moneyFormatter.format(priceFromOfferDetails
                                    ?: featurePlan.pricePerMonth)
                        }

                        // Only annual plans with a matching offer get a suffix: the formatted
                        // yearly price in parentheses followed by /year. Every other case yields
                        // an empty string.
                        val pricePerPeriod = when (featurePlan.frequency) {
                            Frequency.Annual -> priceFromOfferDetails?.let {
                                "(${moneyFormatter.format(it)}/year)"
                            } ?: ""
                            else -> ""
                        }

                        // frequencyText uses the Frequency value's string form. planProviderId and
                        // provider both come from the plan's Play Store provider entry.
                        SubscriptionPlanViewModel(
                                price = priceFormatted,
                                frequencyText = "${featurePlan.frequency} billing $pricePerPeriod",
                                priceFromBE = featurePlan.priceFromBE,
                                planProviderId = playStorePlanProvider.id,
                                frequency = featurePlan.frequency,
                                provider = playStorePlanProvider
                        )
                    }
                }
        )
    }

    /**
     * Collects, in plan order, the Play Store product id of each plan that has a Play Store
     * provider. Plans without one add nothing, so the list can be empty.
     */
    private fun getPlayStorePlanIds(feature: NamedBillingFeature): Single<List<String>> {
        return billingFeatureRepository.getSubscriptionPlans(feature)
                .map { plans ->
                    plans.mapNotNull { plan ->
                        plan.planProviders.firstOrNull { it.providerName == NamedPlanProvider.PlayStore.providerName }
                                ?.providerPlanId
                    }
                }
    }

    /**
     * Divides micros (millionths of a unit) by 10,000 to get hundredths, which match minor units
     * for two-decimal currencies. For example, 59,990,000 micros becomes 5999, which is 59.99.
     * Integer division drops any remainder.
     */
    private fun PlayStoreOfferDetails.priceFromOfferDetails() = Money.ofMinor(
            CurrencyUnit.of(currencyCode),
            priceAmountMicros / 10000
    )
}
