/*
 * Resolves the UserFeatureRepository only when an experiment is requested, so building this
 * factory does not create that repository.
 */
package com.valvalio.android.brarelia.domain.experiments;

import com.valvalio.android.brarelia.domain.user.UserFeatureRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds BrareliaExperiment straight from its constructor, passing in the UserFeatureRepository.
 */
public final class BrareliaExperiment_Factory implements Factory<BrareliaExperiment> {
  private final Provider<UserFeatureRepository> userFeatureRepositoryProvider;

  public BrareliaExperiment_Factory(Provider<UserFeatureRepository> userFeatureRepositoryProvider) {
    this.userFeatureRepositoryProvider = userFeatureRepositoryProvider;
  }

  @Override
  public BrareliaExperiment get() {
    // Every call yields a new BrareliaExperiment built around whatever repository the provider
    // returns at that moment.
    return newInstance(userFeatureRepositoryProvider.get());
  }

  public static BrareliaExperiment_Factory create(
      Provider<UserFeatureRepository> userFeatureRepositoryProvider) {
    return new BrareliaExperiment_Factory(userFeatureRepositoryProvider);
  }

  /**
   * Takes a repository already in hand and skips the provider entirely.
   */
  public static BrareliaExperiment newInstance(UserFeatureRepository userFeatureRepository) {
    return new BrareliaExperiment(userFeatureRepository);
  }
}
