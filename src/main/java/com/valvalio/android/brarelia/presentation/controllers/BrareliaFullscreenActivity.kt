/*
 * Hosts a single full-screen fragment chosen by a FragmentTarget carried in the launching intent.
 * Callers go through the companion's getIntent or start methods, which send a fixed set of targets
 * to BrareliaPayPalBottomSheetActivity and put the target plus any caller arguments into one
 * extras bundle. On first creation onCreate reads that target, builds the matching fragment from
 * the whole extras bundle and adds it to R.id.container; on recreation the fragment manager
 * restores it instead. Back presses go to that fragment when it implements FragmentBackPressed.
 */
package com.valvalio.android.brarelia.presentation.controllers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.presentation.controllers.client.ClientDetailFragment
import com.valvalio.android.brarelia.presentation.controllers.client.ClientEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.DocumentContractEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.DocumentContractsListFragment
import com.valvalio.android.brarelia.presentation.controllers.document.DocumentItemEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.PrintFragment
import com.valvalio.android.brarelia.presentation.controllers.document.client.DocumentClientEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.preview.reminder.PaymentReminderEmailFragment
import com.valvalio.android.brarelia.presentation.controllers.document.share.email.DocumentEmailFragment
import com.valvalio.android.brarelia.presentation.controllers.document.share.sms.DocumentSmsFragment
import com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices.viewAll.DashboardViewAllFragment
import com.valvalio.android.brarelia.presentation.controllers.transaction.CreateTransactionFragment
import com.valvalio.android.brarelia.presentation.controllers.transaction.TransactionDetailsFragment
import com.valvalio.android.brarelia.presentation.refactoring.clients.DocumentClientListFragment
import com.valvalio.android.brarelia.presentation.refactoring.items.DocumentItemListFragment
import com.valvalio.android.brarelia.utils.FragmentBackPressed
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.payments.PaymentSource
import com.valvalio.android.payments.intro.UsageLimitPaymentDrawerFragment
import com.valvalio.android.reports.ReportOverviewFragment

class BrareliaFullscreenActivity : AppActivity() {

    /**
     * Read lazily, on first use in onCreate, from the extra written by getIntent or start; throws
     * if the extra is absent or is not a FragmentTarget, for example when an intent was built
     * without these helpers.
     */
    val fragmentTarget: FragmentTarget by lazy {
        intent.getParcelableExtra<Parcelable>(TARGET_FRAGMENT_FIELD) as FragmentTarget
    }

