/*
 * Shows the taxes fetched from the item service in a list, lets the user select one row and delete
 * it through a confirmed options-menu action, and opens an edit dialog to add new taxes. Every
 * load goes through refreshData, which toggles the content container's loading flag, sets the
 * empty, full or error state, replaces the adapter's list and resets the selection. The selected
 * position in rowSelectedIndex and the enabled state of the delete menu item are kept in step by
 * the row click listener and clearSelection. A save reported by the edit dialog or a successful
 * delete triggers a fresh fetch, and every subscription is bound to the lifecycle scope through
 * AutoDispose.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.taxes

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.valvalio.android.brarelia.IErrorService
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.ItemService
import com.valvalio.android.brarelia.domain.item.Tax
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService
import com.valvalio.android.brarelia.presentation.controllers.base.BaseListAdapter
import com.valvalio.android.brarelia.presentation.controllers.settings.taxes.edit.TaxEditFragment
import com.valvalio.android.brarelia.presentation.views.ContentContainer
import com.valvalio.android.brarelia.presentation.views.ErrorView
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.uber.autodispose.AutoDispose

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import kotlin.properties.Delegates

import unnamed.asyncIndicators
import unnamed.subscribeBy

/**
 * Implements TaxEditListener so that onTaxSaved can be called when the edit dialog reports a saved
 * tax.
 */
class TaxListFragment : Fragment(), TaxEditFragment.TaxEditListener {
    @Inject lateinit var itemService: ItemService
    @Inject lateinit var errorService: IErrorService
    @Inject lateinit var formattingService: DataFormattingService
    /**
     * Throws if read before onViewCreated assigns it, so nothing may touch the adapter earlier.
     */
    private var adapter: TaxListAdapter by Delegates.notNull()
    /**
     * Stays null until onCreateOptionsMenu runs, so the safe calls in setDeleteMenuItemEnabled do
     * nothing to the menu before then.
     */
    private var deleteMenuItem: MenuItem? = null
    /**
     * Null means no row is selected; the delete dialog dereferences it with !!, relying on the
     * delete item being enabled only while it is set.
     */
    private var rowSelectedIndex: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before onViewCreated uses the services.
        appComponent().inject(this)
        // Without this, onCreateOptionsMenu is not called and the delete action never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.tax_list_screen, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<ListView>(R.id.taxListListView).dividerHeight = 0
        super.onViewCreated(view, savedInstanceState)

        adapter = TaxListAdapter(requireActivity())
        requireView().findViewById<ListView>(R.id.taxListListView).adapter = adapter

        // Runs after the adapter is assigned, because the success callback writes adapter.list.
        refreshData()

        val fragmentManager = parentFragmentManager
        requireView().findViewById<FloatingActionButton>(R.id.newTaxButton).setOnClickListener {
            val fragment = TaxEditFragment()
            fragment.setTargetFragment(this, 1)
            fragment.show(fragmentManager, "tax_edit")
            // Dropping the selection also disables the delete action while the dialog is open.
            clearSelection()
        }

        // Tapping the selected row again deselects it
        requireView().findViewById<ListView>(R.id.taxListListView).setOnItemClickListener { _, selectedView, position, _ ->
            if (rowSelectedIndex == null || position != rowSelectedIndex) {
                // For example, with nothing selected, tapping row 2 selects it, enables delete and
                // stores 2; tapping row 2 again clears everything; tapping row 4 instead moves the
                // selection to 4.
                selectedView.isSelected = true
                setDeleteMenuItemEnabled(true)
                rowSelectedIndex = position
            } else {
                clearSelection()
            }
        }

