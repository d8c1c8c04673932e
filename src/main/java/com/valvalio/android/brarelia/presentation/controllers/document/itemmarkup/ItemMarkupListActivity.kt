/*
 * Hosts the markup list screen: it sets the layout, shows an up arrow and a titled action bar,
 * places ItemMarkupListFragment in R.id.container, and marks the toolbar for unmasked session
 * recording.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.itemmarkup

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.controllers.AppActivity

class ItemMarkupListActivity : AppActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_item_markup_list)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = resources.getString(R.string.item_markup_list)

        // Only on first creation, because after recreation the fragment manager restores the
        // existing fragment, and adding another would stack two lists in the container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, ItemMarkupListFragment())
                    .commit()
        }

        initFullStoryViews()
    }

    // Lets FullStory record the toolbar unmasked
    private fun initFullStoryViews() {
        findViewById<Toolbar>(R.id.action_bar)?.also {
            FS.addClass(it, "fs-unmask")
        }
    }

}
