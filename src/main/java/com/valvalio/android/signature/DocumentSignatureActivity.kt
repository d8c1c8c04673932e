/*
 * Hosts the screen where contractor and home-owner signatures for an estimate or invoice are
 * drawn, shown and cleared, acting as the passive view of a presenter that Dagger injects in
 * onCreate. Intent extras are read lazily into the document type, id and optional change-order id.
 * These values go to the component builder and also pick the wording of labels. User actions from
 * menu items, back presses, radio buttons and clear buttons become presenter calls, and the
 * presenter answers through the View overrides that toggle visibility, load stored signatures,
 * open dialogs or finish. Draft images are pushed to the presenter before the save menu action and
 * before back handling, so it works on the current drawings.
 */
package com.valvalio.android.signature

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle

import com.fullstory.FS
import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import java.net.URL

import javax.inject.Inject

class DocumentSignatureActivity : AppCompatActivity(),
    DocumentSignatureSettingFragment.SignatureSettingListener, DocumentSignatureContract.View {
    /**
     * Set when the options menu is inflated and null until then, so show() can only toggle the
     * contract item once the menu exists.
     */
    private var contractMenuItem: MenuItem? = null

    @Inject
    lateinit var presenter: DocumentSignatureContract.Presenter

    /**
     * Ties presenter subscriptions to this activity through AutoDispose, ending them at
     * ON_DESTROY.
     */
    private val lifecycleScopeProvider = AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)

    /**
     * Lazy, so the intent is read on first use in onCreate; a true "doc_type" extra means
     * Estimate, while false or a missing extra falls back to Invoice.
     */
    private val documentType: DocumentType by lazy {
        if (intent.getBooleanExtra("doc_type", false))
            DocumentType.Estimate
        else
            DocumentType.Invoice
    }

    /**
     * Is -1 when the "doc_id" extra is absent, and is passed to the component unchanged.
     */
    private val documentId: Long by lazy {
        intent.getLongExtra("doc_id", -1)
    }

    /**
     * Maps the -1 default to null, so a missing "change_order_id" extra means no change order; for
     * example an extra of 42 yields 42, and no extra yields null.
     */
    private val changeOrderId: Long? by lazy {
        val changeOrderId = intent.getLongExtra("change_order_id", -1)

        if (changeOrderId != -1L) {
            changeOrderId
        } else {
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_document_signature)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Injection must come first: presenter is lateinit, and presenter.start below would throw
        // if it ran before inject.
        DaggerDocumentSignatureComponent.builder()
            .dataComponent(DataComponent.component())
            .analyticsComponent(AnalyticsComponent.component())
            .documentType(documentType)
            .documentId(documentId)
            .changeOrderId(changeOrderId)
            .lifecycleScopeProvider(lifecycleScopeProvider)
            .view(this)
            .build()
            .inject(this)

        initializeViews()
        presenter.start()
        // Marks the toolbar and signature container as unmasked for FullStory capture; the toolbar
        // is handled null-safely because findViewById may return null for it.
        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        findViewById<Toolbar>(R.id.action_bar)?.let { FS.addClass(it, "fs-unmask") }
        FS.addClass(findViewById<FrameLayout>(R.id.documentSignatureContainerView), "fs-unmask")
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.document_signature, menu)
        contractMenuItem = menu?.findItem(R.id.show_contract)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            // Drafts are pushed first so the presenter saves what is drawn right now.
            item.itemId == R.id.action_save -> {
                pushDraftStates()
                presenter.onSave()
            }
            item.itemId == R.id.show_contract -> presenter.onShowContract()
            item.itemId == android.R.id.home -> onBackPressed()
        }
        // Super is called for every item, whether handled above or not.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Does not call super, so leaving the screen depends on the presenter calling back into
     * exit().
     */
    override fun onBackPressed() {
        pushDraftStates()
        presenter.onBackPressed()
    }

    /**
     * Callback from DocumentSignatureSettingFragment with the chosen flags, forwarded unchanged.
     */
    override fun onSettingChanged(contractor: Boolean, homeOwner: Boolean) {
        presenter.onSignatureSetting(contractor, homeOwner)
    }

    /**
     * Reads the current drawing of both signature views, including a hidden one, and hands both to
     * the presenter as draft state.
     */
    private fun pushDraftStates() {
        presenter.onDraftStateChanged(
            findViewById<ModalSignatureView>(R.id.contractor_signature_view).getDraftImage(),
            findViewById<ModalSignatureView>(R.id.home_owner_signature_view).getDraftImage()
        )
    }

    private fun initializeViews() {
        // The error button retries by calling presenter.start() again.
        findViewById<Button>(R.id.error).setOnClickListener {
            presenter.start()
        }

        // The label string is a format pattern; formatDocumentString fills in the document word.
        val noSignaturesEnabledLabel = getString(R.string.no_signatures_enabled_label)
        findViewById<TextView>(R.id.no_signatures_enabled_label).text =
            formatDocumentString(noSignaturesEnabledLabel)


        // Any checked id other than the contractor radio, including the home-owner one, shows the
        // home-owner view.
        findViewById<RadioGroup>(R.id.signature_type_radio_group)
            .setOnCheckedChangeListener { _, checkedId ->
                val selectedContractor = checkedId == R.id.contractor_signature_radio
                toggleSignatureVisibility(selectedContractor)
            }

        // Clearing tells the presenter which signature was cleared, then resets the view to Blank
        // at once.
        findViewById<ModalSignatureView>(R.id.contractor_signature_view).onClearButtonClicked {
            presenter.onClearSignature(contractor = true)
            findViewById<ModalSignatureView>(R.id.contractor_signature_view).mode = ModalSignatureView.Mode.Blank
        }

        findViewById<ModalSignatureView>(R.id.home_owner_signature_view).onClearButtonClicked {
            presenter.onClearSignature(homeOwner = true)
            findViewById<ModalSignatureView>(R.id.home_owner_signature_view).mode = ModalSignatureView.Mode.Blank
        }
    }

    /**
     * Three states: true shows only the contractor view, false shows only the home-owner view, and
     * null shows neither view but shows the no-signatures label instead.
     */
    private fun toggleSignatureVisibility(showContractorViews: Boolean?) {
        when (showContractorViews) {
            true -> {
                findViewById<TextView>(R.id.no_signatures_enabled_label).visibility = View.GONE
                findViewById<ModalSignatureView>(R.id.contractor_signature_view).visibility = View.VISIBLE
                findViewById<ModalSignatureView>(R.id.home_owner_signature_view).visibility = View.GONE
            }
            false -> {
                findViewById<TextView>(R.id.no_signatures_enabled_label).visibility = View.GONE
                findViewById<ModalSignatureView>(R.id.contractor_signature_view).visibility = View.GONE
                findViewById<ModalSignatureView>(R.id.home_owner_signature_view).visibility = View.VISIBLE
            }
            null -> {
                findViewById<TextView>(R.id.no_signatures_enabled_label).visibility = View.VISIBLE
                findViewById<ModalSignatureView>(R.id.contractor_signature_view).visibility = View.GONE
                findViewById<ModalSignatureView>(R.id.home_owner_signature_view).visibility = View.GONE
            }
        }
    }

    /**
     * Each flag sets one view on its own, so the presenter can show any mix; all false hides all
     * three.
     */
    override fun showLce(loadingVisible: Boolean, contentVisible: Boolean, errorVisible: Boolean) {
        findViewById<ProgressBar>(R.id.loading).visibility =
                if (loadingVisible)
                    View.VISIBLE
                else
                    View.GONE

        findViewById<ConstraintLayout>(R.id.content).visibility =
                if (contentVisible)
                    View.VISIBLE
                else
                    View.GONE

        findViewById<Button>(R.id.error).visibility =
                if (errorVisible)
                    View.VISIBLE
                else
                    View.GONE
    }


    /**
     * The listener is replaced on each call, so the settings dialog opens with the flags from the
     * latest show().
     */
    override fun show(contractor: Boolean, homeOwner: Boolean, contract: Boolean) {
        contractMenuItem?.isVisible = contract
        findViewById<TextView>(R.id.signature_options_button).setOnClickListener {
            DocumentSignatureSettingFragment.newInstance(contractor, homeOwner)
                .show(supportFragmentManager, "dialog")
        }

        when {
            // Branch order matters: both flags true is checked first, so with contractor and
            // homeOwner both true the radio group appears and the contractor view starts visible;
            // with only homeOwner true, the third branch shows the home-owner label and view.
            contractor && homeOwner -> {
                findViewById<RadioGroup>(R.id.signature_type_radio_group).visibility =
                        View.VISIBLE
                findViewById<TextView>(R.id.contractor_signature_label).visibility =
                        View.GONE
                findViewById<TextView>(R.id.home_owner_signature_label).visibility =
                        View.GONE
                toggleSignatureVisibility(true)
            }
            contractor -> {
                findViewById<RadioGroup>(R.id.signature_type_radio_group).visibility =
                        View.GONE
                findViewById<TextView>(R.id.contractor_signature_label).visibility =
                        View.VISIBLE
                findViewById<TextView>(R.id.home_owner_signature_label).visibility =
                        View.GONE
                toggleSignatureVisibility(true)
            }
            homeOwner -> {
                findViewById<RadioGroup>(R.id.signature_type_radio_group).visibility =
                        View.GONE
                findViewById<TextView>(R.id.contractor_signature_label).visibility =
                        View.GONE
                findViewById<TextView>(R.id.home_owner_signature_label).visibility =
                        View.VISIBLE
                toggleSignatureVisibility(false)
            }
            // Reached only when both flags are false, so no signature view is shown.
            !contractor && !homeOwner -> {
                findViewById<RadioGroup>(R.id.signature_type_radio_group).visibility =
                        View.GONE
                findViewById<TextView>(R.id.contractor_signature_label).visibility =
                        View.GONE
                findViewById<TextView>(R.id.home_owner_signature_label).visibility =
                        View.GONE
                toggleSignatureVisibility(null)
            }
        }
    }

    /**
     * Assigns each view's stored-signature URL as given, including null.
     */
    override fun showSignature(contractorUrl: URL?, homeOwnerUrl: URL?) {
        findViewById<ModalSignatureView>(R.id.contractor_signature_view)
            .existingSignatureURL = contractorUrl
        findViewById<ModalSignatureView>(R.id.home_owner_signature_view)
            .existingSignatureURL = homeOwnerUrl
    }

    override fun showContract(contractBody: String) {
        ContractDisplayActivity.startActivity(this, contractBody)
    }

    /**
     * The wording depends on whether both signatures are being cleared; the document word is
     * filled in afterwards.
     */
    override fun showClearSignatureDialog(contractor: Boolean, homeOwner: Boolean) {
        val message = if (contractor && homeOwner) {
            getString(R.string.signature_clear_both_warning)
        } else {
            getString(R.string.signature_clear_warning)
        }.let { formatDocumentString(it) }

        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(getString(R.string.yes_clear)) { _, _ ->
                when {
                    // Confirming disables only the sides named by the flags and relies on default
                    // arguments for the other; with both flags false, nothing is sent.
                    contractor && homeOwner -> presenter.onSignatureSettingConfirmed(
                        contractorEnabled = false,
                        homeOwnerEnabled = false
                    )
                    contractor -> presenter.onSignatureSettingConfirmed(
                        contractorEnabled = false
                    )
                    homeOwner -> presenter.onSignatureSettingConfirmed(
                        homeOwnerEnabled = false
                    )
                }
            }
            .setNegativeButton(getString(R.string.do_nothing), null)
            .create()
            .show()
    }

    /**
     * Show a dialog asking user want to do with unsaved changes
     */
    override fun showUnsavedChangesDialog() {
        // Save delegates to presenter.onSave, while don't-save leaves through exit() with its
        // default argument.
        AlertDialog.Builder(this)
            .setMessage(R.string.dialog_save_changes_message)
            .setPositiveButton(R.string.dialog_save) { _, _ ->
                presenter.onSave()
            }
            .setNegativeButton(R.string.dialog_dont_save) { _, _ ->
                exit()
            }
            .show()
    }

    /**
     * Show an error toast message
     */
    override fun showErrorToast() {
        Toast.makeText(
            this,
            R.string.something_went_wrong_please_try_again,
            Toast.LENGTH_LONG
        ).show()
    }

    /**
     * Exit the activity
     *
     * @param changesSaved if true, results are notified to previous activity
     */
    override fun exit(changesSaved: Boolean) {
        // RESULT_OK is set only when changes were saved; otherwise the result stays as it was,
        // normally RESULT_CANCELED.
        if (changesSaved) {
            setResult(Activity.RESULT_OK)
        }
        finish()
    }

    /**
     * Fills the pattern's placeholder with the document word: any change order gives the estimate
     * word, then a non-estimate type gives the invoice word and an Estimate type gives the
     * estimate word; for example, an invoice with change order 7 still reads as estimate.
     */
    private fun formatDocumentString(stringToFormat: String): CharSequence {
        return when {
            changeOrderId != null -> {
                String.format(stringToFormat, getString(R.string.estimate))
            }
            documentType != DocumentType.Estimate -> {
                String.format(stringToFormat, getString(R.string.invoice))
            }
            documentType == DocumentType.Invoice -> throw IllegalArgumentException("Unknown string!")
            else -> {
                String.format(stringToFormat, getString(R.string.estimate))
            }
        }
    }
}
