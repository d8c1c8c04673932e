/*
 * Hosts the financing settings screen. It injects its fields through the homeowner subcomponent,
 * sets up the action bar and places the settings fragment in the container. It also clears the
 * financing badge every time the screen becomes visible. Other screens open it through start,
 * passing a fragment.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.financing

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.badge.BadgingService
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.controllers.AppActivity
import javax.inject.Inject
import javax.inject.Named

class HomeownerFinancingActivity : AppActivity() {

    @Inject
    @Named("financing")
    lateinit var financingBadgeService: BadgingService

    @Inject
    lateinit var preferenceStore: PreferenceStore


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection runs after super.onCreate, so the superclass's onCreate cannot use any
        // injected field.
        BrareliaApplication.injectorComponent.homeownerComponentBuilder().build().inject(this)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getResources().getString(R.string.financing)

        setContentView(R.layout.homeowner_settings_financing_fragment)

        // The fragment is added only on a fresh launch. After recreation the fragment manager
        // restores the existing one, and replacing it again would build a second instance.
        if (savedInstanceState == null) {
            val fragment = HomeownerFinancingSettingsFragment.newInstance()
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, fragment, null)
                .commit()
        }

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        findViewById<Toolbar>(R.id.action_bar)?.let { FS.addClass(it, "fs-unmask") }
    }

    /**
     * The Up arrow behaves like Back instead of navigating to a parent activity.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }


    override fun onStart() {
        super.onStart()
        // The badge is dismissed on every start, including returns from other screens, not only
        // when the activity is first created.
        financingBadgeService.dismissBadge()
    }

    companion object {
        fun start(fragment: Fragment) {
            fragment.startActivity(Intent(fragment.context, HomeownerFinancingActivity::class.java))
        }
    }
}
