package com.valvalio.android.brarelia.presentation.controllers.ratings.writeReview;

import dagger.MembersInjector;

public final class WriteReview_MembersInjector implements MembersInjector<WriteReview> {

    @Override
    public void injectMembers(WriteReview instance) {
        // Members are injected by the component through the static inject methods.
    }

    /**
     * Assigns the field directly without a null check; presenter must stay visible to this
     * package.
     */
    public static void injectPresenter(WriteReview instance, WriteReviewContract.Presenter presenter) {
        instance.presenter = presenter;
    }
}
