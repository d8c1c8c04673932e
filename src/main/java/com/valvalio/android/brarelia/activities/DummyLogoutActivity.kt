/*
 * Shows one button that signs the user out through the injected AuthenticationService, then
 * restarts at InitializationActivity with the activities above it cleared.
 */
package com.valvalio.android.brarelia.activities

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService
import com.valvalio.android.brarelia.presentation.controllers.entry.InitializationActivity
import com.valvalio.android.brarelia.utils.appComponent

import javax.inject.Inject

class DummyLogoutActivity: AppCompatActivity() {

    @Inject lateinit var authService: AuthenticationService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492907)
        // Injection has to finish before the tap listener can call logout, because reading the
        // lateinit authService before then throws.
        appComponent().inject(this)
        findViewById<MaterialButton>(R.id.logoutButtonTest).setOnClickListener { logout() }
    }

    private fun logout() {
        authService.logout()
        val intent = Intent(this, InitializationActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        // finishAffinity also closes the activities below this one in the task that share its
        // affinity, so Back cannot return to a signed-in screen.
        finishAffinity()
    }
}
