/*
 * Hosts one content fragment in R.id.container, chosen by the FragmentTarget extra, and for some
 * targets a PayPal bottom sheet fragment in paypal_bottom_sheet_container. onCreate injects the
 * dependencies first, then adds the content fragment only on first creation, and adds the sheet
 * fragment only for the preview and settings-payments targets. The sheet fragment's PaymentSource
 * comes from the same target. The PayPalBottomSheetListener callbacks show or hide the sheet
 * container, the overlay and the content's bottom margin. bottomSheetBehavior is shared by the
 * overlay tap and by back handling, and both collapse an expanded sheet.
 */
package com.valvalio.android.brarelia.presentation.controllers

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment

import com.fullstory.FS
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.dagger.DaggerBrareliaApplicationComponent
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import com.valvalio.android.brarelia.presentation.ViewUtils
import com.valvalio.android.brarelia.presentation.controllers.document.edit.DocumentEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.preview.EstimatePreviewContainerFragment
import com.valvalio.android.brarelia.presentation.controllers.document.preview.EstimatePreviewFragment
import com.valvalio.android.brarelia.presentation.controllers.document.preview.InvoicePreviewContainerFragment
import com.valvalio.android.brarelia.presentation.controllers.document.preview.InvoicePreviewFragment
import com.valvalio.android.brarelia.presentation.controllers.document.share.email.DocumentEmailFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.payments.SettingsPaymentsFragment
import com.valvalio.android.brarelia.presentation.controllers.transaction.TransactionListFragment
import com.valvalio.android.brarelia.utils.FragmentBackPressed
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.payments.PaymentSource
import com.valvalio.android.payments.bottomsheet.PayPalBottomSheetListener
import com.valvalio.android.payments.bottomsheet.PaypalBottomSheetFragment

import kotlinx.android.synthetic.main.activity_brarelia_paypal_bottom_sheet.*

import javax.inject.Inject

