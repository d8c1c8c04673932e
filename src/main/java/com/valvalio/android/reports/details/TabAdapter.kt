/*
 * Feeds the ViewPager2 in ReportDetailsActivity three ReportDetailFragment pages, each built from
 * a report URL string resource; the position order must match the activity's tab labels and
 * analytics positions, and any other position throws.
 */
package com.valvalio.android.reports.details

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.valvalio.android.reports.R

class TabAdapter(private val fm: FragmentActivity) : FragmentStateAdapter(fm) {

    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> ReportDetailFragment.newInstance(fm.getString(R.string.url_revenue_report))
        1 -> ReportDetailFragment.newInstance(fm.getString(R.string.url_estimate_report))
        2 -> ReportDetailFragment.newInstance(fm.getString(R.string.url_invoices_report))
        else -> throw IllegalStateException("Invalid position")
    }
}
