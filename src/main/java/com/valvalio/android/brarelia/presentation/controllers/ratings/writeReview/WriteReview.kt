/*
 * Fragment screen that asks the user to review the app, and its arguments can change the title,
 * the button text and the rating type. Dagger injects the presenter in onCreate, before the view
 * exists; onViewCreated then wires the button and applies the arguments. For the ratings review
 * type, a button tap logs an analytics event through the presenter and opens the Play Store. Every
 * tap then asks the listener to close the activity.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings.writeReview

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingType
import com.valvalio.android.brarelia.presentation.controllers.ratings.base.BaseRatingsFragment
import com.valvalio.android.ratings.R
import javax.inject.Inject

class WriteReview : BaseRatingsFragment(), WriteReviewContract.View {

    @Inject
    lateinit var presenter: WriteReviewContract.Presenter

    /**
     * The button's click handler reads this when tapped, so it uses the value set later in
     * onViewCreated.
     */
    var ratingTypeM: RatingType = RatingType.RATINGS_REVIEW
        private set

    companion object {}


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_write_review, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        // A blank or absent string keeps the layout's own title or button text.
        arguments?.getString("title")?.also {
            if (it.isNotBlank())
                requireView().findViewById<TextView>(R.id.thanksLabel).text = it
        }
        arguments?.getString("action_button_text")?.also {
            if (it.isNotBlank())
                requireView().findViewById<Button>(R.id.rateBrarelia).text = it
        }
        // The arguments must hold a RatingType under this key, or the cast throws.
        ratingTypeM = arguments?.getSerializable("rating_type") as RatingType
        if (ratingTypeM == RatingType.ONBOARDING_REVIEW)
            requireView().findViewById<TextView>(R.id.introSubtext).visibility = View.INVISIBLE
    }

    private fun setupView() {
        requireView().findViewById<Button>(R.id.rateBrarelia).setOnClickListener {
            // Only RATINGS_REVIEW logs the tap and opens the store; other types just close.
            when (ratingTypeM) {
                RatingType.RATINGS_REVIEW -> {
                    presenter.gotToPlayStoreClicked()
                    openPlayStore()
                }
                else -> {}
            }
            listener?.closeActivity()
        }
    }

    private fun openPlayStore()
    {
        val appPackageName = requireActivity().packageName
        // Tries the Play Store app URI first and, if no activity can handle it, opens the store's
        // web page.
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DaggerWriteReviewComponent.builder()
            .analyticsComponent(AnalyticsComponent.component())
            .view(this)
            .source(this.source)
            .build()
            .inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
