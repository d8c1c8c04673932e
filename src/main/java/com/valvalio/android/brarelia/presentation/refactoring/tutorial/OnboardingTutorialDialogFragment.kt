/*
 * Shows the onboarding modal, which invites the user to set up company details or skip the
 * tutorial. The show method packs the user's usage-limit flag and monthly credits into arguments,
 * and lazy fields read them back. Dagger injects the analytics and preference services in
 * onCreate, before any button can use them. Each button stores tutorial progress in preferences,
 * sends an analytics event and dismisses the modal with a Response ordinal as the result code.
 */
package com.valvalio.android.brarelia.presentation.refactoring.tutorial

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.fullstory.FS
import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.user.User
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.BaseDialogFragment
import com.valvalio.android.brarelia.presentation.controllers.SettingsDestination
import com.valvalio.android.brarelia.presentation.controllers.settings.mycompany.MyCompanyActivity
import com.valvalio.android.brarelia.utils.appComponent
import javax.inject.Inject

class OnboardingTutorialDialogFragment :
    BaseDialogFragment(R.layout.fragment_onboarding_tutorial_modal) {

    /**
     * The result codes are the ordinals, CTA_CLICKED 0 and SKIP_CLICKED 1, so reordering the
     * entries changes the code the calling fragment receives.
     */
    enum class Response {
        CTA_CLICKED,
        SKIP_CLICKED,
    }

    @Inject
    lateinit var analyticsTrackingService: AnalyticsTrackingService

    @Inject
    lateinit var preferenceStore: PreferenceStore

    companion object {

        /**
         * These keys must match the keys read by the lazy fields below. For example, a user with 3
         * monthly credits is stored as USER_CREDITS_LEFT = 3.
         */
        fun argumentsForUser(user: User): Bundle {
            return Bundle().apply {
                putBoolean("USER_SUBJECT_TO_USAGE_LIMIT", user.subjectToUsageLimit)
                putInt("USER_CREDITS_LEFT", user.monthlyCredits)
            }
        }

        fun show(
            callingFragment: Fragment,
            requestCode: Int,
            user: User,
        ) {
            OnboardingTutorialDialogFragment().showModal(
                callingFragment,
                requestCode,
                argumentsForUser(user),
            )
        }
    }

    /**
     * The value is read once, on first access, with no locking, so it should only be touched from
     * the main thread. A missing key gives false.
     */
    private val userSubjectToUsageLimit: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        if (arguments != null && arguments?.containsKey("USER_SUBJECT_TO_USAGE_LIMIT") == true) {
            arguments?.get("USER_SUBJECT_TO_USAGE_LIMIT") as Boolean
        } else {
            false
        }
    }

    /**
     * This follows the same pattern as the field above: if the key is missing, the credit count
     * falls back to 0.
     */
    private val userMonthlyCredits: Int by lazy(LazyThreadSafetyMode.NONE) {
        if (arguments != null && arguments?.containsKey("USER_CREDITS_LEFT") == true) {
            arguments?.get("USER_CREDITS_LEFT") as Int
        } else {
            0
        }
    }

    /**
     * Injection has to happen here, before onViewCreated sets listeners that use the lateinit
     * services.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DaggerOnboardingTutorialDialogComponent
            .builder()
            .appComponent(appComponent())
            .build()
            .inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Cancelling is turned off, so this modal is meant to close only through its two buttons.
        isCancelable = false

        initView()

        requireView().findViewById<MaterialButton>(R.id.primary_cta).setOnClickListener {
            // The CTA path stores step 1. The skip path stores step -1 and also turns the tutorial
            // flag off.
            preferenceStore.setInt("show_onboarding_tutorial_step", 1)
            analyticsTrackingService.sendEvent(Event.FreeTutorial.GetStartedClicked)
            dismissModal(Response.CTA_CLICKED.ordinal)
            MyCompanyActivity.start(requireContext(), SettingsDestination.Company.Source.DEFAULT)
        }

        requireView().findViewById<MaterialButton>(R.id.skip_button).setOnClickListener {
            preferenceStore.setBoolean("show_onboarding_tutorial", false)
            preferenceStore.setInt("show_onboarding_tutorial_step", -1)
            analyticsTrackingService.sendEvent(Event.FreeTutorial.SkipTutorialClicked)
            dismissModal(Response.SKIP_CLICKED.ordinal)
        }

        initFullStoryViews()
    }

    private fun initView() {
        // Users without a usage limit never see the documents-left line. For a limited user with 3
        // credits, the string is formatted with 3.
        if (userSubjectToUsageLimit) {
            requireView().findViewById<TextView>(R.id.onBoardingFreeDocumentsLeft).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.onBoardingFreeDocumentsLeft).text =
                getString(R.string.onboarding_onboarding_documents_left, userMonthlyCredits)
        }
    }

    private fun initFullStoryViews() {
        val onBoardingTutorialContainerView = requireView().findViewById<LinearLayout>(R.id.onboardingTutorialContainerView)
        // Tags the container with the fs-unmask class so that FullStory session capture records
        // its content instead of masking it.
        FS.addClass(onBoardingTutorialContainerView, "fs-unmask")
    }
}
