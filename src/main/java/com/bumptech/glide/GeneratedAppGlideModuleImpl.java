/*
 * Connects Glide's setup hooks to the app's MyAppGlideModule. The constructor builds one instance
 * of it, and the option, registry and manifest calls are passed straight to that instance. Request
 * managers come from GeneratedRequestManagerFactory, so the managers Glide builds through it are
 * the app's GlideRequests type.
 */
package com.bumptech.glide;

import android.content.Context;
import androidx.annotation.NonNull;
import com.valvalio.android.brarelia.infrastructure.media.MyAppGlideModule;
import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor writes for the app's {@link MyAppGlideModule}; Glide finds it
 * by this name when it is first used.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
  private final MyAppGlideModule appGlideModule;

  public GeneratedAppGlideModuleImpl(Context context) {
    appGlideModule = new MyAppGlideModule();
  }

  @Override
  public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    appGlideModule.applyOptions(context, builder);
  }

  @Override
  public void registerComponents(@NonNull Context context, @NonNull Glide glide,
      @NonNull Registry registry) {
    appGlideModule.registerComponents(context, glide, registry);
  }

  @Override
  public boolean isManifestParsingEnabled() {
    return appGlideModule.isManifestParsingEnabled();
  }

  @Override
  @NonNull
  public Set<Class<?>> getExcludedModuleClasses() {
    // An empty set excludes nothing from the modules Glide loads alongside this one.
    return Collections.emptySet();
  }

  @Override
  @NonNull
  GeneratedRequestManagerFactory getRequestManagerFactory() {
    return new GeneratedRequestManagerFactory();
  }
}
