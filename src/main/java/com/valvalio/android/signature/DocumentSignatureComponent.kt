/*
 * Dagger component that builds the signature screen's graph from the data and analytics components
 * plus runtime values bound through its builder, then injects the activity's fields.
 */
package com.valvalio.android.signature

import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.dagger.FileUploaderModule
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import dagger.BindsInstance
import dagger.Component

import javax.inject.Named

/**
 * Both dependency components must be supplied through the builder before build().
 */
@Component(
    dependencies = [DataComponent::class, AnalyticsComponent::class],
    modules = [DocumentSignaturePresenterModule::class, FileUploaderModule::class]
)
interface DocumentSignatureComponent {
    fun inject(activity: DocumentSignatureActivity)

    @Component.Builder
    interface Builder {
        fun dataComponent(dataComponent: DataComponent): Builder
        fun analyticsComponent(component: AnalyticsComponent): Builder
        @BindsInstance
        fun documentType(documentType: DocumentType): Builder
        @BindsInstance
        fun documentId(@Named("doc") documentId: Long): Builder
        @BindsInstance
        fun lifecycleScopeProvider(lifecycleScopeProvider: LifecycleScopeProvider<*>): Builder
        @BindsInstance
        fun changeOrderId(@Named("cho") changeOrderId: Long?): Builder
        // Binds the activity as the View that the presenter talks back to.
        @BindsInstance
        fun view(view: DocumentSignatureContract.View): Builder
        fun build(): DocumentSignatureComponent
    }
}
