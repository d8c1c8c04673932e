/*
 * Hosts HelpFragment in the settings layout's container, under an action bar titled with the help
 * screen name and showing an up arrow.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.help

import android.os.Bundle
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.controllers.AppActivity

class HelpActivity : AppActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = resources.getString(R.string.screen_help)
        // Adds the fragment only on first creation, because after recreation the fragment manager
        // restores the existing one and adding again would duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, HelpFragment()).commit()
        }
    }
}
