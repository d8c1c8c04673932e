/*
 * Builds the dependencies for the send-feedback screen. A caller gets a builder, supplies a data
 * component, an analytics component, a view and a rating source, then calls build, which rejects
 * any of the four that was left unset. The finished component fills a SendFeedbackFragment through
 * inject. It constructs a SendFeedbackPresenter from the analytics tracking service and the stored
 * source, then hands it to SendFeedbackFragment_MembersInjector, which assigns it to the
 * fragment's presenter field.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings.sendFeedback;

import com.valvalio.android.dagger.AnalyticsComponent;
import com.valvalio.android.brarelia.dagger.DataComponent;
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingSource;

import static dagger.internal.Preconditions.checkBuilderRequirement;
import static dagger.internal.Preconditions.checkNotNull;

public final class DaggerSendFeedbackComponent implements SendFeedbackComponent {
    private final RatingSource source;
    private final AnalyticsComponent analyticsComponent;

    private DaggerSendFeedbackComponent(
            DataComponent dataComponent,
            AnalyticsComponent analyticsComponent,
            SendFeedbackContract.View view,
            RatingSource source) {
        this.analyticsComponent = analyticsComponent;
        this.source = source;
    }

    public static SendFeedbackComponent.Builder builder() {
        return new DaggerSendFeedbackComponent.Builder();
    }

    /**
     * A new presenter is constructed on every call, so each inject gets its own instance. If the
     * analytics component returns a null tracking service, a NullPointerException with the message
     * below is thrown instead of passing null to the presenter.
     */
    private SendFeedbackPresenter sendFeedbackPresenter() {
        return new SendFeedbackPresenter(
                checkNotNull(
                        analyticsComponent.analyticsTrackingService(),
                        "Cannot return null from a non-@Nullable component method"),
                source);
    }

    @Override
    public void inject(SendFeedbackFragment fragment) {
        injectSendFeedbackFragment(fragment);
    }

    /**
     * Returns the same fragment it was given, after its presenter field has been assigned.
     */
    private SendFeedbackFragment injectSendFeedbackFragment(SendFeedbackFragment instance) {
        SendFeedbackFragment_MembersInjector.injectPresenter(instance, sendFeedbackPresenter());
        return instance;
    }

    private static final class Builder implements SendFeedbackComponent.Builder {
        private DataComponent dataComponent;
        private AnalyticsComponent analyticsComponent;
        private SendFeedbackContract.View view;
        private RatingSource source;

        @Override
        public DaggerSendFeedbackComponent.Builder dataComponent(DataComponent dataComponent) {
            // Null is refused here with a NullPointerException at the call site. Calling a setter
            // again simply replaces the earlier value.
            this.dataComponent = checkNotNull(dataComponent);
            return this;
        }

        @Override
        public DaggerSendFeedbackComponent.Builder analyticsComponent(
                AnalyticsComponent analyticsComponent) {
            this.analyticsComponent = checkNotNull(analyticsComponent);
            return this;
        }

        @Override
        public DaggerSendFeedbackComponent.Builder view(SendFeedbackContract.View view) {
            this.view = checkNotNull(view);
            return this;
        }

        @Override
        public DaggerSendFeedbackComponent.Builder source(RatingSource source) {
            this.source = checkNotNull(source);
            return this;
        }

        @Override
        public SendFeedbackComponent build() {
            // Each requirement check throws IllegalStateException naming the class whose setter
            // was never called, so build fails before any component exists.
            checkBuilderRequirement(dataComponent, DataComponent.class);
            checkBuilderRequirement(analyticsComponent, AnalyticsComponent.class);
            checkBuilderRequirement(view, SendFeedbackContract.View.class);
            checkBuilderRequirement(source, RatingSource.class);
            return new DaggerSendFeedbackComponent(dataComponent, analyticsComponent, view, source);
        }
    }
}
