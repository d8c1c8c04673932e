/*
 * Drives the reports overview screen: once the view exists it titles the host activity, builds a
 * Dagger component that binds this fragment as the view, then hands control to the subclass and
 * the presenter. Injection comes before `setupView`, `presenter.start` and `initFullStoryViews`,
 * so all three can use `presenter`. The presenter calls back into the navigation methods here.
 * `onActivityResult` reports the signup outcome back to the presenter.
 */
package com.valvalio.android.reports

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle

import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.utils.lazyString
import com.valvalio.android.navigation.HelpCenterArticle
import com.valvalio.android.navigation.NavigationAction
import com.valvalio.android.reports.details.ReportDetailsActivity
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import javax.inject.Inject

abstract class ReportOverviewBaseFragment : Fragment(), ReportOverviewContract.View {

    /**
     * Set only by the `inject` call in `onViewCreated`, so touching it earlier throws
     * `UninitializedPropertyAccessException`.
     */
    @Inject lateinit var presenter: ReportOverviewContract.Presenter

    /**
     * Subscriptions scoped through this provider are disposed when the fragment's view reaches
     * ON_DESTROY.
     */
    private val lifecycleScopeProvider get() = AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)

    private val title by lazyString(R.string.reports_title)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireActivity().title = title

        // Runs on every view creation, so a recreated view gets a new component and presenter
        // scoped to its own view lifecycle.
        DaggerReportOverviewComponent.builder()
                .dataComponent(DataComponent.component())
                .analyticsComponent(AnalyticsComponent.component())
                .view(this)
                .lifecycleScopeProvider(lifecycleScopeProvider)
                .activity(requireActivity())
                .build()
                .inject(this)

        // Listeners are wired before `start`, so whatever the presenter triggers from `start`
        // finds a ready view.
        setupView()

        presenter.start()

        initFullStoryViews()
    }

    protected abstract fun initFullStoryViews()

    protected abstract fun setupView()

    override fun openReportsFaq() {
        // A detached fragment has no context; the request is then dropped silently.
        context?.let {
            startActivity(NavigationAction.helpCenterArticle(it, HelpCenterArticle.ReportsFaq))
        }
    }

    override fun startReportsDetailActivity(tabPosition: Int, source: Event.ReportsBIEvent.Source) {
        context?.let {
            // The detail screen gets the tab index under "tabPosition" and the source under
            // "report_source".
            val extras = Bundle().apply { putSerializable("report_source", source) }

            val intent = Intent(it, ReportDetailsActivity::class.java)
                    .putExtra("tabPosition", tabPosition)
                    .putExtras(extras)

            startActivity(intent)
        }
    }

    override fun openBrareliaEliteSignup(gracePeriodElapsed: Boolean) {
        // The hosting activity starts the signup screen; 501 is the signup request code
        requireActivity().startActivityForResult(
                NavigationAction.brareliaProEliteActivity(
                        requireContext(),
                        Bundle().apply { putSerializable("source", Event.SaasSubscriptionEvent.Source.REPORTS) }),
                501)
    }

    /**
     * Only request code 501 is handled; any other code just goes to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Must match the request code passed in openBrareliaEliteSignup.
        if (requestCode == 501) {
            when (resultCode) {
                // On success the tier comes from the result intent and is null if the intent or
                // extra is missing. Any other result code, including cancel, reports not
                // subscribed with no tier.
                Activity.RESULT_OK -> {
                    presenter.brareliaEliteSignedUp(true,
                            data?.getParcelableExtra<SaasSubscriptionTier>("arg_subscription_tier_subscribed"))
                }
                else -> {
                    presenter.brareliaEliteSignedUp(false, null)
                }
            }

            // Set after either outcome, so the host activity returns 891 to its own caller whether
            // or not signup succeeded.
            requireActivity().setResult(891)
        }
    }

    /**
     * Up finishes the whole host activity instead of popping a back stack; all other items get
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            if (item.itemId == android.R.id.home) {
                requireActivity().finish()
                true
            } else {
                super.onOptionsItemSelected(item)
            }
}
