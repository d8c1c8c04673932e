/*
 * Converts remote billing models into domain models and parses frequency and renewal-failure
 * strings into their domain types. Converting a subscription also converts its plan, and
 * converting a feature also converts its plans, so one call maps the whole tree. Prices become
 * joda Money built from minor units in the given currency.
 */
@file:JvmName("BillingFeatureRemoteRepositoryKt")

package com.valvalio.android.brarelia.domain.billing

import java.math.RoundingMode
import java.util.Locale
import org.joda.money.CurrencyUnit
import org.joda.money.Money

fun RemoteSubscription.toLocalModel() =
    UserFeatureSubscription(
        id, planProviderId, providerSubscriptionId, subscribedAt, validTill,
        cancellationDate, toLocalFailureReason(renewalFailureReason), plan.toLocalModel()
    )

/**
 * CurrencyUnit.of throws for an unrecognised currency code, which fails the whole mapping; for
 * example, priceCents 999 with "USD" gives USD 9.99.
 */
fun RemoteUserSubscriptionPlan.toLocalModel() =
    UserFeaturePlan(
        id, NamedPlanProvider.fromName(providerName), name, providerPlanId, label,
        Money.ofMinor(CurrencyUnit.of(currencyCode), priceCents), featureNames,
        toLocalFrequencyModel(frequency)
    )

fun RemoteUserFeature.toLocalModel() =
    UserFeature(
        id,
        name,
        label,
        subscribed,
        plans.map { it.toLocalModel() },
        enables.map { EnabledFeature.from(it) },
        gracePeriodDays,
        graceDaysLeft,
        getEffectiveDate()
    )

fun toLocalFrequencyModel(frequency: String): Frequency {
    // Matching ignores case, and any other string, including an empty one, becomes Unknown instead
    // of an error.
    return when (frequency.toLowerCase(Locale.getDefault())) {
        "annual" -> Frequency.Annual
        "monthly" -> Frequency.Monthly
        else -> Frequency.Unknown
    }
}

fun RemoteUserFeature.RemoteFeaturePlan.toLocalModel(): FeaturePlan {
    val frequency = toLocalFrequencyModel(frequency)
    // Annual prices are spread over twelve months to get the monthly price
    val monthsPerFrequency = 1L.takeIf { frequency == Frequency.Monthly } ?: 12L
    // The plan carries both the full price as a float (999 cents → 9.99f) and the monthly Money.
    return FeaturePlan(
        id,
        name,
        label,
        priceCents / 100f,
        Money.ofMinor(CurrencyUnit.of(currencyCode), priceCents)
            .dividedBy(monthsPerFrequency, RoundingMode.HALF_UP),
        frequency,
        planProviders.map {
            FeaturePlanProvider(
                it.id,
                it.providerName,
                it.providerPlanId
            )
        }
    )
}

/**
 * A null input and any unrecognised value both map to null, and matching ignores case.
 */
fun toLocalFailureReason(renewalFailureReason: String?): RenewalFailureReason? =
    when (renewalFailureReason?.toLowerCase(Locale.getDefault())) {
        "cancelled" -> RenewalFailureReason.Cancelled
        "payment_failure" -> RenewalFailureReason.PaymentFailure
        else -> null
    }
