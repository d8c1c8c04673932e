/*
 * Shows the post-onboarding card and hides it when its close icon is tapped. onViewCreated wires
 * that tap to the presenter, then builds the Dagger component and injects the presenter. The
 * presenter calls back into dismissCard, which hides the card's root layout.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.onboarding.postonboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import javax.inject.Inject

class PostOnboardingCardFragment : Fragment(), PostOnboardingCardContract.View {
    @Inject lateinit var presenter: PostOnboardingCardContract.Presenter

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.post_onboarding_card_layout, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener reads presenter only when tapped, and by then the inject call below has
        // already finished in this same method.
        requireView().findViewById<ImageView>(R.id.post_close).setOnClickListener {
            presenter.onCompletedBannerDismissed()
        }
        // Each view creation builds a fresh component, so a recreated view gets a new presenter
        // bound to this fragment.
        DaggerPostOnboardingCardComponent
            .builder()
            .dataComponent(DataComponent.component())
            .analyticsComponent(AnalyticsComponent.component())
            .view(this)
            .lifecycleScopeProvider(viewLifecycleScopeProvider)
            .build()
            .inject(this)
    }

    override fun dismissCard() {
        // GONE takes the card out of the layout as well as out of sight, and nothing in this class
        // makes it visible again.
        requireView().findViewById<ConstraintLayout>(R.id.post_ob_layout).visibility = View.GONE
    }
}
