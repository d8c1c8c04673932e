/*
 * Saves and restores the default document display options and signature-toggle options, storing
 * each flag as a separate boolean in `PreferenceStore`. Each save method and its matching fetch
 * method use the same enum keys, so a fetch returns what was last saved. Keys never saved fall
 * back to these defaults: total shown, price and quantity hidden, home owner toggle on, contractor
 * toggle off.
 */
package com.valvalio.android.brarelia.domain.document

import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore

import javax.inject.Inject

/**
 * Injectable directly, and also built explicitly by `DocumentModule`.
 */
class DocumentOptionsPreferenceStore @Inject constructor(private val preferenceStore: PreferenceStore) {

    fun saveDefaultDocumentDisplayOptions(displayOptions: DocumentDisplayOptions) {
        preferenceStore.setBoolean(DisplayOption.ShowTotal.key, displayOptions.showTotal)
        preferenceStore.setBoolean(DisplayOption.ShowPrice.key, displayOptions.showPrice)
        preferenceStore.setBoolean(DisplayOption.ShowQuantity.key, displayOptions.showQuantity)
    }

    fun fetchDefaultDocumentDisplayOptions(): DocumentDisplayOptions {
        // Because a non-null default is passed, `getBoolean` is expected to return a value; if it
        // returns null anyway, `!!` throws a `NullPointerException` instead of using a fallback.
        val showTotal = preferenceStore.getBoolean(DisplayOption.ShowTotal.key, true)!!
        val showPrice = preferenceStore.getBoolean(DisplayOption.ShowPrice.key, false)!!
        val showQuantity = preferenceStore.getBoolean(DisplayOption.ShowQuantity.key, false)!!
        return DocumentDisplayOptions(showTotal, showPrice, showQuantity)
    }

    fun saveDefaultDocumentToggleOptions(toggleOptions: DocumentToggleOptions) {
        preferenceStore.setBoolean(ToggleOption.HomeOwnerToggle.key,
                toggleOptions.enableHomeOwnerSignatureToggle)
        preferenceStore.setBoolean(ToggleOption.ContractorToggle.key,
                toggleOptions.enableContractorSignatureToggle)
    }

    fun fetchDefaultDocumentToggleOptions(): DocumentToggleOptions {
        val homeOwnerToggleEnabled = preferenceStore.getBoolean(ToggleOption.HomeOwnerToggle.key,
                true)!!
        val contractorToggleEnabled = preferenceStore
                .getBoolean(ToggleOption.ContractorToggle.key, false)!!
        return DocumentToggleOptions(homeOwnerToggleEnabled, contractorToggleEnabled)
    }

    companion object {
        /**
         * These strings are the stored preference keys. Changing one, including the
         * `display_options_` prefix on ShowQuantity, makes reads miss previously saved values and
         * fall back to defaults.
         */
        enum class DisplayOption(val key: String) {
            ShowTotal("display_option_show_total"),
            ShowPrice("display_option_show_price"),
            ShowQuantity("display_options_show_quantity")
        }

        /**
         * The key strings do not mirror the constant names: HomeOwnerToggle is stored as
         * "enable_client_toggle" and ContractorToggle as "enable_my_toggle".
         */
        enum class ToggleOption(val key: String) {
            HomeOwnerToggle("enable_client_toggle"),
            ContractorToggle("enable_my_toggle")
        }
    }
}
