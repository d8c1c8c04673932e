/*
 * Injects nine services into a BrareliaApplication. injectMembers resolves each provider once per
 * call, in a fixed order, and hands the value to a static setter that writes one field. The static
 * setters can also be called on their own with an already built value, which skips the providers.
 * No value is checked for null before it is assigned.
 */
package com.valvalio.android.brarelia.presentation;

import androidx.test.espresso.idling.net.UriIdlingResource;

import com.valvalio.android.brarelia.application.DataImportService;
import com.valvalio.android.brarelia.application.ErrorService;
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService;
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService;
import com.valvalio.android.brarelia.infrastructure.device.Device;
import com.valvalio.android.brarelia.infrastructure.device.DeviceClient;
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the application's fields by direct assignment, so those fields must stay non-private and
 * non-final in BrareliaApplication.
 */
public final class BrareliaApplication_MembersInjector implements MembersInjector<BrareliaApplication> {
  @Override
  public void injectMembers(BrareliaApplication instance) {
    // Each provider's get() runs here in this order. If one throws, the fields before it are
    // already assigned and the fields after it stay unset.
    injectPreferences(instance, preferencesProvider.get());
    injectNotificationSender(instance, notificationSenderProvider.get());
    injectAnalyticsTrackingService(instance, analyticsTrackingServiceProvider.get());
    injectAuthService(instance, authServiceProvider.get());
    injectDeviceClient(instance, deviceClientProvider.get());
    injectErrorService(instance, errorServiceProvider.get());
    injectDevice(instance, deviceProvider.get());
    injectDataImportService(instance, dataImportServiceProvider.get());
    injectUriIdlingResource(instance, uriIdlingResourceProvider.get());
  }

   /**
    * The constructor is package-private and stores the nine providers unresolved, so no service is
    * created until injectMembers runs.
    */
   BrareliaApplication_MembersInjector(Provider<PreferenceStore> preferencesProvider,
      Provider<NotificationSender> notificationSenderProvider,
      Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider,
      Provider<AuthenticationService> authServiceProvider,
      Provider<DeviceClient> deviceClientProvider,
      Provider<ErrorService> errorServiceProvider,
      Provider<Device> deviceProvider,
      Provider<DataImportService> dataImportServiceProvider,
      Provider<UriIdlingResource> uriIdlingResourceProvider) {
    this.preferencesProvider = preferencesProvider;
    this.notificationSenderProvider = notificationSenderProvider;
    this.analyticsTrackingServiceProvider = analyticsTrackingServiceProvider;
    this.authServiceProvider = authServiceProvider;
    this.deviceClientProvider = deviceClientProvider;
    this.errorServiceProvider = errorServiceProvider;
    this.deviceProvider = deviceProvider;
    this.dataImportServiceProvider = dataImportServiceProvider;
    this.uriIdlingResourceProvider = uriIdlingResourceProvider;
  }
  /**
   * The provider fields are final and read on every injectMembers call. Whether get() returns a
   * shared or a new instance depends on each provider's binding, not on this class.
   */
  private final Provider<PreferenceStore> preferencesProvider;

  private final Provider<NotificationSender> notificationSenderProvider;

  private final Provider<AnalyticsTrackingService> analyticsTrackingServiceProvider;

  private final Provider<AuthenticationService> authServiceProvider;

  private final Provider<DeviceClient> deviceClientProvider;

  private final Provider<ErrorService> errorServiceProvider;

  private final Provider<Device> deviceProvider;

  private final Provider<DataImportService> dataImportServiceProvider;

  private final Provider<UriIdlingResource> uriIdlingResourceProvider;

  /**
   * Like every static setter here, this overwrites the field unconditionally, null included.
   * Calling it after injectMembers replaces the injected value.
   */
  public static void injectPreferences(BrareliaApplication instance, PreferenceStore preferences) {
    instance.preferences = preferences;
  }

  public static void injectNotificationSender(BrareliaApplication instance,
      NotificationSender notificationSender) {
    instance.notificationSender = notificationSender;
  }

  public static void injectAnalyticsTrackingService(BrareliaApplication instance,
      AnalyticsTrackingService analyticsTrackingService) {
    instance.analyticsTrackingService = analyticsTrackingService;
  }

  public static void injectAuthService(BrareliaApplication instance,
      AuthenticationService authService) {
    instance.authService = authService;
  }

  public static void injectDeviceClient(BrareliaApplication instance, DeviceClient deviceClient) {
    instance.deviceClient = deviceClient;
  }

  public static void injectErrorService(BrareliaApplication instance, ErrorService errorService) {
    instance.errorService = errorService;
  }

  public static void injectDevice(BrareliaApplication instance, Device device) {
    instance.device = device;
  }

  public static void injectDataImportService(BrareliaApplication instance,
      DataImportService dataImportService) {
    instance.dataImportService = dataImportService;
  }

  public static void injectUriIdlingResource(BrareliaApplication instance,
      UriIdlingResource uriIdlingResource) {
    instance.uriIdlingResource = uriIdlingResource;
  }
}
