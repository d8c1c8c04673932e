/*
 * Shows PayPalSettingsFragment inside the in-header layout with an up arrow in the action bar;
 * getIntent builds the explicit intent that opens it.
 */
package com.valvalio.android.payments.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.valvalio.android.payments.R

/**
 * Hosts PayPalSettingsFragment: accepting online payments, account status and help.
 */
class PayPalSettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_in_header)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // After recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, PayPalSettingsFragment())
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow acts like the back key, returning to whatever screen started this one;
            // true marks the item as handled.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Carries no extras, so the screen starts without arguments.
         */
        fun getIntent(context: Context): Intent = Intent(context, PayPalSettingsActivity::class.java)
    }
}
