/*
 * Shows a four-page swipeable financing onboarding with a dot indicator, a Next/Done button pair
 * and a close icon. Each page change reports a numbered analytics screen and shows Done only on
 * the last page. Done is routed through the injected presenter, which calls back showNextScreen.
 * That method and the close icon exit the same way, chosen by the show_as_modal argument. The
 * action bar stays hidden from onStart to onStop.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing.intro

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Screen
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.common.DefaultViewPagerAdapter
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.HomeownerFinancingSettingsFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.web.WebViewActivity
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator
import javax.inject.Inject

/**
 * Implements the contract View so the presenter can call showNextScreen back after logging the
 * Done tap.
 */
class HomeownerFinancingIntroFragment : Fragment(), HomeownerFinancingIntroContract.View {

    @Inject
    lateinit var presenter: HomeownerFinancingIntroContract.Presenter
    @Inject
    lateinit var trackingService: AnalyticsTrackingService
    @Inject
    lateinit var errorService: IErrorService

    // Onboarding pages: title string, description string, illustration drawable
    private val pages = listOf(
            FinancingIntroPage(2131821518, 2131821511, 2131230960),
            FinancingIntroPage(2131821519, 2131821512, 2131230961),
            FinancingIntroPage(2131821520, 2131821513, 2131230962),
            FinancingIntroPage(2131821521, 2131821514, 2131231022)
    )

    private val onPageChangedListener = object: ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            // Analytics pages are numbered from 1, so position 0 reports page 1 and the last of
            // the four pages reports 4.
            trackingService.sendScreen(Screen.HomeownerFinancingOnboarding(position + 1))

            // With four pages the last index is 3, and only there does Done replace Next, so Next
            // is hidden before it could move past the end.
            if (position == pages.size - 1) {
                requireView().findViewById<AppCompatButton>(R.id.nextButton).visibility = View.GONE
                requireView().findViewById<AppCompatButton>(R.id.doneButton).visibility = View.VISIBLE
            } else {
                requireView().findViewById<AppCompatButton>(R.id.nextButton).visibility = View.VISIBLE
                requireView().findViewById<AppCompatButton>(R.id.doneButton).visibility = View.GONE
            }
        }
    }

    companion object {
        /**
         * The flag is kept in the arguments Bundle, which Fragment keeps across recreation; the
         * close icon and showNextScreen read it back.
         */
        fun newInstance(showAsModal: Boolean): Fragment {
            return HomeownerFinancingIntroFragment().apply {
                val bundle = Bundle()
                bundle.putBoolean("show_as_modal", showAsModal)
                this.arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the injected fields are set before later
        // lifecycle steps read them; the component receives this fragment as the view the
        // presenter is built with.
        BrareliaApplication.injectorComponent.homeownerIntroComponentBuilder()
                .view(this)
                .build()
                .inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(2131493023, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ViewPager2>(R.id.view_pager).adapter = DefaultViewPagerAdapter(pages)
        requireView().findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(onPageChangedListener)
        requireView().findViewById<WormDotsIndicator>(R.id.page_indicator).setViewPager2(requireView().findViewById(R.id.view_pager))

        requireView().findViewById<AppCompatButton>(R.id.nextButton).setOnClickListener {
            // Moves forward one page with a smooth scroll; the resulting page selection then
            // updates analytics and the buttons.
            requireView().findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem + 1, true)
        }

        requireView().findViewById<AppCompatButton>(R.id.doneButton).setOnClickListener {
            // Nothing navigates here: the presenter logs the event first and then calls
            // showNextScreen.
            presenter.onDoneClicked()
        }

        requireView().findViewById<ImageView>(R.id.closeButton).setOnClickListener {
            when {
                // A missing arguments Bundle counts as not modal. Modal pops back; otherwise the
                // settings fragment replaces this one in R.id.container, committing even after
                // state has been saved.
                arguments?.getBoolean("show_as_modal") ?: false ->     activity?.onBackPressed()
                else -> fragmentManager?.beginTransaction()?.replace(R.id.container, HomeownerFinancingSettingsFragment())?.commitAllowingStateLoss()
            }
        }

    }

    override fun onStart() {
        // Paired with onStop, which shows the action bar again; removing either side leaves it in
        // the wrong state.
        super.onStart()
        (activity as AppCompatActivity?)?.supportActionBar?.hide()
    }

    override fun onStop() {
        super.onStop()
        (activity as AppCompatActivity?)?.supportActionBar?.show()
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, separately from the per-page screens reported by the pager
        // callback.
        trackingService.sendScreen(Screen.HomeownerFinancingScreen)
    }

    override fun showNextScreen() {

        when {
            arguments?.getBoolean("show_as_modal") ?: false ->     activity?.onBackPressed()
            else -> fragmentManager?.beginTransaction()?.replace(R.id.container, HomeownerFinancingSettingsFragment())?.commitAllowingStateLoss()
        }

        // After the exit transaction, opens a web view for a URL read from a string resource, with
        // its own title resource.
        WebViewActivity.start(context, Uri.parse(getString(2131824719)), titleResId = 2131821544)
    }

}
