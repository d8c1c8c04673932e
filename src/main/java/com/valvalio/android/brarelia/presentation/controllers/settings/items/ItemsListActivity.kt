/*
 * Hosts ItemListFragment under an action bar. The intent's "pick_line_item" flag, false when
 * absent, tells the fragment whether it is picking a line item. The fragment is added only on
 * first creation. The toolbar is then tagged "fs-unmask" for FullStory.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.items

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.fullstory.FS
import com.valvalio.android.brarelia.presentation.controllers.AppActivity
import com.valvalio.android.brarelia.presentation.refactoring.items.ItemListFragment
import com.zopim.android.sdk.R

class ItemsListActivity : AppActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_header)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.items_list_title)
        // A restored instance already holds its fragment, so a new one is created only on first
        // launch.
        if (null == savedInstanceState) {
            val isPickingLineItem = intent.getBooleanExtra("pick_line_item", false)
            val f = ItemListFragment.newInstance(isPickingLineItem)
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, f)
                    .commit()
        }
        // This runs on every creation, recreation included, because each recreation inflates a new
        // toolbar view that needs the class again.
        initFullStoryViews()
    }


    private fun initFullStoryViews() {
        // If the layout has no view with this id, the tagging is skipped.
        findViewById<Toolbar>(R.id.action_bar)?.let {
            FS.addClass(it, "fs-unmask")
        }
    }

}
