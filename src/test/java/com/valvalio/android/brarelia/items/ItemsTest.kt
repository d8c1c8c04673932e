package com.valvalio.android.brarelia.items

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.SearchView
import androidx.test.core.app.ApplicationProvider
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.network.SignedInUser
import com.valvalio.android.brarelia.network.shownTexts
import com.valvalio.android.brarelia.network.startMain
import com.valvalio.android.brarelia.presentation.controllers.document.itemmarkup.ItemMarkupListActivity
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.items.ItemsListActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.items.edit.ItemEditActivity
import com.valvalio.android.brarelia.testing.waitFor
import com.valvalio.android.brarelia.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.valvalio.android.brarelia.testing.AppTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.Shadows.shadowOf

// Saved items: browse and search, edit the price, and the Pro-only markup presets (jobs 70 to 72).

private fun item(user: SignedInUser, name: String, price: String): Long =
    user.api("POST", "items", """{"item":{"name":"$name","price":$price,"quantity":1}}""").getAsJsonObject("item").get("id").asLong

@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ItemsTest {
    @Test
    fun itemsListShowsTheSavedItemsAndFiltersBySearch() {
        val user = SignedInUser.signUp()
        item(user, "Deck stain", "42.50")
        item(user, "Fence post", "12")
        startMain()
        val activity = Robolectric.buildActivity(ItemsListActivity::class.java).setup().get()
        activity.waitFor { shownTexts(activity.window.decorView).containsAll(listOf("Deck stain", "Fence post")) }
        val search = shadowOf(activity).optionsMenu.findItem(R.id.action_search_core)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("deck", false)
        activity.waitFor { "Fence post" !in shownTexts(activity.window.decorView) }
        assertTrue("Deck stain" in shownTexts(activity.window.decorView))
    }

    @Test
    fun editedItemPriceIsSaved() {
        val user = SignedInUser.signUp()
        val id = item(user, "Deck stain", "42.50")
        startMain()
        val activity = Robolectric.buildActivity(ItemEditActivity::class.java,
            ItemEditActivity.intentForActionUpdate(ApplicationProvider.getApplicationContext(), id)).setup().get()
        activity.waitFor { activity.findViewById<EditText>(R.id.item_name)?.text.toString() == "Deck stain" }
        activity.findViewById<EditText>(R.id.item_rate).setText("55.00")
        shadowOf(activity).clickMenuItem(R.id.action_done)
        activity.waitFor { activity.isFinishing }
        assertEquals(0, java.math.BigDecimal("55").compareTo(user.api("GET", "items/$id").getAsJsonObject("item").get("price").asBigDecimal))
    }

    @Test
    fun unpaidUserAddingAMarkupPresetReachesTheUpgradeScreen() {
        SignedInUser.signUp()
        val activity = Robolectric.buildActivity(ItemMarkupListActivity::class.java).setup().get()
        activity.waitFor { activity.findViewById<View>(R.id.newItemMarkupButton)?.isShown == true }
        activity.findViewById<View>(R.id.newItemMarkupButton).performClick()
        assertEquals(BrareliaProEliteActivity::class.java.name,
            shadowOf(activity).nextStartedActivityForResult.intent.component!!.className)
    }
}
