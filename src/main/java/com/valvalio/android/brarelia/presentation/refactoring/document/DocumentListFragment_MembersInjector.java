/*
 * Copies four dependencies into a DocumentListFragment by assigning its fields directly. An
 * instance holds one Provider per field. injectMembers asks each Provider for a value and hands it
 * to the matching static setter, which assigns the field with no null check. The setters are
 * public so other injectors can fill the same fields without going through Providers. The estimate
 * and invoice list components do exactly that for their fragments before setting each subclass's
 * own fields.
 */
package com.valvalio.android.brarelia.presentation.refactoring.document;

import com.google.gson.Gson;
import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Instances come only from create, since the constructor is private, and the four Providers stay
 * fixed for the life of the instance.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DocumentListFragment_MembersInjector implements MembersInjector<DocumentListFragment> {
  private final Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<Gson> draftDocumentGsonProvider;

  private final Provider<Experiment> brareliaExperimentProvider;

  private DocumentListFragment_MembersInjector(
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider,
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<Gson> draftDocumentGsonProvider,
      Provider<Experiment> brareliaExperimentProvider) {
    this.analyticsTrackingServiceProvider = analyticsTrackingServiceProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.draftDocumentGsonProvider = draftDocumentGsonProvider;
    this.brareliaExperimentProvider = brareliaExperimentProvider;
  }

  // Calls get() on every Provider again on each call, so whether two injected fragments share an
  // object depends on that Provider alone.
  @Override
  public void injectMembers(DocumentListFragment instance) {
    injectAnalyticsTrackingService(instance, analyticsTrackingServiceProvider.get());
    injectPreferenceStore(instance, preferenceStoreProvider.get());
    injectDraftDocumentGson(instance, draftDocumentGsonProvider.get());
    injectExperiment(instance, brareliaExperimentProvider.get());
  }

  public static MembersInjector<DocumentListFragment> create(
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider,
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<Gson> draftDocumentGsonProvider,
      Provider<Experiment> brareliaExperimentProvider) {
    return new DocumentListFragment_MembersInjector(analyticsTrackingServiceProvider, preferenceStoreProvider, draftDocumentGsonProvider, brareliaExperimentProvider);
  }

  // Static so callers holding a ready value rather than a Provider can set the field. The value is
  // stored exactly as passed, null included.
  public static void injectAnalyticsTrackingService(DocumentListFragment instance,
      AnalyticsTrackingService analyticsTrackingService) {
    instance.analyticsTrackingService = analyticsTrackingService;
  }

  public static void injectPreferenceStore(DocumentListFragment instance,
      PreferenceStore preferenceStore) {
    instance.preferenceStore = preferenceStore;
  }

  public static void injectDraftDocumentGson(DocumentListFragment instance, Gson draftDocumentGson) {
    instance.draftDocumentGson = draftDocumentGson;
  }

  public static void injectExperiment(DocumentListFragment instance, Experiment experiment) {
    instance.experiment = experiment;
  }
}
