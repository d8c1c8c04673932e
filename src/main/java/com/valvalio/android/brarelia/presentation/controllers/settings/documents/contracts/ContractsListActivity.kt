/*
 * Hosts a ContractsListFragment under an action bar with an up arrow and a title from resources,
 * then tags the toolbar for FullStory unmasking.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.documents.contracts

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.fullstory.FS
import com.valvalio.android.brarelia.presentation.controllers.AppActivity
import com.zopim.android.sdk.R

class ContractsListActivity : AppActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492909)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = resources.getString(2131820874)

        // The fragment is only added on a fresh start, because after recreation the fragment
        // manager restores it and a second add would duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, ContractsListFragment()).commit()
        }

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        findViewById<Toolbar>(com.leanplum.fcm.R.id.action_bar)?.let {
            FS.addClass(it, "fs-unmask")
        }
    }
}
