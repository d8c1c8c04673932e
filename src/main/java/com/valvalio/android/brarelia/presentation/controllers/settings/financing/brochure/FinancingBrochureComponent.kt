/*
 * Dagger subcomponent that fills the brochure fragment's @Inject fields.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing.brochure

import dagger.Subcomponent

@Subcomponent
interface FinancingBrochureComponent {
    fun inject(financingBrochureFragment: FinancingBrochureFragment)
}
