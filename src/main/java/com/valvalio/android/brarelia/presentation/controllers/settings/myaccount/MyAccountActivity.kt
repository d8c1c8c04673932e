/*
 * Hosts MyAccountFragment in a container under a toolbar with up navigation and the My Account
 * title. The toolbar is also marked so FullStory does not mask it.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.controllers.AppActivity

class MyAccountActivity : AppActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = resources.getString(R.string.settings_my_account)
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {

            supportFragmentManager.beginTransaction()
                .add(R.id.container, MyAccountFragment())
                .commit()
        }
        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        // The toolbar is looked up by an id from the Leanplum FCM R class, and nothing is marked
        // if no view matches.
        findViewById<Toolbar>(com.leanplum.fcm.R.id.action_bar)?.let {
            FS.addClass(it, "fs-unmask")
        }
    }
}
