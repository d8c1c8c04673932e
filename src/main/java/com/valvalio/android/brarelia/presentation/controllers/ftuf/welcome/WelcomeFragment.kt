/*
 * Shows the first-time welcome screen: a four-page swipeable carousel with a dot indicator, plus
 * sign-in and sign-up buttons. Each button replaces the parent's container with the login or
 * registration screen and puts the change on the back stack. Dependencies are injected at the
 * start of onViewCreated, and only then are the screen view and page changes reported to
 * analytics. onResume resets the height of the host activity's container.
 */
package com.valvalio.android.brarelia.presentation.controllers.ftuf.welcome

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commit
import androidx.viewpager2.widget.ViewPager2
import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.analytics.Screen
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.ftuf.login.LoginFragment
import com.valvalio.android.brarelia.presentation.controllers.ftuf.registration.RegistrationFragment
import com.valvalio.android.brarelia.utils.withSequentialAnimation
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator
import javax.inject.Inject
import kotlin.math.roundToInt

class WelcomeFragment : Fragment() {
    /**
     * Filled by the inject(this) call in onViewCreated. As a lateinit, it throws if it is read
     * before that call.
     */
    @Inject
    lateinit var analyticsService: AnalyticsTrackingService

    private val pages = listOf(
        WelcomePage(2131231399, 2131824785),
        WelcomePage(2131231400, 2131824786),
        WelcomePage(2131231401, 2131824787),
        WelcomePage(2131231402, 2131824788)
    )

    /**
     * Built once per fragment instance, so it is reused when the fragment's view is recreated.
     */
    private val adapter = CarouselViewPagerAdapter(pages)

    /**
     * Sends the sign-in event, then swaps the container to the login screen. addToBackStack means
     * Back returns to this welcome screen.
     */
    private fun onSignIn() {
        analyticsService.sendEvent(Event.FtufSignIn(1))
        parentFragmentManager.commit {
            withSequentialAnimation()
            replace(R.id.container, LoginFragment())
            addToBackStack("LoginFragment")
        }
    }

    private fun onSignUp() {
        analyticsService.sendEvent(Event.FtufSignUp(1))
        parentFragmentManager.commit {
            withSequentialAnimation()
            replace(R.id.container, RegistrationFragment())
            addToBackStack("RegistrationFragment")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(2131493065, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run before the next line, which is the first use of analyticsService.
        BrareliaApplication.injectorComponent.inject(this)
        analyticsService.sendScreen(Screen.FtufCarousel(1))
        requireView().findViewById<AppCompatButton>(R.id.signUpButton).setOnClickListener { onSignUp() }
        requireView().findViewById<LinearLayout>(R.id.signInButton).setOnClickListener { onSignIn() }
        requireView().findViewById<ViewPager2>(R.id.view_pager).adapter = adapter

        val dotsIndicator = requireView().findViewById<WormDotsIndicator>(R.id.page_indicator)
        val viewPager = requireView().findViewById<ViewPager2>(R.id.view_pager)

        dotsIndicator.setViewPager2(viewPager)

        // The callback keeps the last selected index so that it can tell forward swipes from
        // backward ones.
        requireView().findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            private var previousPage: Int = 0
            override fun onPageSelected(position: Int) {
                // Selecting the page that is already recorded, such as the starting page 0, sends
                // no event.
                if (previousPage != position) {
                    val direction = if (previousPage < position) {
                        "next"
                    } else {
                        "back"
                    }

                    // The page number is 1-based. For example, moving from index 1 to index 2
                    // sends direction "next" and page 3.
                    analyticsService.sendEvent(Event.FtufCarouselTrack(direction, position + 1, 1))
                }
                // Updated even when no event was sent, so the next comparison uses the current
                // page.
                previousPage = position
            }
        })

         initFullStoryViews()
    }

    private fun initFullStoryViews() {
        // Tags the welcome container with FullStory's "fs-unmask" class so that its content is
        // captured unmasked.
        FS.addClass(requireView().findViewById<LinearLayout>(R.id.welcomeContainerView), "fs-unmask")
    }

    override fun onResume() {
        // If the activity or its container is missing, this step is skipped.
        activity?.findViewById<FragmentContainerView>(R.id.container)?.let {
            // Resizes the container to a dimension resource, rounding the float pixel value.
            // requestLayout is then needed because changing layoutParams in place does not trigger
            // a new layout.
            it.layoutParams?.height = resources.getDimension(2131165842).roundToInt()
            it.requestLayout()
        }
        super.onResume()
    }
}
