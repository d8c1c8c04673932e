/*
 * Base for a pager page: the adapter sets its current view before bindView, and LayoutContainer
 * lookups resolve against that view.
 */
package com.valvalio.android.brarelia.presentation.common

import android.view.View
import kotlinx.android.extensions.LayoutContainer

abstract class ViewPagerPage : LayoutContainer {

    private var view: View? = null

    override val containerView: View?
        get() = view

    internal fun setView(view: View?) {
        this.view = view
    }

    abstract val layoutResId: Int

    abstract fun bindView()
}
