package com.valvalio.android.brarelia.network

import android.Manifest
import android.app.ActivityThread
import android.app.Application
import android.content.ContextWrapper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.testing.TestServer
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/** A new user signed up through stubs/server, its session stored the way AuthenticationServiceImpl.onLogin stores it. */
class SignedInUser private constructor(val email: String, private val token: String, val userId: Long) {

    /** Calls stubs/server as this user; [path] is the part after /api/vN/{user_id}/. */
    fun api(method: String, path: String, body: String? = null, version: Int = 6): JsonObject =
        call(method, "/api/v$version/$userId/$path", body, token)

    companion object {
        /** Needs @LazyApplication(LazyLoad.ON): the install-time permissions of the manifest are granted before the app starts. */
        fun signUp(): SignedInUser {
            TestServer.server
            val system = (RuntimeEnvironment.getActivityThread() as ActivityThread).systemContext
            Shadows.shadowOf(ContextWrapper(system)).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
            ApplicationProvider.getApplicationContext<Application>()
            val email = "user-${UUID.randomUUID()}@example.com"
            val session = call("POST", "/api/v6/sign_up",
                """{"user":{"email":"$email","password":"secret123","password_confirmation":"secret123"}}""", null)
            val user = session.getAsJsonObject("user")
            val token = session.get("auth_token").asString
            DataComponent.component().userContext().from(user.get("company_id").asLong, user.get("id").asLong, token)
            return SignedInUser(email, token, user.get("id").asLong)
        }

        private fun call(method: String, path: String, body: String?, token: String?): JsonObject {
            val c = URL("http://127.0.0.1:${TestServer.server.port()}$path").openConnection() as HttpURLConnection
            c.requestMethod = method
            token?.let { c.setRequestProperty("X-Api-Authorization", "Brarelia-Token $it") }
            if (body != null) {
                c.doOutput = true
                c.setRequestProperty("Content-Type", "application/json")
                c.outputStream.use { it.write(body.toByteArray()) }
            }
            check(c.responseCode == 200) { "$method $path answered ${c.responseCode}" }
            return JsonParser.parseString(c.inputStream.reader().readText()).asJsonObject
        }
    }
}

/** The texts of every shown TextView under [view]. */
fun shownTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is ViewGroup -> (0 until view.childCount).flatMap { shownTexts(view.getChildAt(it)) }
    view is TextView -> listOf(view.text.toString())
    else -> emptyList()
}

/** The views of [type] under [view], [view] itself included. */
fun <T : View> viewsUnder(view: View, type: Class<T>): List<T> = when {
    type.isInstance(view) -> listOf(type.cast(view))
    view is ViewGroup -> (0 until view.childCount).flatMap { viewsUnder(view.getChildAt(it), type) }
    else -> emptyList()
}

/** The toolbars shown under [view]: a screen shows one, its title bar. */
fun shownToolbars(view: View) = viewsUnder(view, androidx.appcompat.widget.Toolbar::class.java).filter { it.isShown }

/** Starts the app from its launcher as a signed-in user (the start runs the data import), then the main screen it opens,
 * the user granting the notification permission it asks for. */
fun startMain(intent: android.content.Intent? = null): com.valvalio.android.brarelia.presentation.refactoring.main.MainActivity {
    val next = intent ?: run {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val start = org.robolectric.Robolectric.buildActivity(
            com.valvalio.android.brarelia.presentation.controllers.entry.InitializationActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        com.valvalio.android.brarelia.testing.waitUntil(30000) { Shadows.shadowOf(start).peekNextStartedActivity() != null }
        Shadows.shadowOf(start).nextStartedActivity
    }
    val activity = org.robolectric.Robolectric.buildActivity(
        com.valvalio.android.brarelia.presentation.refactoring.main.MainActivity::class.java, next).setup().get()
    Shadows.shadowOf(activity).lastRequestedPermission?.let {
        activity.onRequestPermissionsResult(it.requestCode, it.requestedPermissions, IntArray(it.requestedPermissions.size))
    }
    return activity
}
