/*
 * Hosts the item editing screen. It picks one of two edit fragments from the launching intent and
 * adds it to the container on first creation. It also tags the toolbar through FS.addClass and
 * lets the hosted fragment take over back presses.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.items.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.fullstory.FS
import com.valvalio.android.brarelia.presentation.controllers.AppActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.items.changeorder.ChangeOrderItemEditFragment
import com.valvalio.android.brarelia.utils.FragmentBackPressed
import com.zopim.android.sdk.R

class ItemEditActivity : AppActivity() {

    companion object {
        const val EXTRA_ITEM_ID = "ITEM_ID"

        /**
         * The create intent carries no EXTRA_ITEM_ID extra. Only intentForActionUpdate adds one,
         * as a Long.
         */
        fun intentForActionCreate(context: Context): Intent =
            Intent(context, ItemEditActivity::class.java)

        fun intentForActionUpdate(context: Context, itemId: Long): Intent {
            val intent = Intent(context, ItemEditActivity::class.java)
            intent.putExtra(EXTRA_ITEM_ID, itemId)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.zopim.android.sdk.R.layout.activity_item_edit)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // This is skipped on recreation, because the fragment manager restores the existing
        // fragment; adding it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            // Neither companion builder sets this flag, so it defaults to false and
            // ItemEditFragment is used unless the caller adds it. Both fragments receive the whole
            // intent, extras included.
            val fragment = if (intent.getBooleanExtra("create_item_for_change_orders", false)) {
                ChangeOrderItemEditFragment.newInstance(intent)
            } else {
                ItemEditFragment.newInstance(intent)
            }

            supportFragmentManager
                .beginTransaction()
                .add(R.id.container, fragment)
                .commit()
        }

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        val toolbar = findViewById<Toolbar>(com.leanplum.fcm.R.id.action_bar)
        // The lookup returns null when no view with that id exists, and then the tagging is
        // skipped.
        toolbar?.let {
            FS.addClass(it, "fs-unmask")
        }
    }

    override fun onBackPressed() {
        // A fragment implementing FragmentBackPressed takes over completely, because the default
        // back handling is not called for it, so closing the screen is up to that fragment. With
        // no fragment, or a fragment of any other type, the default handling runs.
        with(supportFragmentManager.findFragmentById(R.id.container)) {
            this?.let {
                if (it is FragmentBackPressed) {
                    it.onBackPressed()
                } else {
                    super.onBackPressed()
                }
            } ?: run {
                super.onBackPressed()
            }
        }
    }

}
