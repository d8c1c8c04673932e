/*
 * RxJava mapper that yields true only for the UnitedStates or CanadaEnglish locale. Any other
 * value, including null, yields false.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

import com.valvalio.android.brarelia.domain.settings.BrareliaLocale
import com.valvalio.android.brarelia.domain.settings.UserSettings
import io.reactivex.functions.Function

internal object SyncMenuLocaleCheck : Function<UserSettings, Boolean> {
    override fun apply(userSettings: UserSettings) = when {
        userSettings.localeEnum == BrareliaLocale.UnitedStates || userSettings.localeEnum == BrareliaLocale.CanadaEnglish -> true
        else -> false
    }
}
