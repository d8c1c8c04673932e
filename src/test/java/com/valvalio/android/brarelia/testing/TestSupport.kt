package com.valvalio.android.brarelia.testing

import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer

/** The stub server on the port the app's url_api_base names (8787), started once for the whole test run. */
object TestServer {
    val server: StubServer by lazy { StubServer.start(Integer.getInteger("stub.server.port", 8787)) }
}

/** Runs the main looper until [condition] holds: the app's work runs on Rx threads and posts back to it. */
fun waitUntil(timeoutMs: Long = 60000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met within $timeoutMs ms" }
        ShadowLooper.idleMainLooper()
        Thread.sleep(10)
    }
    ShadowLooper.idleMainLooper()
}

/** The views under [v], printed when a wait fails. */
private fun tree(v: android.view.View, indent: String = ""): String = indent + v.javaClass.simpleName +
    (if (v.id > 0) " #" + runCatching { v.resources.getResourceEntryName(v.id) }.getOrDefault("?") else "") +
    (if (v.visibility != android.view.View.VISIBLE) " [vis=${v.visibility}]" else "") + (if (v is android.widget.TextView) " '${v.text}'" else "") + "\n" +
    (if (v is android.view.ViewGroup) (0 until v.childCount).joinToString("") { tree(v.getChildAt(it), "$indent  ") } else "")

/** waitUntil, the main looper's clock running meanwhile (the screens post some of their work for later, the lists their
 * loaded state 100 ms after the page); prints the screen's views when the wait fails. */
fun android.app.Activity.waitFor(condition: () -> Boolean) = try {
    waitUntil { ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS); condition() }
} catch (e: IllegalStateException) {
    println("VIEW TREE:\n" + tree(window.decorView)); throw e
}

/** Leanplum's server turns [feature] on: its answer applied the way Leanplum's variable cache applies it. */
fun leanplumTurnsOn(feature: com.valvalio.android.brarelia.domain.experiments.BrareliaFeature.LeanplumFeature) =
    com.leanplum.internal.VarCache.applyVariableDiffs(mapOf<String, Any>(feature.varName to true), null, null, null, null, null, null)
