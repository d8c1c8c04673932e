/*
 * Supplies the AuthenticatedApplication held by an ApplicationModule, with no dependency except
 * the module itself. Both get() and the static providesAuthenticatedApplication delegate to the
 * same module method.
 */
package com.valvalio.android.dagger;

import com.valvalio.android.AuthenticatedApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidesAuthenticatedApplicationFactory implements Factory<AuthenticatedApplication> {
  private final ApplicationModule module;

  public ApplicationModule_ProvidesAuthenticatedApplicationFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AuthenticatedApplication get() {
    return providesAuthenticatedApplication(module);
  }

  public static ApplicationModule_ProvidesAuthenticatedApplicationFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvidesAuthenticatedApplicationFactory(module);
  }

  public static AuthenticatedApplication providesAuthenticatedApplication(ApplicationModule instance) {
    // If the module method returns null, checkNotNull throws a NullPointerException with the
    // message, so a caller of this method cannot receive null.
    return Preconditions.checkNotNull(instance.providesAuthenticatedApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
