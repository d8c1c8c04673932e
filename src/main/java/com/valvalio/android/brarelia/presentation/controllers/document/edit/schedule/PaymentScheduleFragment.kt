/*
 * Edits a payment schedule against a fixed total due and shows it as a growing or shrinking list
 * of item views. User input is forwarded to the injected presenter: amount type, item values and
 * names, adding and deleting items, and submit. The presenter calls back into render,
 * showRemainingAmount, the error dialogs and dismiss. The presenter holds the current schedule;
 * the fragment saves and restores it across recreation and hands it to the target fragment through
 * onActivityResult. Arguments must come from newInstance before onCreate, because building the
 * component reads them.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.schedule

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.PaymentSchedule
import com.valvalio.android.brarelia.domain.document.PaymentScheduleType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.paymentSchedule
import com.valvalio.android.brarelia.presentation.controllers.document.edit.PaymentScheduleItemView
import com.valvalio.android.brarelia.presentation.dialog.MessageDialogFragment
import com.valvalio.android.brarelia.presentation.lib.simplifiedSymbol
import com.valvalio.android.brarelia.presentation.views.AmountTypeSelectorView
import com.valvalio.android.brarelia.utils.FragmentBackPressed
import com.valvalio.android.brarelia.utils.appComponent
import java.math.BigDecimal
import javax.inject.Inject
import org.joda.money.Money

class PaymentScheduleFragment : Fragment(), PaymentScheduleContract.View, FragmentBackPressed {

    /**
     * Injected in onCreate by the component built there, so it must not be touched before
     * super.onCreate has returned and the builder has run.
     */
    @Inject
    lateinit var presenter: PaymentScheduleContract.Presenter

    /**
     * Read from the arguments on first access, without synchronization. The non-null cast throws
     * if newInstance was not used to supply "totalDue".
     */
    internal val totalDue: Money by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("totalDue") as Money
    }

    /**
     * Nullable copy of the schedule passed in. newInstance always stores one, falling back to an
     * empty schedule, so null appears only if the arguments were set some other way.
     */
    private val originalSchedule: PaymentSchedule? by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.get("originalSchedule") as PaymentSchedule?
    }

    /**
     * Item views kept in the same order as the schedule items, so position i in this list is bound
     * to item i in render.
     */
    private val paymentItemViewList = mutableListOf<PaymentScheduleItemView>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The component receives this view, the total and the original schedule, so the presenter
        // it injects starts from the schedule as passed in.
        DaggerPaymentScheduleComponent.builder()
            .appComponent(appComponent())
            .view(this)
            .total(totalDue)
            .originalSchedule(originalSchedule)
            .build()
            .inject(this)

        // Restoring has to follow injection; it replaces the presenter's initial schedule with the
        // one saved in onSaveInstanceState, so edits survive recreation.
        if (savedInstanceState != null) {
            presenter.paymentSchedule = savedInstanceState.getSerializable("paymentSchedule") as PaymentSchedule
        }

        setHasOptionsMenu(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("paymentSchedule", presenter.paymentSchedule)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment_schedule, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.addPaymentButton).setOnClickListener {
            addScheduleItemWithDefaultName()
        }

        requireView().findViewById<AmountTypeSelectorView>(R.id.amountTypeSelectorView).apply {
            currencySymbol = totalDue.currencyUnit.simplifiedSymbol
            onAmountTypeChangedListener = { amountType ->
                presenter.onAmountTypeChanged(amountType)
            }
        }

        // Called only after the click and amount-type listeners are wired, so the first render
        // from the presenter finds both views ready.
        presenter.startPresenting()
        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        FS.addClass(requireView().findViewById<ConstraintLayout>(R.id.paymentScheduleContainerView), "fs-unmask")
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_done_action, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.actionSubmit -> {
                presenter.onSubmitPressed()
                true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private fun addScheduleItemWithDefaultName() {
        val scheduleContainer = requireView().findViewById<LinearLayoutCompat>(R.id.scheduleContainer)
        // The current number of item rows picks the default name, so the first added row uses the
        // next name in the defaults array.
        presenter.addScheduleItem(defaultNameForItem(scheduleContainer.childCount))
    }

    override fun showRemainingAmount(remaining: BigDecimal) {
        requireView().findViewById<TextView>(R.id.remainingText).apply {
            // toPlainString keeps large or small values out of exponent form, so 1E+3 is shown as
            // 1000.
            text = getString(R.string.schedule_remaining_amount, remaining.toPlainString())
        }
    }

    override fun render(
        paymentSchedule: PaymentSchedule,
        changedType: Boolean
    ) {
        // Runs only when the schedule reports an amount type; otherwise the selector keeps its
        // current selection.
        paymentSchedule.amountType()?.let { amountType ->
            val onAmountTypeChangedListener =
                requireView().findViewById<AmountTypeSelectorView>(R.id.amountTypeSelectorView)
                    .onAmountTypeChangedListener
            // Silence the listener while the selection is updated programmatically
            requireView().findViewById<AmountTypeSelectorView>(R.id.amountTypeSelectorView).apply {
                // With the no-op listener installed, setting amountType cannot call back into
                // presenter.onAmountTypeChanged and start another render.
                this.onAmountTypeChangedListener = { }
                this.amountType = amountType
                this.onAmountTypeChangedListener = onAmountTypeChangedListener
            }
        }

        // A type change rebuilds all rows. With 3 items and 2 existing views, both views are
        // removed and then 3 - 0 = 3 new views are added.
        if (changedType) {
            paymentItemViewList.listIterator().apply {
                // Iterator.forEach advances with next, so remove() drops the element just
                // returned.
                forEach {
                    remove()
                    requireView().findViewById<LinearLayoutCompat>(R.id.scheduleContainer).removeView(it)
                }
            }

            for (i in 0 until (paymentSchedule.items.size - paymentItemViewList.size)) {
                val paymentScheduleItemView = PaymentScheduleItemView(requireContext())
                requireView().findViewById<LinearLayoutCompat>(R.id.scheduleContainer)
                    .addView(paymentScheduleItemView)
                paymentItemViewList.add(paymentScheduleItemView)
            }
        } else if (paymentSchedule.items.size > paymentItemViewList.size) {
            for (i in 0 until (paymentSchedule.items.size - paymentItemViewList.size)) {
                val paymentScheduleItemView = PaymentScheduleItemView(requireContext())
                requireView().findViewById<LinearLayoutCompat>(R.id.scheduleContainer)
                    .addView(paymentScheduleItemView)
                paymentItemViewList.add(paymentScheduleItemView)
            }
        } else if (paymentSchedule.items.size < paymentItemViewList.size) {
            paymentItemViewList.listIterator().apply {
                forEach {
                    if (it.markedForRemoval || changedType) {
                        remove()
                        requireView().findViewById<LinearLayoutCompat>(R.id.scheduleContainer).removeView(it)
                    }
                }
            }
        }

        // Every item with a matching view is rebound with its index, because deleting a row shifts
        // the positions of the items after it.
        paymentSchedule.items.forEachIndexed { index, paymentScheduleItem ->
            if (index < paymentItemViewList.size) {
                val itemView = paymentItemViewList[index]
                // A view that is laid out and has no pending layout is bound right away; a freshly
                // added view waits for its first layout.
                if (ViewCompat.isLaidOut(itemView) && !itemView.isLayoutRequested) {
                    itemView.isEnabled = paymentScheduleItem.type == PaymentScheduleType.PROGRESS_PAYMENT
                    // Listeners are set to no-ops before value and name are written, so those
                    // writes do not report back to the presenter as user edits.
                    itemView.onValueChangedListener = { }
                    itemView.currencySymbol = totalDue.currencyUnit.simplifiedSymbol
                    itemView.amountType = paymentScheduleItem.amountType
                    itemView.value = paymentScheduleItem.amount
                    // The lambda captures this render's index; a later render replaces it with the
                    // updated position.
                    itemView.onDeleteIconClickListener = { presenter.removeScheduleItem(index) }
                    itemView.onValueChangedListener = { value -> presenter.onScheduleItemValueChanged(index, value) }
                    itemView.onNameChangedListener = { }
                    itemView.nameLabel = paymentScheduleItem.name
                    itemView.onNameChangedListener = { name -> presenter.onScheduleItemNameChanged(index, name) }
                    // The first row gets no delete icon, so the schedule always keeps at least one
                    // item.
                    itemView.showDeleteIcon = index > 0
                } else {
                    // Bind once the view has been laid out
                    itemView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // Removing itself first makes this a one-shot bind; later layout
                            // passes do not overwrite values the user has typed.
                            v.removeOnLayoutChangeListener(this)
                            itemView.isEnabled = paymentScheduleItem.type == PaymentScheduleType.PROGRESS_PAYMENT
                            itemView.onValueChangedListener = { }
                            itemView.currencySymbol = totalDue.currencyUnit.simplifiedSymbol
                            itemView.amountType = paymentScheduleItem.amountType
                            itemView.value = paymentScheduleItem.amount
                            itemView.onDeleteIconClickListener = { presenter.removeScheduleItem(index) }
                            itemView.onValueChangedListener = { value -> presenter.onScheduleItemValueChanged(index, value) }
                            itemView.onNameChangedListener = { }
                            itemView.nameLabel = paymentScheduleItem.name
                            itemView.onNameChangedListener = { name -> presenter.onScheduleItemNameChanged(index, name) }
                            itemView.showDeleteIcon = index > 0
                        }
                    })
                }
            }
        }
    }

    /**
     * Receives the current row count. With a 4-name array, index 4 or more yields "Payment". With
     * a deposit the lookup moves back one slot, so index 2 reads defaultNames[1].
     */
    override fun defaultNameForItem(index: Int): String {
        val defaultNames = resources.getStringArray(R.array.payment_schedule_defaults)
        if (index >= defaultNames.size) {
            return "Payment"
        }
        return if (presenter.paymentSchedule.hasDeposit()) defaultNames[index - 1] else defaultNames[index]
    }

    /**
     * Returns the presenter's schedule as an extra under "paymentSchedule" with result code 2. The
     * back paths send 0 and no data, so the target can tell a submit from a cancel.
     */
    override fun dismiss() {
        val activityResult = Intent().apply {
            putExtra("paymentSchedule", presenter.paymentSchedule)
        }

        targetFragment?.onActivityResult(targetRequestCode, 2, activityResult)
        fragmentManager?.apply { popBackStack() }
    }

    /**
     * Does nothing when there is no fragment manager. When the presenter reports edits, the user
     * chooses between submitting and leaving without saving.
     */
    override fun onBackPressed() {
        fragmentManager?.let { mgr ->
            if (presenter.hasChanges()) {
                val dialog = MessageDialogFragment.newFragment(
                    getString(R.string.payment_schedule_error),
                    getString(R.string.dialog_save_changes_message),
                    getString(R.string.dialog_save),
                    getString(R.string.changes_unsaved_exit)
                )

                // Save goes through the same submit path as the menu action, so validation errors
                // can still stop the fragment from closing.
                dialog.setOnPositiveButtonClickListener { presenter.onSubmitPressed() }
                dialog.setOnNegativeButtonClickListener {
                    // Leaving without saving reports code 0 with no data, the same result as a
                    // back press with no changes.
                    targetFragment?.onActivityResult(targetRequestCode, 0, null)
                    mgr.popBackStack()
                }
                dialog.show(mgr, null)
            } else {
                targetFragment?.onActivityResult(targetRequestCode, 0, null)
                mgr.popBackStack()
            }
        }
    }

    /**
     * This dialog and the two error dialogs below have only an OK button and are skipped when no
     * fragment manager is available.
     */
    override fun showBlankNameError() {
        fragmentManager?.let { fragmentManager ->
            MessageDialogFragment.newFragment(
                getString(R.string.payment_schedule_error),
                getString(R.string.payment_schedule_error_empty_name),
                getString(R.string.dialog_ok),
                null
            ).show(fragmentManager, null)
        }
    }

    override fun showEmptyAmountError() {
        fragmentManager?.let { fragmentManager ->
            MessageDialogFragment.newFragment(
                getString(R.string.payment_schedule_error),
                getString(R.string.payment_schedule_error_empty_amount),
                getString(R.string.dialog_ok),
                null
            ).show(fragmentManager, null)
        }
    }

    override fun showTotalError() {
        fragmentManager?.let { fragmentManager ->
            MessageDialogFragment.newFragment(
                getString(R.string.payment_schedule_error),
                getString(R.string.payment_schedule_error_total),
                getString(R.string.dialog_ok),
                null
            ).show(fragmentManager, null)
        }
    }

    companion object {
        /**
         * Change orders are filtered out of the document's schedule before it is stored, and an
         * empty schedule is used when the document has none, so "originalSchedule" is always set.
         */
        fun newInstance(totalDue: Money, document: Document): PaymentScheduleFragment {
            return PaymentScheduleFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("totalDue", totalDue)
                    putSerializable(
                        "originalSchedule",
                        document.paymentSchedule?.filterOutChangeOrders() ?: PaymentSchedule(emptyList())
                    )
                }
            }
        }
    }

}
