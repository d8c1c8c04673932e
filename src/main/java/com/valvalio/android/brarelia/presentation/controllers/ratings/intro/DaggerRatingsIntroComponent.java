/*
 * Wires a RatingsIntroFragment to a RatingsIntroPresenter set up for one rating source and rating
 * type. The builder takes a data component, an analytics component, the view, a source and a
 * rating type, and build() requires all five. Each inject call builds a presenter from the
 * analytics tracking service, the stored source and type, and the user preference store. It sets
 * that presenter on the fragment through the members injector's static setter.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings.intro;

import com.valvalio.android.dagger.AnalyticsComponent;
import com.valvalio.android.brarelia.dagger.DataComponent;
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingSource;
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingType;

import dagger.internal.Preconditions;

public final class DaggerRatingsIntroComponent implements RatingsIntroComponent {
  private final AnalyticsComponent analyticsComponent;

  private final DataComponent dataComponent;

  /**
   * source and ratingType are fixed when the component is built, so every presenter it creates
   * gets the same pair. A different source or type needs a new component.
   */
  private final RatingSource source;

  private final RatingType ratingType;

  private DaggerRatingsIntroComponent(
      DataComponent dataComponentParam,
      AnalyticsComponent analyticsComponentParam,
      RatingsIntroContract.View view,
      RatingSource sourceParam,
      RatingType ratingTypeParam) {

    this.analyticsComponent = analyticsComponentParam;
    this.source = sourceParam;
    this.ratingType = ratingTypeParam;
    this.dataComponent = dataComponentParam;
  }

  public static RatingsIntroComponent.Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new presenter per call, passing positionally the tracking service, source, rating
   * type and preference store. A null from either parent-component method throws
   * NullPointerException with the message shown instead of reaching the presenter.
   */
  @SuppressWarnings("unchecked")
  private RatingsIntroPresenter ratingsIntroPresenter() {
    return new RatingsIntroPresenter(
        Preconditions.checkNotNull(
            analyticsComponent.analyticsTrackingService(),
            "Cannot return null from a non-@Nullable component method"),
        source,
        ratingType,
        Preconditions.checkNotNull(
            dataComponent.userPreferenceStore(),
            "Cannot return null from a non-@Nullable component method"));
  }

  @Override
  public void inject(RatingsIntroFragment fragment) {
    injectRatingsIntroFragment(fragment);
  }

  @SuppressWarnings("unchecked")
  private RatingsIntroFragment injectRatingsIntroFragment(RatingsIntroFragment instance) {
    // Overwrites any presenter already on the fragment with a fresh one.
    RatingsIntroFragment_MembersInjector.injectPresenter(instance, ratingsIntroPresenter());
    return instance;
  }

  /**
   * Setters throw NullPointerException at once for null and return the builder for chaining. The
   * last call to a setter wins.
   */
  private static final class Builder implements RatingsIntroComponent.Builder {
    private DataComponent dataComponent;

    private AnalyticsComponent analyticsComponent;

    private RatingsIntroContract.View view;

    private RatingSource source;

    private RatingType ratingType;

    @Override
    public Builder dataComponent(DataComponent builderDataComponent) {
      this.dataComponent = Preconditions.checkNotNull(builderDataComponent);
      return this;
    }

    @Override
    public Builder analyticsComponent(AnalyticsComponent builderAnalyticsComponent) {
      this.analyticsComponent = Preconditions.checkNotNull(builderAnalyticsComponent);
      return this;
    }

    @Override
    public Builder view(RatingsIntroContract.View builderView) {
      this.view = Preconditions.checkNotNull(builderView);
      return this;
    }

    @Override
    public Builder source(RatingSource builderSource) {
      this.source = Preconditions.checkNotNull(builderSource);
      return this;
    }

    @Override
    public Builder ratingType(RatingType builderRatingType) {
      this.ratingType = Preconditions.checkNotNull(builderRatingType);
      return this;
    }

    /**
     * Five checks run in the order data, analytics, view, source, rating type, and the first unset
     * one throws IllegalStateException naming its type. Example: with both source and ratingType
     * unset, the fourth check fails naming RatingSource, and the missing rating type is not
     * reported.
     */
    @Override
    public RatingsIntroComponent build() {
      Preconditions.checkBuilderRequirement(dataComponent, DataComponent.class);
      Preconditions.checkBuilderRequirement(analyticsComponent, AnalyticsComponent.class);
      Preconditions.checkBuilderRequirement(view, RatingsIntroContract.View.class);
      Preconditions.checkBuilderRequirement(source, RatingSource.class);
      Preconditions.checkBuilderRequirement(ratingType, RatingType.class);
      return
          new DaggerRatingsIntroComponent(
              dataComponent, analyticsComponent, view, source, ratingType);
    }
  }
}