        requireView().findViewById<ErrorView>(R.id.taxListErrorView).retryButton.setOnClickListener {
            // A retry is ignored while a load is still running, so two fetches are not started at
            // once.
            if (!requireView().findViewById<ContentContainer>(R.id.taxListContentContainer).isLoading) {
                refreshData()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.options, menu)
        deleteMenuItem = menu.findItem(R.id.deleteItem)
        // No row can be selected when the menu is first built, so delete starts disabled.
        setDeleteMenuItemEnabled(false)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.deleteItem -> {
                deleteButtonPressed()
                // Returning true marks the menu item as handled.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onTaxSaved(tax: Tax) {
        // The saved tax itself is not used; the whole list is fetched again.
        refreshData()
    }

    private fun clearSelection() {
        // The list may have no selected view, in which case only the index and menu state are
        // reset.
        requireView().findViewById<ListView>(R.id.taxListListView).selectedView?.apply { isSelected = false }
        rowSelectedIndex = null
        setDeleteMenuItemEnabled(false)
    }

    private fun refreshData() {
        // Results are moved to the main thread before the callbacks below touch views.
        itemService.fetchTaxes()
            .observeOn(AndroidSchedulers.mainThread())
            .asyncIndicators(
                activate = {
                    requireView().findViewById<ContentContainer>(R.id.taxListContentContainer).isLoading = true
                },
                deactivate = {
                    requireView().findViewById<ContentContainer>(R.id.taxListContentContainer).isLoading = false
                }
            )
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribe(
                { taxes ->
                    val contentState = if (taxes.isNotEmpty()) ContentContainer.ContentState.Full else ContentContainer.ContentState.Empty
                    // Local and remote states get the same value, so an empty result sets both to
                    // Empty and any taxes set both to Full.
                    requireView().findViewById<ContentContainer>(R.id.taxListContentContainer).localOperationState = contentState
                    requireView().findViewById<ContentContainer>(R.id.taxListContentContainer).remoteOperationState = contentState
                    adapter.list = taxes
                    // The old index may now point at a different or missing tax, so the selection
                    // is dropped after every reload.
                    clearSelection()
                },
                { exception ->
                    requireView().findViewById<ContentContainer>(R.id.taxListContentContainer).remoteOperationState = ContentContainer.ContentState.Error
                    errorService.handleApplicationException(activity, exception)
                }
            )
    }

    private fun deleteTax(tax: Tax) {
        // A successful delete refetches the whole list, which also clears the selection.
        itemService.deleteTax(tax)
            .asyncIndicators(
                activate = {
                    requireView().findViewById<ContentContainer>(R.id.taxListContentContainer).isLoading = true
                },
                deactivate = {
                    requireView().findViewById<ContentContainer>(R.id.taxListContentContainer).isLoading = false
                }
            )
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
            .subscribeBy(
                onSuccess = {
                    refreshData()
                },
                onError = {
                    errorService.handleApplicationException(activity, it)
                }
            )
    }

    private fun deleteButtonPressed() {
        // The positive button reads rowSelectedIndex when it is tapped, not when the dialog is
        // built.
        AlertDialog.Builder(activity)
            .setMessage(deleteConfirmationMessage())
            .setPositiveButton(R.string.delete) { _, _ ->
                deleteTax(adapter.getItem(rowSelectedIndex!!))
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun deleteConfirmationMessage(): String {
        val name = adapter.getItem(rowSelectedIndex!!).name
        // The tax name is the single argument to the localized format string.
        return String.format(getString(R.string.dialog_delete_item_message_format), name)
    }

    private fun setDeleteMenuItemEnabled(enabled: Boolean) {
        // The icon is fetched again on each call, so each state sets its own color filter on it.
        val icon = ResourcesCompat.getDrawable(resources, R.drawable.ic_delete, null)
        if (enabled) {
            icon?.colorFilter = null
            deleteMenuItem?.icon = icon
            deleteMenuItem?.isEnabled = true
        } else {
            // Tint the icon to show it is disabled
            val colorFilter =
                LightingColorFilter(Color.BLACK, ResourcesCompat.getColor(resources, R.color.white20, null))
            // LightingColorFilter multiplies each channel by black, which is zero, and then adds
            // the white20 color, so every pixel of the icon takes that color.
            icon?.colorFilter = colorFilter
            deleteMenuItem?.icon = icon
            deleteMenuItem?.isEnabled = false
        }
    }

    /**
     * Declared inner so that rows can use the fragment's formattingService.
     */
    inner class TaxListAdapter(context: Context) : BaseListAdapter<Tax>(context) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
            val inflater = LayoutInflater.from(context)
            // A recycled row is reused when the list supplies one; a new one is inflated only
            // otherwise.
            val rowView = convertView ?:
            inflater.inflate(R.layout.list_item_tax, parent, false)

            with (rowView.findViewById<TextView>(R.id.tax_name_label)) {
                val tax = getItem(position)
                // For example, a tax named VAT whose amount the formatter renders as 20, with a
                // percent symbol of %, is shown as VAT (20%).
                val taxName = tax.name + " (" +
                        formattingService.taxFormatter.format(tax.amount) +
                        formattingService.percentSymbol + ")"
                text = taxName
            }

            // A clickable row would consume the touch itself, so it stays non-clickable and the
            // ListView's item click listener receives the taps.
            rowView.isClickable = false
            return rowView
        }

        override fun getItemId(position: Int): Long {
            // Throws if a tax in the list has no id.
            return getItem(position).id!!.toLong()
        }
    }
}
