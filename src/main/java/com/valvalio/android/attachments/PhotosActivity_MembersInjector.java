/*
 * Writes two schedulers into a photos activity's scheduler and bgScheduler fields. It takes them
 * either from held providers in injectMembers or directly through the static helpers.
 */
package com.valvalio.android.attachments;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class PhotosActivity_MembersInjector implements MembersInjector<PhotosActivity> {
  private final Provider<Scheduler> schedulerProvider;

  private final Provider<Scheduler> bgSchedulerProvider;

  /**
   * Both arguments are Provider<Scheduler>, so only their position decides which one feeds
   * scheduler (first) and which feeds bgScheduler (second).
   */
  public PhotosActivity_MembersInjector(Provider<Scheduler> schedulerProvider,
      Provider<Scheduler> bgSchedulerProvider) {
    this.schedulerProvider = schedulerProvider;
    this.bgSchedulerProvider = bgSchedulerProvider;
  }

  @Override
  public void injectMembers(PhotosActivity instance) {
    injectScheduler(instance, schedulerProvider.get());
    injectBgScheduler(instance, bgSchedulerProvider.get());
  }

  public static void injectScheduler(PhotosActivity instance, Scheduler scheduler) {
    instance.scheduler = scheduler;
  }

  public static void injectBgScheduler(PhotosActivity instance, Scheduler bgScheduler) {
    instance.bgScheduler = bgScheduler;
  }
}
