/*
 * Static setters that place each dependency directly into a SettingsFragment field, one method per
 * field. DaggerSettingsComponent calls them in turn from injectSettingsFragment. Each method is a
 * plain field write from another class, so the fragment's fields cannot be private, and a renamed
 * or retyped field has to be matched here.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings;

import com.valvalio.android.brarelia.domain.experiments.Experiment;
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase;
import com.valvalio.android.brarelia.domain.user.UserRepository;
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContract;

import dagger.MembersInjector;

import io.reactivex.Scheduler;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {

    @Override
    public void injectMembers(SettingsFragment instance) {
        // Members are injected by the component through the static inject methods.
    }

    public static void injectPresenter(SettingsFragment instance, SettingsContract.Presenter presenter) {
        instance.presenter = presenter;
    }

    public static void injectBannerPresenter(SettingsFragment instance, BannerContract.Presenter bannerPresenter) {
        instance.bannerPresenter = bannerPresenter;
    }

    /**
     * Targets a separate field from bannerPresenter, and the component supplies a different
     * BannerPresenter instance for each.
     */
    public static void injectBannerPresenter2(SettingsFragment instance, BannerContract.Presenter bannerPresenter2) {
        instance.bannerPresenter2 = bannerPresenter2;
    }

    public static void injectBrareliaExperiment(SettingsFragment instance, Experiment brareliaExperiment) {
        instance.brareliaExperiment = brareliaExperiment;
    }

    public static void injectBrareliaProUseCase(SettingsFragment instance, BrareliaProUseCase brareliaProUseCase) {
        instance.brareliaProUseCase = brareliaProUseCase;
    }

    public static void injectUserRepository(SettingsFragment instance, UserRepository userRepository) {
        instance.userRepository = userRepository;
    }

    /**
     * Both scheduler setters take the same type, so mixing them up still compiles. The component
     * passes the background scheduler here and the main-thread scheduler to injectMainScheduler.
     */
    public static void injectBgScheduler(SettingsFragment instance, Scheduler bgScheduler) {
        instance.bgScheduler = bgScheduler;
    }

    public static void injectMainScheduler(SettingsFragment instance, Scheduler mainScheduler) {
        instance.mainScheduler = mainScheduler;
    }
}
