/*
 * Shows the intro screen for connecting PayPal and forwards its clicks to an injected presenter,
 * which calls back through the View methods here to open a browser, show the terms of service,
 * show an error or finish the activity. The flags and payment source come from the arguments that
 * newInstance packs. onCreate builds the Dagger component and injects it before any view callback,
 * because onViewCreated and onResume use the presenter. Each onResume sends a carousel view event,
 * may count the view, and loads the user in the background so a second analytics event can be
 * sent. Subscriptions end at the fragment's ON_DESTROY.
 */
package com.valvalio.android.payments.intro

import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.google.android.material.button.MaterialButton
import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.domain.user.User
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.utils.getHtmlString
import com.valvalio.android.logging.log
import com.valvalio.android.navigation.NavigationAction
import com.valvalio.android.payments.PaymentSource
import com.valvalio.android.payments.R
import com.valvalio.android.payments.UserUtils
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import io.reactivex.Scheduler
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import unnamed.subscribeBy

/**
 * Note that while this fragment is the entry point for the connect PayPal flow perceived by the user,
 * it's actually redirecting to the website to handle the PayPal onboarding.
 * In particular, [PayPalIntroPresenter.onCtaClick] opens the redirect URL in an external browser.
 */
open class PayPalIntroFragment : Fragment(), PayPalIntroContract.View {
    @Inject
    lateinit var presenter: PayPalIntroContract.Presenter

    @Inject
    lateinit var mainScheduler: Scheduler
    @Inject
    lateinit var bgScheduler: Scheduler
    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Set in onCreate before injection, because the component builder receives it, and
     * getUserAsync also uses it to dispose its subscription at ON_DESTROY.
     */
    lateinit var viewLifecycleScopeProvider: AndroidLifecycleScopeProvider

    /**
     * Stays null until getUserAsync succeeds, and is written on the main scheduler.
     */
    protected var user: User? = null

