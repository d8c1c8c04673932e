/*
 * Robolectric tests for the app's notification paths and two developer screens. A push message, or
 * a fired alarm, should post a notification whose tap intent starts InitializationActivity. The
 * become-user screen should sign the app in with a typed token and restart it. The experiment
 * screen should list one row per feature subclass, and the internal switches screen should open.
 * Each test starts the process and logs out first, so no signed-in state carries over between
 * tests.
 */
package com.valvalio.android.brarelia.notifications

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.valvalio.android.brarelia.BrareliaFirebaseMessagingService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.entry.InitializationActivity
import com.valvalio.android.brarelia.signin.serverAccount
import com.valvalio.android.brarelia.signin.startProcess
import com.valvalio.android.brarelia.testing.waitUntil
import com.valvalio.android.brarelia.testing.waitFor
import com.valvalio.android.brarelia.network.shownTexts
import com.valvalio.android.devtools.leanplum.BecomeUserActivity
import com.valvalio.android.devtools.leanplum.ExperimentVariablesActivity
import com.valvalio.shim.Shim
import com.valvalio.shim.ShimActivity
import com.valvalio.shim.ShimFeature
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.valvalio.android.brarelia.testing.AppTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/** Push and local notifications, and the internal tools. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class NotificationJobsTest {

    /**
     * Set by start() before each test and used by notifications() and the asserts to reach system
     * services and string resources.
     */
    private lateinit var app: Application

    @Before
    fun start() {
        app = startProcess()
        // Logs out so each test begins signed out; the become-user test then checks a sign-in made
        // only by its own screen.
        BrareliaApplication.injectorComponent.authenticationService().logout()
    }

    /**
     * Robolectric's notification manager shadow records every posted notification, so tests read
     * back what the app posted instead of what a user would see.
     */
    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun `a push with a payload shows the notification, opening the app at its link`() {
        // The payload is one JSON string under the "payload" key; the asserts below expect its
        // message as the notification text and its uri as the tap intent's data.
        val message = RemoteMessage.Builder("sender@fcm").addData("payload",
            """{"notification_id":7,"title":"Estimate approved","message":"Bo approved estimate #12","uri":"brarelia://estimates/12"}""").build()
        Robolectric.buildService(BrareliaFirebaseMessagingService::class.java).create().get().onMessageReceived(message)

        // single() fails if the service posted no notification or more than one.
        val shown = notifications().single()
        assertEquals("homeowner_activity_channel", shown.channelId)
        assertEquals("Bo approved estimate #12", shown.extras.getCharSequence("android.text").toString())
        // The shadow exposes the intent wrapped in the PendingIntent, so the test can inspect the
        // activity and data a tap would open.
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals(InitializationActivity::class.java.name, opens.component!!.className)
        assertEquals("brarelia://estimates/12", opens.dataString)
    }

    @Test
    fun `the start schedules the idle reminder, which fires a notification with its text`() {
        // The Dagger graph (and the context it schedules with) outlives one test in this JVM, as a process outlives none.
        val alarms = shadowOf(DataComponent.component().applicationContext().getSystemService(AlarmManager::class.java))
        // The latest scheduled alarm with request code 45 is taken, because alarms scheduled
        // through the shared context in earlier tests may still be listed.
        val idle = alarms.scheduledAlarms.last { shadowOf(it.operation).requestCode == 45 }
        // The alarm must reach the app's own manifest receiver (an implicit broadcast would not, at targetSdk 34).
        assertEquals(app.packageName, shadowOf(idle.operation).savedIntent.`package`)

        alarms.fireAlarm(idle)
        // The receiver may post later than fireAlarm returns, so the test waits for the
        // notification instead of reading the list at once.
        waitUntil { notifications().isNotEmpty() }
        val shown = notifications().single()
        assertEquals(app.getString(R.string.notification_idle_title), shown.extras.getCharSequence("android.title").toString())
        assertEquals(app.getString(R.string.notification_idle_message), shown.extras.getCharSequence("android.text").toString())
    }

    @Test
    fun `with the welcome and the idle reminder both shown, tapping each opens the app`() {
        val alarms = shadowOf(DataComponent.component().applicationContext().getSystemService(AlarmManager::class.java))
        // Fires the latest scheduled alarm for each of the two request codes, one notification per
        // code.
        for (code in listOf(44, 45)) alarms.fireAlarm(alarms.scheduledAlarms.last { shadowOf(it.operation).requestCode == code })
        waitUntil { notifications().size == 2 }

        for (shown in notifications()) {
            shown.contentIntent.send()
            // nextStartedActivity removes the start it returns, so each pass checks the start
            // caused by its own send().
            assertEquals(InitializationActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun `a token typed on the become-user screen signs the app in as that user and restarts it`() {
        // The account whose token and company id are typed into the screen and whose user id and
        // token are checked after sign-in.
        val account = serverAccount()
        // The developer screen, opened by its class name.
        val screen = Robolectric.buildActivity(BecomeUserActivity::class.java,
            Intent().setClassName(app, "com.valvalio.android.devtools.leanplum.BecomeUserActivity")).setup().get()
        screen.findViewById<EditText>(R.id.auth_token).setText(account.token)
        screen.findViewById<EditText>(R.id.company_id).setText(account.companyId.toString())
        screen.findViewById<View>(R.id.authenticate).performClick()
        // peekNextStartedActivity leaves the start queued, so the assert below can still consume
        // it.
        waitUntil { shadowOf(app).peekNextStartedActivity() != null }

        assertEquals(InitializationActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The sign-in must show in both places: the authentication service's user and the data
        // graph's stored token.
        assertEquals(account.userId, BrareliaApplication.injectorComponent.authenticationService().userIdentity())
        assertEquals(account.token, DataComponent.component().userContext().authenticationToken)
    }

    @Test
    fun `the experiment variables screen lists every experiment switch with its value`() {
        val screen = Robolectric.buildActivity(ExperimentVariablesActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.vars_list)
        // One row per sealed subclass of the feature type, so adding an experiment object adds a
        // row.
        assertEquals(BrareliaFeature.LeanplumFeature::class.sealedSubclasses.size, list.adapter!!.itemCount)
        // the rows show, one under another, from the first switch by name
        screen.waitFor { list.childCount > 1 }
        // objectInstance!! expects each subclass to be an object; the row at position 0 is the one
        // with the alphabetically smallest varName.
        val first = BrareliaFeature.LeanplumFeature::class.sealedSubclasses.map { it.objectInstance!! }.minByOrNull { it.varName }!!
        // The value column shows isEnabled as its string, "true" or "false".
        assertEquals(listOf(first.varName, DataComponent.component().experiment().isEnabled(first).toString()),
            shownTexts(list.getChildAt(0)))
    }

    @Test
    fun `the internal switches screen opens, and turning it on passes no subscription check`() {
        val screen = Robolectric.buildActivity(ShimActivity::class.java).setup().get() as FragmentActivity
        // single() fails unless exactly one preference fragment is on the screen.
        val settings = screen.supportFragmentManager.fragments.filterIsInstance<PreferenceFragmentCompat>().single()
        settings.findPreference<SwitchPreferenceCompat>("shim_enabled")!!.performClick()
        // After the "shim_enabled" switch is clicked, the grace-period feature must still report
        // disabled.
        assertFalse(Shim.isShimEnabled(ShimFeature.GRACE_PERIOD))
    }
}
