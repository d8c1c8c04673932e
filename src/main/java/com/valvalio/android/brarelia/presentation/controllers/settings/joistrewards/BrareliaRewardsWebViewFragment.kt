/*
 * Shows a rewards web page in a WebView and passes JSON messages from the page back into native
 * code. onCreateView replaces any earlier WebView. onViewCreated then injects dependencies, wipes
 * web data when the signed-in user differs from the stored one, configures settings and clients,
 * and loads the URI argument. When a page becomes visible, the optional script argument runs
 * before the view is shown. Page messages arrive through the "android" bridge and become analytics
 * events; a signup-completed message updates onboarding, fetches a dashboard URL and, two seconds
 * later, hands off to another activity.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.webkit.WebViewClientCompat

import com.google.gson.Gson
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.settings.UserSharedPreferences.LAST_SIGN_IN_USER_ID_FOR_BRARELIA_REWARDS
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event.BrareliaRewardsBIEvent
import com.valvalio.android.brarelia.infrastructure.authentication.UserContext
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.lib.BusEvent
import com.valvalio.android.brarelia.lib.RxBus
import com.valvalio.android.brarelia.presentation.controllers.settings.core.BaseFragment
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.valvalio.android.logging.log
import com.uber.autodispose.lifecycle.LifecycleScopeProvider

import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class BrareliaRewardsWebViewFragment : BaseFragment() {

    companion object {
        private const val ARG_URI = "args_uri"
        private const val ARG_CONTENT = "args_content"

        /**
         * Set after a completed signup and read by loadBrareliaRewardsDashboardUrl.
         */
        var brareliaRewardsDashboardUrl: String? = null

        /**
         * Both strings go into the fragment arguments, so they survive recreation; a null
         * contentString means onPageCommitVisible shows each page without running any script.
         */
        fun newInstance(uriString: String, contentString: String?): Fragment =
                BrareliaRewardsWebViewFragment().also {
                    it.arguments = Bundle().also {
                        it.putString(ARG_URI, uriString)
                        it.putString(ARG_CONTENT, contentString)
                    }
                }
    }

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var analyticsService: AnalyticsTrackingService

    @Inject
    lateinit var lifecycleScopeProvider: LifecycleScopeProvider<*>

    @Inject
    lateinit var bgScheduler: Scheduler

    @Inject
    lateinit var mainScheduler: Scheduler

    @Inject
    lateinit var userContext: UserContext

    @Inject
    lateinit var userPreferenceStore: PreferenceStore

    @Inject
    lateinit var brareliaRewardsRepository: BrareliaRewardsRepository

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Destroys a WebView left from an earlier view creation before replacing it, so the
        // fragment holds one live instance at a time.
        webView?.destroy()
        webView = WebView(requireActivity())
        return webView as WebView
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every @Inject field is uninitialized until this runs, so no code before it may touch
        // them; the scope provider passed in follows the view lifecycle.
        DaggerBrareliaRewardsWebViewComponent.builder()
            .appComponent(appComponent())
            .activity(requireActivity())
            .lifecycleScopeProvider(viewLifecycleScopeProvider)
            .build().inject(this)

        // Make sure previous user's data doesn't remain in the webview
        val storedUserId = userPreferenceStore.getString(LAST_SIGN_IN_USER_ID_FOR_BRARELIA_REWARDS.key, "") ?: ""
        // Ids are compared as strings, so a stored "42" and a current id of 42 match and nothing
        // is cleared.
        val currentUserId = userContext.userId.toString()
        if(storedUserId != currentUserId) {
            webView?.clearCache(true)
            webView?.clearHistory()
            webView?.clearFormData()
            // WebStorage is process-wide, so this deletes storage for every origin, not only this
            // page; saving the id afterwards makes the wipe happen once per user switch.
            WebStorage.getInstance().deleteAllData()
            userPreferenceStore.setString(LAST_SIGN_IN_USER_ID_FOR_BRARELIA_REWARDS.key, currentUserId)
        }

        // Captured so the client callback below runs script on this exact instance even if the
        // webView field is later reassigned.
        val localWebView = webView!!
        webView!!.settings.cacheMode = WebSettings.LOAD_DEFAULT
        webView!!.settings.domStorageEnabled = true
        webView!!.settings.databaseEnabled = true
        // Needed both for the page to call the "android" bridge and for evaluateJavascript of
        // contentToLoad to work.
        webView!!.settings.javaScriptEnabled = true
        // With loadWithOverviewMode, a wide viewport zooms out so the page width fits the screen.
        webView!!.settings.useWideViewPort = true;
        webView!!.settings.loadWithOverviewMode = true;
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webView!!.settings.builtInZoomControls = true;
        webView!!.settings.displayZoomControls = false;

        (activity)?.let {
            // The chrome client is set only when the fragment is attached to an activity.
            webView!!.webChromeClient = BrareliaWebChromeClient(it)
        }

        // Exposes postMessage to the page as window.android.postMessage; it is registered before
        // loadUrl so the first page can already call it.
        webView!!.addJavascriptInterface(JavaScriptInterface(requireContext()), "android")

        webView!!.setWebViewClient(
            object : WebViewClientCompat() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    // Hides each page as it starts loading; onPageCommitVisible makes it visible
                    // again.
                    view?.isVisible = false
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageCommitVisible(view: WebView, url: String) {
                    contentToLoad?.let {
                        // Visibility is restored in the script's result callback, so the page
                        // appears only after the injected content has run; with null content it is
                        // shown at once.
                        localWebView.evaluateJavascript(it) {
                            view.visibility = View.VISIBLE
                        }
                    } ?: run {
                        view.visibility = View.VISIBLE
                    }
                    super.onPageCommitVisible(view, url)
                }
            }
        )

        // With no URI argument nothing is loaded and the WebView stays blank.
        uriToLoad?.let {
            webView!!.loadUrl(it)
        }
    }

    private class BrareliaWebChromeClient(private val activity: FragmentActivity) : WebChromeClient() {

        /**
         * Returning false leaves alerts to the WebView's default handling instead of consuming
         * them.
         */
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            return false
        }

        /**
         * As with alerts, false leaves the prompt to default handling and the result is not filled
         * here.
         */
        override fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String, result: JsPromptResult): Boolean {
            return false
        }
    }

    override fun onDestroy() {
        // Disposal is tied to fragment destruction, not onDestroyView, so an onboarding request
        // can outlive the view; once disposed, any later add is disposed immediately.
        compositeDisposable.dispose()
        super.onDestroy()
    }

    private var webView: WebView? = null
    /**
     * Read from the arguments once, on first access, and cached afterwards.
     */
    private val uriToLoad: String? by lazy {
        arguments?.getString(ARG_URI)
    }
    internal val contentToLoad: String? by lazy {
        arguments?.getString(ARG_CONTENT)
    }
    val compositeDisposable = CompositeDisposable()

    /**
     * Inner so that it can reach gson, analyticsService, the repository and compositeDisposable of
     * the enclosing fragment.
     */
    inner class JavaScriptInterface(private val context: Context) {

        @JavascriptInterface
        fun postMessage(messageBody: String) {
            // The body is JSON shaped like BrareliaRewardsEvent, for example
            // {"name":"rewards_splash_screen_loaded","detail":{}}. Names not listed in
            // handleBrareliaRewardsEvent are ignored. Methods marked @JavascriptInterface are called
            // on a WebView background thread, not the main thread.
            val jsResponse = gson.fromJson(messageBody, BrareliaRewardsEvent::class.java)
            val eventName = jsResponse.name
            val eventDetail = jsResponse.detail
            handleBrareliaRewardsEvent(eventName, eventDetail)
        }

         private fun handleBrareliaRewardsEvent(eventName: String?, eventDetail: Detail?) {

             // A null name, as from JSON without a name field, matches no branch either.
             when(eventName) {
                 "rewards_splash_screen_loaded" -> {
                     analyticsService.sendEvent(BrareliaRewardsBIEvent.RewardsSplashScreenLoaded)
                 }

                 "rewards_splash_screen_cta_clicked" -> {
                     analyticsService.sendEvent(BrareliaRewardsBIEvent.RewardsSplashScreenCtaClicked)
                 }

                 "rewards_home_depot_sign_in_completed" -> {
                     analyticsService.sendEvent(BrareliaRewardsBIEvent.RewardsHomeDepotSignInCompleted(""))
                 }

                 "rewards_credit_card_completed" -> {
                     analyticsService.sendEvent(BrareliaRewardsBIEvent.RewardsCreditCardCompleted("", -1))
                 }

                 "rewards_everpro_signup_completed" -> {
                     // Analytics and the banner-removal bus event are sent before the network
                     // update starts, so they happen even if that update fails.
                     analyticsService.sendEvent(BrareliaRewardsBIEvent.RewardsEverproSignupCompleted)
                     RxBus.send(BusEvent.BrareliaRewardsBannerRemovedEvent)
                     val onboardingStatus = OnboardingStatus(true)
                     // The onboarding update runs on bgScheduler and its result is delivered on
                     // mainScheduler; flatMapObservable then chains the dashboard fetch onto it.
                     val observable = brareliaRewardsRepository.updateOnboardingStatus(onboardingStatus)
                         .subscribeOn(bgScheduler)
                         .observeOn(mainScheduler)
                         .flatMapObservable { onboardingStatusResponse ->
                             // Once onboarding is complete, fetch the dashboard URL
                             // The dashboard URL is requested only when the server response
                             // confirms onboardingComplete.
                             if(onboardingStatusResponse.data?.onboardingComplete == true) {
                                 brareliaRewardsRepository.getDashboardUrl()
                             }
                             else {
                                 null
                             }
                         }

                     // Adding the subscription lets onDestroy cancel an update still in flight.
                     compositeDisposable.add(
                         observable.subscribeBy(
                             onError = {
                                 log.e("Failed to update OnboardingStatus/getDashboardUrl for Brarelia Rewards: ${it}")
                             },
                             onNext = {
                                 brareliaRewardsDashboardUrl = it.data?.url

                                 Completable.complete()
                                     .delay(2_000, TimeUnit.MILLISECONDS, bgScheduler)
                                     .observeOn(mainScheduler)
                                     .subscribeOn(mainScheduler)
                                     .doOnComplete {
                                         // Runs 2000 ms after the URL arrives: the delay counts on
                                         // bgScheduler, then observeOn switches to mainScheduler
                                         // before the activity is started.
                                         loadBrareliaRewardsDashboardUrl()
                                     }.subscribe()
                             }
                         )
                     )
                 }

                 "rewards_partner_code_completed" -> {
                     analyticsService.sendEvent(BrareliaRewardsBIEvent.RewardsPartnerCodeCompleted)
                 }
             }
        }
    }

    /**
     * Does nothing while the dashboard URL is null; otherwise it opens the URL in
     * BrareliaRewardsViewActivity and finishes the host activity, and both steps are skipped if
     * the fragment is detached.
     */
    internal fun loadBrareliaRewardsDashboardUrl() {
        // redirect user to the dashboard
        brareliaRewardsDashboardUrl?.let { url ->
            BrareliaRewardsViewActivity.start(activity, Uri.parse(url), "", R.string.brarelia_rewards_title, "", false)
            activity?.finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // For communication between JS and native code, we post messages from JS
    // and retrieve it in Kotlin. Here are the structures representing
    // the message that's sent from JS.
    data class BrareliaRewardsEvent(val name: String?, val detail: Detail?)

    /**
     * It has no properties, so Gson keeps none of the detail object's contents; a non-null Detail
     * only shows that the message had a detail object.
     */
    class Detail
}
