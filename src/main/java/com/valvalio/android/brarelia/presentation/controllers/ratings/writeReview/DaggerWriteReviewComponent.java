/*
 * Assembles the write-review screen's dependencies. The builder collects an analytics component, a
 * view and a rating source, and build insists that all three were set. inject then gives a
 * WriteReview fragment a freshly built WriteReviewPresenter made from the analytics tracking
 * service and the source.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings.writeReview;

import com.valvalio.android.dagger.AnalyticsComponent;
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingSource;

import static dagger.internal.Preconditions.checkBuilderRequirement;
import static dagger.internal.Preconditions.checkNotNull;

public final class DaggerWriteReviewComponent implements WriteReviewComponent {
    private final RatingSource source;
    private final AnalyticsComponent analyticsComponent;

    private DaggerWriteReviewComponent(
            AnalyticsComponent analyticsComponent,
            WriteReviewContract.View view,
            RatingSource source) {
        this.analyticsComponent = analyticsComponent;
        this.source = source;
    }

    public static WriteReviewComponent.Builder builder() {
        return new DaggerWriteReviewComponent.Builder();
    }

    /**
     * No instance is kept, so every call yields a separate presenter. A null from
     * analyticsTrackingService stops construction with a NullPointerException bearing the message
     * below.
     */
    private WriteReviewPresenter writeReviewPresenter() {
        return new WriteReviewPresenter(
                checkNotNull(
                        analyticsComponent.analyticsTrackingService(),
                        "Cannot return null from a non-@Nullable component method"),
                source);
    }

    @Override
    public void inject(WriteReview fragment) {
        injectWriteReview(fragment);
    }

    private WriteReview injectWriteReview(WriteReview instance) {
        // WriteReview_MembersInjector writes the presenter straight into the fragment's presenter
        // field.
        WriteReview_MembersInjector.injectPresenter(instance, writeReviewPresenter());
        return instance;
    }

    private static final class Builder implements WriteReviewComponent.Builder {
        private AnalyticsComponent analyticsComponent;
        private WriteReviewContract.View view;
        private RatingSource source;

        @Override
        public DaggerWriteReviewComponent.Builder analyticsComponent(
                AnalyticsComponent analyticsComponent) {
            // Passing null fails here at once with a NullPointerException. A repeated call
            // overwrites the previous value.
            this.analyticsComponent = checkNotNull(analyticsComponent);
            return this;
        }

        @Override
        public DaggerWriteReviewComponent.Builder view(WriteReviewContract.View view) {
            this.view = checkNotNull(view);
            return this;
        }

        @Override
        public DaggerWriteReviewComponent.Builder source(RatingSource source) {
            this.source = checkNotNull(source);
            return this;
        }

        @Override
        public WriteReviewComponent build() {
            // Checks run in field order, and the first missing value throws IllegalStateException
            // naming its class, so no component is created from a partly filled builder.
            checkBuilderRequirement(analyticsComponent, AnalyticsComponent.class);
            checkBuilderRequirement(view, WriteReviewContract.View.class);
            checkBuilderRequirement(source, RatingSource.class);
            return new DaggerWriteReviewComponent(analyticsComponent, view, source);
        }
    }
}
