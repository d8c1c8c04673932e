/*
 * Hosts three report pages in a swipeable ViewPager2 with a matching TabLayout, opening on a tab
 * chosen by the launching Intent. Dagger injection runs first so the analytics service is ready.
 * The adapter then supplies the pages, TabLayoutMediator labels them, and a tab listener sends one
 * analytics event per selection, tagged with the Intent's source. Positions 0, 1 and 2 mean
 * revenue, estimates and invoices in the adapter, the labels and the listener, so all three must
 * stay in step.
 */
package com.valvalio.android.reports.details

import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager2.widget.ViewPager2
import com.fullstory.FS
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.reports.R
import javax.inject.Inject

class ReportDetailsActivity : AppCompatActivity() {

    @Inject
    lateinit var analyticsTrackingService: AnalyticsTrackingService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before anything reads analyticsTrackingService, which is lateinit and throws if
        // read before injection.
        DaggerReportDetailComponent.builder()
            .dataComponent(DataComponent.component())
            .analyticsComponent(AnalyticsComponent.component())
            .build()
            .inject(this)

        setContentView(R.layout.activity_report_details)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val tabLayout: TabLayout = findViewById(R.id.tab_layout)

        // Defaults to 1, the estimates tab, when the Intent carries no position.
        val tabPosition = intent.getIntExtra(EXTRA_TAB_POSITION, 1)
        val adapter = TabAdapter(this)
        findViewById<ViewPager2>(R.id.viewpager).adapter = adapter
        // Set before attach(), so the mediator selects this tab when it builds the tabs.
        findViewById<ViewPager2>(R.id.viewpager).currentItem = tabPosition
        TabLayoutMediator(tabLayout, findViewById<ViewPager2>(R.id.viewpager)) { tab, position ->
            tab.text = when (position) {
                0 -> getString(R.string.revenue)
                1 -> getString(R.string.estimates_label)
                2 -> getString(R.string.invoices_label)
                else -> throw IllegalStateException("Invalid tab position")
            }
        }.attach()

        // A missing extra, or one of another type, makes this cast throw, so callers must always
        // pass a Source.
        val source = intent.getSerializableExtra(EXTRA_REPORTS_SOURCE) as Event.ReportsBIEvent.Source

        // Added after attach(), so the tab selected during setup sends no event. Each later tap or
        // swipe, which the mediator mirrors as a tab selection, sends one event.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    REVENUE_TAB_POSITION -> analyticsTrackingService.sendEvent(Event.ReportsBIEvent.ReportsRevenueClicked(source))
                    ESTIMATE_TAB_POSITION -> analyticsTrackingService.sendEvent(Event.ReportsBIEvent.ReportsEstimateClicked(source))
                    INVOICE_TAB_POSITION -> analyticsTrackingService.sendEvent(Event.ReportsBIEvent.ReportsInvoiceClicked(source))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        // The toolbar may be absent from this layout, hence the null-safe call.
        findViewById<Toolbar>(R.id.action_bar)?.let { FS.addClass(it, "fs-unmask") }
        FS.addClass(
            findViewById<LinearLayout>(R.id.reportDetailActivityContainerView),
            "fs-unmask",
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    companion object {
        const val EXTRA_TAB_POSITION: String = "tabPosition"
        const val EXTRA_REPORTS_SOURCE: String = "report_source"

        // tab positions
        private const val REVENUE_TAB_POSITION = 0
        private const val ESTIMATE_TAB_POSITION = 1
        private const val INVOICE_TAB_POSITION = 2
    }
}
