/*
 * Hosts the QuickBooks sync screen: it sets up the app bar layout with a title and an up button,
 * adds QuickBooksSyncFragment into R.id.container and marks the toolbar for FullStory unmasking.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks

import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.controllers.AppActivity

class QuickbooksSyncActivity : AppActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_bar_layout)
        supportActionBar?.title = resources.getString(R.string.quickbooks_activity_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, QuickBooksSyncFragment())
                    .commit()
        }
        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        findViewById<Toolbar>(R.id.action_bar)?.let { FS.addClass(it, "fs-unmask") }
    }
}
