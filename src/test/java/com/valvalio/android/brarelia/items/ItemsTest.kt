/*
 * Drives the saved-items, item-edit and markup-preset screens end to end against the test server.
 * Each test signs up through SignedInUser, seeds data with its api calls, builds an activity with
 * Robolectric and polls the shown texts with waitFor until the server data has loaded. Saves and
 * deletes are then confirmed by reading the server back through the same api. The item tests call
 * startMain before building their screens.
 */
package com.valvalio.android.brarelia.items

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.test.core.app.ApplicationProvider
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.network.SignedInUser
import com.valvalio.android.brarelia.network.shownTexts
import com.valvalio.android.brarelia.network.shownToolbars
import com.valvalio.android.brarelia.network.startMain
import com.valvalio.android.brarelia.presentation.controllers.document.itemmarkup.ItemMarkupListActivity
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.items.ItemsListActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.items.edit.ItemEditActivity
import com.valvalio.android.brarelia.testing.TestServer
import com.valvalio.android.brarelia.testing.waitFor
import com.valvalio.android.brarelia.testing.waitUntil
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

// Saved items: browse and search, edit the price, and the Pro-only markup presets.

private fun item(user: SignedInUser, name: String, price: String): Long =
    user.api("POST", "items", """{"item":{"name":"$name","price":$price,"quantity":1}}""").getAsJsonObject("item").get("id").asLong

