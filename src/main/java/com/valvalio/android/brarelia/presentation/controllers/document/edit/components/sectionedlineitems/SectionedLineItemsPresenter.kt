/*
 * Turns screen-state events into section data for the line-item list view, and into line-item
 * change events. Data events store the document and pro model in the two lateinit fields, then
 * redraw through getSectionsToShow and getCurrency. Activity results read those stored values, so
 * a data event must arrive first or reading them throws. A result either redraws the list with a
 * chosen sort mode or is parsed into an edited item, which goes back through the view's event
 * source as an add, replace or remove.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems

import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.DocumentItemSection
import com.valvalio.android.brarelia.domain.document.detail.getVisibleCopy
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.controllers.document.DocumentItemEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BaseContainerView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BasePresenter
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.SS
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.UI
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.LineItemChanged
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.SectionedLineItemData
import com.valvalio.android.brarelia.presentation.equals
import com.valvalio.android.logging.log
import java.util.Locale
import javax.inject.Inject
import org.joda.money.CurrencyUnit

class SectionedLineItemsPresenter @Inject constructor(containerView: BaseContainerView,
                                                      private val sectionsPolicy: SectionsPolicy)
    : BasePresenter<SectionedLineItemData>(containerView) {

    private lateinit var document: Document
    private lateinit var brareliaProModel: BrareliaProModel

    /**
     * Returns null when the policy hides sections. Otherwise it returns the visible copy of the
     * sections, or an empty list when the document has none, so hidden and empty stay distinct.
     */
    private fun getSectionsToShow(document: Document, brareliaProModel: BrareliaProModel): List<DocumentItemSection>? {
        return if (sectionsPolicy.hideSections(document, brareliaProModel)) {
            null
        } else {
            document.sections?.getVisibleCopy() ?: emptyList()
        }
    }

    override fun onScreenState(screenState: SS) {
        super.onScreenState(screenState)
        when (screenState) {
            is SS.OnDataAvailable -> {
                document = screenState.document
                brareliaProModel = screenState.brareliaProModel
                view.show(SectionedLineItemData(getSectionsToShow(document, brareliaProModel), getCurrency(document)))
            }
            is SS.OnDataChanged -> {
                document = screenState.document
                // A change event may carry no pro model, and then the stored one is kept. That
                // read needs an earlier OnDataAvailable, or the lateinit access throws.
                brareliaProModel = screenState.brareliaProModel ?: brareliaProModel
                view.show(SectionedLineItemData(getSectionsToShow(document, brareliaProModel), getCurrency(document)))
            }
            is SS.OnActivityResult -> {
                // While the policy hides sections, every activity result is ignored, the sort
                // choice included.
                if (sectionsPolicy.hideSections(document, brareliaProModel)) {
                    return
                }
                val (requestCode, resultCode, data) = screenState
                // Result of choosing how line items are sorted
                if (requestCode == 1993) {
                    // Only result code 1994 selects section order; any other result code falls
                    // back to item order.
                    val showAs = when (resultCode) {
                        1994 -> SectionedLineItemsView.SortMode.SECTION
                        else -> SectionedLineItemsView.SortMode.ITEM
                    }
                    view.show(SectionedLineItemData(getSectionsToShow(document, brareliaProModel), getCurrency(document), sortMode = showAs))
                }
                // The sort branch does not return, so a result that also carries data still goes
                // on to the item parsing below.
                if (data == null) return
                val result = DocumentItemEditFragment.ItemEditedResponse.getItemFromResponse(data)
                // A payload that yields no item is logged and dropped, and no event is sent.
                if (result == null) {
                    log.e("Failed to get result from data! $data")
                    return
                }
                val activityResult = ActivityResult(requestCode, resultCode)
                // The request and result pair is compared against each pattern. Both the 5,1 and
                // the 4,-1 patterns lead to REPLACE, and a pair that matches none is only logged.
                when (activityResult) {
                    4 equals 1 ->
                        view.uiEventSource.accept(UI.DataChanged(LineItemChanged(result, LineItemChanged.Mode.ADD)))
                    5 equals 1 ->
                        view.uiEventSource.accept(UI.DataChanged(LineItemChanged(result, LineItemChanged.Mode.REPLACE)))
                    4 equals -1 ->
                        view.uiEventSource.accept(UI.DataChanged(LineItemChanged(result, LineItemChanged.Mode.REPLACE)))
                    5 equals 2 ->
                        view.uiEventSource.accept(UI.DataChanged(LineItemChanged(result, LineItemChanged.Mode.REMOVE)))
                    else -> {
                        log.e("Unknown Result: $requestCode, $resultCode")
                    }
                }
            }
            is SS.OnCheckedChange -> {
            }
        }
    }

    /**
     * Prefers the document's own currency code. Without one it uses the default locale's currency,
     * and if that lookup throws, for example for a locale with no country, it falls back to USD.
     */
    private fun getCurrency(document: Document): CurrencyUnit {
        return document.currencyCode?.let {
            CurrencyUnit.of(it)
        } ?: runCatching {
            CurrencyUnit.of(Locale.getDefault())
        }.getOrElse {
            CurrencyUnit.USD
        }
    }

}
