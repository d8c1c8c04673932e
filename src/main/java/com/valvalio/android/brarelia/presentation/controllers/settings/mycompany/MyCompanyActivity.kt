/*
 * Hosts the company settings screen. It takes the launch source from the intent, puts a
 * MyCompanyFragment for that source into a single-fragment container, and sets the action bar
 * title with up navigation.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.mycompany

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.controllers.AppActivity
import com.valvalio.android.brarelia.presentation.controllers.SettingsDestination.Company

class MyCompanyActivity : AppActivity() {

    companion object {
        const val ARG_SOURCE_MY_COMPANY = "arg_my_company_source"

        fun start(context: Context, source: Company.Source) {
            context.startActivity(
                Intent(context, MyCompanyActivity::class.java)
                    .apply {
                        putExtras(Bundle().apply {
                            putSerializable(ARG_SOURCE_MY_COMPANY, source)
                        })
                    }
            )
        }
    }

    /**
     * Falls back to DEFAULT when the extra is absent or is not a Company.Source, for example when
     * the screen is launched by a plain intent.
     */
    private val source by lazy {
        intent?.extras?.getSerializable(ARG_SOURCE_MY_COMPANY) as? Company.Source
            ?: Company.Source.DEFAULT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_single_fragment)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = resources.getString(R.string.my_company_settings_title)
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, MyCompanyFragment.newInstance(source))
                .commit()
        }
        initFullStoryViews()
    }

    /**
     * Tags the toolbar with FullStory's "fs-unmask" class, and does nothing if no view with that
     * id exists.
     */
    private fun initFullStoryViews() {
        findViewById<Toolbar?>(R.id.action_bar)?.let {
            FS.addClass(it, "fs-unmask")
        }
    }
}
