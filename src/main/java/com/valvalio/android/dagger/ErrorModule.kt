/*
 * Binds IErrorService to an ErrorService built from the application context and the authenticated
 * application, which ApplicationModule supplies as the same CoreApplication object.
 */
package com.valvalio.android.dagger

import android.content.Context

import com.valvalio.android.AuthenticatedApplication
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.application.ErrorService

import dagger.Module
import dagger.Provides

@Module
class ErrorModule {
  @Provides
  fun providesErrorService(context: Context, authenticatedApplication: AuthenticatedApplication): IErrorService {
    return ErrorService(context, authenticatedApplication)
  }
}
