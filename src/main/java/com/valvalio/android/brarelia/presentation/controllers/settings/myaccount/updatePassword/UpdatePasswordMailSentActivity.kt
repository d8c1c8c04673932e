/*
 * Shows the address that a password-update email was sent to, and offers a button that opens the
 * device's email app. The address is read lazily from the launching intent, and reading it throws
 * if the extra is missing. If no app can handle the email launcher intent, a short toast is shown
 * instead of a crash.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount.updatePassword

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.controllers.AppActivity
import kotlinx.android.synthetic.main.view_update_password_mail_sent.*

class UpdatePasswordMailSentActivity: AppActivity() {

    private val currentEmailAddress by lazy {
        intent.getStringExtra("arg_current_email_address") ?: error("Email shouldnt be null!")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_update_password_mail_sent)

        emailSentMailAddress.text = currentEmailAddress
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        openEmailCta.setOnClickListener {
            try {
                Intent(Intent.ACTION_MAIN).apply {
                    addCategory(Intent.CATEGORY_APP_EMAIL)
                    // NEW_TASK starts the mail app in its own task instead of stacking it on this
                    // screen.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(this)
                }
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this, resources.getString(R.string.no_mail_intent_found), Toast.LENGTH_SHORT).show()
            }

        }

    }
}
