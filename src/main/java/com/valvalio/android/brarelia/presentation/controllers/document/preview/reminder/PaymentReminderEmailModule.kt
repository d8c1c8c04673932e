/*
 * Tells Dagger which concrete classes to use for the screen's interfaces.
 * PaymentReminderEmailPresenter serves as the contract presenter, and the remote repository serves
 * as DocumentShareRepository. Both concrete classes must themselves be constructor-injectable.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview.reminder

import com.valvalio.android.brarelia.domain.document.share.DocumentShareRemoteRepository
import com.valvalio.android.brarelia.domain.document.share.DocumentShareRepository
import dagger.Binds
import dagger.Module

@Module
abstract class PaymentReminderEmailModule {

    @Binds
    abstract fun providesPresenter(presenter: PaymentReminderEmailPresenter): PaymentReminderEmailContract.Presenter

    @Binds
    abstract fun provideDocumentShareRepository(documentShareRemoteRepository: DocumentShareRemoteRepository): DocumentShareRepository

}
