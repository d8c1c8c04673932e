package com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.markup

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.item.Markup
import com.valvalio.android.brarelia.presentation.controllers.document.amountdialog.adapter.LineItemMarkupBottomSheetAdapter

/**
 * Bottom sheet listing markups to pick from, plus create and delete actions. Every action reports
 * to the listener and then dismisses the sheet. The defaults give the framework the no-argument
 * constructor it restores the sheet with (e.g. after a rotation); such a sheet has no listener
 * and closes.
 */
class MarkupBottomSheetDialog(
    private val markupList: List<Markup>? = null,
    private val appliedMarkup: Markup? = null,
    val markupBottomSheetActionListener: MarkupBottomSheetActionListener? = null
) : BottomSheetDialogFragment() {

    interface MarkupBottomSheetActionListener {

        fun onModify(markup: Markup?)

        fun onDelete()

        fun onCreate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored by the framework without the caller's markups and listener: close it, the
        // user opens it again from the screen.
        if (markupBottomSheetActionListener == null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_amount_markup_bottom_sheet, container, false)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        // Runs once the dialog is shown, when both the fragment view and the sheet's container can
        // be looked up.
        dialog.setOnShowListener {

            val bottomSheetDialog = this@MarkupBottomSheetDialog.dialog
            val parentLayout = bottomSheetDialog
                    ?.findViewById<FrameLayout>(R.id.container)

            val markupActionsView = LayoutInflater.from(requireContext()).inflate(
                R.layout.amount_line_item_bottom_sheet_modify_delete,
                parentLayout, false
            )
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM
            )
            // Anchored with bottom gravity, so the add and delete row stays pinned below the
            // scrolling markup list.
            parentLayout?.addView(markupActionsView, layoutParams)

            // markups other than the one already applied
            val filteredMarkUpList = markupList?.filter { it.id != appliedMarkup?.id } as ArrayList<Markup>
            val lineItemMarkupBottomSheetAdapter = LineItemMarkupBottomSheetAdapter(
                filteredMarkUpList
            ) {
                markupBottomSheetActionListener?.onModify(it)
                dismiss()
            }
            // The markup list lives in the fragment's own view, while the add and delete actions
            // live in markupActionsView.
            view!!.findViewById<RecyclerView>(R.id.itemMarkupContainer).adapter =
                lineItemMarkupBottomSheetAdapter

            markupActionsView.findViewById<LinearLayout>(R.id.add_line_item_markup).setOnClickListener {
                markupBottomSheetActionListener?.onCreate()
                dismiss()
            }

            val deleteMarkUpButton = markupActionsView.findViewById<LinearLayout>(R.id.delete_line_item_markup)
            deleteMarkUpButton
                .setOnClickListener {
                    markupBottomSheetActionListener?.onDelete()
                    dismiss()
                }
            // With no applied markup there is nothing to delete, so that row is hidden and the
            // list gets the alert_dialog_500 bottom margin instead of alert_dialog_450.
            if (appliedMarkup == null) {
                updateBottomSheetView(R.dimen.alert_dialog_500)
                deleteMarkUpButton.visibility = View.GONE
            } else {
                updateBottomSheetView(R.dimen.alert_dialog_450)
            }

        }
        return dialog
    }

    /**
     * Sets the scroll view's bottom margin from a dimension resource so the list clears the
     * bottom-anchored action row. The scroll view's layout params must be
     * FrameLayout.LayoutParams, or the cast throws.
     */
    fun updateBottomSheetView(dimen: Int) {
        val layoutParams: ViewGroup.LayoutParams = view!!.findViewById<NestedScrollView>(
            R.id.scrollingMarkup
        ).layoutParams
        val marginLayoutParams = layoutParams as FrameLayout.LayoutParams

        // Set the bottom margin programmatically
        marginLayoutParams.bottomMargin = resources.getDimensionPixelSize(dimen)

        // Apply the updated layout parameters to the view
        view!!.findViewById<NestedScrollView>(R.id.scrollingMarkup).layoutParams =
            marginLayoutParams

        // Request layout so the change is reflected immediately
        view!!.findViewById<NestedScrollView>(R.id.scrollingMarkup).requestLayout()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
