/*
 * Runs the first data import after login. It checks whether user settings, a contract and a
 * company id are already available, then downloads company, pro status, user and settings in
 * parallel. Once that succeeds it starts a second, fire-and-forget wave for contracts, clients,
 * items, taxes, markups and the crash-report and chat identity. Only the first wave decides the
 * returned Completable, and a failure reaches the caller only when local data is missing.
 */
package com.valvalio.android.brarelia.application

import com.valvalio.android.brarelia.domain.client.ClientRepository
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.settings.CompanyRepository
import com.valvalio.android.brarelia.domain.settings.ContractRepository
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService
import com.valvalio.android.brarelia.infrastructure.authentication.UnauthenticatedException
import com.valvalio.android.brarelia.infrastructure.authentication.UserContext
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.sideEffectOnlySubscribe
import com.valvalio.android.brarelia.utils.libraries.CrashlyticsManager
import com.zopim.android.sdk.api.ZopimChat
import com.zopim.android.sdk.model.VisitorInfo
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function3
import javax.inject.Inject

class DataImportService @Inject constructor(
    private val authenticationService: AuthenticationService,
    private val userRepository: UserRepository,
    private val userSettingsRepository: UserSettingsRepository,
    private val contractRepository: ContractRepository,
    private val companyRepository: CompanyRepository,
    private val clientRepository: ClientRepository,
    private val brareliaProUseCase: BrareliaProUseCase,
    private val userContext: UserContext,
    private val itemService: ItemService,
    private val currencyService: CurrencyService,
    val userPreferenceStore: PreferenceStore,
    private val errorService: ErrorService
) {
    /**
     * True only when settings and contract exist locally and a company id is set. The company id
     * check is read once, when this field is built, and not again on each subscription.
     */
    private val dataImport: Completable = Single.zip(
        userSettingsRepository.hasLocally(),
        contractRepository.hasLocally(),
        // on first login no company id is set yet
        Single.just(userContext.companyId != null),
        Function3<Boolean, Boolean, Boolean, Boolean> { hasUserSettings, hasContract, hasUserId ->
            hasUserSettings && hasContract && hasUserId
        }
    ).flatMapCompletable { storedLocally ->
        userPreferenceStore.getAllKeys()
        // Company, pro status, user and settings are fetched concurrently; lastOrError waits for
        // all four and fails as soon as any one of them fails.
        Single.merge(
            companyRepository.get()
                .lastOrError()
                .map {
                    // Keeps an existing company id; only a first login, with no id yet, fills it
                    // from the fetched company.
                    if (userContext.companyId == null) {
                        userContext.updateCompanyId(it)
                    }
                },
            brareliaProUseCase.get(),
            userRepository.get()
                .lastOrError(),
            userSettingsRepository.importFromServer()
                .doOnSuccess { userPreferenceStore.initialize() }
        )
            .lastOrError()
            .ignoreElement()
            .doOnComplete {
                // Crash reports are tagged with the first user emitted; the map to Unit lets this
                // Single join the merge below.
                val setUser = userRepository.get()
                    .firstOrError()
                    .doOnSuccess { user ->
                        CrashlyticsManager.setUser(user)
                    }
                    .map { }

                val setSupport = userRepository.get()
                    .firstOrError()
                    .doOnSuccess { user ->
                        val visitor =
                            VisitorInfo.Builder().name("${user.firstName} ${user.lastName}")
                                .email(user.email)
                                .build()
                        ZopimChat.setVisitorInfo(visitor)
                    }
                // This second wave is subscribed separately, so the returned Completable completes
                // without waiting for it, and its errors go to errorService instead of the caller.
                val mergedCompletables = Single.merge(
                    listOf(
                        contractRepository.importFromServer(),
                        setUser,
                        clientRepository.importFromServer(),
                        itemService.getItems().lastOrError(),
                        itemService.fetchTaxes().lastOrError(),
                        itemService.fetchMarkups(
                            currencyService.defaultCurrencyUnit
                        ).lastOrError(),
                        setSupport
                    )
                )
                mergedCompletables.sideEffectOnlySubscribe(errorService)
            }
            .doOnError { e ->
                CrashlyticsManager.log(
                    "DataImportService",
                    "failed to query data set! storedLocally = $storedLocally, $e"
                )
                // Without local data the error must reach the caller, because onErrorComplete
                // below swallows it only when storedLocally is true.
                if (!storedLocally) {
                    throw e
                }
                errorService.handleRecoveredApplicationError(
                    RecoveredError("Soft error doing data import", e)
                )
            }
            .onErrorComplete { storedLocally }
    }

    /**
     * cache lets overlapping callers share one run. doFinally clears the field when a subscriber
     * terminates, so later calls get the uncached dataImport, and each of their subscriptions
     * repeats the whole import.
     */
    private var dataImportRequest: Completable? = dataImport.cache()
        .doFinally {
            dataImportRequest = null
        }

    fun importInitialDataSet(): Completable {

        // Unauthenticated callers fail immediately, before any repository is queried.
        if (!authenticationService.isAuthenticated()) {
            return Completable.error(UnauthenticatedException())
        }
        return dataImportRequest ?: dataImport
    }
}
