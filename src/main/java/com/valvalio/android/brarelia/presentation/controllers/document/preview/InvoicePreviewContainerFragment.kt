/*
 * Hosts the invoice preview pager with tabs that pick a preview type. A tab choice goes into an
 * activity-scoped view model shared with sibling fragments, is logged to analytics for the first
 * two positions, and is saved to preferences. When the view is created, the saved position is read
 * back and applied again. Injection in onCreate must come before onViewCreated, which reads the
 * injected fields.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.settings.UserSharedPreferences
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.adapters.InvoicePreviewPagerAdapter
import javax.inject.Inject

class InvoicePreviewContainerFragment : Fragment() {

    @Inject lateinit var analyticsTrackingService: AnalyticsTrackingService
    @Inject lateinit var userPreferenceStore: PreferenceStore
    private val viewState: DocumentPreviewTypeViewState by activityViewModels()

    companion object {
        // The same bundle is handed unchanged to the pager adapter in onViewCreated.
        fun newInstance(args: Bundle): InvoicePreviewContainerFragment {
            return InvoicePreviewContainerFragment().also { it.arguments = args }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the lateinit fields; reading them before this throws
        // UninitializedPropertyAccessException.
        BrareliaApplication.injectorComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_invoice_preview_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = arguments
        view.findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                viewState.selectPreviewType(tab.position)
                // Positions other than 0 and 1 send no event but are still stored.
                when (tab.position) {
                    0 -> {
                        analyticsTrackingService.sendEvent(Event.DocumentPreviewTypeBIEvent.DesktopViewSelected())
                    }
                    1 -> {
                        analyticsTrackingService.sendEvent(Event.DocumentPreviewTypeBIEvent.MobileViewSelected())
                    }
                }
                userPreferenceStore.setInt(UserSharedPreferences.USER_DOCUMENT_PREVIEW_TYPE.key, tab.position)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
        // Pages are managed by this fragment's child manager, so they follow this fragment's view.
        val adapter = InvoicePreviewPagerAdapter(childFragmentManager, args)
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = adapter

        // Restore the last chosen preview type
        val tabPosition = userPreferenceStore.getInt(UserSharedPreferences.USER_DOCUMENT_PREVIEW_TYPE.key, 0)
        // The default of 0 means a first visit shows the first tab. Because the listener is
        // already registered, selecting a saved index of 1 runs onTabSelected, which sends
        // MobileViewSelected and rewrites the preference; if that tab is already selected,
        // select() reports a reselect and nothing is sent.
        tabPosition?.let {index ->
            viewState.selectPreviewType(index)
            val tab: TabLayout.Tab? = requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(index)
            // A stored index with no matching tab leaves the tab unselected, but the view state is
            // still updated.
            tab?.select()
        }
    }
}
