/*
 * Hosts the estimate preview pages in a ViewPager and keeps a TabLayout choice of preview type in
 * sync with shared state. Picking a tab pushes its position into an activity-scoped view model,
 * sends an analytics event for the desktop or mobile tab, and stores the position as a user
 * preference. When the view is created, the stored position (default 0) is pushed to the view
 * model and its tab is selected. Injection in onCreate must run before onViewCreated reads the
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
import com.valvalio.android.brarelia.presentation.controllers.adapters.EstimatePreviewPagerAdapter
import javax.inject.Inject

class EstimatePreviewContainerFragment : Fragment() {

    @Inject lateinit var analyticsTrackingService: AnalyticsTrackingService
    @Inject lateinit var userPreferenceStore: PreferenceStore

    /**
     * Scoped to the host activity, so other fragments of that activity using this view model see
     * the selected preview type.
     */
    private val viewState: DocumentPreviewTypeViewState by activityViewModels()

    companion object {
        // The bundle is passed unchanged to the pager adapter in onViewCreated.
        fun newInstance(args: Bundle) =
            EstimatePreviewContainerFragment().apply { arguments = args }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Setting the lateinit fields here means onViewCreated can use them; reading them before
        // this call throws.
        BrareliaApplication.injectorComponent.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_estimate_preview_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TabLayout>(R.id.tab_layout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                //offset 0 is desktop view
                viewState.selectPreviewType(tab.position)

                // Positions other than 0 and 1 still update the view state and preference but send
                // no event.
                if(tab.position == 0){
                    analyticsTrackingService.sendEvent(Event.DocumentPreviewTypeBIEvent.DesktopViewSelected())
                }else if(tab.position == 1){
                    analyticsTrackingService.sendEvent(Event.DocumentPreviewTypeBIEvent.MobileViewSelected())
                }
                // For example, picking tab 1 stores 1, and the next onViewCreated reads 1 and
                // selects that tab.
                userPreferenceStore.setInt(UserSharedPreferences.USER_DOCUMENT_PREVIEW_TYPE.key, tab.position)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }
        })

        val adapter = EstimatePreviewPagerAdapter(childFragmentManager, arguments)
        val pager = view.findViewById<ViewPager>(R.id.viewPager)
        pager.adapter = adapter
        // Falls back to 0, the desktop view, when nothing has been stored yet.
        val selectedPreviewType = userPreferenceStore.getInt(UserSharedPreferences.USER_DOCUMENT_PREVIEW_TYPE.key, 0)
        if (selectedPreviewType != null) {
            viewState.selectPreviewType(selectedPreviewType)
            // getTabAt gives null for an out-of-range stored value, so no tab is selected then.
            // The listener is already attached, so a select that changes the tab runs
            // onTabSelected again.
            view.findViewById<TabLayout>(R.id.tab_layout).getTabAt(selectedPreviewType)?.select()
        }
    }
}
