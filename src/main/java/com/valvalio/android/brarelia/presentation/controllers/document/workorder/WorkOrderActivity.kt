/*
 * Hosts the work-order screen. start() opens it with a Document in the intent extras. onCreate
 * places a WorkOrderFragment built from that same intent into the container, and shows an up arrow
 * that behaves like back. It also tags the toolbar for FS.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.workorder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.fullstory.FS
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.zopim.android.sdk.R

class WorkOrderActivity : AppCompatActivity() {

    lateinit var document: Document

    companion object {
        fun start(context: Context, document: Document) {
            val intent = Intent(context, WorkOrderActivity::class.java)
            // The document is stored under the key "document"; the whole intent is later passed to
            // WorkOrderFragment.newInstance.
            intent.putExtra("document", document)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(2131492928)

        title = getString(2131824796)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // After recreation the fragment manager restores the existing fragment, so replacing it
        // again would rebuild the screen and drop its state.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .replace(R.id.container, WorkOrderFragment.newInstance(intent))
                    .commit()
        }

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        // The lookup is null-safe: if no toolbar has that id, nothing is tagged.
        findViewById<Toolbar>(com.leanplum.fcm.R.id.action_bar)?.also {
            FS.addClass(it, "fs-unmask")
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow is treated exactly like a back press and consumed here.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
