/*
 * Runs a three-screen subscription flow (intro, sign-up, success) by swapping fragments into one
 * container, while a presenter picks the first screen and the result code. onCreate builds a
 * Dagger component from the intent extras, injects itself and starts the presenter, which calls
 * back through the View contract. Fragments drive the flow with nextScreen, previousScreen and
 * subscriptionTierSelected, which read the shared subscriptionTier and currentScreen. finish() is
 * routed through presenter.finish and ends in finishWithResult.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import com.valvalio.android.R
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.intro.BrareliaProEliteIntroFragment
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.signup.BrareliaProEliteSignUpFragment
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.success.BrareliaProEliteSuccessFragment
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.brarelia.utils.withSequentialAnimation
import javax.inject.Inject

class BrareliaProEliteActivity : AppCompatActivity(), BrareliaProEliteContract.View {

    /**
     * Declaration order matters: previousScreen and nextScreen step through ordinals, so INTRO is
     * 0, SIGN_UP 1 and SUCCESS 2.
     */
    enum class Screen { INTRO, SIGN_UP, SUCCESS }

    companion object {
        private const val ARG_USER_SOURCE = "source"
        private const val ARG_DOCUMENT_TYPE = "doc_type"
        private const val ARG_SUBSCRIPTION_TIER_SUBSCRIBED = "arg_subscription_tier_subscribed"

        fun getIntent(context: Context, querySource: Event.SaasSubscriptionEvent.Source, type: DocumentType? = null): Intent {
            val intent = Intent(context, BrareliaProEliteActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(ARG_USER_SOURCE, querySource)
            bundle.putSerializable(ARG_DOCUMENT_TYPE, type)
            intent.putExtras(bundle)
            return intent
        }
    }

    @Inject lateinit var brareliaExperiment: Experiment
    @Inject lateinit var presenter: BrareliaProEliteContract.Presenter

    private val analyticsTrackingService: AnalyticsTrackingService by lazy { appComponent().analyticsTrackingService() }
    /**
     * The non-null cast needs a Source extra, so an intent not built by getIntent makes the first
     * read of source throw.
     */
    private val source by lazy { intent.extras?.getSerializable(ARG_USER_SOURCE) as Event.SaasSubscriptionEvent.Source }
    val documentType by lazy { intent.extras?.getSerializable(ARG_DOCUMENT_TYPE) as DocumentType?}
    /**
     * Stays BRARELIA_ELITE until the presenter or a tier selection sets it.
     */
    var subscriptionTier: SaasSubscriptionTier = SaasSubscriptionTier.BRARELIA_ELITE
    private var currentScreen: Screen = Screen.INTRO

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DaggerBrareliaProEliteComponent.builder()
                .appComponent(appComponent())
                .lifecycleScopeProvider(lifecycleScopeProvider)
                .view(this)
                .source(source)
                .documentType(documentType)
                .build()
                .inject(this)

        // Injection above must come first because presenter is a lateinit field, and the layout
        // must exist before start because the presenter may at once call showIntroFragment or
        // showSubscribedScreen, which replace into fragment_container.
        setContentView(R.layout.activity_join_pro_elite)
        presenter.start()
    }

    override fun showIntroFragment(subscriptionTier: SaasSubscriptionTier) {
        this@BrareliaProEliteActivity.subscriptionTier = subscriptionTier
        setCurrentScreen(Screen.INTRO)
    }

    /**
     * Sets the tier before switching so the success fragment is created with it; this switch plays
     * no transition animation.
     */
    override fun showSubscribedScreen(subscriptionTier: SaasSubscriptionTier) {
            this.subscriptionTier = subscriptionTier
            setCurrentScreen(Screen.SUCCESS, false)
        }

    /**
     * Stores the screen first, then builds a new fragment from the current subscriptionTier and
     * source; only the intro fragment also gets documentType.
     */
    private fun setCurrentScreen(screen: Screen, animationsEnabled: Boolean = true) {
        currentScreen = screen

        val fragment = when (screen) {
            Screen.INTRO -> BrareliaProEliteIntroFragment.newInstance(subscriptionTier, source, documentType)
            Screen.SIGN_UP -> BrareliaProEliteSignUpFragment.newInstance(subscriptionTier, source)
            Screen.SUCCESS -> BrareliaProEliteSuccessFragment.newInstance(subscriptionTier, source)
        }

        supportFragmentManager.beginTransaction().apply {
            if (animationsEnabled) withSequentialAnimation()
            replace(R.id.fragment_container, fragment)
            // Commits even after the activity state is saved, accepting that the change may be
            // lost on restore.
            commitAllowingStateLoss()
        }
    }

    /**
     * On SIGN_UP, back logs an event and steps to INTRO inside the activity; on INTRO or SUCCESS
     * it leaves through the default handling.
     */
    override fun onBackPressed() {
        when (currentScreen) {
            Screen.INTRO -> super.onBackPressed()
            Screen.SIGN_UP -> {
                // The event type follows the chosen tier; any tier other than BRARELIA_PRO or
                // BRARELIA_ELITE throws here.
                val event = when(subscriptionTier) {
                    SaasSubscriptionTier.BRARELIA_PRO -> Event.BrareliaProEvent.PlansBackClicked(source)
                    SaasSubscriptionTier.BRARELIA_ELITE -> Event.BrareliaProEliteEvent.PlansBackClicked(source)
                    else -> throw NoWhenBranchMatchedException()
                }
                analyticsTrackingService.sendEvent(event)
                previousScreen()
            }
            Screen.SUCCESS -> super.onBackPressed()
        }
    }

    /**
     * Lets the presenter pick the result code instead of closing directly; finishWithResult calls
     * super.finish() so this override is not entered again.
     */
    override fun finish() {
        presenter.finish()
    }

    /**
     * Steps back one ordinal, e.g. SIGN_UP (1) to INTRO (0); on INTRO it closes through finish and
     * the presenter.
     */
    internal fun previousScreen() {
        if (currentScreen.ordinal > 0) {
            setCurrentScreen(Screen.values()[currentScreen.ordinal - 1])
        } else {
            finish()
        }
    }

    /**
     * Steps forward one ordinal, e.g. INTRO (0) to SIGN_UP (1); on SUCCESS it reports the
     * subscription instead, which ends with RESULT_OK.
     */
    internal fun nextScreen() {
        if (currentScreen != Screen.SUCCESS) setCurrentScreen(Screen.values()[currentScreen.ordinal + 1])
        else {
            presenter.subscribedToElite()
        }
    }

    /**
     * The tier is stored before nextScreen so the next fragment is built with the selected tier.
     */
    fun subscriptionTierSelected(saasSubscriptionTier: SaasSubscriptionTier) {
            subscriptionTier = saasSubscriptionTier
            nextScreen()
    }

    fun brareliaEliteSubscribed() {
        presenter.subscribedToElite()
    }

    fun upgradeLaterClicked() {
        presenter.upgradeLaterClicked()
    }

    override fun finishWithResult(resultCode: Int) {
        val intent = Intent()
        // The tier is cast to Parcelable so putExtra stores it as a parcel that the caller reads
        // back under this key.
        intent.putExtra(ARG_SUBSCRIPTION_TIER_SUBSCRIBED, subscriptionTier as Parcelable)
        setResult(resultCode, intent)
        super.finish()
    }
}
