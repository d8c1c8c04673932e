package com.valvalio.android.brarelia.presentation.controllers.ratings.sendFeedback;

import dagger.MembersInjector;

public final class SendFeedbackFragment_MembersInjector implements MembersInjector<SendFeedbackFragment> {

    @Override
    public void injectMembers(SendFeedbackFragment instance) {
        // Members are injected by the component through the static inject methods.
    }

    /**
     * Writes the field directly, so presenter must stay visible to this package. No null check is
     * made here; the component passes a value built just before.
     */
    public static void injectPresenter(SendFeedbackFragment instance, SendFeedbackContract.Presenter presenter) {
        instance.presenter = presenter;
    }
}
