/*
 * Shows each payments provider as a panel listing its payment methods, each with a "default on"
 * toggle, and saves the edited toggles through the payments settings service. It does this through
 * the base edit fragment's hooks. loadSettingsModel zips the payment-method view models with the
 * provider accounts for the user's locale into a one-panel list, extract renders that list into
 * views, hasChanges checks the flattened settings, and saveSettingsModel persists them. Row
 * toggles write straight into the PaymentMethodSettings objects of the model under edit, so
 * rendering and saving share that model. On each resume a banner use case decides which PayPal
 * banner to show, and any reload requested through reloadData waits for the next resume.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.payments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.PaymentsSettingsService
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.payment.PaymentMethodSettings
import com.valvalio.android.brarelia.domain.payment.PaymentsProviderSettingsPanel
import com.valvalio.android.brarelia.domain.payment.PaymentsRepository
import com.valvalio.android.brarelia.domain.payment.account.PaymentsProviderAccountRepository
import com.valvalio.android.brarelia.domain.settings.UserSharedPreferences
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.analytics.Screen
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.controllers.SettingsDestination
import com.valvalio.android.brarelia.presentation.controllers.payment.PaymentsToggleOffDialogFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.SettingsEditFragment
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContract
import com.valvalio.android.brarelia.presentation.views.PaymentsMethodSettingsRowView
import com.valvalio.android.brarelia.presentation.views.PaymentsProviderMyAccountPanelView
import com.valvalio.android.brarelia.utils.ResourceDecoder
import com.valvalio.android.brarelia.utils.IntentUtils
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.valvalio.android.brarelia.utils.lazyString
import com.valvalio.android.logging.log
import com.valvalio.android.navigation.HelpCenterCategory
import com.valvalio.android.navigation.NavigationAction
import com.valvalio.android.payments.bottomsheet.PayPalBottomSheetListener
import com.valvalio.android.payments.usecases.GetPaymentMethodViewModelUseCase
import com.valvalio.android.payments.usecases.PayPalBannerType
import com.valvalio.android.payments.usecases.PayPalBannerUseCase
import com.valvalio.android.payments.usecases.PaymentMethodViewModel
import com.valvalio.android.payments.usecases.PaypalIntroVersion
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.zipWith
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_settings_payments.*
import unnamed.subscribeBy

/**
 * The model under edit is a list of provider panels, though loadSettingsModel always builds it
 * with exactly one panel.
 */
class SettingsPaymentsFragment : SettingsEditFragment<List<PaymentsProviderSettingsPanel>>(), PaymentsOnBoardingFragment.Listener {

    @Inject
    lateinit var analyticsTrackingService: AnalyticsTrackingService

    @Inject
    lateinit var paymentsRepository: PaymentsRepository

    @Inject
    lateinit var userSettingsRepository: UserSettingsRepository

    @Inject
    lateinit var settingsService: PaymentsSettingsService

    @Inject
    lateinit var getPaymentMethodViewModel: GetPaymentMethodViewModelUseCase

    @Inject
    lateinit var userPreferenceStore: PreferenceStore

    @Inject
    lateinit var preferenceStore: PreferenceStore

    @Inject
    lateinit var paymentsProviderAccountRepository: PaymentsProviderAccountRepository

    @Inject
    lateinit var brareliaExperiment: Experiment

    @Inject
    lateinit var payPalBannerUseCase: PayPalBannerUseCase

    @Inject
    lateinit var bannerPresenter: BannerContract.Presenter

    /**
     * Set only while attached, and only when the host activity implements the listener; otherwise
     * it stays null.
     */
    private var bottomSheetListener: PayPalBottomSheetListener? = null

    override val title: String by lazyString(R.string.settings_btn_payments)

    /**
     * Set by reloadData and cleared in onResume, so a reload request runs once, on the next
     * resume, and only after the first load has finished.
     */
    private var reloadData = false

