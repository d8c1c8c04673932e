package com.valvalio.android.brarelia.presentation.controllers.adapters

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.valvalio.android.brarelia.presentation.controllers.document.preview.EstimatePreviewFragment

/**
 * Wrapper around passing args to Document Preview Fragment. Only 1 type used at a time.
 * Adapter acts as another level of abstraction away from direct use of Fragment Navigation.
 */
class EstimatePreviewPagerAdapter(fm: FragmentManager, private var args: Bundle?) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        // The page position is written into the shared args bundle before each fragment is
        // created. With a count of 1 it is always 0, and null args pass no type.
        args?.putInt("DOCUMENT_PREVIEW_TYPE", position)

        return EstimatePreviewFragment.newInstance(args)
    }

    override fun getCount(): Int {
        return 1
    }
}
