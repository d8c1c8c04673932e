/*
 * Shows a confirmation screen saying an email was sent to the address passed as "arg_email", with
 * a button that opens an email app. onCreate sets the layout and a close icon for the up button
 * before setupViews reads that extra. A missing address therefore fails while the activity is
 * being created.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount.resetemail

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.utils.IntentUtils

class ConfirmEmailActivity : AppCompatActivity() {
    /**
     * Read lazily on first use in setupViews; a missing extra throws instead of showing an empty
     * address.
     */
    private val unconfirmedEmail by lazy { intent?.getStringExtra("arg_email") ?: throw IllegalStateException("unconfirmed email cant be null") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_email)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close)

        setupViews()
    }

    private fun setupViews() {
        findViewById<MaterialButton>(R.id.openEmailCta).setOnClickListener {
            openEmailApp()
        }
        findViewById<TextView>(R.id.emailSentSubtext).text = getString(R.string.reset_email_email_sent_subtext, unconfirmedEmail)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button, drawn as a close icon, only goes back, and every item is reported as
        // handled.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return true
    }

    private fun openEmailApp() {
        val emptyInboxIntent = IntentUtils.getEmailChooserIntent(this, getString(R.string.payments_opt_in_open_email))
        // Null means the helper found nothing to open, so a long toast is shown instead.
        if (emptyInboxIntent == null) {
            Toast.makeText(this, getString(R.string.error_no_email_sender), Toast.LENGTH_LONG).show()
        } else {
            with(emptyInboxIntent) {
                // Plain assignment replaces any flags the helper had set rather than adding to
                // them.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }

            startActivity(emptyInboxIntent)
        }
    }
}
