/*
 * Hosts the screen for creating, editing or duplicating a change order, set up from the intent
 * extras the companion's start writes. onCreate builds the Dagger component from those extras,
 * injects the main presenter, lays out three component views (line items, signatures, info) each
 * tied to its own presenter, then starts the main presenter. User actions reach onUserInteraction
 * and are handed to the main presenter. The presenter sends models back through populateData and
 * sendDataChangesToView, which publish screen states on screenStateSource. Results from the item
 * editor, the markup screen, dialogs and the duplicate flow come back through onActivityResult.
 */
package com.valvalio.android.changeorders.create

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle

import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.brarelia.components.ComponentView
import com.valvalio.android.changeorders.ChangeOrderInfoData
import com.valvalio.android.changeorders.LineItemChanged
import com.valvalio.android.changeorders.LineItemData
import com.valvalio.android.changeorders.R
import com.valvalio.android.changeorders.SignatureData
import com.valvalio.android.changeorders.create.info.ChangeOrderInfoPresenter
import com.valvalio.android.changeorders.create.info.ChangeOrderInfoView
import com.valvalio.android.changeorders.create.lineitems.ChangeOrderLineItemsPresenter
import com.valvalio.android.changeorders.create.lineitems.LineItemsView
import com.valvalio.android.changeorders.create.signature.SignaturesPresenter
import com.valvalio.android.changeorders.create.signature.SignaturesView
import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrder
import com.valvalio.android.brarelia.domain.changeorder.ChangeOrderLineItem
import com.valvalio.android.brarelia.domain.changeorder.applyMarkup
import com.valvalio.android.brarelia.domain.document.AmountType
import com.valvalio.android.brarelia.domain.document.ChangeOrderTotalCalculator
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.presentation.BaseDialogFragment
import com.valvalio.android.brarelia.presentation.dialog.MessageDialogFragment
import com.valvalio.android.brarelia.presentation.dialog.SignatureClearDialogFragment
import com.valvalio.android.navigation.NavigationAction
import com.valvalio.android.widgets.R as widgetsR
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar

import io.reactivex.disposables.CompositeDisposable

import java.math.BigDecimal

import javax.inject.Inject

