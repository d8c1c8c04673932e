/*
 * Opens the library attribution screen: getIntent builds the launching Intent, and onCreate shows
 * a LibraryAttributionFragment in the container under an action bar with an up arrow.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.about.libraries

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.valvalio.android.brarelia.presentation.controllers.AppActivity
import com.mikepenz.aboutlibraries.LibsBuilder
import com.zopim.android.sdk.R

class LibraryAttributionActivity : AppActivity() {
    companion object {
        /**
         * The intent carries a LibsBuilder with showLicense turned on under the "data" extra key;
         * context may be null.
         */
        fun getIntent(context: Context?): Intent = Intent(context, LibraryAttributionActivity::class.java).apply {
            val libsBuilder = LibsBuilder().apply {
                showLicense = true
            }
            putExtra("data", libsBuilder)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492909)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, LibraryAttributionFragment()).commit()
        }
    }
}
