/*
 * Drives the clients screens under Robolectric against a test server: each test signs up a fresh
 * user, seeds contacts through that user's API, and opens either the main screen or a single
 * fullscreen client screen. It then acts on views and menu items and checks what is shown or what
 * the server now holds. The private helpers share no state. A lone screen is built from the
 * fullscreen activity with a fragment target and its argument bundle, and server-side results are
 * read back by listing the user's contacts.
 */
package com.valvalio.android.brarelia.clients

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.network.SignedInUser
import com.valvalio.android.brarelia.network.shownTexts
import com.valvalio.android.brarelia.network.startMain
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.client.ClientDetailFragment
import com.valvalio.android.brarelia.presentation.controllers.client.ClientEditFragment
import com.valvalio.android.brarelia.testing.waitFor
import com.valvalio.android.brarelia.testing.waitUntil
import com.valvalio.android.brarelia.utils.FragmentTarget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.valvalio.android.brarelia.testing.AppTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

// Clients: browse and search, add, view and call, edit and delete.

private fun client(user: SignedInUser, name: String, phone: String = ""): Long =
    user.api("POST", "contacts", """{"contact":{"name":"$name","phone1":"$phone"}}""").getAsJsonObject("contact").get("id").asLong

/**
 * setup() takes the activity through create, start and resume, so its fragment and views exist
 * when this returns; the target and bundle pick which client screen is shown.
 */
private fun screen(target: FragmentTarget, args: android.os.Bundle): Activity = Robolectric.buildActivity(
    BrareliaFullscreenActivity::class.java,
    BrareliaFullscreenActivity.getIntent(ApplicationProvider.getApplicationContext(), target, args)).setup().get()

/**
 * Only contacts whose deleted flag is 0 count, so a deleted client drops out even while the server
 * still lists it; names keep the server's order.
 */
private fun serverNames(user: SignedInUser) =
    user.api("GET", "contacts").getAsJsonArray("contacts").map { it.asJsonObject }
        .filter { it.get("deleted").asInt == 0 }.map { it.get("name").asString }

/** Types [query] into the screen's search field, opened from its menu. */
private fun search(activity: Activity, query: String) {
    // Reads the menu from the activity's shadow, so the options menu must already be built;
    // expanding the item first makes its SearchView the live action view before the query is set
    // without submitting.
    val item = shadowOf(activity).optionsMenu.findItem(R.id.action_search_core)
    item.expandActionView()
    (item.actionView as SearchView).setQuery(query, false)
}

