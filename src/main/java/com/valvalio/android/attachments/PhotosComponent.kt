/*
 * Dagger component injecting PhotosActivity from bindings exposed by CoreComponent.
 */
package com.valvalio.android.attachments

import com.valvalio.android.dagger.CoreComponent
import dagger.Component

@Component(
    dependencies = [CoreComponent::class]
)
internal interface PhotosComponent {

    fun inject(activity: PhotosActivity)
}
