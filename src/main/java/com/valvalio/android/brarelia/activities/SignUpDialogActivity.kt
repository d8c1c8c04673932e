/*
 * Shows the sign-up flow in a dialog-styled window. onCreate removes the title bar and locks
 * portrait orientation below API 26. It also sets the enter animation and window background,
 * ignores taps outside the window, and adds WelcomeFragment to the container only on first
 * creation.
 */
package com.valvalio.android.brarelia.activities

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.Window

import androidx.appcompat.app.AppCompatActivity

import com.valvalio.android.brarelia.presentation.controllers.ftuf.welcome.WelcomeFragment
import com.zopim.android.sdk.R

class SignUpDialogActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this call comes ahead of
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        overridePendingTransition(2130772007, 0)
        window.setBackgroundDrawableResource(2131231386)
        setFinishOnTouchOutside(false)

        setContentView(2131492922)

        // On recreation the fragment manager restores the existing fragment, so adding another
        // would stack a second copy.
        if (savedInstanceState == null) {
            val fragmentManager = supportFragmentManager

            // Add the welcome fragment to the container
            fragmentManager.beginTransaction().apply {
                add(R.id.container, WelcomeFragment())
                commit()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Called after super so that it replaces the transition of the finish. The screen behind
        // gets no enter animation.
        overridePendingTransition(0, android.R.anim.slide_out_right)
    }

    /**
     * None of these values is read inside this class.
     */
    companion object {
        const val ACTIVITY_REQUEST_CODE = 44
        const val ACTIVITY_RESULT_SIGNUP_COMPLETE = 1947
        const val UX_ITERATION = 1
    }
}
