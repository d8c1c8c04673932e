/*
 * Hosts the QuickBooks sync intro screen and hands every decision to the injected presenter. The
 * subscription flag goes from newInstance's arguments into the Dagger component, which builds the
 * presenter. onViewCreated must inject before it calls presenter.start, which sets the button and
 * label text. Taps, back presses and the sign-up result all go to the presenter. The presenter
 * then calls the View methods here to open web pages, start the subscription activity or swap in
 * the sync fragment.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.intro

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.core.BaseFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.quickbooks.QuickBooksSyncFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.web.WebViewActivity
import com.valvalio.android.brarelia.utils.FragmentBackPressed
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.getHtmlString
import javax.inject.Inject

class QuickbooksSyncIntroFragment: BaseFragment(),
                                QuickbooksSyncIntroContract.View,
                                FragmentBackPressed {

    @Inject
    lateinit var presenter: QuickbooksSyncIntroContract.Presenter

    companion object {
        /**
         * The "subscribed" key must match the one read in onViewCreated.
         */
        fun newInstance(subscribed: Boolean): QuickbooksSyncIntroFragment =
                QuickbooksSyncIntroFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("subscribed", subscribed)
                    }
                }

    }

    /**
     * The base class result is ignored. The layout is inflated without attaching it to the
     * container, because the fragment manager adds the returned view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_quickbooks_sync_intro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // presenter is lateinit, so any call to it before this chain completes throws. getBoolean
        // yields false when the key is absent, and the whole argument is null only when arguments
        // is null.
        DaggerQuickbooksSyncIntroComponent.builder()
                .appComponent(appComponent())
                .view(this)
                .subscribed(arguments?.getBoolean("subscribed"))
                .build()
                .inject(this)

        // This runs after injection and before the listeners are set, so the CTA text already
        // matches the subscription state by the time taps are possible.
        presenter.start()

        requireView().findViewById<AppCompatButton>(R.id.quickbooksIntroCTA).setOnClickListener {
            presenter.quickbooksIntroCTAClicked()
        }
        requireView().findViewById<AppCompatButton>(R.id.learnMoreButton).setOnClickListener {
            presenter.learnMoreClicked()
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        requireView().findViewById<TextView>(R.id.qbBulletText1).text = resources.getHtmlString(R.string.quickbooks_sync_intro_text_1)
        requireView().findViewById<TextView>(R.id.qbBulletText2).text = resources.getHtmlString(R.string.quickbooks_sync_intro_text_2)
        requireView().findViewById<TextView>(R.id.qbBulletText3).text = resources.getHtmlString(R.string.quickbooks_sync_intro_text_3)
    }

    /**
     * The presenter picks this when subscribed is false or null. In that state the CTA leads to
     * the subscription sign-up flow.
     */
    override fun showNotSubscribedViews() {
        requireView().findViewById<Button>(R.id.quickbooksIntroCTA).text = getString(R.string.quickbooks_go_pro_btn)
        requireView().findViewById<TextView>(R.id.introLabel).text = getString(R.string.quickbooks_intro_label_not_subscribed)
    }

    override fun showSubscribedViews() {
        requireView().findViewById<Button>(R.id.quickbooksIntroCTA).text = getString(R.string.quickbooks_sync_connect_button)
        requireView().findViewById<TextView>(R.id.introLabel).text = getString(R.string.quickbooks_intro_label_subscribed)
    }

    override fun openConnectToQBFlow() {
        // With no attached context, the tap does nothing.
        context?.let { WebViewActivity.start(it, Uri.parse(getString(R.string.url_sign_in_quickbooks)), titleResId = R.string.settings_quickbooks_sync) }
    }

    override fun onStart() {
        super.onStart()
        supportActionBar?.setTitle(getString(R.string.settings_quickbooks_sync))
    }

    /**
     * This only reports a Later event through the presenter. Nothing here pops the fragment or
     * finishes the activity.
     */
    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    /**
     * Clearing drops any items already added to this menu, so the screen shows no menu items.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
    }

    override fun goToSaasSusbcriptionSignUpFlow(source: Event.SaasSubscriptionEvent.Source.QUICKBOOKS_TAB) {
        context?.let {
            // Request code 501 must match the check in onActivityResult. The fragment's own
            // startActivityForResult routes the result back here.
            startActivityForResult(BrareliaProEliteActivity.getIntent(it, source), 501 )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code or a non-OK result is ignored, and the not-subscribed wording
        // stays. On success the presenter swaps in the sync fragment, and the host activity's
        // result is set to RESULT_OK for whatever started it.
        if(requestCode == 501 && resultCode == Activity.RESULT_OK) {
            presenter.brareliaProSubscribed()
            activity?.setResult(Activity.RESULT_OK)
        }
    }

    override fun openQuickbooksSyncFragment() {
        // Replaces the contents of R.id.container without adding to the back stack.
        // commitAllowingStateLoss lets the commit proceed even after the activity's state has been
        // saved.
        fragmentManager?.beginTransaction()?.replace(R.id.container, QuickBooksSyncFragment())?.commitAllowingStateLoss()
    }

    override fun goToLearnMore() {
        WebViewActivity.start(context, Uri.parse(getString(R.string.url_learn_more_quickbooks)), titleResId = R.string.settings_quickbooks_sync)

    }
}