    companion object {

        /**
         * Extras key for the target; since onCreate passes the whole extras bundle on, each
         * fragment's newInstance also receives this entry alongside the caller's arguments.
         */
        const val TARGET_FRAGMENT_FIELD = "targetFragmentClassName"

        // Targets that have to be hosted by BrareliaPayPalBottomSheetActivity instead of this activity.
        private val payPalBottomSheetHolderScreens = listOf(
            FragmentTarget.ESTIMATE_PREVIEW_FRAGMENT,
            FragmentTarget.INVOICE_PREVIEW_FRAGMENT,
            FragmentTarget.ESTIMATE_EDIT_FRAGMENT,
            FragmentTarget.INVOICE_EDIT_FRAGMENT,
            FragmentTarget.TRANSACTION_LIST_FRAGMENT,
            FragmentTarget.SETTINGS_PAYMENTS_FRAGMENT,
            FragmentTarget.DOCUMENT_EMAIL_FRAGMENT
        )

        /**
         * Get intent for starting [BrareliaFullscreenActivity]
         * @param context calling context
         * @param fragmentToOpen target fragment to be opened
         * @param arguments optional arguments to be passed to target fragment
         */
        fun getIntent(context: Context, fragmentToOpen: FragmentTarget, arguments: Bundle? = null, flags: Int = 0): Intent {

            // Routing is decided here, so a target in the bottom-sheet list never reaches this
            // activity's onCreate through this method; for example INVOICE_EDIT_FRAGMENT yields an
            // intent for BrareliaPayPalBottomSheetActivity.
            return (if (payPalBottomSheetHolderScreens.contains(fragmentToOpen))
                Intent(context, BrareliaPayPalBottomSheetActivity::class.java)
            else
                Intent(context, BrareliaFullscreenActivity::class.java))
                .also { intent ->
                    val bundle = Bundle().apply {
                        putParcelable(TARGET_FRAGMENT_FIELD, fragmentToOpen)
                        // Caller arguments are copied after the target, so an argument stored
                        // under TARGET_FRAGMENT_FIELD would replace the target in the extras.
                        arguments?.let { putAll(it) }
                    }
                    intent.putExtras(bundle)

                    // Non-zero flags replace the intent's flags through setFlags rather than being
                    // OR-ed in; 0 is treated as no flags and skips the call.
                    if (flags != 0) {
                        intent.flags = flags
                    }
                }
        }

        /**
         * Starts [BrareliaFullscreenActivity] with target fragment set in intent extras
         * @param callingFragment fragment triggering the start of the activity
         * @param fragmentToOpen target fragment to be opened
         * @param arguments optional arguments to be passed to target fragment
         * @param requestCode optional request code for startActivityForResult, if `null` - startActivity is called
         */
        fun start(
            callingFragment: Fragment,
            fragmentToOpen: FragmentTarget,
            arguments: Bundle? = null,
            requestCode: Int? = null,
            flags: Int = 0
        ) {

            // requireActivity throws when the fragment is not attached, so this must run while the
            // calling fragment has a host activity.
            callingFragment.requireActivity().also { activity ->

                val intent = getIntent(activity, fragmentToOpen, arguments, flags)

                // Starting through the fragment, not its activity, delivers the result to the
                // fragment's onActivityResult. The elvis branch only runs when requestCode is
                // null, because startActivityForResult returns Unit, which is non-null.
                requestCode?.let {
                    callingFragment.startActivityForResult(intent, it)
                } ?: callingFragment.startActivity(intent)
            }
        }

        /**
         * Starts [BrareliaFullscreenActivity] with target fragment set in intent extras
         * @param callingActivity calling activity
         * @param fragmentToOpen target fragment to be opened
         * @param arguments optional arguments to be passed to target fragment
         * @param requestCode optional request code for startActivityForResult, if `null` - startActivity is called
         * @param flags if `0`, no flags set.
         */
        fun start(
            callingActivity: Activity,
            fragmentToOpen: FragmentTarget,
            arguments: Bundle? = null,
            requestCode: Int? = null,
            flags: Int = 0
        ) {
            (if (payPalBottomSheetHolderScreens.contains(fragmentToOpen))
                Intent(callingActivity, BrareliaPayPalBottomSheetActivity::class.java)
            else
                Intent(callingActivity, BrareliaFullscreenActivity::class.java))
                .also { intent ->
                    val bundle = Bundle().apply {
                        // Builds the same intent as getIntent, inline: target first, then caller
                        // arguments, which can overwrite it under the same key.
                        putParcelable(TARGET_FRAGMENT_FIELD, fragmentToOpen)
                        arguments?.let { putAll(it) }
                    }
                    intent.putExtras(bundle)
                    if (flags != 0) {
                        intent.flags = flags
                    }

                    // As above, a null requestCode means startActivity; any value, including 0,
                    // goes through startActivityForResult so callingActivity receives the result.
                    requestCode?.let {
                        callingActivity.startActivityForResult(intent, it)
                    } ?: callingActivity.startActivity(intent)
                }
        }
    }

    /**
     * Adds rather than replaces, so it relies on onCreate calling it at most once per fresh start.
     */
    private fun openFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            add(R.id.container, fragment)
            // Lets the transaction commit even after state was saved, at the cost that such a
            // commit can be lost if the activity is then restored.
            commitAllowingStateLoss()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before openFragment, which adds into R.id.container.
        setContentView(R.layout.activity_brarelia_fullscreen)

