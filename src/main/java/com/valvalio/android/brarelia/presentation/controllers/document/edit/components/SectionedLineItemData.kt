/*
 * Carries the state of a sectioned line-item editor as DocumentEditData: the sections, the
 * currency for their amounts, and an optional sort mode. A ClickData value describes a tap that
 * needs handling. A ViewData value describes a structural edit already made in the view, given by
 * section and item positions.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components

import com.valvalio.android.changeorders.DocumentEditData
import com.valvalio.android.brarelia.domain.document.detail.DocumentItemSection
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.SectionedLineItemsView
import org.joda.money.CurrencyUnit

/**
 * Every field other than sections and currencyUnit defaults to null, so a plain data update
 * carries no click, no edit and no sort mode.
 */
data class SectionedLineItemData(
        val sections: List<DocumentItemSection>?,
        val currencyUnit: CurrencyUnit,
        val clickData: ClickData? = null,
        val viewData: ViewData? = null,
        val sortMode: SectionedLineItemsView.SortMode? = null
) : DocumentEditData {

    /**
     * Move edits give both the old and new position, so the receiver can repeat the same move on
     * its own copy of the sections.
     */
    sealed class ViewData {
        class SectionRename(val sectionPosition: Int, val name: String) : ViewData()
        class SectionMove(val from: Int, val to: Int) : ViewData()
        class ItemMove(val sectionPosition: Int, val from: Int, val to: Int) : ViewData()
        class SectionDeleted(val sectionPosition: Int) : ViewData()
        class ItemDeleted(val sectionPosition: Int, val itemPosition: Int) : ViewData()
    }

    /**
     * Object variants carry no position because they do not refer to one section or item.
     */
    sealed class ClickData {
        object NewSectionClick : ClickData()
        object SectionNameClick : ClickData()
        class NewItemClick(val sectionPosition: Int) : ClickData()
        /**
         * itemId is nullable, so itemPosition is the only reference that is always present for an
         * item.
         */
        class ItemClick(val sectionPosition: Int, val itemId: Long?, val itemPosition: Int) : ClickData()
        class IconClick(val sectionPosition: Int, val itemId: Long?, val itemPosition: Int) : ClickData()
        object OrganizeSectionClick: ClickData()
    }
}
