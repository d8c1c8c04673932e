package com.valvalio.android.brarelia.settings

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.network.startMain
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.entry.InitializationActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards.BrareliaRewardsViewActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.joistrewards.BrareliaRewardsWebViewFragment
import com.valvalio.android.brarelia.signin.openedScreen
import com.valvalio.android.brarelia.signin.serverAccount
import com.valvalio.android.brarelia.signin.startProcess
import com.valvalio.android.brarelia.testing.AppTestRunner
import com.valvalio.android.brarelia.testing.TestServer
import com.valvalio.android.brarelia.testing.leanplumTurnsOn
import com.valvalio.android.brarelia.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** The rewards programme, behind its Leanplum flag. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class RewardsJobTest {

    @Before
    fun signedOut() {
        startProcess()
        // Any previous session is dropped, so each test's account comes only from openRewards.
        BrareliaApplication.injectorComponent.authenticationService().logout()
    }

    /** With rewards on and a signed-in user, the my_rewards link opens the rewards screen. */
    private fun openRewards(): FragmentActivity {
        // The flag is on before the entry activity is built, so it already holds when the link is
        // handled.
        leanplumTurnsOn(BrareliaFeature.LeanplumFeature.BrareliaRewardsVisible)
        val account = serverAccount()
        BrareliaApplication.injectorComponent.userContext().from(account.companyId, account.userId, account.token)
        // The link arrives as an ACTION_VIEW intent to the entry activity, as a tapped link would
        // start the app.
        val start = Robolectric.buildActivity(InitializationActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("brarelia://rewards/my_rewards"))).setup().get()
        // Peeking leaves the started intent queued, so the next line can still take it off the
        // queue.
        waitUntil { shadowOf(start).peekNextStartedActivity() != null }
        // The queued intent goes to startMain, and openedScreen follows its result to the screen
        // opened from it. The cast gives the tests access to the fragment manager.
        return openedScreen(startMain(shadowOf(start).nextStartedActivity)) as FragmentActivity
    }

    @Test
    fun `with rewards on, the rewards link opens the rewards screen on the server's rewards page`() {
        val rewards = openRewards()

        assertEquals(BrareliaRewardsViewActivity::class.java, rewards.javaClass)
        assertEquals(rewards.getString(R.string.brarelia_rewards_header_text), rewards.title.toString())
        // single() fails the test unless exactly one rewards WebView fragment is attached.
        val page = rewards.supportFragmentManager.fragments.filterIsInstance<BrareliaRewardsWebViewFragment>().single()
        assertEquals("http://127.0.0.1:${TestServer.server.port()}/rewards/app?device_type=Android&device_version=35",
            shadowOf(page.view as WebView).lastLoadedUrl)
    }

    @Test
    fun `a finished rewards signup opens the rewards dashboard, titled Rewards`() {
        val rewards = openRewards()
        val page = rewards.supportFragmentManager.fragments.filterIsInstance<BrareliaRewardsWebViewFragment>().single()

        // the rewards page tells the app that the signup is done
        (shadowOf(page.view as WebView).getJavascriptInterface("android") as BrareliaRewardsWebViewFragment.JavaScriptInterface)
            .postMessage("""{"name":"rewards_everpro_signup_completed","detail":{}}""")

        // The signup message makes the rewards activity open another one. Its title and URL show
        // it is the dashboard, not the signup page.
        val dashboard = openedScreen(rewards) as FragmentActivity
        assertEquals(BrareliaRewardsViewActivity::class.java, dashboard.javaClass)
        assertEquals(dashboard.getString(R.string.brarelia_rewards_title), dashboard.title.toString())
        val board = dashboard.supportFragmentManager.fragments.filterIsInstance<BrareliaRewardsWebViewFragment>().single()
        assertEquals("http://127.0.0.1:${TestServer.server.port()}/rewards/dashboard", shadowOf(board.view as WebView).lastLoadedUrl)
    }
}
