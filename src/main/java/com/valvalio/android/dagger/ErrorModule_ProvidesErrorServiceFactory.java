/*
 * Provides the IErrorService from ErrorModule.providesErrorService through Dagger's Factory
 * interface. The service depends on both a Context and the AuthenticatedApplication. get()
 * resolves them from their providers in that order and forwards them, with the module, to the
 * static providesErrorService, which invokes the module and rejects null.
 */
package com.valvalio.android.dagger;

import android.content.Context;

import com.valvalio.android.AuthenticatedApplication;
import com.valvalio.android.brarelia.IErrorService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ErrorModule_ProvidesErrorServiceFactory implements Factory<IErrorService> {
    private final ErrorModule module;

    private final Provider<Context> contextProvider;

    /**
     * Kept as a Provider so the application object is looked up at get() time rather than when the
     * factory is constructed.
     */
    private final Provider<AuthenticatedApplication> authenticatedApplicationProvider;

    public ErrorModule_ProvidesErrorServiceFactory(ErrorModule module,
            Provider<Context> contextProvider,
            Provider<AuthenticatedApplication> authenticatedApplicationProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.authenticatedApplicationProvider = authenticatedApplicationProvider;
    }

    @Override
    public IErrorService get() {
        return providesErrorService(module, contextProvider.get(), authenticatedApplicationProvider.get());
    }

    public static ErrorModule_ProvidesErrorServiceFactory create(ErrorModule module,
            Provider<Context> contextProvider,
            Provider<AuthenticatedApplication> authenticatedApplicationProvider) {
        return new ErrorModule_ProvidesErrorServiceFactory(module, contextProvider, authenticatedApplicationProvider);
    }

    /**
     * A null IErrorService from the module raises a NullPointerException with the fixed message.
     */
    public static IErrorService providesErrorService(ErrorModule module, Context context,
            AuthenticatedApplication application) {
        return Preconditions.checkNotNull(
                module.providesErrorService(context, application),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
