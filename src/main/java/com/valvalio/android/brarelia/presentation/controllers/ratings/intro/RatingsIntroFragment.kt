/*
 * Shows a yes/no prompt whose question, optional sub-question and button labels come from the
 * arguments set in newInstance. onAttach in the base class supplies the listener, onCreate then
 * builds the Dagger component and injects the presenter, and onViewCreated fills the texts, starts
 * the presenter and wires the buttons. Each answer goes first to the hosting listener and then to
 * the presenter for analytics; the dismiss icon only asks the host to close.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingType
import com.valvalio.android.brarelia.presentation.controllers.ratings.base.BaseRatingsFragment
import com.valvalio.android.ratings.R

import javax.inject.Inject

class RatingsIntroFragment : BaseRatingsFragment(), RatingsIntroContract.View {
    @Inject
    lateinit var presenter: RatingsIntroContract.Presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ratings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val question = arguments?.getString(KEY_QUESTION)
        val subQuestion = arguments?.getString(KEY_SUBQUESTION)
        // This local rating type comes from the arguments and is not what the presenter gets; the
        // presenter's comes from the listener through the base class.
        val ratingType = arguments?.getSerializable(KEY_TYPE) as RatingType
        val yesButtonText = arguments?.getString(KEY_YES_BUTTON)
        val noButtonText = arguments?.getString(KEY_NO_BUTTON)

        val mainQuestion: TextView = requireView().findViewById(R.id.label)
        val subQuestionView: TextView = requireView().findViewById(R.id.sublabel)
        val yesButton: Button = requireView().findViewById(R.id.yes)
        val noButton: Button = requireView().findViewById(R.id.notReally)

        mainQuestion.text = question
        // The sub-label's visibility changes only when text is present; null or blank keeps the
        // layout's own setting.
        if (subQuestion.isNullOrBlank().not()) {
            subQuestionView.visibility = View.VISIBLE
            subQuestionView.text = subQuestion
        }

        // Null or blank labels keep the layout's default button text.
        if (yesButtonText.isNullOrBlank().not()) {
            yesButton.text = yesButtonText!!
        }

        if (noButtonText.isNullOrBlank().not()) {
            noButton.text = noButtonText!!
        }

        // start runs before the click listeners are set, so its view event is sent before any
        // answer can be.
        presenter.start()
        setupView()
    }

    private fun setupView() {
        val yesButton = requireView().findViewById<Button>(R.id.yes)
        yesButton.setOnClickListener {
            listener?.yesFeatureFoundValuable()
            presenter.ratingsPromptPositiveClicked()
        }

        val neutralButton = requireView().findViewById<Button>(R.id.notReally)
        neutralButton.setOnClickListener {
            listener?.noFeatureNotFoundValuable()
            presenter.ratingsPromptNegativeClicked()
        }

        val dismissButton = requireView().findViewById<ImageView>(R.id.dismissButton)
        dismissButton.setOnClickListener {
            listener?.closeActivity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading source and ratingType here forces their lazy lookups through the listener, which
        // onAttach has already set; injection must finish before onViewCreated uses presenter.
        DaggerRatingsIntroComponent.builder()
            .dataComponent(DataComponent.component())
            .analyticsComponent(AnalyticsComponent.component())
            .view(this)
            .source(source)
            .ratingType(ratingType)
            .build()
            .inject(this)
    }

    companion object {

        private const val KEY_QUESTION = "question"
        private const val KEY_SUBQUESTION = "sub_question"
        private const val KEY_TYPE = "type"
        private const val KEY_YES_BUTTON = "yes_button_text"
        private const val KEY_NO_BUTTON = "no_button_text"

        /**
         * For example, newInstance(q, RatingType.RATINGS_REVIEW, null, "Sure", "") shows q, keeps
         * the sub-label as laid out, labels the yes button "Sure" and leaves the no button's
         * layout text.
         */
        fun newInstance(ratingsQuestion: String, ratingType: RatingType, ratingSubQuestion: String?, yesText: String?, noText: String?): RatingsIntroFragment {
            val args = Bundle()
            args.putString(KEY_QUESTION, ratingsQuestion)
            args.putString(KEY_SUBQUESTION, ratingSubQuestion)
            args.putSerializable(KEY_TYPE, ratingType)
            args.putString(KEY_YES_BUTTON, yesText)
            args.putString(KEY_NO_BUTTON, noText)
            val fragment = RatingsIntroFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
