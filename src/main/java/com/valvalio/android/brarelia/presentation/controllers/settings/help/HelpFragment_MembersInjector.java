/*
 * Assigns the four dependencies HelpFragment uses: the user repository, the communication service,
 * the error service and the experiment. In this document DaggerHelpComponent calls all four
 * setters in sequence. The setters write separate fields, so reordering them changes nothing.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.help;

import com.valvalio.android.brarelia.IErrorService;
import com.valvalio.android.brarelia.application.CommunicationService;
import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.user.UserRepository;

import dagger.MembersInjector;

public final class HelpFragment_MembersInjector {
  public static void injectUserRepository(HelpFragment instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  /**
   * The value passed here is a CommunicationService created fresh for each injection by
   * DaggerHelpComponent.
   */
  public static void injectCommunicationService(HelpFragment instance,
      CommunicationService communicationService) {
    instance.communicationService = communicationService;
  }

  public static void injectErrorService(HelpFragment instance, IErrorService errorService) {
    instance.errorService = errorService;
  }

  public static void injectBrareliaExperiment(HelpFragment instance, Experiment brareliaExperiment) {
    instance.brareliaExperiment = brareliaExperiment;
  }
}
