/*
 * Shows the subscription intro as a paged carousel and switches between loading, content and error
 * states. In onViewCreated it builds a Dagger component from its own arguments and itself as the
 * View, gets its presenter, wires the buttons, and only then calls presenter.start(). It reports
 * page selections and upgrade-later clicks to the presenter. Navigation and results go to the host
 * activity, and they are skipped when the host is not a BrareliaProEliteActivity.
 */
package com.valvalio.android.brarelia.presentation.controllers.joistproelite.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.common.DefaultViewPagerAdapter
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.showSubscribedScreen
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator

import javax.inject.Inject

class BrareliaProEliteIntroFragment : Fragment(), BrareliaProEliteIntroContract.View {

    @Inject
    lateinit var brareliaExperiment: Experiment

    @Inject
    lateinit var presenter: BrareliaProEliteIntroContract.Presenter

    /**
     * Cast without a null check: reading this when the argument is absent throws. newInstance
     * always supplies it.
     */
    val source by lazy { arguments?.getSerializable(extra_source) as Event.SaasSubscriptionEvent.Source }
    /**
     * The tier is required; a missing argument fails on first access with the given message.
     */
    val subscriptionTier by lazy { arguments?.getParcelable<SaasSubscriptionTier>(extra_subscription_tier) ?: error("tier cant be null") }
    /**
     * May be null, because newInstance accepts a null document type and stores it as is.
     */
    val documentType by lazy { arguments?.getSerializable(extra_document_type) as DocumentType? }

    companion object {
        private const val extra_source = "source"
        private const val extra_subscription_tier = "extra_subscription_tier"
        private const val extra_document_type = "doc_type"

        /**
         * Packs all three values into the arguments bundle, so the lazy properties above can be
         * rebuilt after the fragment is recreated.
         */
        fun newInstance(
                subscriptionTier: SaasSubscriptionTier,
                source: Event.SaasSubscriptionEvent.Source,
                documentType: DocumentType?
        ) = BrareliaProEliteIntroFragment().apply {
            arguments = Bundle().apply {
                putSerializable(extra_source, source)
                putParcelable(extra_subscription_tier, subscriptionTier)
                putSerializable(extra_document_type, documentType)
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_brarelia_pro_elite_intro, container, false)


    /**
     * Attaches the pages, gives the pager a peeking carousel layout, reports selections, sizes the
     * pager to the selected page, and jumps to currentItemToShow.
     */
    override fun setupViewPager(pages: List<SaasSubscriptionIntroPages>, currentItemToShow: Int) {
        requireView().findViewById<ViewPager2>(R.id.introViewPager).apply {
            adapter = DefaultViewPagerAdapter(pages)

            // Keeps one page on each side laid out, so the neighbours exist to peek in.
            offscreenPageLimit = 1
            val itemWidth = resources.getDimensionPixelOffset(R.dimen.pro_item_width)
            val itemHorizontalMargin = resources.getDimensionPixelOffset(R.dimen.pro_item_horizontal_margin)
            // Shift pages so the neighbouring ones peek in at the edges
            setPageTransformer { page, position ->
                val viewPager = page.parent.parent as ViewPager2
                // Pulls each page toward the centre by its distance from it. For example, with an
                // item width of 300 px and a margin of 16 px, the page at position 1 moves by -332
                // px.
                val offset = position * -(2 * itemHorizontalMargin + itemWidth)
                if (viewPager.orientation == ViewPager2.ORIENTATION_HORIZONTAL) {
                    // In right-to-left layouts the pages run the other way, so the shift is
                    // mirrored.
                    if (ViewCompat.getLayoutDirection(viewPager) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                        page.translationX = -offset
                    } else {
                        page.translationX = offset
                    }
                } else {
                    page.translationY = offset
                }
            }
            // With clipping off, translated neighbours can draw outside the pager's padding and
            // bounds instead of being cut off.
            clipToPadding = false
            clipChildren = false

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    presenter.introCardViewed(position)
                    // Pages with no containerView report the selection but leave the pager height
                    // as it is.
                    pages[position].containerView?.let { viewToMeasure ->
                        viewToMeasure.post(object : Runnable {
                            override fun run() {
                                // Resize the pager to the height of the selected page
                                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                                    // An exact width with an unspecified height gives the page's
                                    // natural height at the current width.
                                    val wMeasureSpec = View.MeasureSpec.makeMeasureSpec(viewToMeasure.width, View.MeasureSpec.EXACTLY)
                                    val hMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                                    viewToMeasure.measure(wMeasureSpec, hMeasureSpec)

                                    // The layout params are replaced only when the height differs,
                                    // so no layout pass is requested when the page already fits.
                                    if (requireView().findViewById<ViewPager2>(R.id.introViewPager).layoutParams.height != viewToMeasure.measuredHeight) {
                                        requireView()
                                                .findViewById<ViewPager2>(R.id.introViewPager)
                                                .layoutParams = (requireView().findViewById<ViewPager2>(R.id.introViewPager).layoutParams as ConstraintLayout.LayoutParams).also {
                                            it.height = viewToMeasure.measuredHeight
                                        }
                                    }
                                }
                            }
                        })
                    }
                }
            })