    /**
     * Read lazily from the "destination" argument that arguments() writes, and null when the
     * fragment was built without it. Only the KYC check in reextractPaymentsInformation uses it.
     */
    private val destination by lazy {
        arguments?.getParcelable<SettingsDestination.PaymentsDestination>("destination") as? SettingsDestination.PaymentsDestination
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The @Inject fields are filled here, so nothing may use them before onCreate; onAttach
        // and onDetach touch none of them.
        DaggerSettingsPaymentsComponent
                .builder()
                .appComponent(appComponent())
                .build()
                .inject(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves the listener null for hosts that do not implement it.
        bottomSheetListener = context as? PayPalBottomSheetListener
    }

    override fun onDetach() {
        super.onDetach()
        bottomSheetListener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_settings_payments, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the view is recreated after the model has already loaded, the panels are rebuilt
        // from the model under edit rather than loaded again. The !! assumes that the Loaded state
        // implies a model is present.
        if (state == State.Loaded) {
            reextractPaymentsInformation(modelUnderEdit!!)
        }

        bannerContainer.initialize(bannerPresenter, this)

        // The click does nothing, not even tracking, while the fragment has no context.
        openFaqButton.setOnClickListener {
            context?.let {
                analyticsTrackingService.sendEvent(Event.PaymentsFaqClicked())
                startActivity(NavigationAction.helpCenterCategory(it, HelpCenterCategory.PaymentsFaq))
            }
        }
    }

    /**
     * This only marks the reload; onResume performs it.
     */
    override fun reloadData() {
        reloadData = true
    }

    override fun onResume() {
        super.onResume()

        // The flag is cleared only after attemptLoad runs, so one request causes exactly one load.
        // Requests made before the first load completes stay pending.
        if (reloadData && state == State.Loaded) {
            attemptLoad()
            reloadData = false
        }

        // Tracks a view event, shows the banner and wires its click and dismiss handlers. A click
        // hides the banner and fetches a redirect URL on the io scheduler, then opens it in an
        // external browser on the main thread. Errors go to the error service. The subscription is
        // tied to the view lifecycle, so it ends if the view is destroyed first.
        fun showPayPalIntroBanner() {
            analyticsTrackingService.sendEvent(Event.PayPal.IntroBannerViewed(Event.PayPal.Source.PAYMENT_SETTINGS))
            paypal_intro_banner.visibility = View.VISIBLE
            paypal_intro_banner.initialize(
                    {
                        analyticsTrackingService.sendEvent(Event.PayPal.IntroBannerClicked(Event.PayPal.Source.PAYMENT_SETTINGS))
                        paypal_intro_banner.visibility = View.GONE

                        paymentsRepository.getRedirectUrl()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .`as`(AutoDispose.autoDisposable(viewLifecycleScopeProvider))
                                .subscribeBy({ redirectUrl ->
                                    startActivity(IntentUtils.getExternalBrowserIntent(redirectUrl))
                                }, {
                                    errorService.handleApplicationException(activity, it)
                                })
                    },
                    {
                        paypal_intro_banner.visibility = View.GONE
                    }
            )
        }

        // Same flow as the intro banner, using the onboarding banner view and onboarding events.
        fun showPayPalOnBoardingBanner() {
            analyticsTrackingService.sendEvent(Event.PayPal.OnBoardingBannerViewed(Event.PayPal.Source.PAYMENT_SETTINGS))
            paypal_onboarding_banner.visibility = View.VISIBLE
            paypal_onboarding_banner.initialize(
                    {
                        analyticsTrackingService.sendEvent(Event.PayPal.OnBoardingBannerClicked(Event.PayPal.Source.PAYMENT_SETTINGS))
                        paypal_onboarding_banner.visibility = View.GONE

                        paymentsRepository.getRedirectUrl()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .`as`(AutoDispose.autoDisposable(viewLifecycleScopeProvider))
                                .subscribeBy({ redirectUrl ->
                                    startActivity(IntentUtils.getExternalBrowserIntent(redirectUrl))
                                }, {
                                    errorService.handleApplicationException(activity, it)
                                })
                    },
                    {
                        paypal_onboarding_banner.visibility = View.GONE
                    }
            )
        }

        // The three handlers are, in order: open the user management URL in a browser, hide the
        // banner, and open the payments FAQ. The FAQ handler returns without acting when there is
        // no context.
        fun showComingSoonBanner(userManagementUrl: String) {
            paypal_coming_soon_banner.visibility = View.VISIBLE
            paypal_coming_soon_banner.initialize(
                    { startActivity(IntentUtils.getExternalBrowserIntent(userManagementUrl)) },
                    { paypal_coming_soon_banner.visibility = View.GONE },
                    {
                        val context = context ?: return@initialize
                        startActivity(NavigationAction.helpCenterCategory(context, HelpCenterCategory.PaymentsFaq))
                    }
            )
        }

        // Runs on every resume. The generic banner container becomes INVISIBLE, keeping its space,
        // whenever any banner type arrives, even when no PayPal banner ends up shown. Intro and
        // OnBoarding are matched by equality against their V1 values only. A type that matches
        // none of the branches shows nothing and logs nothing.
        payPalBannerUseCase.execute()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .`as`(AutoDispose.autoDisposable(viewLifecycleScopeProvider))
                .subscribeBy(
                        onError = { throwable ->
                            errorService.handleApplicationException(activity, throwable)
                        },
                        onSuccess = { type ->
                            bannerContainer.visibility = View.INVISIBLE
                            if (type == PayPalBannerType.Intro(PaypalIntroVersion.V1)) {
                                showPayPalIntroBanner()
                            } else if (type == PayPalBannerType.OnBoarding(PaypalIntroVersion.V1)) {
                                showPayPalOnBoardingBanner()
                            } else if (type is PayPalBannerType.ComingSoon) {
                                val userManagementUrl = type.userManagementUrl
                                if (userManagementUrl == null) {
                                    // A ComingSoon type without a URL is only logged, and no
                                    // banner appears.
                                    log.e("Missing User Management URL for Coming Soon Banner!")
                                } else {
                                    showComingSoonBanner(userManagementUrl)
                                }
                            } else if (type == PayPalBannerType.Unknown) {
                                log.e("Unknown PayPal Banner!")
                            }
                        }
                )
    }

    private fun reextractPaymentsInformation(model: List<PaymentsProviderSettingsPanel>) {
        val providers = paymentsProviders
        // Clearing first keeps repeated calls, from reloads or view recreation, from stacking
        // duplicate panels.
        providers.removeAllViews()

        // With an empty model the container is hidden and the loop adds nothing.
        providers.visibility = if (model.isNotEmpty()) View.VISIBLE else View.GONE

        for (paymentsProviderSettingsPanel in model) {
            val paymentsMethodsSettings = paymentsProviderSettingsPanel.paymentMethodsSettings
            val manageAccountUrl = paymentsProviderSettingsPanel.manageAccountUrl
            // Losing the context stops this panel and all the remaining ones.
            val context = context ?: break
            val panelView = PaymentsProviderMyAccountPanelView(context)
            // True only when the destination is the Payments variant with the KYC action; a null
            // destination or any other variant gives false.
            val isKYCRequired = (destination as? SettingsDestination.PaymentsDestination.Payments)?.action == SettingsDestination.PaymentsDestination.Action.KYC

            // The onboarding fragment is shown in the root container once for each panel
            // processed.
            PaymentsOnBoardingFragment.show(childFragmentManager, R.id.root, isKYCRequired)
            panelView.showManageAccountVisibility(manageAccountUrl) { showManageAccount(manageAccountUrl) }

            analyticsTrackingService.sendScreen(Screen.SettingsPaymentsDefaultToggle)

            // Payment methods are fetched again for each panel, and each is paired with the
            // setting of the same name from this panel. For example, methods [A, B] with settings
            // [A] give one row for A, and B is logged. Rows arrive asynchronously, so the panel is
            // added to the container below before it has rows. This subscription uses
            // lifecycleScopeProvider, not the view-scoped provider used by the banners.
            getPaymentMethodViewModel.execute()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
                    .subscribeBy({ paymentMethods ->
                        paymentMethods
                                .map { paymentMethod -> Pair(paymentMethod, paymentsMethodsSettings.find { paymentMethod.name === it.name }) }
                                .forEach { (paymentMethod, paymentMethodSetting) ->
                                    if (paymentMethodSetting != null) {
                                        // A null result, when there is no context, simply adds no
                                        // row.
                                        createPaymentMethodRow(paymentMethod, paymentMethodSetting)?.let {
                                            panelView.addPaymentMethodRow(it)
                                        }
                                    } else {
                                        panelView.log.d("No matching payment method setting found for ${paymentMethod.name}!")
                                    }
                                }
                    }, { exception ->
                        errorService.handleApplicationException(activity, exception)
                    })

            paymentsProviders.addView(panelView)
        }
    }

    /**
     * Left empty: toggles already write into the model's PaymentMethodSettings, so there is
     * nothing to copy back from the views.
     */
    override fun assemble(model: List<PaymentsProviderSettingsPanel>) {
    }

    override fun extract(model: List<PaymentsProviderSettingsPanel>) {
        reextractPaymentsInformation(model)
    }

    /**
     * Whatever the service's Single emits becomes the saved model.
     */
    override fun saveSettingsModel(model: List<PaymentsProviderSettingsPanel>): Single<List<PaymentsProviderSettingsPanel>> {
        return settingsService.savePaymentMethodSettings(model)
    }

    /**
     * Flattens the settings of every panel into one list; two panels with 2 and 1 settings give a
     * list of 3. The call blocks the calling thread until the service answers. An error counts as
     * no changes, and a missing model gives false.
     */
    override fun hasChanges(): Boolean {
        return modelUnderEdit?.let { model ->
            val largeList = arrayListOf<PaymentMethodSettings>()
            model.forEach { panelModel ->
                largeList.addAll(panelModel.paymentMethodsSettings)
            }
            settingsService.paymentsMethodSettingsHaveChanges(largeList)
                    .onErrorReturn { false }
                    .blockingGet()
        } ?: false
    }

    /**
     * Zips the payment-method view models with the provider accounts, which are fetched with the
     * locale from the user settings. The first Single supplies paymentMethods and the second
     * supplies accounts.
     */
    override fun loadSettingsModel(): Observable<List<PaymentsProviderSettingsPanel>> {
        return getPaymentMethodViewModel.execute()
                .zipWith(
                        userSettingsRepository.get()
                                .flatMap { userSetting ->
                                    paymentsRepository.get(false, userSetting.localeEnum)
                                }
                )
                .map { (paymentMethods, accounts) ->
                    // The provider is the one whose account matches the first account id among the payment methods
                    val firstAccountId = paymentMethods.mapNotNull { it.paymentsProviderAccountId }.distinct().firstOrNull()

                    // When no method carries an account id, firstAccountId is null, so the first
                    // entry whose account or account id is null is chosen. If no entry matches,
                    // the provider is null.
                    val paymentProviderModel = accounts.firstOrNull { it.account?.id == firstAccountId }

                    // A null provider keeps no methods, so the panel then has no settings, a null
                    // URL and no actions.
                    val paymentMethodsForProviderID = paymentMethods.filter { methodViewModel ->
                        paymentProviderModel != null && methodViewModel.paymentProviderId == paymentProviderModel.id
                    }

                    // Each setting starts from the method's own default-on flag.
                    Pair(paymentProviderModel, paymentMethodsForProviderID.map { paymentMethod ->
                        PaymentMethodSettings(paymentMethod.name, paymentMethod.settingDocumentToggleDefaultOn)
                    })
                }
                .map { (paymentProviderModel, paymentsPanelsModels) ->
                    listOf(
                            PaymentsProviderSettingsPanel(
                                    paymentsPanelsModels,
                                    paymentProviderModel?.account?.userManagementUrl,
                                    paymentProviderModel?.account?.actions ?: emptyList()
                            )
                    )
                }.toObservable()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The safe call skips forwarding when the view, and so the banner container, is gone.
        bannerContainer?.onActivityResult(requestCode, resultCode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The title fills a string resource with the method name, resolved through ResourceDecoder.
     * The toggle handler reads the row's current state and writes it into the given settings
     * object, which belongs to the model under edit, then logs and tracks it. The result is null
     * when there is no context.
     */
    fun createPaymentMethodRow(paymentMethod: PaymentMethodViewModel, paymentMethodSettings: PaymentMethodSettings): PaymentsMethodSettingsRowView? {
        return context?.let { context ->
            val paymentMethodRow = PaymentsMethodSettingsRowView(context)
            paymentMethodRow.title = getString(R.string.settings_payment_default, ResourceDecoder.stringForIdentifier(context, paymentMethod.name.value))
            paymentMethodRow.paymentsDefaultOn = paymentMethodSettings.onByDefault
            paymentMethodRow.onPaymentsToggled = {
                val paymentsToggledOn = paymentMethodRow.paymentsDefaultOn
                paymentMethodSettings.onByDefault = paymentsToggledOn

                paymentMethodRow.log.d("Default payments toggle clicked (${paymentMethod.name}), enabled = $paymentsToggledOn")
                analyticsTrackingService.sendEvent(Event.SettingsPaymentsDefaultToggle(paymentsToggledOn, paymentMethod.name.value))

                if (!paymentsToggledOn) {
                    // The preference is set to true before the prompt is shown, so turning a
                    // toggle off prompts only the first time, across all rows.
                    val paymentsOffShown = userPreferenceStore.getBoolean(UserSharedPreferences.PAYMENTS_OFF_SHOWN.key, false)
                    if (paymentsOffShown == null || !paymentsOffShown) {
                        analyticsTrackingService.sendEvent(Event.PaymentsPrompt.Exposed(Event.PaymentsPrompt.Screen.PAYMENTS_TAB))
                        userPreferenceStore.setBoolean(UserSharedPreferences.PAYMENTS_OFF_SHOWN.key, true)
                        // The row's switch is handed to the prompt so that its positive button can
                        // turn the toggle back on.
                        val switchCompat = paymentMethodRow.findViewById<SwitchCompat>(R.id.paymentMethodToggleButton)
                        showPaymentOffPrompt(switchCompat)
                    }
                }
            }
            paymentMethodRow
        }
    }

    /**
     * The positive button re-checks the switch and the negative button only tracks the choice. The
     * dialog is shown on the parent fragment manager, and nothing is shown without a context.
     */
    fun showPaymentOffPrompt(paymentMethodToggleButton: SwitchCompat) {
        context?.let { context ->
            PaymentsToggleOffDialogFragment
                    .newFragment(context)
                    .setOnPositiveButtonClickListener {
                        analyticsTrackingService.sendEvent(Event.PaymentsPrompt.EnabledClicked(Event.PaymentsPrompt.Screen.PAYMENTS_TAB))
                        paymentMethodToggleButton.isChecked = true
                    }
                    .setOnNegativeButtonClickListener {
                        analyticsTrackingService.sendEvent(Event.PaymentsPrompt.DisabledClicked(Event.PaymentsPrompt.Screen.PAYMENTS_TAB))
                    }.show(parentFragmentManager, null)
        }
    }

    /**
     * A null URL does nothing; otherwise the URL is opened with a generic ACTION_VIEW intent.
     */
    fun showManageAccount(manageAccountUrl: String?) {
        manageAccountUrl?.let {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
        }
    }

    companion object {

        /**
         * Meant to be paired with arguments(), which builds the bundle this fragment reads.
         */
        fun newInstance(args: Bundle) = SettingsPaymentsFragment().apply { arguments = args }

        fun arguments(destination: SettingsDestination.PaymentsDestination?) =
                Bundle().apply {
                    // The "destination" key must match the one read by the lazy destination
                    // property.
                    putParcelable("destination", destination)
                }
    }
}
