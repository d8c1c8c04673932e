/*
 * Combines five repositories into settings models and saves them back. Reads either merge live
 * streams with combineLatest, so a new value from any source produces a new combined model, or zip
 * one-shot Singles. Each save first runs the matching has-changes check, which reads the stored
 * value and compares it with hasChangedSinceState, and writes only when the check is true.
 * Contract saves and deletes also keep the default contract ids in UserSettings in step.
 */
package com.valvalio.android.brarelia.application

import com.valvalio.android.brarelia.domain.settings.Company
import com.valvalio.android.brarelia.domain.settings.CompanyRepository
import com.valvalio.android.brarelia.domain.settings.Contract
import com.valvalio.android.brarelia.domain.settings.ContractRepository
import com.valvalio.android.brarelia.domain.settings.UserSettings
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.domain.sociallinks.SocialLinksRepository
import com.valvalio.android.brarelia.domain.sociallinks.data.SocialLinksModel
import com.valvalio.android.brarelia.domain.user.User
import com.valvalio.android.brarelia.domain.user.UserRepository

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function4

/**
 * Loads and saves the settings models the settings screens edit, and compares an edited model
 * against its stored state.
 */
class SettingsService(
    private val userSettingsRepository: UserSettingsRepository,
    private val companyRepository: CompanyRepository,
    private val userRepository: UserRepository,
    private val contractRepository: ContractRepository,
    private val socialLinksRepository: SocialLinksRepository
) {
    /**
     * The fields are var, so a part can be replaced in place. Because this is a data class, two
     * instances are equal when all four parts are equal.
     */
    data class AllUserSettings(
        var userSettings: UserSettings,
        var company: Company,
        var user: User,
        var socialLinks: SocialLinksModel
    )

    data class ContractSettings(
        var contract: Contract,
        var userSettings: UserSettings
    )

    data class AllContractSettings(
        val contracts: List<Contract>,
        val userSettings: UserSettings
    )

    /** The stored settings first, then the copy fetched from the server. */
    val userSettings: Observable<UserSettings>
        get() = userSettingsRepository.fetch()

    /** Blocks until the user is read. */
    val userEmail: String
        get() = userRepository.get().blockingFirst().email

    /**
     * combineLatest emits nothing until all four sources have emitted. After that it emits again
     * on any change, so both the stored and the fetched user settings can each produce a combined
     * model.
     */
    val allUserSettings: Observable<AllUserSettings>
        get() = Observable.combineLatest(
            userSettings,
            companyRepository.get(),
            userRepository.get(),
            socialLinksRepository.getSocialLinks().toObservable(),
            Function4 { userSettings: UserSettings, company: Company, user: User, socialLinks: SocialLinksModel ->
                AllUserSettings(userSettings, company, user, socialLinks)
            }
        )

    /**
     * Unwraps the contract list from the fetched value. A new list or a new settings copy each
     * produce a new AllContractSettings.
     */
    val allContractSettings: Observable<AllContractSettings>
        get() = Observable.combineLatest(
            contractRepository.fetch().map { it.list },
            userSettings,
            BiFunction { contracts: List<Contract>, userSettings: UserSettings -> AllContractSettings(contracts, userSettings) }
        )

    /**
     * zip waits for both Singles and emits once; if either one fails, the result fails.
     */
    fun getContractSettings(contractId: Long): Observable<ContractSettings> =
        Single.zip(
            contractRepository.get(contractId),
            userSettingsRepository.get(),
            BiFunction { contract: Contract, userSettings: UserSettings -> ContractSettings(contract, userSettings) }
        ).toObservable()

    fun saveUserSettings(userSettings: UserSettings): Single<UserSettings> = userSettingsRepository.save(userSettings)

    /** Saves only the parts that differ from their stored state and emits the saved whole. */
    fun saveAllSettings(settings: AllUserSettings): Single<AllUserSettings> =
        saveIfChanged(settings.userSettings, userSettingHasChanges(settings.userSettings)) { userSettingsRepository.save(it) }
            .flatMap { userSettings ->
                saveIfChanged(settings.company, companyHasChanges(settings.company)) { companyRepository.save(it) }
                    .flatMap { company ->
                        saveIfChanged(settings.user, userHasChanges(settings.user)) { userRepository.save(it) }
                            .flatMap { user ->
                                saveIfChanged(settings.socialLinks, socialLinksHasChanges(settings.socialLinks)) {
                                    // The saves run in sequence: user settings, company, user,
                                    // then social links. Each starts only after the previous
                                    // Single succeeds. An error stops the chain, and saves that
                                    // already finished stay written. Unchanged parts are passed on
                                    // as the caller sent them, not read again.
                                    socialLinksRepository.updateSocialLinks(it)
                                }.map { socialLinks -> AllUserSettings(userSettings, company, user, socialLinks) }
                            }
                    }
            }

    /**
     * Short-circuits: after the first true, the remaining steps pass true along without querying
     * their repositories.
     */
    fun settingsHasChanges(settings: AllUserSettings): Single<Boolean> =
        userSettingHasChanges(settings.userSettings)
            .flatMap { if (it) Single.just(true) else companyHasChanges(settings.company) }
            .flatMap { if (it) Single.just(true) else userHasChanges(settings.user) }
            .flatMap { if (it) Single.just(true) else socialLinksHasChanges(settings.socialLinks) }

    /**
     * Compares against the single value read through get(), not the fetch() stream behind
     * userSettings.
     */
    fun userSettingHasChanges(userSettings: UserSettings): Single<Boolean> =
        userSettingsRepository.get().map { userSettings.hasChangedSinceState(it) }

    fun companyHasChanges(company: Company): Single<Boolean> =
        companyRepository.getSingle().map { company.hasChangedSinceState(it) }

    /**
     * firstOrError takes the first user emitted and fails if the stream completes empty.
     */
    fun userHasChanges(user: User): Single<Boolean> =
        userRepository.get().firstOrError().map { user.hasChangedSinceState(it) }

    fun socialLinksHasChanges(socialLinks: SocialLinksModel): Single<Boolean> =
        socialLinksRepository.getSocialLinks().map { socialLinks.hasChangedSinceState(it) }

    /** An unsaved contract is compared with a blank one. */
    fun contractHasChanges(contract: Contract): Single<Boolean> {
        // When id is null, this returns without reading the repository.
        val id = contract.id ?: return Single.just(contract.hasChangedSinceState(Contract()))
        return contractRepository.get(id).map { contract.hasChangedSinceState(it) }
    }

    fun saveContract(contract: Contract): Single<Contract> = contractRepository.save(contract)

    /**
     * Saves the contract, points the requested defaults at its saved id, then saves the user
     * settings if they differ from the stored ones.
     */
    fun saveContractAndDefault(
        contractSettings: ContractSettings,
        setDefaultEstimate: Boolean,
        setDefaultInvoice: Boolean
    ): Single<ContractSettings> =
        contractRepository.save(contractSettings.contract).flatMap { contract ->
            val userSettings = contractSettings.userSettings
            // Uses the id of the contract returned by save. The settings object is changed in
            // place, so the caller's ContractSettings already holds the new ids even if the
            // settings save later fails.
            if (setDefaultEstimate) userSettings.defaultEstimateContractId = contract.id
            if (setDefaultInvoice) userSettings.defaultInvoiceContractId = contract.id
            // The comparison happens after the ids are set, so changing a default alone is enough
            // to trigger a save.
            saveIfChanged(userSettings, userSettingHasChanges(userSettings)) { userSettingsRepository.save(it) }
                .map { ContractSettings(contract, it) }
        }

    /** Deletes the contract and clears any default that pointed at it. */
    fun deleteContractAndSetSettings(contract: Contract): Completable =
        contractRepository.delete(contract)
            .flatMap { userSettingsRepository.get() }
            .flatMap { userSettings ->
                var changed = false
                // The null check stops a contract without an id from matching a null default and
                // forcing a needless save. For example, contract id 7, estimate default 7 and
                // invoice default 3 clears only the estimate default, then saves.
                if (contract.id != null && userSettings.defaultEstimateContractId == contract.id) {
                    userSettings.defaultEstimateContractId = null
                    changed = true
                }
                if (contract.id != null && userSettings.defaultInvoiceContractId == contract.id) {
                    userSettings.defaultInvoiceContractId = null
                    changed = true
                }
                // Saves only when a default was cleared. Either way, ignoreElement drops the
                // emitted settings.
                if (changed) userSettingsRepository.save(userSettings) else Single.just(userSettings)
            }
            .ignoreElement()

    /**
     * If hasChanges emits false, save is never called and the model is emitted unchanged. A
     * failing check fails the whole Single.
     */
    private fun <T> saveIfChanged(model: T, hasChanges: Single<Boolean>, save: (T) -> Single<T>): Single<T> =
        hasChanges.flatMap { if (it) save(model) else Single.just(model) }
}
