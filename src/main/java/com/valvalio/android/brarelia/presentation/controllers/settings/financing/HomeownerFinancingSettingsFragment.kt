/*
 * Renders the financing settings screen and acts as the contract's View. It wires button taps and
 * the financing switch to the presenter, then starts the presenter once the view exists. Presenter
 * callbacks come back here to set the switch and show or hide the questions banner. They also open
 * the how-it-works, share, FAQ and brochure screens, report errors, or ask for confirmation before
 * financing is turned off. Sub-screens replace the activity's container and go on the back stack,
 * so Back returns to this screen.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.fullstory.FS
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.brochure.FinancingBrochureActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.intro.HomeownerFinancingIntroFragment
import com.valvalio.android.brarelia.presentation.dialog.MessageDialogFragment
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.brarelia.utils.withSequentialAnimation
import com.valvalio.android.navigation.HelpCenterCategory
import com.valvalio.android.navigation.NavigationAction
import javax.inject.Inject

class HomeownerFinancingSettingsFragment :
    Fragment(),
    HomeownerFinancingSettingsContract.View,
    CompoundButton.OnCheckedChangeListener {

    @Inject
    lateinit var presenter: HomeownerFinancingSettingsContract.Presenter

    @Inject
    lateinit var errorService: IErrorService

    @Inject
    lateinit var trackingService: AnalyticsTrackingService

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection happens before super.onCreate. The builder is given this fragment as the View
        // and its lifecycle scope provider, so the injected presenter is tied to this instance.
        BrareliaApplication.injectorComponent.homeownerSettingsComponentBuilder()
            .view(this)
            .lifecycleScopeProvider(lifecycleScopeProvider)
            .build()
            .inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.homeowner_financing_settings_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppCompatButton>(R.id.howItWorksButton).setOnClickListener {
            presenter.onHowItWorksClicked()
        }
        requireView().findViewById<AppCompatImageView>(R.id.shareButton).setOnClickListener {
            presenter.onShareClicked()
        }
        requireView().findViewById<AppCompatButton>(R.id.openBrochureButton).setOnClickListener {
            presenter.onShowBrochureClicked()
        }
        // The fragment itself is the switch listener, so showFinancingEnabled can detach and later
        // reattach the same object.
        requireView().findViewById<SwitchCompat>(R.id.financingSwitch).setOnCheckedChangeListener(this)

        // The presenter starts only after every listener is set and the view exists, because its
        // callbacks use requireView(), which throws without a view.
        presenter.startPresenting()

        initFullStoryViews()

    }

    private fun initFullStoryViews() {
        requireView().findViewById<ScrollView>(R.id.homeownerFinancingSettingsContainerView)
            .let { FS.addClass(it, "fs-unmask") }
    }

    override fun showStillHaveQuestions() {
        requireView().findViewById<LinearLayout>(R.id.stillHaveQuestions).visibility = View.VISIBLE
        // The click listeners are set again each time the banner is shown, which simply replaces
        // the earlier ones.
        requireView().findViewById<AppCompatImageView>(R.id.closeButton).setOnClickListener {
            presenter.onStillHaveQuestionsCloseClicked()
        }
        requireView().findViewById<Button>(R.id.faqButton).setOnClickListener {
            presenter.onStillHaveQuestionsFaqClicked()
        }
    }

    override fun hideStillHaveQuestions() {
        requireView().findViewById<LinearLayout>(R.id.stillHaveQuestions).visibility = View.GONE
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Every flip of the switch, on or off, goes to the presenter with the new checked value.
        presenter.onFinancingToggleChanged(isChecked)
    }

    // The listener is detached while the switch is set so the change isn't reported back to the presenter
    override fun showFinancingEnabled(enabled: Boolean) {
        requireView().findViewById<SwitchCompat>(R.id.financingSwitch)
            .setOnCheckedChangeListener(null)
        requireView().findViewById<SwitchCompat>(R.id.financingSwitch).isChecked = enabled
        requireView().findViewById<SwitchCompat>(R.id.financingSwitch)
            .setOnCheckedChangeListener(this)
    }

    override fun showHowItWorks() {
        // The intro screen replaces this one through showFragment, so Back comes back here.
        showFragment(HomeownerFinancingIntroFragment.newInstance(true))
    }

    override fun showHoFinancingFaq() {
        val ctx = context
        // context is null when the fragment is detached; in that case nothing is opened.
        if (ctx != null) {
            startActivity(NavigationAction.helpCenterCategory(ctx, HelpCenterCategory.HoFiFaq))
        }
    }

    override fun showShare(companyName: String) {
        showFragment(HomeownerFinancingShareFragment.newInstance(companyName))
    }

    override fun showFinancingBrochure() {
        startActivity(Intent(context, FinancingBrochureActivity::class.java))
        // The brochure click is tracked right after the launch of the brochure activity is
        // requested.
        trackingService.sendEvent(Event.FinancingBrochureClicked())
    }

    override fun showError(error: Throwable) {
        // activity is passed as-is and may be null if the fragment has been detached.
        errorService.handleApplicationException(activity, error)
    }

    override fun showConfirmFinancingOffPrompt() {
        // Without a fragment manager no prompt is shown, and the switch stays where the user left
        // it.
        val fm = fragmentManager ?: return

        val dialog = MessageDialogFragment.newFragment(
            getString(R.string.ho_financing_disable_financing_confirmation_title),
            getString(R.string.ho_financing_disable_financing_confirmation_rationale),
            getString(R.string.ho_financing_disable_financing_confirmation_positive_title),
            getString(R.string.ho_financing_disable_financing_confirmation_negative_title)
        ).apply {
            // The dialog cannot be cancelled, so the user must press one of the two buttons; Back
            // or an outside tap cannot leave the choice open.
            isCancelable = false

            setOnNegativeButtonClickListener {
                // The negative button sends false to the presenter, the same call a switch flip
                // makes, and then logs a CANCEL selection from settings.
                presenter.onFinancingToggleChanged(false)
                trackingService.sendEvent(
                    Event.FinancingPrompt(
                        Event.FinancingPrompt.Source.SETTINGS,
                        Event.FinancingPrompt.Selection.CANCEL
                    )
                )
            }

            setOnPositiveButtonClickListener {
                // The positive button sets the switch back on through showFinancingEnabled, so the
                // presenter hears nothing, and then logs YES.
                showFinancingEnabled(true)
                trackingService.sendEvent(
                    Event.FinancingPrompt(
                        Event.FinancingPrompt.Source.SETTINGS,
                        Event.FinancingPrompt.Selection.YES
                    )
                )
            }
        }

        dialog.show(fm, null)
    }

    private fun showFragment(f: Fragment) {
        // Returns quietly when detached. Otherwise the new fragment replaces the activity's
        // container with the sequential animation and is added to the back stack.
        val fm = fragmentManager ?: return
        fm.beginTransaction().withSequentialAnimation()
            .replace(R.id.container, f)
            .addToBackStack(null)
            .commit()
    }

    companion object {
        fun newInstance() = HomeownerFinancingSettingsFragment()
    }
}