            requireView()
                    .findViewById<WormDotsIndicator>(R.id.page_indicator)
                    .setViewPager2(requireView().findViewById<ViewPager2>(R.id.introViewPager))


            // Invisible rather than gone, so a single-page carousel keeps the indicator's space in
            // the layout.
            requireView().findViewById<WormDotsIndicator>(R.id.page_indicator).isInvisible = pages.size == 1

            // Page 0 is the pager's starting item, so only other indexes need a switch. The switch
            // is posted with a 100 ms delay, and it fires onPageSelected, which reports that index
            // as viewed.
            if (currentItemToShow != 0) {
                requireView().findViewById<ViewPager2>(R.id.introViewPager).postDelayed(
                        { requireView().findViewById<ViewPager2>(R.id.introViewPager).currentItem = currentItemToShow },
                        100
                )
            }
        }
    }

    /**
     * Sets each of the three areas on its own, so more than one can be visible when the caller
     * passes that.
     */
    override fun showLce(loadingVisible: Boolean, contentVisible: Boolean, errorVisible: Boolean) {
        requireView().findViewById<View>(R.id.content).isVisible = contentVisible
        requireView().findViewById<ProgressBar>(R.id.progress).isVisible = loadingVisible
        requireView().findViewById<LinearLayout>(R.id.error).isVisible = errorVisible
    }

    override fun showUpgradeLater(show: Boolean) {
        requireView().findViewById<MaterialButton>(R.id.upgradeLater).isVisible = show
    }

    /**
     * The component must be built and injected here, before any listener or presenter.start() can
     * touch the injected fields. Its scope provider follows the view lifecycle, not the
     * fragment's.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DaggerBrareliaProEliteIntroFragmentComponent.builder()
                .appComponent(appComponent())
                .view(this)
                .lifecycleScopeProvider(viewLifecycleScopeProvider)
                .activity(requireActivity())
                .documentType(documentType)
                .source(source)
                .subscriptionTier(subscriptionTier)
                .build()
                .inject(this)

        // The presenter hears of the click, with the current page index, before the host activity
        // does.
        requireView().findViewById<MaterialButton>(R.id.upgradeLater).setOnClickListener {
            presenter.secondaryIntroCtaClicked(
                    requireView()
                            .findViewById<ViewPager2>(R.id.introViewPager)
                            .currentItem
            )
            (activity as? BrareliaProEliteActivity)?.upgradeLaterClicked()
        }

        requireView().findViewById<Button>(R.id.retryButton).setOnClickListener {
            presenter.retryClicked()
        }

        // Dismissing goes through the host's back handling and is ignored when the host is another
        // activity type.
        requireView().findViewById<AppCompatImageView>(R.id.dismissButton).setOnClickListener {
            (activity as? BrareliaProEliteActivity)?.onBackPressed()
        }


        // Called last, so every view and listener is ready when the presenter first drives the
        // screen.
        presenter.start()
    }

    override fun setSubscibedResultAndCloseActivity() {
        (activity as? BrareliaProEliteActivity)?.brareliaEliteSubscribed()
    }

    override fun showNextScreen(saasSubscriptionTier: SaasSubscriptionTier) {
        (activity as? BrareliaProEliteActivity)?.subscriptionTierSelected(saasSubscriptionTier)
    }

    /**
     * Skipped when the fragment is detached and has no activity.
     */
    override fun showSubscribedScreen(tier: SaasSubscriptionTier) {
        activity?.let { it.showSubscribedScreen(tier) }
    }

    /**
     * The label is shown as well as filled, which implies that it may be hidden until a heading is
     * chosen.
     */
    override fun setupEliteHeading() {
        requireView().findViewById<TextView>(R.id.intro_label).isVisible = true
        requireView().findViewById<TextView>(R.id.intro_label).text = getString(R.string.saas_subscription_elite_title)
    }

    override fun setupProHeading() {
        requireView().findViewById<TextView>(R.id.intro_label).isVisible = true
        requireView().findViewById<TextView>(R.id.intro_label).text = getString(R.string.saas_subscription_pro_title)
    }
}
