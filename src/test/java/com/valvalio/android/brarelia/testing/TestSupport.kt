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