class ChangeOrderEditActivity : AppCompatActivity(), ChangeOrderEditComponentContract.BaseContainerView,
    ChangeOrderEditContract.View,
    BaseDialogFragment.SendResultAndRequestCodeToActivity {

    /**
     * Every screen state is pushed here: data available, data changed and each activity result. A
     * PublishRelay keeps no value, so only subscribers present at emission time receive it.
     */
    override val screenStateSource: Relay<ChangeOrderEditComponentContract.SS> = PublishRelay.create()
    override var disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Set only by sendDataChangesToView. It stays uninitialised until the presenter has pushed a
     * change at least once, which is why the markup branches check isInitialized.
     */
    private lateinit var changeOrder: ChangeOrder

    private val signaturesPresenter: SignaturesPresenter by lazy { SignaturesPresenter(this) }
    private val infoPresenter: ChangeOrderInfoPresenter by lazy { ChangeOrderInfoPresenter(this) }
    /**
     * Read on first access, which happens in onCreate while the Dagger component is built. A
     * launch without this extra fails there with IllegalStateException instead of running with no
     * currency.
     */
    private val currencyCode: String by lazy {
        intent.getStringExtra("arg_currency_code")
                ?: throw IllegalStateException("Shouldn't have null cureency unit")
    }
    private val lineItemsPresenter: ChangeOrderLineItemsPresenter by lazy {
        ChangeOrderLineItemsPresenter(this, currencyCode)
    }

    /**
     * Both ids fall back to -1 when absent. start only writes the change order id when one is
     * given, so new and duplicated orders arrive with -1.
     */
    private val documentId: Long by lazy { intent.getLongExtra("DOCUMENT_ID", -1) }
    private val changeOrderId: Long by lazy { intent.getLongExtra("arg_change_order_id", -1) }
    private val duplicateChangeOrder: ChangeOrder? by lazy {
        intent.getParcelableExtra<ChangeOrder?>("Arg_duplicate_change_order")
    }

    /**
     * Streams bound to this provider are disposed at ON_DESTROY. The provider is created at
     * construction so it already exists when it is handed to the component in onCreate.
     */
    private val lifecycleScopeProvider = AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)

    @Inject
    lateinit var changeOrderTotalCalculator: ChangeOrderTotalCalculator

    @Inject
    lateinit var presenter: ChangeOrderEditContract.Presenter

    @Inject
    lateinit var currencyService: CurrencyService

    override fun showProgress(show: Boolean) {
        val progressBar = findViewById<SmoothProgressBar>(widgetsR.id.async_activity_indicator)
        progressBar.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onContainerViewCreated(container: ViewGroup) {
        super.onContainerViewCreated(container)
    }

    override fun onContainerViewDestroyed() {
        super.onContainerViewDestroyed()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run before setupViews and presenter.start, because both use the
        // injected presenter and currency service. The builder reads every lazy extra, so a
        // missing currency code fails here.
        DaggerCreateChangeOrderComponent.builder()
            .dataComponent(DataComponent.component())
            .analyticsComponent(AnalyticsComponent.component())
            .view(this)
            .lifecycleScopeProvider(lifecycleScopeProvider)
            .activity(this)
            .documentId(documentId)
            .changeOrderId(changeOrderId)
            .duplicateChangeOrder(duplicateChangeOrder)
            .currencyCode(currencyCode)
            .build()
            .inject(this)

        // presenter.start comes after the layout and component views exist, so the data it
        // publishes can reach the views.
        setContentView(R.layout.activity_create_change_order)
        setupViews()
        presenter.start()
    }

    private fun setupViews() {
        // The first child of the content frame is the inflated layout root. It is passed to the
        // contract's onContainerViewCreated as the container.
        val rootView = findViewById<ViewGroup>(android.R.id.content)
        val activityView = rootView.getChildAt(0) as ViewGroup
        onContainerViewCreated(activityView)

        findViewById<TextView>(R.id.totalsLabel).text =
            getString(R.string.totalLabel, currencyCode)
        findViewById<AppCompatImageView>(R.id.markupQuestionView).setOnClickListener {
            showMarkupInfoDialog()
        }
        findViewById<TextView>(R.id.markupText).setOnClickListener {
            presenter.showChangeOrderMarkupDialog()
        }
    }

    /**
     * Returns the three component views in a fixed order: line items, signatures, info. Each view
     * is attached to its own presenter before it is returned. The line items presenter gets the
     * currency code through its lazy initialisation.
     */
    override fun initComponents(container: ViewGroup): MutableList<ComponentView<ChangeOrderEditComponentContract.UI>> {
        val componentViews = arrayListOf<ComponentView<ChangeOrderEditComponentContract.UI>>()
        val view = LineItemsView(findViewById(R.id.lineItemsContainer), currencyService)
        lineItemsPresenter.attachView(view)
        componentViews.add(view)

        val signatureRoot = findViewById<LinearLayout>(R.id.signatureContainer)
        componentViews.add(SignaturesView(signatureRoot).apply {
            signaturesPresenter.attachView(this)
        })

        componentViews.add(
            ChangeOrderInfoView(findViewById(R.id.signatureContainer), supportFragmentManager).apply {
                infoPresenter.attachView(this)
            })
        return componentViews
    }

    override fun populateData(changeOrderModel: ChangeOrder) {
        screenStateSource.accept(ChangeOrderEditComponentContract.SS.OnDataAvailable(changeOrderModel))
    }

    /**
     * Routes component events to the main presenter by payload type. Data changes cover
     * signatures, the issued date, line item moves and deletes, and add, remove or replace. Clicks
     * open the item editor for a new item or pass the clicked position on. Payloads of any other
     * type are ignored.
     */
    override fun onUserInteraction(
        componentView: ComponentView<ChangeOrderEditComponentContract.UI>,
        userInteraction: ChangeOrderEditComponentContract.UI
    ) {


        val headerTV = findViewById<TextView>(R.id.name)
        if (userInteraction is ChangeOrderEditComponentContract.UI.DataChanged<*>) {
            if (userInteraction.data is SignatureData) {
                // SignatureData destructures into the signature data and the change order, and
                // both go to the presenter together.
                val (signatureData, changeOrder) = userInteraction.data as SignatureData
                presenter.signatureDataChanged(signatureData, changeOrder)
            } else if (userInteraction.data is ChangeOrderInfoData) {
                presenter.changeOrderDateChanged((userInteraction.data as ChangeOrderInfoData).issuedAt)
            } else if (userInteraction.data is LineItemData) {
                (userInteraction.data as LineItemData).viewData?.let {
                    when (it) {
                        is LineItemData.ViewData.ItemMove -> {
                            presenter.lineItemMoved(it.from, it.to)
                        }
                        is LineItemData.ViewData.ItemDeleted -> {
                            presenter.lineItemRemoved(it.itemPosition)
                        }
                    }
                }

            } else if (userInteraction.data is LineItemChanged) {
                val itemChanged = (userInteraction.data as LineItemChanged).itemChanged
                val mode = (userInteraction.data as LineItemChanged).mode
                when (mode) {
                    // Any mode other than these three falls into the empty else and is dropped.
                    LineItemChanged.Mode.ADD -> presenter.lineItemAdded(itemChanged)
                    LineItemChanged.Mode.REMOVE -> presenter.lineItemRemoved(itemChanged)
                    LineItemChanged.Mode.REPLACE -> presenter.lineItemReplaced(itemChanged)
                    else -> {
                    }
                }
            }

        } else if (userInteraction is ChangeOrderEditComponentContract.UI.OnClick<*>) {
            if (userInteraction.data is LineItemData) {
                (userInteraction.data as LineItemData).clickData?.let {
                    when (it) {
                        is LineItemData.ClickData.NewItemClick -> {
                            // Item add clicked
                            val bundle = Bundle()
                            // The new-item editor gets the same currency and document id as this
                            // screen. Its result returns under request code 4, which
                            // onActivityResult only forwards to the components.
                            bundle.putString("arg_currency_code", currencyCode)
                            bundle.putLong("DOCUMENT_ID", documentId)
                            startActivityForResult(
                                NavigationAction.itemEditActivity(this, bundle),
                                4
                            )
                        }
                        is LineItemData.ClickData.ItemClick -> {
                            // ItemClick destructures into two values. Only the second, the
                            // position, is used, and the presenter decides what to open.
                            val (_, itemPosition) = it
                            presenter.lineItemClicked(itemPosition)
                        }

                    }
                }
            }
        }
    }

    /**
     * Opens the item editor with the existing line item under request code 5, so its result can be
     * told apart from a new item's (4).
     */
    override fun editLineItem(lineItem: ChangeOrderLineItem) {
        val bundle = Bundle()
        bundle.putParcelable("change_order_line_item", lineItem)
        bundle.putString("arg_currency_code", currencyCode)
        bundle.putLong("DOCUMENT_ID", documentId)
        startActivityForResult(
            NavigationAction.itemEditActivity(this, bundle),
            5
        )
    }

    /**
     * The relay is notified before the field is updated. changeOrder always ends up holding the
     * last model the presenter pushed.
     */
    override fun sendDataChangesToView(changeOrderModel: ChangeOrder) {
        screenStateSource.accept(ChangeOrderEditComponentContract.SS.OnDataChanged(changeOrderModel))
        changeOrder = changeOrderModel
    }

    override fun finishActivity() {
        // Reports RESULT_OK to the caller. This is the same result used when a duplicate started
        // from here finishes successfully.
        setResult(RESULT_OK)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result, whatever its request code, is forwarded to the components first. Only 1001
        // and the markup results get extra handling here.
        screenStateSource.accept(ChangeOrderEditComponentContract.SS.OnActivityResult(requestCode, resultCode, data))
        // Request 1001 is the duplicate launched by openCreateChangeOrderActivity. When that copy
        // is saved with RESULT_OK, this screen closes with RESULT_OK too.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
        // Result code 2: markup applied
        if (requestCode == REQUEST_MARKUP && resultCode == 2) {

            if (data == null) {
                // error throws IllegalStateException. After it, data is smart-cast to non-null for
                // the extras reads below.
                error("Expected return intent from markup controller on markup applied")
            }
            // Both extras are cast to non-null types, so a missing or wrongly typed value throws
            // here.
            val markupEnableStatus = data.getSerializableExtra("RETURN_AMOUNT_TYPE_KEY") as AmountType
            val value = data.getSerializableExtra("RETURN_VALUE_KEY") as BigDecimal

            if (!this::changeOrder.isInitialized) {
                // When the presenter has not pushed a model yet, presenter.getChangeOrder is
                // called before changeOrder is used.
                presenter.getChangeOrder()
            }
            // Markup is applied to the held model in place, and totals are then recalculated by
            // the presenter.
            changeOrder.applyMarkup(markupEnableStatus, value)
            recalculateTotals(changeOrder)
        }
        // Result code 1: markup removed
        if (requestCode == REQUEST_MARKUP && resultCode == 1) {
            if (!this::changeOrder.isInitialized) {
                presenter.getChangeOrder()
            }
            // Removal is expressed as a null amount type with a zero value, followed by the same
            // recalculation.
            changeOrder.applyMarkup(null, BigDecimal.ZERO)
            recalculateTotals(changeOrder)
        }

    }

    override fun updateTotals(subtotal: String, tax: String, markup: String, total: String) {
        findViewById<TextView>(R.id.subtotalAmount).text = subtotal
        val markupTextView = findViewById<TextView>(R.id.markupText)



        // A markup equal to the literal string "null" means there is no formatted markup amount.
        // The label then reads "add" when no markup is set, or the default markup text when the
        // presenter reports one. Any other string is shown as it is.
        if (markup == "null") {
            if (!presenter.isMarkUpAdded()) {
                markupTextView.text = resources.getString(R.string.add)
            } else {
                markupTextView.text = resources.getString(R.string.markup_value_default)
            }
        } else {
            markupTextView.text = markup
        }
        findViewById<TextView>(R.id.taxAmount).text = tax
        findViewById<TextView>(R.id.totalAmount).text = total
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_change_order_edit, menu)
        // The menu is inflated before the superclass call, and the superclass result decides
        // whether it is shown.
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returns true for every item, so all menu selections, including unknown ids, count as
     * handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home goes through onBackPressed, so the unsaved-changes check applies to the toolbar
            // arrow as well.
            android.R.id.home -> onBackPressed()
            R.id.action_save -> {
                presenter.saveChangeOrder()
            }
        }
        return true
    }

    override fun onBackPressed() {
        // Without changes the activity closes normally. Otherwise the save or discard dialog is
        // shown instead.
        if (!presenter.hasChanged()) {
            super.onBackPressed()
        } else {
            showWarningDialog()
        }
    }

    override fun showSignatureClearDialog() {
        SignatureClearDialogFragment.newFragment().apply {
            // The dialog offers two paths: clear the signatures and save, or duplicate the order
            // and edit the copy.
            setOnSignatureClearListener { presenter.clearSignaturesAndSave() }
            setOnDuplicateAndEditClickListener { presenter.duplicateChangeOrder() }
        }.also {
            it.show(supportFragmentManager, "clear_signature")
        }
    }

    override fun showInvoiceOverpaidDialog(invoiceTotal: String, zero: String) {
        AlertDialog.Builder(this)
            .setMessage(invoiceOverPaidMessage(invoiceTotal, zero))
            .setPositiveButton(R.string.invoice_overpaid_got_it, null)
            .show()
    }

    private fun invoiceOverPaidMessage(invoiceTotal: String, zero: String): String {
        // The localized format string gets the invoice total and the zero amount in that order, as
        // supplied by the presenter.
        return String.format(getString(R.string.invoice_overpaid), invoiceTotal, zero)
    }

    override fun openCreateChangeOrderActivity(duplicate: ChangeOrder) {
        // Starts this same activity for the duplicate with no change order id, so the copy gets id
        // -1. Request code 1001 links its result to the check in onActivityResult.
        start(
            this,
            documentId,
            this.currencyCode,
            null,
            duplicate,
            1001
        )
    }

    private fun showWarningDialog() {
        val positiveText = getString(R.string.dialog_save_changes_message)
        val positiveButtonText = getString(R.string.dialog_save)
        val negativeButtonText = getString(R.string.dialog_dont_save)

        val dialogFragment =
            MessageDialogFragment.newFragment("", positiveText, positiveButtonText, negativeButtonText)
        with(dialogFragment) {
            setOnPositiveButtonClickListener {
                // Save dismisses the dialog but does not finish the activity here.
                presenter.saveChangeOrder()
                dialogFragment.dismiss()
            }
            setOnNegativeButtonClickListener {
                // Don't save dismisses the dialog and finishes without setting a result.
                dialogFragment.dismiss()
                finish()
            }
            show(supportFragmentManager, null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The three component presenters are detached after the superclass teardown, once the
        // lifecycle has reached destroy.
        signaturesPresenter.detachView()
        lineItemsPresenter.detachView()
        infoPresenter.detachView()

    }

    private fun showMarkupInfoDialog() {
        ChangeOrderMarkupInfoDialogFragment.newInstance().show(supportFragmentManager, null)
    }

    private fun recalculateTotals(changeOrderModel: ChangeOrder) {
        presenter.recalculateChangeOrderTotals(changeOrderModel)
    }

    override fun onSetTargetActivity(requestCode: Int, code: Int, resultCode: Int, data: Intent?) {
        // Dialog fragments report here. The second argument is used as the request code, the first
        // is ignored, and the result runs through the same onActivityResult handling.
        onActivityResult(code, resultCode, data)
    }

    companion object {
        /**
         * Request code of the markup screen. Result code 2 means markup was applied and 1 means it
         * was removed.
         */
        const val REQUEST_MARKUP = 101

        /**
         * Builds the launch intent. The change order id and the duplicate are added only when not
         * null, so the receiving screen falls back to -1 and to no duplicate. Without a request
         * code the screen starts with startActivity and no result comes back.
         */
        fun start(
            activity: Activity,
            documentId: Long,
            currencyCode: String,
            changeOrderId: Long?,
            order: ChangeOrder? = null,
            requestCode: Int? = null
        ) {
            val intent = Intent(activity, ChangeOrderEditActivity::class.java).apply {
                putExtra("arg_currency_code", currencyCode)
                putExtra("DOCUMENT_ID", documentId)
                if (changeOrderId != null) putExtra("arg_change_order_id", changeOrderId)
                if (order != null) putExtra("Arg_duplicate_change_order", order)
            }
            requestCode?.let {
                activity.startActivityForResult(intent, requestCode)
            } ?: kotlin.run {
                activity.startActivity(intent)
            }
        }
    }

}
