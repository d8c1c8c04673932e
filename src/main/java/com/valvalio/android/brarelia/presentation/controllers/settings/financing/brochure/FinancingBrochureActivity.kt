/*
 * Hosts the financing brochure screen: it sets up a close-style up button and title on the action
 * bar, then places a FinancingBrochureFragment in the container on first creation.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing.brochure

import android.os.Bundle

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.controllers.AppActivity

class FinancingBrochureActivity : AppActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_financing_brochure)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.close_white_32dp_vector)
        supportActionBar?.title = getString(R.string.title_financing_brochure)

        // On recreation the fragment manager restores the existing fragment, so adding it again
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(com.zopim.android.sdk.R.id.container, FinancingBrochureFragment())
                .commit()
        }
    }

}
