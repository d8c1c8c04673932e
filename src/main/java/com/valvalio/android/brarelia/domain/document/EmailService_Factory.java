/*
 * Builds EmailService objects from five dependencies: document detail, user, user settings and
 * company repositories plus an Android Context. The providers are stored at construction and each
 * is resolved in get(), so none of the five is obtained until an EmailService is requested.
 * create() builds the factory, and newInstance builds a service directly from objects already at
 * hand.
 */
package com.valvalio.android.brarelia.domain.document;

import android.content.Context;

import com.valvalio.android.brarelia.domain.document.detail.DocumentDetailRepository;
import com.valvalio.android.brarelia.domain.settings.CompanyRepository;
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository;
import com.valvalio.android.brarelia.domain.user.UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EmailService_Factory implements Factory<EmailService> {
  /**
   * These five provider fields match the EmailService constructor parameters, and get() reads them
   * in this order.
   */
  private final Provider<DocumentDetailRepository> documentDetailRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<UserSettingsRepository> userSettingsRepositoryProvider;

  private final Provider<CompanyRepository> companyRepositoryProvider;

  private final Provider<Context> contextProvider;

  public EmailService_Factory(
      Provider<DocumentDetailRepository> documentDetailRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<CompanyRepository> companyRepositoryProvider,
      Provider<Context> contextProvider) {
    this.documentDetailRepositoryProvider = documentDetailRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.userSettingsRepositoryProvider = userSettingsRepositoryProvider;
    this.companyRepositoryProvider = companyRepositoryProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public EmailService get() {
    // Every call constructs a new EmailService and asks all five providers again, left to right in
    // the order the constructor expects.
    return newInstance(documentDetailRepositoryProvider.get(), userRepositoryProvider.get(), userSettingsRepositoryProvider.get(), companyRepositoryProvider.get(), contextProvider.get());
  }

  public static EmailService_Factory create(
      Provider<DocumentDetailRepository> documentDetailRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<UserSettingsRepository> userSettingsRepositoryProvider,
      Provider<CompanyRepository> companyRepositoryProvider,
      Provider<Context> contextProvider) {
    // The arguments are passed to the constructor unchanged and in the same order, so create() and
    // the constructor are interchangeable.
    return new EmailService_Factory(documentDetailRepositoryProvider, userRepositoryProvider, userSettingsRepositoryProvider, companyRepositoryProvider, contextProvider);
  }

  public static EmailService newInstance(DocumentDetailRepository documentDetailRepository,
      UserRepository userRepository, UserSettingsRepository userSettingsRepository,
      CompanyRepository companyRepository, Context context) {
    // This is a plain constructor call, so unlike the module-backed factories there is no null
    // check; the Context is passed through as given.
    return new EmailService(documentDetailRepository, userRepository, userSettingsRepository, companyRepository, context);
  }
}
