/*
 * Shows the document's sectioned line items and turns user actions on them into events. show()
 * does one of three things. If the data carries a sort mode, it applies that mode. If it carries
 * sections, it rebinds the list, the edit toggle's listeners, the shared ItemsAdapter formatter
 * and the recycler listener. If it carries neither, it hides the list. Clicks go out as click
 * events whose copied data has clickData set, while moves, renames and deletions go out as
 * DataChanged with viewData set. The sections toggle can be used only while sort mode is OFF.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems

import android.view.MotionEvent
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.visibleItems
import com.valvalio.android.brarelia.domain.pro.BrareliaProFeature
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.UI.DataChanged
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.SectionedLineItemData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.SectionedLineItemData.ClickData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.SectionedLineItemData.ViewData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.lineitems.Item
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.lineitems.ItemsAdapter

import java.math.BigDecimal

import kotlinx.android.synthetic.main.document_edit_sectioned_line_items.*

import org.joda.money.Money

/**
 * currencyService is kept for the formatter that each show call builds, and visibleByDefault sets
 * only the list's visibility before the first data arrives.
 */
class SectionedLineItemsView(container: ViewGroup,
                             val currencyService: CurrencyService,
                             visibleByDefault: Boolean)
    : DocumentEditContract.BaseView<SectionedLineItemData>(container, R.layout.document_edit_sectioned_line_items) {

    override val brareliaProFeature = BrareliaProFeature.NON_PRO_FEATURE

    /**
     * Holds the last mode passed to setSortMode and starts as OFF.
     */
    private var sortMode = SortMode.OFF

    init {
        // Later show calls override this: the list is forced visible when sections exist and
        // hidden when they don't.
        containerView.findViewById<SectionedLineItemsRecyclerView>(R.id.sectioned_line_items).isVisible = visibleByDefault
    }

    /**
     * ITEM and SECTION each check the edit toggle and allow exactly one kind of editing, while OFF
     * unchecks it and allows none. Unchecking fires the listener set in show, which calls
     * setSortMode(OFF) again. That inner call sees no state change, so the recursion stops after
     * one extra pass.
     */
    private fun setSortMode(newValue: SortMode) {
        when(newValue) {
            SortMode.ITEM -> {
                edit.isChecked = true
                sectioned_line_items.edit(editSections = false, editItems = true)
            }
            SortMode.SECTION -> {
                edit.isChecked = true
                sectioned_line_items.edit(editSections = true, editItems = false)
            }
            SortMode.OFF -> {
                edit.isChecked = false
                sectioned_line_items.edit(editSections = false, editItems = false)
            }
        }
        sortMode = newValue
        // Switching sections on or off is blocked while items or sections are being reordered.
        sections_toggle.isEnabled = newValue == SortMode.OFF
    }

    override fun show(data: SectionedLineItemData, showProBadge: Boolean) {
        // A sort mode takes precedence, so any sections in that same data are not rebound by this
        // call.
        data.sortMode?.let {
            setSortMode(data.sortMode)
        } ?: run {
            data.sections?.let {
                // Visibility is read before it is forced on, so item animation is turned off only
                // when the list was hidden and is now appearing.
                sectioned_line_items.isVisible.let { isCurrentlyVisible ->
                    sectioned_line_items.isVisible = true
                    // The list's visibility is checked before it is forced on, so item animation
                    // is disabled only when a hidden list reappears.
                    data.sections.toViewModel().let { sections ->
                        sectioned_line_items.update(sections, disableItemAnimation = !isCurrentlyVisible)
                        // Organizing needs at least one section, so the toggle is hidden
                        // otherwise.
                        edit.isVisible = sections.isNotEmpty()
                        // Only unchecking is handled here; the toggle becomes checked through
                        // setSortMode when a later show call carries a sort mode.
                        edit.setOnCheckedChangeListener { _, checked ->
                            if (!checked) {
                                setSortMode(SortMode.OFF)
                            }
                        }
                        edit.setOnTouchListener { _, event ->
                            // On press, ask for organize mode instead of letting the toggle check itself.
                            return@setOnTouchListener when(event.action) {
                                MotionEvent.ACTION_DOWN -> {
                                    // A press counts only when there are visible items and the
                                    // sections toggle is either hidden or checked.
                                    if (data.sections.visibleItems.isNotEmpty() &&
                                            (!sections_toggle.isVisible || sections_toggle.isChecked) ) {
                                        if (!edit.isChecked) {
                                            // Asks for organize mode instead of changing the
                                            // toggle directly.
                                            sendOnClickEvent(data.copy(clickData = ClickData.OrganizeSectionClick))
                                        }
                                        // Consumed while unchecked; passed on while checked so the toggle can uncheck itself
                                        !edit.isChecked
                                    } else {
                                        // Not consumed here, so the toggle's normal touch handling
                                        // applies.
                                        false
                                    }
                                }
                                else -> false
                            }
                        }
                        // This is set on ItemsAdapter itself rather than on an instance, so every
                        // adapter reading it uses the currency unit from the latest show call.
                        ItemsAdapter.formatter = object : ItemsAdapter.Formatter {
                            override val currencyUnit = data.currencyUnit
                            // Built once per formatter object; every override below delegates to
                            // it.
                            private val formatterImpl = ItemsAdapter.ItemFormatterIml(currencyUnit, currencyService)
                            override fun format(money: Money) = formatterImpl.format(money)
                            override fun calculateMarkupPrice(item: Item) = formatterImpl.calculateMarkupPrice(item)
                            override fun multiply(price: BigDecimal, quantity: BigDecimal) = formatterImpl.multiply(price, quantity)
                        }
                        // The callbacks capture this call's data, so each event is a copy of the
                        // snapshot bound here, and the listener is replaced on every show with
                        // sections.
                        sectioned_line_items.listener = object : SectionedLineItemsRecyclerView.Listener {
                            override fun onAddNewItem(sectionPosition: Int) {
                                sendOnClickEvent(data.copy(clickData = ClickData.NewItemClick(sectionPosition)))
                            }

                            override fun onItemClick(sectionPosition: Int, itemId: Long?, itemPosition: Int) {
                                sendOnClickEvent(data.copy(clickData = ClickData.ItemClick(sectionPosition, itemId, itemPosition)))
                            }

                            override fun onIconClick(sectionPosition: Int, itemId: Long?, itemPosition: Int) {
                                sendOnClickEvent(data.copy(clickData = ClickData.IconClick(sectionPosition, itemId, itemPosition)))
                            }

                            override fun onAddNewSection() {
                                sendOnClickEvent(data.copy(clickData = ClickData.NewSectionClick))
                                // A section now exists, so organizing becomes possible and the
                                // toggle is shown.
                                edit.isVisible = true
                            }

                            override fun onSectionNameClicked() {
                                sendOnClickEvent(data.copy(clickData = ClickData.SectionNameClick))
                            }

                            override fun onSectionMoved(from: Int, to: Int) {
                                // Structural edits are reported as DataChanged through
                                // uiEventSource, not as click events.
                                uiEventSource.accept(DataChanged(data.copy(viewData = ViewData.SectionMove(from, to))))
                            }

                            override fun onItemMoved(sectionPosition: Int, fromPosition: Int, toPosition: Int) {
                                uiEventSource.accept(DataChanged(data.copy(viewData = ViewData.ItemMove(sectionPosition, fromPosition, toPosition))))
                            }

                            override fun onSectionNameChanged(sectionPosition: Int, name: String) {
                                uiEventSource.accept(DataChanged(data.copy(viewData = ViewData.SectionRename(sectionPosition, name))))
                            }

                            override fun onSectionDeleted(sectionPosition: Int, empty: Boolean) {
                                uiEventSource.accept(DataChanged(data.copy(viewData = ViewData.SectionDeleted(sectionPosition))))
                                // When no sections remain, unchecking the toggle also resets the
                                // sort mode to OFF through its listener, and the toggle is then
                                // hidden.
                                if (empty) {
                                    edit.isChecked = false
                                    edit.isVisible = false
                                } else {
                                    edit.isVisible = true
                                }
                            }

                            override fun onItemDeleted(sectionPosition: Int, itemPosition: Int) {
                                uiEventSource.accept(DataChanged(data.copy(viewData = ViewData.ItemDeleted(sectionPosition, itemPosition))))
                            }
                        }
                    }
                }
            } ?: run {
                // With no sections, the list is hidden and its listener dropped, so no callbacks
                // fire with outdated data.
                sectioned_line_items.isVisible = false
                sectioned_line_items.listener = null
            }
        }
    }

    /**
     * ITEM allows reordering items, SECTION allows reordering sections, and OFF allows neither.
     */
    enum class SortMode {
        ITEM,
        SECTION,
        OFF
    }
}
