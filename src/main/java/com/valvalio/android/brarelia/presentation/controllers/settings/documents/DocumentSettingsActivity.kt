/*
 * Hosts a DocumentSettingsFragment under an action bar with an up arrow and a title from
 * resources, then tags the toolbar for FullStory unmasking.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.documents

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.fullstory.FS
import com.valvalio.android.brarelia.presentation.controllers.AppActivity
import com.zopim.android.sdk.R

class DocumentSettingsActivity : AppActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492909)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = resources.getString(2131821276)

        // A restored instance already has its fragment recreated by the fragment manager, so
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, DocumentSettingsFragment()).commit()
        }

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        findViewById<Toolbar>(com.leanplum.fcm.R.id.action_bar)?.let {
            FS.addClass(it, "fs-unmask")
        }
    }
}
