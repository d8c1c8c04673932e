package com.valvalio.android.brarelia.signin

import android.Manifest
import android.app.Activity
import android.app.ActivityThread
import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.valvalio.android.brarelia.testing.TestServer
import com.valvalio.android.brarelia.testing.waitUntil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.util.Base64
import java.util.UUID

// Steps shared by the start and sign-in tests: the stub server over HTTP, and the system's part between activities.

internal const val PASSWORD = "Brick#Layer42"

internal fun newEmail() = "u${UUID.randomUUID().toString().replace("-", "").take(12)}@example.com"

internal fun json(vararg kv: Pair<String, Any?>) = JsonObject().apply {
    for ((k, v) in kv) when (v) {
        is JsonObject -> add(k, v)
        is Number -> addProperty(k, v)
        is Boolean -> addProperty(k, v)
        else -> addProperty(k, v as String?)
    }
}

/** A call to stubs/server; returns the status and the JSON body. */
internal fun api(method: String, path: String, body: JsonObject? = null, token: String? = null): Pair<Int, JsonObject> {
    TestServer.server
    val c = URL("http://127.0.0.1:${TestServer.server.port()}$path").openConnection() as HttpURLConnection
    c.requestMethod = method
    c.setRequestProperty("Content-Type", "application/json")
    token?.let { c.setRequestProperty("X-Api-Authorization", "Brarelia-Token $it") }
    if (body != null) {
        c.doOutput = true
        c.outputStream.use { it.write(body.toString().toByteArray()) }
    }
    val text = (if (c.responseCode < 400) c.inputStream else c.errorStream)?.use { String(it.readBytes()) }.orEmpty()
    return c.responseCode to (if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject)
}

internal class ServerAccount(val email: String, val userId: Long, val companyId: Long, val token: String)

/** An account made on the server by its sign-up endpoint, as another device of the user would. */
internal fun serverAccount(email: String = newEmail()): ServerAccount {
    val (status, body) = api("POST", "/api/v6/sign_up", json("user" to json("email" to email, "password" to PASSWORD),
        "user_settings" to json("time_zone_offset" to "+05:45")))
    check(status == 200) { "sign_up: $status $body" }
    val user = body["user"].asJsonObject
    return ServerAccount(email, user["id"].asLong, user["company_id"].asLong, body["auth_token"].asString)
}

/** An unsigned id token as Google's side would hand over, carrying the account's email claim. */
internal fun googleIdToken(email: String): String {
    val enc = Base64.getUrlEncoder().withoutPadding()
    return enc.encodeToString("{\"alg\":\"none\"}".toByteArray()) + "." +
        enc.encodeToString("{\"email\":\"$email\",\"sub\":\"${email.hashCode()}\"}".toByteArray()) + ".sig"
}

/** Google's side of the sign-in (no Google services here): answers the app's sign-in intent with the account. */
internal fun googleAnswers(signInHost: Activity, email: String) {
    val request = shadowOf(signInHost).nextStartedActivityForResult.intent
    shadowOf(signInHost).nextStartedActivity
    val account = GoogleSignInAccount.zaa(null, googleIdToken(email), email, null, null, null, null, 0L, email, emptySet<com.google.android.gms.common.api.Scope>())
    shadowOf(signInHost).receiveResult(request, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
}

/**
 * The system's part before the app's process runs: the install-time permissions of the manifest granted (Robolectric
 * grants none), and the server up. Call before anything touches the application; the test class needs @LazyApplication(LazyLoad.ON).
 */
internal fun startProcess(): Application {
    TestServer.server
    val system = (RuntimeEnvironment.getActivityThread() as ActivityThread).systemContext
    shadowOf(ContextWrapper(system)).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE)
    return ApplicationProvider.getApplicationContext()
}

/** The launcher's part: starts the app from its launch intent. */
internal fun launchApp(): Activity {
    val app = ApplicationProvider.getApplicationContext<Application>()
    return open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
}

private fun Intent.target(): String =
    (component ?: resolveActivity(ApplicationProvider.getApplicationContext<Application>().packageManager))!!.className

@Suppress("UNCHECKED_CAST")
private fun open(intent: Intent): Activity =
    Robolectric.buildActivity(Class.forName(intent.target()) as Class<Activity>, intent).setup().get()

/** The system's part: opens the activity that [from] started. */
internal fun opened(from: Activity): Activity {
    waitUntil { shadowOf(from).peekNextStartedActivity() != null }
    return open(shadowOf(from).nextStartedActivity)
}

/** The system's part: passes over the intents that no activity on this device handles (the system drops them, as the
 * permission request), up to the next one started. */
internal fun skipUnhandled(from: Activity) = waitUntil {
    while (shadowOf(from).peekNextStartedActivity()?.let { it.component == null && it.resolveActivity(from.packageManager) == null } == true)
        shadowOf(from).nextStartedActivity
    shadowOf(from).peekNextStartedActivity() != null
}

/** [opened], past the intents that no activity here handles. */
internal fun openedScreen(from: Activity): Activity = skipUnhandled(from).let { opened(from) }

internal fun startedClass(from: Activity): String? {
    waitUntil { shadowOf(from).peekNextStartedActivity() != null }
    return shadowOf(from).peekNextStartedActivity().target()
}

/** The system's part: once [child] finishes, hands its result to [parent], which started it. */
internal fun returnResult(child: Activity, parent: Activity) {
    waitUntil { child.isFinishing }
    shadowOf(parent).receiveResult(child.intent, shadowOf(child).resultCode, shadowOf(child).resultIntent)
}

internal fun Activity.click(id: Int) {
    waitUntil { findViewById<View>(id)?.isShown == true }
    findViewById<View>(id).performClick()
    waitUntil { true }
}

internal fun Activity.type(id: Int, text: String) {
    waitUntil { findViewById<View>(id) != null }
    findViewById<EditText>(id).setText(text)
}

internal fun Activity.textOf(id: Int): String = (findViewById<View>(id) as android.widget.TextView).text.toString()

/** The web view's part: [url] loaded with the session cookies that the app set for its web views; returns the page. */
internal fun webViewLoads(url: String, method: String = "GET"): String {
    val c = URL(url).openConnection() as HttpURLConnection
    c.requestMethod = method
    android.webkit.CookieManager.getInstance().getCookie(url)?.let { c.setRequestProperty("Cookie", it) }
    if (method == "POST") { c.doOutput = true; c.outputStream.close() }
    check(c.responseCode == 200) { "$method $url answered ${c.responseCode}" }
    return c.inputStream.use { String(it.readBytes()) }
}

/** The user's tap on the link that reads [text] in [view] (LinkMovementMethod hands the tap to its span). */
internal fun tapLink(view: android.widget.TextView, text: String) {
    val shown = view.text as android.text.Spanned
    shown.getSpans(0, shown.length, android.text.style.ClickableSpan::class.java)
        .single { shown.subSequence(shown.getSpanStart(it), shown.getSpanEnd(it)).toString() == text }.onClick(view)
}
