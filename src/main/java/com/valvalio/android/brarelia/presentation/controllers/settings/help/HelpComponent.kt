/*
 * Dagger component that uses the application component's bindings to fill HelpFragment's injected
 * fields.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.help

import com.valvalio.android.dagger.BrareliaApplicationComponent
import dagger.Component

@Component(dependencies = [BrareliaApplicationComponent::class])
interface HelpComponent {
    fun inject(helpFragment: HelpFragment)
}
