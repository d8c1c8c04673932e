/*
 * Hosts the preferences editor. It sets the layout and an up-enabled action bar titled with the
 * preferences string, adds PreferencesFragment into the container, and tags the action bar for
 * FullStory unmasking.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.preferences

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.fullstory.FS
import com.valvalio.android.brarelia.R.layout
import com.valvalio.android.brarelia.R.string
import com.valvalio.android.brarelia.presentation.controllers.AppActivity
import com.zopim.android.sdk.R

class PreferencesActivity : AppActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layout.activity_settings_edit)
        supportActionBar?.title = getString(string.preferences)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Runs only on first creation. After recreation the fragment manager restores the fragment
        // it already holds, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, PreferencesFragment())
                    .commit()
        }

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        // The lookup is null-safe, so when no view has that id no class is added.
        findViewById<Toolbar>(com.leanplum.fcm.R.id.action_bar)?.let { FS.addClass(it, "fs-unmask") }
    }
}