class BrareliaPayPalBottomSheetActivity : AppActivity(),
    PayPalBottomSheetListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_brarelia_paypal_bottom_sheet)

        // Injection has to run before the target fragment is chosen, because the preview targets
        // read brareliaExperiment.
        DaggerBrareliaApplicationComponent.builder()
            .dataComponent(DataComponent.component())
            .analyticsComponent(AnalyticsComponent.component())
            .build()
            .inject(this)

        // Must come before supportActionBar is used further down, since supportActionBar is null
        // until a toolbar is set.
        setSupportActionBar(toolbar)

        // After recreation the fragment manager restores the added fragments, so adding them again
        // would stack duplicates in both containers.
        if (savedInstanceState == null) {
            // With no extras, the fragments get an empty Bundle rather than null.
            val fargmentBundle = intent.extras ?: Bundle()

            // Both edit targets share DocumentEditFragment. Any target outside this list throws,
            // so this activity only accepts the targets listed here.
            when (fragmentTarget) {
                FragmentTarget.ESTIMATE_PREVIEW_FRAGMENT -> openEstimatePreviewFragment(fargmentBundle)
                FragmentTarget.INVOICE_PREVIEW_FRAGMENT -> openInvoicePreviewFragment(fargmentBundle)
                FragmentTarget.ESTIMATE_EDIT_FRAGMENT, FragmentTarget.INVOICE_EDIT_FRAGMENT -> openFragment(
                    DocumentEditFragment.newInstance(fargmentBundle)
                )
                FragmentTarget.SETTINGS_PAYMENTS_FRAGMENT -> openFragment(
                    SettingsPaymentsFragment.newInstance(fargmentBundle)
                )
                FragmentTarget.TRANSACTION_LIST_FRAGMENT -> openFragment(
                    TransactionListFragment.newInstance(fargmentBundle)
                )
                FragmentTarget.DOCUMENT_EMAIL_FRAGMENT ->
                    openFragment(DocumentEmailFragment.newInstance(fargmentBundle))
                else -> throw IllegalStateException("Fragments without bottom sheet should be launched by BrareliaFullScreenActivity")
            }

            // Of the accepted targets, only ESTIMATE_PREVIEW_FRAGMENT, INVOICE_PREVIEW_FRAGMENT
            // and SETTINGS_PAYMENTS_FRAGMENT reach addBottomSheetFragment here.
            if (fragmentTarget != FragmentTarget.INVOICE_EDIT_FRAGMENT
                && fragmentTarget != FragmentTarget.ESTIMATE_EDIT_FRAGMENT
                && fragmentTarget != FragmentTarget.DOCUMENT_EMAIL_FRAGMENT
                && fragmentTarget != FragmentTarget.TRANSACTION_LIST_FRAGMENT) {
                addBottomSheetFragment()
            }
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        FS.addClass(toolbar, "fs-unmask")
    }

    /**
     * Set by inject() in onCreate. Because it is lateinit, reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var brareliaExperiment: Experiment

    /**
     * Lazy, so paypal_bottom_sheet_container is looked up on first use, after setContentView has
     * inflated it.
     */
    override val bottomSheetBehavior: BottomSheetBehavior<View> by lazy {
        BottomSheetBehavior.from(paypal_bottom_sheet_container)
    }

    /**
     * Read once from the "targetFragmentClassName" extra. The !! throws a NullPointerException if
     * the extra is missing.
     */
    val fragmentTarget: FragmentTarget by lazy { intent.getParcelableExtra<FragmentTarget>("targetFragmentClassName")!! }

    /**
     * Gives null for any target not matched, and addBottomSheetFragment then adds nothing.
     * Example: DOCUMENT_EMAIL_FRAGMENT with an Invoice document type gives InvoiceEmailSend.
     */
    private val bottomSheetFragmentSource: PaymentSource? by lazy {
        when (fragmentTarget) {
            FragmentTarget.ESTIMATE_PREVIEW_FRAGMENT, FragmentTarget.INVOICE_PREVIEW_FRAGMENT -> PaymentSource.DocPreviewScreen
            FragmentTarget.ESTIMATE_EDIT_FRAGMENT -> PaymentSource.EstimateEdit
            FragmentTarget.INVOICE_EDIT_FRAGMENT -> PaymentSource.InvoiceEdit
            FragmentTarget.TRANSACTION_LIST_FRAGMENT -> PaymentSource.PaymentListScreen
            FragmentTarget.SETTINGS_PAYMENTS_FRAGMENT -> PaymentSource.PaymentsTab
            // The cast to a non-null DocumentType throws if the "ARGUMENT_DOCUMENT_TYPE" extra is
            // absent.
            FragmentTarget.DOCUMENT_EMAIL_FRAGMENT -> when (intent.getSerializableExtra("ARGUMENT_DOCUMENT_TYPE") as DocumentType) {
                DocumentType.Estimate -> PaymentSource.EstimateEmailSend
                DocumentType.Invoice -> PaymentSource.InvoiceEmailSend
            }
            else -> null
        }
    }

    /**
     * The ViewSwitchEnabled flag picks the container variant over the plain preview fragment, with
     * the same args. openEstimatePreviewFragment follows the same rule.
     */
    private fun openInvoicePreviewFragment(args: Bundle) {
        val fragment = if (brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.ViewSwitchEnabled)) {
            InvoicePreviewContainerFragment.newInstance(args)
        } else {
            InvoicePreviewFragment.newInstance(args)
        }
        openFragment(fragment)
    }

    private fun openEstimatePreviewFragment(args: Bundle) {
        val fragment = if (brareliaExperiment.isEnabled(BrareliaFeature.LeanplumFeature.ViewSwitchEnabled)) {
            EstimatePreviewContainerFragment.newInstance(args)
        } else {
            EstimatePreviewFragment.newInstance(args)
        }
        openFragment(fragment)
    }

    /**
     * Uses add, not replace, so anything already in R.id.container stays. commitAllowingStateLoss
     * lets the commit go through even after state was saved, but the change may then be lost on
     * restore.
     */
    private fun openFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            add(R.id.container, fragment)
            commitAllowingStateLoss()
        }
    }

    override fun addBottomSheetFragment() {
        bottomSheetFragmentSource?.let {
            supportFragmentManager.beginTransaction().apply {
                add(R.id.paypal_bottom_sheet_container, PaypalBottomSheetFragment.newInstance(it))
                commitAllowingStateLoss()
            }
        }
    }

    override fun showPayPalBottomSheet() {
        paypal_bottom_sheet_container.visibility = View.VISIBLE
        // A tap on the overlay collapses the sheet. The overlay's own visibility is switched in
        // onBottomSheetExpanded and onBottomSheetCollapsed.
        bottom_sheet_overlay.setOnClickListener {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        // Passes 0.1 to ViewUtils.setHeightToXPercentage to size the sheet container relative to
        // the screen.
        ViewUtils.setHeightToXPercentage(this, paypal_bottom_sheet_container, 0.1)

        // Gives the content container a bottom margin of paddingXLarge. hidePayPalBottomSheet
        // resets it to 0. The new LinearLayout.LayoutParams replace the container's existing
        // params, so its parent is expected to be a LinearLayout.
        val marginBot = (resources.getDimension(R.dimen.paddingXLarge))
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layoutParams.setMargins(0, 0, 0, marginBot.toInt())
        container.layoutParams = layoutParams
    }

    override fun hidePayPalBottomSheet() {
        // Also hides the overlay, so a hidden sheet cannot leave an overlay catching taps.
        paypal_bottom_sheet_container.visibility = View.GONE
        bottom_sheet_overlay.visibility = View.GONE

        val marginBot = 0
        val layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        )
        layoutParams.setMargins(0, 0, 0, marginBot)
        container.layoutParams = layoutParams
    }

    override fun clickBottomSheetActionHeader() {
        // If the header view is not found, the safe call skips the click and nothing happens.
        paypal_bottom_sheet_container.findViewById<LinearLayout>(R.id.bottom_sheet_header_action)?.performClick()
    }

    override fun onBottomSheetExpanded() {
        super.onBottomSheetExpanded()
        bottom_sheet_overlay.visibility = View.VISIBLE
    }

    override fun onBottomSheetCollapsed() {
        super.onBottomSheetCollapsed()
        bottom_sheet_overlay.visibility = View.GONE
    }

    /**
     * Back collapses an expanded sheet first. Otherwise a fragment in R.id.container that
     * implements FragmentBackPressed takes over, as in BrareliaFullscreenActivity.
     */
    override fun onBackPressed() {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        } else {
            (supportFragmentManager.findFragmentById(R.id.container) as? FragmentBackPressed)?.onBackPressed() ?: super.onBackPressed()
        }
    }
}