        // Only runs when savedInstanceState is null; after recreation the fragment manager
        // restores the hosted fragment, and adding another would stack a duplicate in the
        // container. Missing extras fall back to an empty bundle, though fragmentTarget still
        // needs its extra, and any target without a branch below throws.
        savedInstanceState ?: (intent.extras ?: Bundle()).let { bundle ->
            when (fragmentTarget) {
                FragmentTarget.CLIENT_EDIT -> openFragment(ClientEditFragment.newInstance(bundle))
                FragmentTarget.PRINT_FRAGMENT -> openFragment(PrintFragment.newInstance(bundle))
                FragmentTarget.PAYMENT_REMINDER_FRAGMENT -> openFragment(PaymentReminderEmailFragment.newInstance(bundle))
                FragmentTarget.DOCUMENT_ITEM_EDIT_FRAGMENT -> openFragment(DocumentItemEditFragment.newInstance(bundle))
                FragmentTarget.DOCUMENT_CONTRACT_EDIT_FRAGMENT -> openFragment(DocumentContractEditFragment.newInstance(bundle))
                FragmentTarget.DOCUMENT_CONTRACT_LIST_FRAGMENT -> openFragment(DocumentContractsListFragment.newInstance(bundle))
                FragmentTarget.DOCUMENT_CLIENT_LIST_FRAGMENT -> openFragment(DocumentClientListFragment.newInstance(bundle))
                FragmentTarget.DOCUMENT_CLIENT_EDIT_FRAGMENT -> openFragment(DocumentClientEditFragment.newInstance(bundle))
                FragmentTarget.DOCUMENT_ITEM_LIST_FRAGMENT -> openFragment(DocumentItemListFragment.newInstance(bundle))
                // DOCUMENT_EMAIL_FRAGMENT is also in the bottom-sheet list, so the companion
                // helpers route it elsewhere; this branch is reached only by intents built some
                // other way.
                FragmentTarget.DOCUMENT_EMAIL_FRAGMENT -> openFragment(DocumentEmailFragment.newInstance(bundle))
                FragmentTarget.DOCUMENT_SMS_FRAGMENT -> openFragment(DocumentSmsFragment.newInstance(bundle))
                FragmentTarget.TRANSACTION_DETAIL_FRAGMENT -> openFragment(TransactionDetailsFragment.newInstance(bundle))
                FragmentTarget.NEW_MANUAL_TRANSACTION_FRAGMENT -> openFragment(CreateTransactionFragment.newInstance(bundle))
                FragmentTarget.CLIENT_DETAIL -> openFragment(ClientDetailFragment.newInstance(bundle))
                FragmentTarget.VIEW_ALL_FRAGMENT -> openFragment(DashboardViewAllFragment.newInstance(bundle))
                // Unlike the other branches, this fragment gets no arguments; the extras bundle is
                // ignored.
                FragmentTarget.REPORT_OVERVIEW_FRAGMENT -> openFragment(ReportOverviewFragment.newInstance())
                FragmentTarget.PAYPAL_INTRO_FRAGMENT -> {
                    // Reads a Serializable under "source"; when absent it is null and falls back
                    // to PaymentSource.Unknown, while a value of another type makes the cast
                    // throw.
                    val paymentSource = bundle.getSerializable("source") as PaymentSource? ?: PaymentSource.Unknown
                    // Hides the action bar for this screen only; the up-button setting below still
                    // runs on the hidden bar.
                    supportActionBar?.hide()
                    openFragment(UsageLimitPaymentDrawerFragment.newInstance(paymentSource))
                }
                else -> throw IllegalStateException("Fragments with bottom sheet should be launched by BrareliaPayPalBottomSheetActivity")
            }
        }

        // Runs on every creation, including restores, unlike the fragment setup above.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        // The toolbar lookup is nullable, so without an R.id.action_bar view this does nothing;
        // otherwise the toolbar gets FullStory's fs-unmask class.
        findViewById<Toolbar>(R.id.action_bar)?.let {
            FS.addClass(it, "fs-unmask")
        }
    }

    override fun onBackPressed() {
        // Only the fragment in R.id.container is asked; one implementing FragmentBackPressed
        // handles back entirely and super is not called, so it must finish or pop itself. The
        // trailing elvis fires only when no fragment is found, since also returns the non-null
        // fragment.
        supportFragmentManager.findFragmentById(R.id.container)?.also { fragment ->
            if (fragment is FragmentBackPressed) {
                fragment.onBackPressed()
            } else {
                super.onBackPressed()
            }
        } ?: super.onBackPressed()
    }

}
