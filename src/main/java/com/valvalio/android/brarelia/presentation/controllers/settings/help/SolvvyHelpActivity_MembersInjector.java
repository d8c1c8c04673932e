/*
 * Sets the user repository and error service fields of a SolvvyHelpActivity. Both are direct
 * assignments that keep whatever value is passed, null included.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.help;

import com.valvalio.android.brarelia.IErrorService;
import com.valvalio.android.brarelia.domain.user.UserRepository;

import dagger.MembersInjector;

public final class SolvvyHelpActivity_MembersInjector {
  public static void injectUserRepository(SolvvyHelpActivity instance,
      UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectErrorService(SolvvyHelpActivity instance,
      IErrorService errorService) {
    instance.errorService = errorService;
  }
}
