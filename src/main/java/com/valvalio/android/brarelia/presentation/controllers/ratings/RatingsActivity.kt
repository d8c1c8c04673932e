/*
 * Hosts a short ratings flow in a single container. It opens on an intro question, and the
 * listener callbacks then swap in a review fragment for yes or a feedback fragment for no.
 * Settings arrive as intent extras, written by the companion start functions and read back in
 * onCreate and by the lazy source and ratingType properties. The casts need those extras, and both
 * start functions always set them. ratingType decides what each follow-up fragment receives, and
 * the dismiss button and closeActivity both just finish the activity.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.valvalio.android.brarelia.presentation.controllers.ratings.intro.RatingsIntroFragment
import com.valvalio.android.brarelia.presentation.controllers.ratings.sendFeedback.SendFeedbackFragment
import com.valvalio.android.brarelia.presentation.controllers.ratings.writeReview.WriteReview
import com.valvalio.android.ratings.R

/**
 * Fragments call back into this activity; each answer replaces the current fragment, and no
 * back-stack entry is added.
 */
class RatingsActivity : AppCompatActivity(), OnRatingsFragmentListener {

    /**
     * Read from the intent on first use only, so a missing or wrongly typed extra makes the cast
     * throw at that point rather than at launch.
     */
    override val source: RatingSource by lazy {
        intent.getSerializableExtra(KEY_SOURCE) as RatingSource
    }

    override val ratingType: RatingType by lazy {
        intent.getSerializableExtra(KEY_RATING_TYPE) as RatingType
    }

    override fun yesFeatureFoundValuable() {
        // For RATINGS_REVIEW the review fragment gets only the type; ONBOARDING_REVIEW also passes
        // a title and button text from resources under the "title" and "action_button_text" keys.
        val newFragment = WriteReview().apply {
            arguments = when (this@RatingsActivity.ratingType) {
                RatingType.RATINGS_REVIEW -> {
                    val bundle = Bundle()
                    bundle.putSerializable(KEY_RATING_TYPE, RatingType.RATINGS_REVIEW)
                    bundle
                }

                RatingType.ONBOARDING_REVIEW -> {
                    val bundle = Bundle()
                    val title = this@RatingsActivity.getString(R.string.onboarding_helpful_title)
                    val actionButtonText = this@RatingsActivity.getString(R.string.onboarding_done)
                    bundle.putString("title", title)
                    bundle.putString("action_button_text", actionButtonText)
                    bundle.putSerializable(KEY_RATING_TYPE, RatingType.ONBOARDING_REVIEW)
                    bundle
                }
            }
        }
        // The four animations are enter, exit, pop-enter and pop-exit. commitAllowingStateLoss
        // lets the swap go ahead even after the activity has saved its state, but then the swap is
        // lost if the activity is recreated.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            .replace(R.id.container, newFragment)
            .commitAllowingStateLoss()
    }