@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ClientsTest {
    /**
     * Both contacts exist before the app starts, so the tab's first load holds them; the query is
     * lower case, so the test passes only if the search ignores case.
     */
    @Test
    fun clientsTabListsTheClientsAndFiltersBySearch() {
        val user = SignedInUser.signUp()
        client(user, "Grace Hopper")
        client(user, "Alan Turing")
        val activity = startMain()
        // Waits for the pager to have its adapter before choosing the clients tab in the bottom
        // bar.
        activity.waitFor { activity.findViewById<ViewPager>(R.id.view_pager).adapter != null }
        activity.findViewById<BottomNavigationView>(R.id.tabView).selectedItemId = R.id.clientMv
        activity.waitFor { shownTexts(activity.window.decorView).containsAll(listOf("Grace Hopper", "Alan Turing")) }
        search(activity, "grace")
        // Waiting for the other name to vanish, rather than for the match to appear, shows the
        // filter ran, since the match was already on screen before the query.
        activity.waitFor { "Alan Turing" !in shownTexts(activity.window.decorView) }
        assertTrue("Grace Hopper" in shownTexts(activity.window.decorView))
    }

    /** A client added by hand, on a screen titled for a new client, is saved to the server. */
    @Test
    fun newClientIsSavedToTheServer() {
        val user = SignedInUser.signUp()
        val activity = screen(FragmentTarget.CLIENT_EDIT, ClientEditFragment.buildToCreateNewClient())
        // The safe call covers the time before the fragment's view exists; the form is ready once
        // the name field is shown.
        activity.waitFor { activity.findViewById<EditText>(R.id.nameEditText)?.isShown == true }
        assertEquals("New client", activity.title.toString())
        activity.findViewById<EditText>(R.id.nameEditText).setText("Katherine Johnson")
        activity.findViewById<EditText>(R.id.emailEditText).setText("kj@example.com")
        // The server is read only after the screen finishes, which happens once done has been
        // handled.
        shadowOf(activity).clickMenuItem(R.id.action_done)
        activity.waitFor { activity.isFinishing }
        // A fresh user has no contacts, so the list holds exactly the one added here.
        assertEquals(listOf("Katherine Johnson"), serverNames(user))
    }

    /** The profile shows the client's filled rows only (here no e-mail and no second phone), and calls them. */
    @Test
    fun clientDetailShowsTheClientAndCallsThem() {
        val user = SignedInUser.signUp()
        val id = client(user, "Grace Hopper", "5551234")
        // A made-up dialer is registered for exactly the dial intent with this number, so the
        // package manager can resolve what the call button sends.
        val dialer = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "dialer"; name = "Dial" } }
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>().packageManager)
            .addResolveInfoForIntent(Intent(Intent.ACTION_DIAL, Uri.parse("tel:5551234")), dialer)
        startMain()
        val activity = screen(FragmentTarget.CLIENT_DETAIL, ClientDetailFragment.build(id))
        activity.waitFor { shownTexts(activity.window.decorView).containsAll(listOf("Grace Hopper", "5551234")) }
        // The e-mail and second-phone views must all be hidden; each view's resource entry name is
        // the failure message, so a failure names the row.
        for (empty in listOf(R.id.client_details_email_label, R.id.client_details_email_button,
                R.id.client_details_phone2_label, R.id.client_details_phone2_call_button, R.id.client_details_phone2_sms_button))
            assertFalse(activity.resources.getResourceEntryName(empty), activity.findViewById<View>(empty).isShown)
        assertTrue(activity.findViewById<View>(R.id.client_details_phone1_call_button).isShown)
        activity.findViewById<View>(R.id.client_details_phone1_call_button).performClick()
        // Takes the intent the click started off the shadow's queue of started activities.
        val call = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, call.action)
        assertEquals("tel:5551234", call.dataString)
    }

    /**
     * The same client is opened twice, first to rename and then to delete; each time the wait is
     * for the name field to hold the server's current name, so the form is filled before it is
     * changed.
     */
    @Test
    fun clientIsEditedThenDeleted() {
        val user = SignedInUser.signUp()
        val id = client(user, "Grace Hopper")
        startMain()
        val edit = screen(FragmentTarget.CLIENT_EDIT, ClientEditFragment.buildToEditExistingClient(id))
        edit.waitFor { edit.findViewById<EditText>(R.id.nameEditText)?.text.toString() == "Grace Hopper" }
        edit.findViewById<EditText>(R.id.nameEditText).setText("Grace B. Hopper")
        shadowOf(edit).clickMenuItem(R.id.action_done)
        edit.waitFor { edit.isFinishing }
        assertEquals(listOf("Grace B. Hopper"), serverNames(user))

        val delete = screen(FragmentTarget.CLIENT_EDIT, ClientEditFragment.buildToEditExistingClient(id))
        delete.waitFor { delete.findViewById<EditText>(R.id.nameEditText)?.text.toString() == "Grace B. Hopper" }
        // Delete asks for confirmation in a platform AlertDialog, whose positive button carries
        // out the delete.
        shadowOf(delete).clickMenuItem(R.id.action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        delete.waitFor { delete.isFinishing }
        // serverNames drops deleted contacts, so an empty list means the one client is marked
        // deleted or gone.
        assertEquals(emptyList<String>(), serverNames(user))
    }
}