    /**
     * Computed on first read and then cached. It is false when the argument is missing.
     */
    override val wePayUser: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        if (arguments?.containsKey(ARG_WE_PAY_USER) == true) arguments?.get(ARG_WE_PAY_USER) as Boolean else false
    }
    /**
     * Falls back to PaymentsTab when the fragment was created without this argument.
     */
    override val source: PaymentSource by lazy(LazyThreadSafetyMode.NONE) {
        if (arguments?.containsKey(ARG_SOURCE) == true) arguments?.get(ARG_SOURCE) as PaymentSource else PaymentSource.PaymentsTab
    }

    /**
     * When true, each onResume asks the presenter to add one to the stored carousel view count.
     */
    val countPayPalCarouselView: Boolean by lazy(LazyThreadSafetyMode.NONE) {
        if (arguments?.containsKey(ARG_COUNT_PAYPAL_CAROUSEL_VIEW) == true) arguments?.get(ARG_COUNT_PAYPAL_CAROUSEL_VIEW) as Boolean else false
    }

    override fun showTermsOfService() {
        startActivity(NavigationAction.termsOfServiceActivity(requireContext()))
    }

    /**
     * Receives the redirect URL that the presenter fetched after a CTA click.
     */
    override fun showExternalBrowser(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * A null message falls back to the generic try-again string.
     */
    override fun showError(error: String?) {
        Toast.makeText(requireActivity(), error ?: getString(R.string.something_went_wrong_please_try_again), Toast.LENGTH_LONG).show()
    }

    override fun finish() {
        activity?.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewLifecycleScopeProvider = AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)
        DaggerPayPalIntroComponent.builder()
            .dataComponent(DataComponent.component())
            .analyticsComponent(AnalyticsComponent.component())
            .view(this)
            .lifecycleScopeProvider(viewLifecycleScopeProvider)
            .build()
            .inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The safe calls let a layout without these views skip the setup instead of crashing.
        requireView().findViewById<TextView>(R.id.terms_of_service)?.text = resources.getHtmlString(R.string.paypal_intro_tos)
        requireView().findViewById<TextView>(R.id.terms_of_service)?.setOnClickListener {
            presenter.onTosClick()
        }
        // The tint set here overrides whatever the layout sets for the CTA button.
        requireView().findViewById<MaterialButton>(R.id.intro_cta)?.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.brarelia_green))

        requireView().findViewById<MaterialButton>(R.id.intro_cta)?.setOnClickListener {
            presenter.onCtaClick()
        }
    }

    override fun onResume() {
        super.onResume()
        // Only users who are not WePay users get the carousel CTA text. WePay users keep the
        // layout's text.
        if (!wePayUser) {
            requireView().findViewById<MaterialButton>(R.id.intro_cta)?.text = getString(R.string.paypal_intro_carousel_cta)
        }
        if (countPayPalCarouselView) {
            presenter.countPayPalCarouselView()
        }
        // This runs on every resume, so coming back from the browser or the terms screen sends the
        // event again.
        presenter.sendBIEvent(Event.PaymentsCarousel.View(source = source.toEventPropertyName(), screenNumber = 1, wePayUser = false))
        getUserAsync()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pay_pal_intro, container, false)
    }

    /**
     * firstOrError takes only the first emitted user and fails if the stream completes empty. A
     * failure is only logged, and user keeps its earlier value.
     */
    private fun getUserAsync() {
        userRepository.get()
            .firstOrError()
            .subscribeOn(bgScheduler)
            .observeOn(mainScheduler)
            .`as`(AutoDispose.autoDisposable(viewLifecycleScopeProvider))
            .subscribeBy(
                onSuccess = {
                    user = it
                    sendSignUpForPaymentsModalViewedBIEvent()
                },
                onError = {
                    log.e("Error getting User: ${it.message}")
                }
            )
    }

    /**
     * The event is sent only when both values are known. For example, a user with no createdAt
     * gives a null account age, so nothing is sent.
     */
    private fun sendSignUpForPaymentsModalViewedBIEvent() {
        val creditsLeft: Number? = user?.creditsLeft
        val accountAgeInDays: Number? = user?.createdAt?.let {
            UserUtils.getAccountAge(it).toInt()
        }

        if (creditsLeft != null && accountAgeInDays != null) {
            presenter.sendBIEvent(
                Event.UsageLimitBIEvent.SignUpForPaymentsModalViewed(
                    monthlyDocsRemaining = creditsLeft.toInt(),
                    accountAge = accountAgeInDays.toInt(),
                    entryPath = source.toEventPropertyName()
                )
            )
        }
    }

    /**
     * The source extra is added to the launch intent, and REQUEST_CODE_BRARELIA_PRO_INTRO tags the
     * result of this request.
     */
    override fun launchBrareliaProEliteIntro() {
        val startActivityForResultArgs = Bundle().apply {
            putSerializable("source", Event.SaasSubscriptionEvent.Source.USAGE_LIMIT)
        }
        startActivityForResult(NavigationAction.brareliaProEliteActivity(requireContext(), startActivityForResultArgs), REQUEST_CODE_BRARELIA_PRO_INTRO)
    }

    companion object {
        private const val ARG_WE_PAY_USER = "we_pay_user"
        private const val ARG_SOURCE = "source"
        private const val ARG_COUNT_PAYPAL_CAROUSEL_VIEW = "count_paypal_carousel_view"
        private const val REQUEST_CODE_BRARELIA_PRO_INTRO = 501

        /**
         * This is the way to get the arguments that the lazy properties read, since a fragment
         * built directly falls back to their defaults.
         */
        fun newInstance(
            wePayUser: Boolean,
            source: PaymentSource,
            countPayPalCarouselView: Boolean
        ): PayPalIntroFragment {
            return PayPalIntroFragment().apply {
                arguments = createBundle(
                    wePayUser = wePayUser,
                    source = source,
                    countPayPalCarouselView = countPayPalCarouselView
                )
            }
        }

        private fun createBundle(wePayUser: Boolean, source: PaymentSource, countPayPalCarouselView: Boolean): Bundle {
            return Bundle().apply {
                putBoolean(ARG_WE_PAY_USER, wePayUser)
                // Stored as a Parcelable and read back with get and a cast in the source property.
                putParcelable(ARG_SOURCE, source)
                putBoolean(ARG_COUNT_PAYPAL_CAROUSEL_VIEW, countPayPalCarouselView)
            }
        }
    }
}
