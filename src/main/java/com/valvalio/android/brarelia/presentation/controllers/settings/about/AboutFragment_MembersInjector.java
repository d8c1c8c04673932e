/*
 * Stores a Device in an AboutFragment's field, which the fragment reads after injection.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.about;

import com.valvalio.android.brarelia.infrastructure.device.Device;

import dagger.MembersInjector;

public final class AboutFragment_MembersInjector {
  public static void injectDevice(AboutFragment instance, Device device) {
    instance.device = device;
  }
}
