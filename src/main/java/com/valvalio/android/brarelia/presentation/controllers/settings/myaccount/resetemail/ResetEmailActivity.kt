/*
 * Lets the user type and repeat a new email address, then returns it to the caller as
 * "result_changed_email" with RESULT_OK. Each edit to either field reruns validateChange. That
 * method shows or hides one error line and passes a flag for the save item to
 * ViewUtils.setActionButtonState. The save item is cached in onPrepareOptionsMenu, so it is null
 * until the menu is prepared. If an unconfirmed address was passed in, a banner lets the user
 * return that address instead, after a confirm dialog.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount.resetemail

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.ViewUtils
import com.valvalio.android.brarelia.presentation.controllers.AppActivity
import com.valvalio.android.brarelia.presentation.listeners.TextChangedListener

class ResetEmailActivity : AppActivity() {
    private var actionSaveMenuItem: MenuItem? = null

    /**
     * Required extra; a missing value throws on first access, which is the first validateChange
     * call.
     */
    private val currentEmailAddress by lazy { intent.getStringExtra("arg_current_email_address") ?: throw IllegalStateException("Email shouldnt be null!") }
    /**
     * Optional; when null, setupViews never makes the banner visible.
     */
    internal val unconfirmedEmailAddress by lazy { intent.getStringExtra("arg_unconfirmed_email") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset_email)

        setupViews()

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setupViews() {
        findViewById<EditText>(R.id.newEmail).addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                validateChange()
            }
        })

        findViewById<EditText>(R.id.confirmNewEmail).addTextChangedListener(object : TextChangedListener() {
            override fun afterTextChanged(s: Editable) {
                super.afterTextChanged(s)
                validateChange()
            }
        })

        unconfirmedEmailAddress?.let {
            findViewById<LinearLayout>(R.id.unconfirmedEmailError).visibility = View.VISIBLE

            findViewById<TextView>(R.id.unconfirmedEmailText).text = getString(R.string.reset_email_unconfirmed_error, it)
        }

        // The listener is attached even when the banner stays hidden. Its positive button returns
        // unconfirmedEmailAddress as it was passed in.
        findViewById<LinearLayout>(R.id.unconfirmedEmailError).setOnClickListener {
            MaterialAlertDialogBuilder(this, R.style.DialogStyle_MaterialComponents_MaterialAlertDialog)
                .setView(R.layout.dialog_content_view)
                .setTitle(R.string.reset_email_confirm_unconfirmed_warning)
                .setPositiveButton(R.string.reset_email_continue) { dialog, _ ->
                    dialog.dismiss()

                    val intent = Intent()
                    intent.putExtra("result_changed_email", unconfirmedEmailAddress)
                    setResult(RESULT_OK, intent)
                    finish()
                }
                .setNegativeButton(R.string.reset_email_cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater: MenuInflater = menuInflater
        inflater.inflate(R.menu.reset_email_menu_toolbar, menu)

        return true
    }

    /**
     * Every item is reported as handled, including ones neither branch matches.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.menu_item_save -> {
                val intent = Intent()
                // Returns the field's raw text without trimming, unlike the trimmed values that
                // validateChange compares.
                intent.putExtra("result_changed_email", findViewById<EditText>(R.id.newEmail).text.toString())
                setResult(RESULT_OK, intent)
                finish()
            }
        }

        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        actionSaveMenuItem = menu?.findItem(R.id.menu_item_save)
        // Runs each time the menu is prepared and passes true whatever validateChange last passed.
        ViewUtils.setActionButtonState(true, actionSaveMenuItem)
        return super.onPrepareOptionsMenu(menu)
    }

    private fun validateChange() {
        val newEmail = findViewById<EditText>(R.id.newEmail).text.toString().trim()
        val confirmEmail = findViewById<EditText>(R.id.confirmNewEmail).text.toString().trim()

        // The mismatch check comes first and needs both fields non-empty. With new "abc", confirm
        // "abd" and current "abc", the mismatch message is shown, not the same-address one.
        if (confirmEmail.isNotEmpty() && newEmail.isNotEmpty() && confirmEmail != newEmail) {
            findViewById<TextView>(R.id.emailChangeError).apply {
                visibility = View.VISIBLE

                text = getString(R.string.reset_email_email_not_matching_error)
            }
            ViewUtils.setActionButtonState(true, actionSaveMenuItem)
        } else if (newEmail == currentEmailAddress) {
            findViewById<TextView>(R.id.emailChangeError).apply {
                visibility = View.VISIBLE

                text = getString(R.string.reset_email_email_cannot_be_same_error)
            }
            ViewUtils.setActionButtonState(true, actionSaveMenuItem)
        } else {
            findViewById<TextView>(R.id.emailChangeError).visibility = View.GONE

            // False is passed only here, with both fields filled, equal and different from the
            // current address; an empty field passes true.
            if (newEmail.isNotEmpty() && confirmEmail.isNotEmpty()) {
                ViewUtils.setActionButtonState(false, actionSaveMenuItem)
            } else {
                ViewUtils.setActionButtonState(true, actionSaveMenuItem)
            }
        }
    }
}
