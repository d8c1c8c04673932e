/*
 * Screen for the tax list, which sets the layout, up navigation and title, then adds
 * TaxListFragment to the container.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.taxes

import android.os.Bundle
import com.valvalio.android.brarelia.presentation.controllers.AppActivity
import com.zopim.android.sdk.R

class TaxListActivity : AppActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(2131492909)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.title = resources.getString(2131824651)

        // Only adds on a fresh start, because after recreation the fragment manager restores the
        // existing fragment.
        if (bundle == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, TaxListFragment()).commit()
        }
    }
}
