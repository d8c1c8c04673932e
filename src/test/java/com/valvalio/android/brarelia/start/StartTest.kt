/*
 * Checks launches that already have a stored session: accounts are made on the stub server, and
 * signedIn writes their ids and token straight into the app's user context, so launchApp starts
 * from that session with no sign-in screens. The tests cover the data import, the forced-update
 * flag, retry after a failed import, and the session bump and push-token registration, which are
 * counted through the stub server's recorded events. Each test has to store its session after the
 * @Before logout and before launchApp, since the start activity reads the session when it
 * launches.
 */
package com.valvalio.android.brarelia.start

import android.app.AlertDialog
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvalio.android.brarelia.BrareliaFirebaseMessagingService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.activities.SignUpDialogActivity
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.entry.InitializationActivity
import com.valvalio.android.brarelia.presentation.refactoring.clients.ClientListFragment
import com.valvalio.android.brarelia.presentation.refactoring.main.MainActivity
import com.valvalio.android.brarelia.signin.ServerAccount
import com.valvalio.android.brarelia.signin.api
import com.valvalio.android.brarelia.signin.click
import com.valvalio.android.brarelia.signin.json
import com.valvalio.android.brarelia.signin.launchApp
import com.valvalio.android.brarelia.signin.opened
import com.valvalio.android.brarelia.signin.serverAccount
import com.valvalio.android.brarelia.signin.startProcess
import com.valvalio.android.brarelia.signin.startedClass
import com.valvalio.android.brarelia.testing.TestServer
import com.valvalio.android.brarelia.testing.leanplumTurnsOn
import com.valvalio.android.brarelia.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.valvalio.android.brarelia.testing.AppTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog

/** The start of a signed-in app, its data import, a lost session and the device registration. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartTest {

    /** The app's components outlive one test in this JVM (a process outlives none): each test starts signed out. */
    @Before
    fun signedOut() {
        // Must run before anything touches the application, which this class loads lazily.
        startProcess()
        BrareliaApplication.injectorComponent.authenticationService().logout()
    }

    /**
     * A getter, so injectorComponent is read again on each use rather than held from construction.
     */
    private val app get() = BrareliaApplication.injectorComponent

    /** The session a sign-in leaves in the app, as on a later launch. */
    private fun signedIn(account: ServerAccount, token: String = account.token) =
        app.userContext().from(account.companyId, account.userId, token)

    @Test
    fun `signed in, the start imports the account's data and goes on to MainActivity`() {
        val account = serverAccount()
        // The contact exists only on the server, so finding it locally proves the start's import
        // ran.
        api("POST", "/api/v6/${account.userId}/contacts", json("contact" to json("name" to "Bo Plumbing")), account.token)
        signedIn(account)
        val start = launchApp()
        assertEquals(MainActivity::class.java.name, startedClass(start))
        // The import is awaited before opening MainActivity, since startedClass only showed that
        // MainActivity was asked for.
        waitUntil { app.clientRepository().hasClientWithName("Bo Plumbing").blockingGet() }
        opened(start)
    }

    @Test
    fun `with forced updates on and no Play Store to ask, the start goes on to MainActivity`() {
        // The feature is switched on through Leanplum's variable cache before launch, so the start
        // sees it already on.
        leanplumTurnsOn(BrareliaFeature.LeanplumFeature.ForcedUpdateEnabled)
        signedIn(serverAccount())
        assertEquals(MainActivity::class.java.name, startedClass(launchApp()))
    }

    @Test
    fun `a failed import shows the retry screen, and retry goes on once the call succeeds`() {
        val account = serverAccount()
        // With a token the server did not issue, the import fails, and the start has to show its
        // retry button for the wait to end.
        signedIn(account, token = "stale-token")
        val start = launchApp()
        waitUntil { start.findViewById<View>(R.id.retryButton).isShown }

        // The real token is restored before the retry, so only the retried import can succeed.
        signedIn(account)
        start.click(R.id.retryButton)
        assertEquals(MainActivity::class.java.name, startedClass(start))
    }


    private fun clientList(main: android.app.Activity) = (main as FragmentActivity).supportFragmentManager.fragments
        .filterIsInstance<ClientListFragment>().firstOrNull()

    /** The user's pull-down gesture on the list (Robolectric has no touch drag): the layout's refresh listener runs. */
    private fun pullToRefresh(layout: SwipeRefreshLayout) =
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    @Test
    fun `the start bumps the session, a new push token registers the device and the next start's bump keeps it`() {
        val account = serverAccount()
        signedIn(account)
        opened(launchApp())
        // sign_up set the offset to "+05:45"; a different value on the server shows that the app's
        // start has sent its own settings.
        waitUntil { api("GET", "/api/v7/${account.userId}/user_settings", token = account.token).second
            .getAsJsonObject("user_setting")["time_zone_offset"].asString != "+05:45" }

        // Counts the session_bump events the stub server recorded for this account's email, read
        // fresh on each call.
        val bumps = { TestServer.server.events(account.email).count { it == "session_bump" } }
        val before = bumps()
        // The service is built by Robolectric and onNewToken is called directly, in place of a
        // real push-token refresh.
        Robolectric.buildService(BrareliaFirebaseMessagingService::class.java).create().get().onNewToken("push-token-7")
        assertEquals("push-token-7", DataComponent.component().device().pushToken)
        // Exactly one more bump, and the server now holding the new token, show that the new token
        // registered the device.
        waitUntil { bumps() == before + 1 && TestServer.server.deviceToken(account.email) == "push-token-7" }

        // the app opened again from the launcher, in the same process
        launchApp()
        // A second launch in the same process adds a second bump.
        waitUntil { bumps() == before + 2 }
        // The device token is unchanged after that bump, so the later bump kept the registration.
        assertEquals("push-token-7", TestServer.server.deviceToken(account.email))
    }
}
