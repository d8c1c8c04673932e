/*
 * Shows a send-feedback prompt; tapping send records an analytics event via the injected
 * presenter, opens an email composer, then closes the host activity. onCreate builds the Dagger
 * component and injects the presenter before the view exists, so listeners wired in onViewCreated
 * can use it. The rating type and optional source read from fragment arguments decide the email
 * subject.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings.sendFeedback

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingSource
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingType
import com.valvalio.android.brarelia.presentation.controllers.ratings.base.BaseRatingsFragment
import com.valvalio.android.ratings.R
import javax.inject.Inject

class SendFeedbackFragment : BaseRatingsFragment(), SendFeedbackContract.View {

    @Inject
    lateinit var presenter: SendFeedbackContract.Presenter

    private var ratingSource: RatingSource? = null

    /**
     * Placeholder until onViewCreated replaces it with the value from the arguments.
     */
    override var ratingType: RatingType = RatingType.ONBOARDING_REVIEW

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_send_feedback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()

        val subTitle = arguments?.getString("sub_title")
        // The arguments must hold a RatingType here; a missing value makes this cast throw.
        ratingType = arguments?.getSerializable("rating_type") as RatingType
        // Source is optional; when absent ratingSource stays null and no source-specific subject
        // is chosen.
        if (arguments?.getSerializable("rating_source") != null) {
            ratingSource = arguments?.getSerializable("rating_source") as RatingSource
        }

        // A null or blank subtitle leaves the layout's own text in place.
        if (subTitle != null && subTitle.isNotBlank()) {
            requireView().findViewById<TextView>(R.id.introSubtext).text = subTitle
        }
    }

    private fun setupView() {
        // The event is sent first, then the composer is launched, then the activity closes whether
        // or not an email app was found.
        requireView().findViewById<Button>(R.id.sendFeedback).setOnClickListener {
            presenter.sendFeedbackClicked()
            openEmailApp()
            listener?.closeActivity()
        }
        requireView().findViewById<ImageView>(R.id.dismissButton).setOnClickListener {
            listener?.closeActivity()
        }
    }

    private fun openEmailApp() {
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
        }
        // Onboarding reviews get the tutorial subject; ratings reviews pick by source, e.g.
        // PAYMENT_RECORDED gives the payments subject; any other type or source, null included,
        // sends no subject.
        when (ratingType) {
            RatingType.ONBOARDING_REVIEW -> {
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_on_tutorial))
            }
            RatingType.RATINGS_REVIEW -> {
                when (ratingSource) {
                    RatingSource.PAYMENT_RECORDED -> {
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_on_payments))
                    }
                    RatingSource.CHANGE_ORDER_SENT -> {
                        intent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            getString(R.string.feedback_on_change_order)
                        )
                    }
                    RatingSource.THIRD_ESTIMATE_APPROVED -> {
                        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_on_estimates))
                    }
                    RatingSource.WORK_ORDER_SENT -> {
                        intent.putExtra(
                            Intent.EXTRA_SUBJECT,
                            getString(R.string.feedback_on_work_order)
                        )
                    }
                    else -> {}
                }
            }
            else -> {}
        }
        // With no app handling mailto links startActivity throws, so a short toast is shown
        // instead.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(requireContext(), getString(R.string.no_email_app_found), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The source bound here is what the analytics event reports, apart from ratingSource read
        // from the arguments.
        DaggerSendFeedbackComponent.builder()
            .dataComponent(DataComponent.component())
            .analyticsComponent(AnalyticsComponent.component())
            .view(this)
            .source(source)
            .build().inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {}
}