    /**
     * Mirrors the yes path with the feedback fragment; only RATINGS_REVIEW forwards source, while
     * ONBOARDING_REVIEW forwards a subtitle under "sub_title" instead.
     */
    override fun noFeatureNotFoundValuable() {
        val newFragment = SendFeedbackFragment().apply {
            arguments = when (this@RatingsActivity.ratingType) {
                RatingType.RATINGS_REVIEW -> {
                    val bundle = Bundle()
                    bundle.putSerializable(KEY_RATING_TYPE, RatingType.RATINGS_REVIEW)
                    bundle.putSerializable(KEY_SOURCE, this@RatingsActivity.source)
                    bundle
                }

                RatingType.ONBOARDING_REVIEW -> {
                    val bundle = Bundle()
                    val subTitle = this@RatingsActivity.getString(R.string.onboarding_feedback_subtitle)
                    bundle.putString("sub_title", subTitle)
                    bundle.putSerializable(KEY_RATING_TYPE, RatingType.ONBOARDING_REVIEW)
                    bundle
                }
            }
        }
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
            .replace(R.id.container, newFragment)
            .commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ratings)
        // Runs only on a fresh start; after recreation the fragment manager restores the fragment
        // already shown, and adding another here would duplicate it.
        if (savedInstanceState == null) {
            // An extra that was never put comes back null and is passed on as null, as happens
            // with the Context overload of start for the sub-question and both button texts.
            val ratingsQuestion = intent.getStringExtra(KEY_RATING_QUESTION)
            val subQuestion = intent.getStringExtra(KEY_RATING_SUB_QUESTION)
            val yesText = intent.getStringExtra(KEY_RATING_YES_BUTTON_TEXT)
            val noText = intent.getStringExtra(KEY_RATING_NO_BUTTON_TEXT)
            // Read directly from the intent instead of through ratingType; both read the same
            // extra with the same cast.
            val ratingsType = intent.getSerializableExtra(KEY_RATING_TYPE) as RatingType
            val fragment =
                ratingsQuestion?.let {
                    RatingsIntroFragment.newInstance(
                        ratingsQuestion,
                        ratingsType,
                        subQuestion,
                        yesText,
                        noText
                    )
                }
            if (fragment != null) {
                supportFragmentManager.beginTransaction().replace(R.id.container, fragment)
                    .commitAllowingStateLoss()
            }
        }
        // Runs on every creation, including recreation, because the new view hierarchy needs its
        // click listener again.
        setupView()
    }

    private fun setupView() {
        findViewById<ImageButton>(R.id.dismiss).setOnClickListener {
            finish()
        }
    }

    /**
     * Lets a fragment end the flow; it does the same as pressing the dismiss button.
     */
    override fun closeActivity() {
        finish()
    }

    companion object {
        private const val KEY_SOURCE = "rating_source"
        private const val KEY_RATING_QUESTION = "rating_question"
        private const val KEY_RATING_TYPE = "rating_type"
        private const val KEY_RATING_SUB_QUESTION = "rating_sub_question"
        private const val KEY_RATING_YES_BUTTON_TEXT = "rating_yes_button_text"
        private const val KEY_RATING_NO_BUTTON_TEXT = "rating_no_button_text"

        /**
         * Writes all six settings as extras, so this overload can pass the sub-question and button
         * texts; the texts default to empty strings and the type defaults to RATINGS_REVIEW.
         */
        fun start(
            fragment: Fragment,
            source: RatingSource,
            ratingQuestion: String? = "",
            ratingType: RatingType = RatingType.RATINGS_REVIEW,
            ratingSubQuestion: String? = "",
            yesText: String? = "",
            noText: String? = ""
        ) {
            val intent = Intent(fragment.context, RatingsActivity::class.java).apply {
                putExtra(KEY_SOURCE, source)
                putExtra(KEY_RATING_QUESTION, ratingQuestion)
                putExtra(KEY_RATING_TYPE, ratingType)
                putExtra(KEY_RATING_SUB_QUESTION, ratingSubQuestion)
                putExtra(KEY_RATING_YES_BUTTON_TEXT, yesText)
                putExtra(KEY_RATING_NO_BUTTON_TEXT, noText)
            }
            fragment.startActivity(intent)
        }

        /**
         * Shorter launcher for any Context: it sets only the source, question and type, so the
         * intro receives null for the sub-question and both button texts.
         */
        fun start(
            ctx: Context,
            source: RatingSource,
            ratingQuestion: String? = "",
            ratingType: RatingType = RatingType.RATINGS_REVIEW
        ) {
            val intent = Intent(ctx, RatingsActivity::class.java).apply {
                putExtra(KEY_SOURCE, source)
                putExtra(KEY_RATING_QUESTION, ratingQuestion)
                putExtra(KEY_RATING_TYPE, ratingType)
            }
            ctx.startActivity(intent)
        }
    }
}