/**
 * Runs under AppTestRunner with lazy application loading, so the Application is created only when
 * first used.
 */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ItemsTest {
    /** The list, its search, and its collapsed rows (the names without the prices). */
    @Test
    fun itemsListShowsTheSavedItemsFiltersBySearchAndCollapses() {
        // Items are posted before the list activity is built, so the list can only show them by
        // loading them from the server.
        val user = SignedInUser.signUp()
        item(user, "Deck stain", "42.50")
        item(user, "Fence post", "12")
        startMain()
        val activity = Robolectric.buildActivity(ItemsListActivity::class.java).setup().get()
        activity.waitFor { shownTexts(activity.window.decorView).containsAll(listOf("Deck stain", "Fence post")) }
        // The search item has to be expanded before its SearchView takes a query; passing false to
        // setQuery types the text without submitting it, so the list must filter as the text
        // changes.
        val search = shadowOf(activity).optionsMenu.findItem(R.id.action_search_core)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("deck", false)
        // The non-matching row disappearing is what marks the filter as applied; the matching row
        // is checked only after that.
        activity.waitFor { "Fence post" !in shownTexts(activity.window.decorView) }
        assertTrue("Deck stain" in shownTexts(activity.window.decorView))
        // The price is matched as a substring because it appears inside a longer row text.
        assertTrue(shownTexts(activity.window.decorView).any { "42.50" in it })

        // The toggle collapses the rows, and the wait holds until no shown text still contains the
        // price.
        activity.findViewById<View>(R.id.view_style_toggle).performClick()
        activity.waitFor { shownTexts(activity.window.decorView).none { "42.50" in it } }
        assertTrue("Deck stain" in shownTexts(activity.window.decorView))

        // Delete in the menu turns on delete mode, with its select-all box
        assertFalse("Select all" in shownTexts(activity.window.decorView))
        // Select all is first checked to be absent, so its later appearance can only come from
        // this menu click.
        shadowOf(activity).clickMenuItem(R.id.action_delete)
        activity.waitFor { "Select all" in shownTexts(activity.window.decorView) }
    }

    /** The item screen (one title bar) saves an edited price, and its Delete removes the item on the server. */
    @Test
    fun editedItemPriceIsSavedThenTheItemIsDeleted() {
        val user = SignedInUser.signUp()
        val id = item(user, "Deck stain", "42.50")
        startMain()
        val activity = Robolectric.buildActivity(ItemEditActivity::class.java,
            ItemEditActivity.intentForActionUpdate(ApplicationProvider.getApplicationContext(), id)).setup().get()
        // The loaded name marks the fetch as finished, and the price is typed only after that
        // point.
        activity.waitFor { activity.findViewById<EditText>(R.id.item_name)?.text.toString() == "Deck stain" }
        assertEquals(1, shownToolbars(activity.window.decorView).size)
        // a saved item has a price only: no quantity field, no total
        for (hidden in listOf(R.id.item_quantity, R.id.total)) assertFalse(activity.findViewById<View>(hidden).isShown)
        // Done is clicked straight after typing, so the save must pick up the edited field.
        activity.findViewById<EditText>(R.id.item_rate).setText("55.00")
        shadowOf(activity).clickMenuItem(R.id.action_done)
        // The activity finishing is what marks the save as done before the server is queried.
        activity.waitFor { activity.isFinishing }
        // compareTo ignores scale, so the server may return 55, 55.0 or 55.00 and the check still
        // passes.
        assertEquals(0, java.math.BigDecimal("55").compareTo(user.api("GET", "items/$id").getAsJsonObject("item").get("price").asBigDecimal))

        // A second activity is built for the delete because the first one is already finishing.
        val delete = Robolectric.buildActivity(ItemEditActivity::class.java,
            ItemEditActivity.intentForActionUpdate(ApplicationProvider.getApplicationContext(), id)).setup().get()
        delete.waitFor { delete.findViewById<EditText>(R.id.item_name)?.text.toString() == "Deck stain" }
        // Delete asks for confirmation, and the test accepts it with the positive button of the
        // latest dialog.
        shadowOf(delete).clickMenuItem(R.id.action_delete)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        delete.waitFor { delete.isFinishing }
        // This passes whether the item is gone from the list or still listed with deleted set to
        // 1. It fails only while a row with this id has deleted equal to 0.
        assertTrue(user.api("GET", "items").getAsJsonArray("items").none { it.asJsonObject.get("id").asLong == id && it.asJsonObject.get("deleted").asInt == 0 })
    }

    /** The markup presets saved on the server are listed, under one title bar. */
    @Test
    fun markupPresetsOnTheServerAreListed() {
        val user = SignedInUser.signUp()
        user.api("POST", "markups", """{"markup":{"name":"Lumber margin","percent":15}}""")
        user.api("POST", "markups", """{"markup":{"name":"Rush job","percent":25}}""")
        val activity = Robolectric.buildActivity(ItemMarkupListActivity::class.java).setup().get()
        // Each preset name must appear inside some shown text; the names are substring-matched
        // against whole row texts.
        activity.waitFor { shownTexts(activity.window.decorView).let { texts -> listOf("Lumber margin", "Rush job").all { name -> texts.any { name in it } } } }
        // This asserts exactly one toolbar, whose title is the markup-list string.
        assertEquals(listOf(activity.getString(R.string.item_markup_list)), shownToolbars(activity.window.decorView).map { it.title.toString() })
    }

    /**
     * The user here gets no subscription, unlike the markups-sheet test, which sets brarelia-pro.
     */
    @Test
    fun unpaidUserAddingAMarkupPresetReachesTheUpgradeScreen() {
        SignedInUser.signUp()
        val activity = Robolectric.buildActivity(ItemMarkupListActivity::class.java).setup().get()
        // The `== true` turns a missing view into false, so the poll waits until the button exists
        // and is shown.
        activity.waitFor { activity.findViewById<View>(R.id.newItemMarkupButton)?.isShown == true }
        activity.findViewById<View>(R.id.newItemMarkupButton).performClick()
        // The click must start the upgrade activity for a result, which is checked by the
        // component class name of that intent.
        assertEquals(BrareliaProEliteActivity::class.java.name,
            shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }

    /** The item screen turned (rotated) right after a price is typed keeps running, the item still shown. */
    @Test
    fun itemScreenTurnedRightAfterTypingAPriceKeepsRunning() {
        val user = SignedInUser.signUp()
        val id = item(user, "Deck stain", "42.50")
        startMain()
        val screen = Robolectric.buildActivity(ItemEditActivity::class.java,
            ItemEditActivity.intentForActionUpdate(ApplicationProvider.getApplicationContext(), id)).setup()
        val activity = screen.get()
        activity.waitFor { activity.findViewById<EditText>(R.id.item_name)?.text.toString() == "Deck stain" }
        activity.findViewById<EditText>(R.id.item_rate).setText("55.00")
        // recreate tears down and rebuilds the activity as a rotation would, while the typed price
        // is still unsaved.
        val turned = screen.recreate().get()
        // The main looper's clock is advanced 400 ms, so posts delayed that long after the turn
        // run before the item name is checked on the new instance.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        turned.waitFor { turned.findViewById<EditText>(R.id.item_name)?.text.toString() == "Deck stain" }
    }

    /** The item screen turned while its markups sheet is open keeps running, the item still shown and the sheet opening again. */
    @Test
    fun itemScreenTurnedWhileTheMarkupsSheetIsOpenKeepsRunning() {
        val user = SignedInUser.signUp()
        val id = item(user, "Deck stain", "42.50")
        // The Pro subscription is set on the test server before any screen starts.
        TestServer.server.setSubscription(user.email, "brarelia-pro")
        startMain()
        val screen = Robolectric.buildActivity(ItemEditActivity::class.java,
            ItemEditActivity.intentForActionUpdate(ApplicationProvider.getApplicationContext(), id)).setup()
        val activity = screen.get()
        activity.waitFor { activity.findViewById<EditText>(R.id.item_name)?.text.toString() == "Deck stain" }
        // sheetShown is true only for a showing latest dialog that contains "Add markup"; with no
        // dialog, the `== true` makes it false.
        val sheetShown = { ShadowDialog.getLatestDialog()?.let { it.isShowing && "Add markup" in shownTexts(it.window!!.decorView) } == true }
        activity.findViewById<View>(R.id.markupButton).performClick()
        activity.waitFor(sheetShown)
        val turned = screen.recreate().get()
        turned.waitFor { turned.findViewById<EditText>(R.id.item_name)?.text.toString() == "Deck stain" }
        // The sheet is opened again on the rebuilt instance through its own markupButton.
        turned.findViewById<View>(R.id.markupButton).performClick()
        turned.waitFor(sheetShown)
    }
}
