/*
 * Hosts the about screen: an action bar with an up arrow and title, one AboutFragment in the
 * container, and the toolbar tagged "fs-unmask" for FullStory.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.about

import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.fullstory.FS
import com.valvalio.android.brarelia.presentation.controllers.AppActivity
import com.zopim.android.sdk.R

class AboutActivity : AppActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492909)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = resources.getString(2131824542)
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, AboutFragment()).commit()
        }
        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        this.findViewById<Toolbar>(com.leanplum.fcm.R.id.action_bar)?.let { FS.addClass(it, "fs-unmask") }
    }
}
