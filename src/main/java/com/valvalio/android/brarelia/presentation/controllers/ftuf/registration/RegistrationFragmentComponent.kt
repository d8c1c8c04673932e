/*
 * Dagger subcomponent that injects a RegistrationFragment. Declaring no dependencies, it takes
 * shared bindings such as the authentication service from its parent component. Its builder binds
 * per-fragment instances: the view, lifecycle scope provider, keyboard service and password
 * validator.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.registration

import com.valvalio.android.brarelia.lib.StrongPasswordValidator
import com.valvalio.android.brarelia.utils.services.KeyboardService
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import dagger.BindsInstance
import dagger.Subcomponent

@Subcomponent(
        modules = [
            RegistrationPresenterModule::class
        ]
)
interface RegistrationFragmentComponent {

    fun inject(registrationFragment: RegistrationFragment)

    @Subcomponent.Builder
    interface Builder {

        @BindsInstance
        fun view(view: RegistrationContract.View): Builder

        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder

        @BindsInstance
        fun keyboardService(softKeyboardService: KeyboardService): Builder

        @BindsInstance
        fun strongPasswordValidator(strongPasswordValidator: StrongPasswordValidator): Builder

        // Dagger requires every @BindsInstance setter here to be called before build, since none
        // of the bound parameters is nullable.
        fun build(): RegistrationFragmentComponent
    }
}
