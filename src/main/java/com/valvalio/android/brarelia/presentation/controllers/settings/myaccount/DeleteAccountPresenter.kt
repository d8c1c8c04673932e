/*
 * Gives the delete-account view its subscription provider and current user, and deletes the
 * account on request. start launches two independent streams. Each stream, like the deletion, runs
 * on bgScheduler and delivers to mainScheduler. AutoDispose ties each one to the injected
 * lifecycle provider, so no callback reaches the view after disposal. subscriptionTier is written
 * only by loadSubscriptionTier.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount

import com.valvalio.android.brarelia.domain.billing.BillingFeatureRepository
import com.valvalio.android.brarelia.domain.billing.NamedBillingFeature
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.domain.user.User
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.logging.log
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import javax.inject.Inject
import unnamed.subscribeBy

class DeleteAccountPresenter @Inject constructor(
    private val view: DeleteAccountContract.View,
    private val brareliaProUseCase: BrareliaProUseCase,
    private val userRepository: UserRepository,
    private val bgScheduler: Scheduler,
    private val mainScheduler: Scheduler,
    private val billingFeatureRepository: BillingFeatureRepository,
    private val lifecycleScopeProvider: LifecycleScopeProvider<*>
) : DeleteAccountContract.Presenter {
    private var subscriptionTier: SaasSubscriptionTier? = null

    override fun start() {
        getSubscriptionProviderIfAvailable()
        getCurrentUserEmail()
    }

    /**
     * On success the view signs out and leaves; an error is only logged and the view is not told.
     */
    override fun startAccountDeletion(user: User) {
        userRepository.delete(user)
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable<Any>(lifecycleScopeProvider))
            .subscribe({
                view.moveUserOffValvaLio()
            }, {
                log.e(it)
            })
    }

    /**
     * With no paid tier, the view is called without arguments straight away; otherwise it is
     * called with the plan's provider once the feature subscription loads, and an error is only
     * logged.
     */
    private fun getSubscriptionProviderIfAvailable() {
        loadSubscriptionTier()?.let {
            billingFeatureRepository.getUserFeatureSubscription(it)
                .subscribeOn(bgScheduler)
                .observeOn(mainScheduler)
                .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
                .subscribeBy(
                    onError = { error ->
                        log.e("Failed to get subscription: $error")
                    },
                    onSuccess = { userFeatureSubscription ->
                        view.showDeleteAccountView(userFeatureSubscription.plan.provider)
                    })
        } ?: run { view.showDeleteAccountView() }
    }

    /**
     * Every emission from userRepository.get() replaces the view's current user.
     */
    private fun getCurrentUserEmail() {
        userRepository.get()
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onError = {
                    log.e("Error fetching User ")
                },
                onNext = {
                    view.setCurrentUser(it)
                })
    }

    /**
     * Only the first and fifth components of the model are used, and elite is checked first: if
     * both are true, the tier is BRARELIA_ELITE and the feature is BrareliaProElite.
     */
    private fun loadSubscriptionTier(): NamedBillingFeature? {
        val (brareliaPro, _, _, _, brareliaElite) = brareliaProUseCase.getBrareliaProModel()
        subscriptionTier = when {
            brareliaElite -> SaasSubscriptionTier.BRARELIA_ELITE
            brareliaPro -> SaasSubscriptionTier.BRARELIA_PRO
            else -> null
        }
        return when (subscriptionTier) {
            SaasSubscriptionTier.BRARELIA_PRO -> NamedBillingFeature.BrareliaPro
            SaasSubscriptionTier.BRARELIA_ELITE -> NamedBillingFeature.BrareliaProElite
            else -> null
        }
    }
}
