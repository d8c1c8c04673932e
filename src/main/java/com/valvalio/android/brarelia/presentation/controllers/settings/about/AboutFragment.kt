/*
 * Shows the app and OS versions from the injected Device, and makes the rows open the privacy
 * policy, terms of service and library attribution screens. Injection runs in onCreate, so device
 * is set before onViewCreated reads it. The layout is inflated in onCreateView, and all view
 * lookups and listeners are set up in onViewCreated.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.about

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.infrastructure.device.Device
import com.valvalio.android.brarelia.presentation.controllers.settings.about.libraries.LibraryAttributionActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.core.BaseFragment
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.navigation.NavigationAction

import javax.inject.Inject

class AboutFragment : BaseFragment() {

    /**
     * Filled by appComponent().inject in onCreate; because it is lateinit, reading it before that
     * throws.
     */
    @Inject
    internal lateinit var device: Device

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appComponent().inject(this)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val rootView = inflater.inflate(2131492892, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.appVersionField).run {
            text = device.appVersion
            // A long press shows a short toast with a fixed version code (duration 0 is
            // Toast.LENGTH_SHORT); returning true consumes the press.
            setOnLongClickListener {
                Toast.makeText(this@AboutFragment.context, "Version code 453", 0).show()
                true
            }
        }
        requireView().findViewById<TextView>(R.id.osVersionField).text = device.deviceOsVersion
        requireView().findViewById<RelativeLayout>(R.id.privacyPolicyRow).setOnClickListener {
            // When the fragment is detached, context is null and the tap does nothing.
            context?.let { it.startActivity(NavigationAction.privacyPolicyActivity(it)) };
        }
        requireView().findViewById<RelativeLayout>(R.id.termsOfServiceRow).setOnClickListener {
            context?.let { it.startActivity(NavigationAction.termsOfServiceActivity(it)) };
        }
        requireView().findViewById<RelativeLayout>(R.id.libraryAttributionRow).setOnClickListener {
            startActivity(LibraryAttributionActivity.getIntent(context))
        }
        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        FS.addClass(requireView().findViewById<ScrollView>(R.id.aboutContainerView), "fs-unmask")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
