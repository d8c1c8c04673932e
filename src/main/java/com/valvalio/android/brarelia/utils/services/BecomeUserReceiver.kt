/*
 * Switches the app to another user when it receives a broadcast carrying a company id, user id and
 * authentication token. It logs out the current session, loads the new values into the injected
 * user context, then relaunches the app at its entry screen in a fresh task. Nothing happens when
 * the token extra is absent.
 */
package com.valvalio.android.brarelia.utils.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService
import com.valvalio.android.brarelia.infrastructure.authentication.UserContext
import com.valvalio.android.brarelia.presentation.controllers.entry.InitializationActivity
import com.valvalio.android.brarelia.utils.appComponent
import javax.inject.Inject

class BecomeUserReceiver : BroadcastReceiver() {

    @Inject
    lateinit var authenticationService: AuthenticationService

    @Inject
    lateinit var userContext: UserContext

    override fun onReceive(context: Context, intent: Intent) {
        // Injection must run before either lateinit field is read, or the first access would
        // throw.
        context.applicationContext.appComponent().inject(this)
        // A missing id extra becomes -1 and is passed on unchanged; only the token is checked.
        val companyID: Long = intent.getLongExtra("arg_company_id", -1)
        val userID: Long = intent.getLongExtra("arg_user_id", -1)
        val authenticationToken = intent.getStringExtra("arg_authentication_token")
        authenticationToken?.let {
            splitToken(
                companyID = companyID,
                userID = userID,
                authToken = it,
                context = context
            )
        }
    }

    private fun splitToken(companyID: Long, userID: Long, authToken: String, context: Context) {
        // Logout runs before the new ids and token are stored, so anything it resets happens ahead
        // of them.
        authenticationService.logout()
        userContext.from(
            companyID,
            userID,
            authToken
        )
        restartApp(context = context)
    }

    private fun restartApp(context: Context) {
        val application = context.applicationContext
        val intent = Intent(application, InitializationActivity::class.java)
        // The activity is started from the application context, which Android only allows with
        // NEW_TASK. CLEAR_TASK then drops every screen already in that task.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NEW_TASK
        )
        application.startActivity(intent)
    }
}
