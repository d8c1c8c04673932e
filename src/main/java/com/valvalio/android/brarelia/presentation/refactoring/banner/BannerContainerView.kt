/*
 * A FrameLayout that shows one banner at a location read from its XML attributes, linking a
 * BannerContract presenter to a component presenter. initialize() stores the presenter and host
 * fragment and starts the presenter, scoped to the fragment's view lifecycle. The presenter calls
 * show(banner), which stores the banner and emits Show; initComponents then builds one component
 * view for the banner type and attaches it with the banner's metadata. Taps come back through
 * onUserInteraction to the presenter, hide() clears the banner and emits Dismiss, and detaching
 * from the window releases the fragment and presenter.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.brarelia.components.ComponentView
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.controllers.Destination
import com.valvalio.android.brarelia.presentation.controllers.BrareliaProV2Destination
import com.valvalio.android.brarelia.presentation.controllers.WebViewLearnMoreDestination
import com.valvalio.android.brarelia.presentation.controllers.activityfeed.ActivityFeedFragment
import com.valvalio.android.brarelia.presentation.controllers.document.preview.DocumentPreviewFragment
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.toEventSource
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.BannerComponentContract
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.BannerComponentPresenter
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.ButtonBanner
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.ButtonIconDismissBanner
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.TextBanner
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.TextButtonBanner
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.TextButtonIconDismissBanner
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.TextIconBanner
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.TextIconButtonDismissBanner
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.TextIconDismissBanner
import com.valvalio.android.brarelia.presentation.refactoring.banner.components.TextRightButtonBanner
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.BannerLocation
import com.valvalio.android.brarelia.presentation.refactoring.estimates.EstimateListFragment
import com.valvalio.android.brarelia.presentation.refactoring.invoices.InvoiceListFragment
import com.valvalio.android.brarelia.presentation.refactoring.main.MainActivity
import com.valvalio.android.brarelia.utils.IntentUtils
import com.valvalio.android.payments.PaymentSource
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.disposables.CompositeDisposable

class BannerContainerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
        BannerComponentContract.BannerContainerView,
        BannerContract.View {
    /**
     * Created on first use, with this view as its container.
     */
    private val bannerComponentPresenter by lazy {
        BannerComponentPresenter(this)
    }
    override val bannerLocation: BannerLocation
    private var fragment: Fragment? = null
    private var presenter: BannerContract.Presenter? = null
    /**
     * The banner to render; when null, initComponents builds nothing.
     */
    private var banner: Banner? = null
    /**
     * When true, initComponents never builds a view, whatever banner is set.
     */
    private var isActivityFeedUsageLimit: Boolean = false

    /**
     * A PublishRelay replays nothing, so only subscribers present when Show or Dismiss is accepted
     * see it.
     */
    override val screenStateSource: Relay<BannerComponentContract.ScreenStates> = PublishRelay.create()
    override var disposables: CompositeDisposable = CompositeDisposable()

    init {
        inflate(context, R.layout.banner_container_view, this)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.BannerContainerView)
        // The attribute value is used as an index into BannerLocation, e.g. 0 selects the first
        // constant. The layout must set it, because the default of -1 is out of range.
        bannerLocation = BannerLocation.values()[attributes.getInt(R.styleable.BannerContainerView_banner_location, -1)]
        attributes.recycle()
    }

    override fun onContainerViewCreated(container: ViewGroup) {
        super.onContainerViewCreated(container)
    }

    override fun onContainerViewDestroyed() {
        super.onContainerViewDestroyed()
    }

    /**
     * Must run while the fragment has a view, because viewLifecycleOwner throws when the view is
     * absent.
     */
    fun initialize(
        presenter: BannerContract.Presenter,
        fragment: Fragment,
        isActivityFeedUsageLimitBanner: Boolean = false
    ) {
        this.presenter = presenter
        this.fragment = fragment
        this.isActivityFeedUsageLimit = isActivityFeedUsageLimitBanner

        // Ending at the view's ON_DESTROY ties the presenter's subscriptions to the fragment's
        // view, not to the fragment itself.
        val scopeProvider = AndroidLifecycleScopeProvider.from(
                fragment.viewLifecycleOwner,
                Lifecycle.Event.ON_DESTROY)
        presenter.start(this, scopeProvider)
    }

    /**
     * Does nothing before initialize or after detachment, when presenter is null.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int) {
        presenter?.onActivityResult(requestCode, resultCode)
    }

    override fun show(banner: Banner) {
        // The banner is stored before Show is emitted, so initComponents sees the new banner.
        this.banner = banner
        onContainerViewCreated(this)
        screenStateSource.accept(BannerComponentContract.ScreenStates.Show)
    }

    /**
     * The learn-more destination opens in an external browser. Every other destination goes
     * through MainActivity, which is brought to the front without animation instead of being
     * started again.
     */
    override fun show(destination: Destination) {
        if (destination == WebViewLearnMoreDestination) {
            showExternalBrowser("https://payments.example/paypal4")
            return
        }

        val intent = Intent(context, MainActivity::class.java)
                .putExtras(MainActivity.arguments(destination))
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        context?.startActivity(intent)
    }

    fun showExternalBrowser(url: String) {
        val webIntent = IntentUtils.getExternalBrowserIntent(url)
        context.startActivity(webIntent)
    }

    override fun hide() {
        // Clearing the banner makes any later initComponents return an empty list.
        banner = null
        screenStateSource.accept(BannerComponentContract.ScreenStates.Dismiss)
    }

    /**
     * The result arrives at the fragment under request code 999, and passing it to
     * onActivityResult here lets the presenter handle it.
     */
    override fun openBrareliaEliteActivityForResult(source: BrareliaProV2Destination.Source) {
        context?.let {
            val intent = BrareliaProEliteActivity.getIntent(it, source.toEventSource())
            fragment?.startActivityForResult(intent, 999)
        }
    }

    /**
     * Builds at most one component view. It returns an empty list when the usage-limit flag is
     * set, when there is no banner, or when the type has no mapping.
     */
    override fun initComponents(container: ViewGroup): List<ComponentView<BannerComponentContract.UiEvents>> {
        return if (isActivityFeedUsageLimit || banner == null) {
            emptyList()
        } else {
            val currentBanner = banner ?: return emptyList()
            val metadata = currentBanner.template.metadata
            val textViewType = currentBanner.template.type

            // Runs only on the building path, so an old banner's views are removed before the new
            // one is made.
            container.removeAllViews()

            val view = when (textViewType) {
                Banner.Type.TEXT -> TextBanner(container)
                Banner.Type.TEXT_BUTTON -> TextButtonBanner(container)
                Banner.Type.TEXT_RIGHT_BUTTON -> TextRightButtonBanner(container)
                Banner.Type.TEXT_NOT_DISMISSABLE -> TextBanner(container, false)
                Banner.Type.TEXT_WITH_ICON -> TextIconBanner(container)
                Banner.Type.TEXT_BUTTON_ICON -> TextButtonIconDismissBanner(container)
                Banner.Type.BUTTON_ONLY -> ButtonBanner(container)
                Banner.Type.BUTTON_TEXT_WITH_ICON -> ButtonIconDismissBanner(container)
                Banner.Type.DISMISS_TEXT_WITH_ICON -> TextIconDismissBanner(container)
                Banner.Type.DISMISS_TEXT_WITH_ICON_BUTTON -> TextIconButtonDismissBanner(container)
                else -> null
            }

            if (view != null) {
                // The metadata is set before attachView, so the component presenter holds this
                // banner's data when the view attaches.
                bannerComponentPresenter.data = metadata
                bannerComponentPresenter.attachView(view)
                listOf(view)
            } else {
                emptyList()
            }
        }
    }

    /**
     * The payment source comes from the host fragment's type, e.g. EstimateListFragment gives
     * ListView. Events other than CTA and dismiss are ignored.
     */
    override fun onUserInteraction(componentView: ComponentView<BannerComponentContract.UiEvents>, userInteraction: BannerComponentContract.UiEvents) {
        val source = getPaymentSourceIfPossible(fragment)
        if (userInteraction == BannerComponentContract.UiEvents.CtaClicked) {
            presenter?.onCtaClick(source)
        } else if (userInteraction == BannerComponentContract.UiEvents.DismissClicked) {
            presenter?.onDismissClick()
        }
    }

    /**
     * Clearing fragment and presenter turns later callbacks into no-ops and stops this view from
     * holding the fragment.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        onContainerViewDestroyed()
        bannerComponentPresenter.detachView()
        fragment = null
        presenter = null
    }

    /**
     * After detachment the fragment is null, so the result is Unknown. Estimate and invoice lists
     * share ListView.
     */
    private fun getPaymentSourceIfPossible(fragment: Fragment?): PaymentSource = when (fragment) {
        is DocumentPreviewFragment -> PaymentSource.DocPreviewScreen
        is EstimateListFragment -> PaymentSource.ListView
        is InvoiceListFragment -> PaymentSource.ListView
        is ActivityFeedFragment -> PaymentSource.ActivityFeed
        else -> PaymentSource.Unknown
    }
}
