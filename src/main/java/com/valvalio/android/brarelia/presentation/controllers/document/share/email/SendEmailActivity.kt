/*
 * Hosts the email fragment for a single document passed in the launching intent. On first creation
 * it reads the required document extra, throwing if it is absent, plus the optional change-order
 * id and name, and adds a fragment built from them. When the activity is restored from saved state
 * it adds nothing, because the fragment manager brings back the existing fragment. The action
 * bar's up button behaves like back.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.share.email

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.zopim.android.sdk.R

class SendEmailActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492921)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (savedInstanceState == null) {
            val doc = intent.getParcelableExtra<Document>("arg_document")
                ?: throw IllegalStateException("Document cant be null")
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.container, DocumentEmailFragment.newInstance(
                        DocumentEmailFragment.argumentsForEmail(
                            document = doc,
                            changeOrderId = intent.getLongExtra("arg_change_order_id", -1L),
                            changeOrderName = intent.getStringExtra("arg_change_order_name")
                        )
                    )
                )
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else ->
                super.onOptionsItemSelected(item)
        }
    }
}
