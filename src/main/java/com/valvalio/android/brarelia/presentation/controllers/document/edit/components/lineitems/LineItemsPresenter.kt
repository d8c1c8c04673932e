/*
 * Shows a document's line items and turns item-edit results into line-item change events. Each
 * screen state arrives through onScreenState: data states store the document and pro model in
 * lateinit fields and push a LineItemData to the view, and activity-result states read those
 * fields and send a LineItemChanged event through the view's UI event source. When SectionsPolicy
 * says sections are shown, the view gets null items and activity results are ignored.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.lineitems

import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.DocumentItem
import com.valvalio.android.brarelia.domain.document.detail.items
import com.valvalio.android.brarelia.domain.visibleItems
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel
import com.valvalio.android.brarelia.presentation.ActivityResult
import com.valvalio.android.brarelia.presentation.controllers.document.DocumentItemEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BasePresenter
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.SS
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.LineItemChanged
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.LineItemData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.SectionsPolicy
import com.valvalio.android.brarelia.presentation.equals
import com.valvalio.android.logging.log
import java.util.Locale
import javax.inject.Inject
import org.joda.money.CurrencyUnit
import org.joda.money.IllegalCurrencyException

class LineItemsPresenter @Inject constructor(
  containerView: DocumentEditContract.BaseContainerView,
  private val sectionsPolicy: SectionsPolicy
) : BasePresenter<LineItemData>(containerView) {

  companion object {
  }

  private lateinit var document: Document
  private lateinit var brareliaProModel: BrareliaProModel

  /**
   * A null return tells the view there is no flat list to show, because items are shown in
   * sections.
   */
  private fun getItemsToShow(
    document: Document,
    brareliaProModel: BrareliaProModel
  ): List<DocumentItem>? {
    return if (sectionsPolicy.showSections(document, brareliaProModel)) {
      null
    } else {
      document.items.visibleItems
    }
  }

  /**
   * Only OnDataAvailable and OnDataChanged assign document and brareliaProModel, so one of them must
   * come before any OnActivityResult.
   */
  override fun onScreenState(screenState: SS) {
    super.onScreenState(screenState)
    when (screenState) {
      is SS.OnDataAvailable -> {
        this.document = screenState.document
        this.brareliaProModel = screenState.brareliaProModel
        view.show(LineItemData(getItemsToShow(document, screenState.brareliaProModel), getCurrency(document)))
      }
      is SS.OnDataChanged -> {
        doOnDataChanged(screenState)
      }
      is SS.OnActivityResult -> {
        // This reads the lateinit fields, so it throws if no data state has been handled yet.
        if (sectionsPolicy.showSections(document, brareliaProModel)) {
          return
        }
        val (requestCode, resultCode, data) = screenState
        if (data == null) {
          return
        }
        // A result with no intent, or an intent with no parsable item, produces no event, and only
        // the second case is logged.
        val item = DocumentItemEditFragment.ItemEditedResponse.getItemFromResponse(data)
        if (item == null) {
          log.e("Failed to get result from data! $data")
          return
        }
        // The request and result codes are checked against each branch in order, and the first
        // match picks the mode, so two of the branches both give REPLACE. Any unmatched pair
        // leaves mode null, and that pair is only logged.
        val mode = when (ActivityResult(requestCode, resultCode)) {
          4 equals 1 -> LineItemChanged.Mode.ADD
          5 equals 1 -> LineItemChanged.Mode.REPLACE
          4 equals -1 -> LineItemChanged.Mode.REPLACE
          5 equals 2 -> LineItemChanged.Mode.REMOVE
          else -> null
        }
        if (mode != null) {
          view.uiEventSource.accept(DocumentEditContract.UI.DataChanged(LineItemChanged(item, mode)))
        } else {
          log.e("Unknown Result: $requestCode, $resultCode")
        }
      }
      else -> {
        log.d("Nothing to do")
      }
    }
  }

  /**
   * Unlike OnDataAvailable, this state may carry a null pro model. In that case the one stored
   * earlier is kept, so an earlier state must already have set it or the read in show throws.
   */
  private fun doOnDataChanged(screenState: SS.OnDataChanged) {
    this.document = screenState.document
    screenState.brareliaProModel?.let {
      brareliaProModel = it
    }
    view.show(LineItemData(getItemsToShow(document, brareliaProModel), getCurrency(document)))
  }

  /**
   * The document's own currency code wins. Without one, the default locale's currency is used, and
   * locales with no currency, where Joda-Money throws IllegalCurrencyException, fall back to USD.
   */
  private fun getCurrency(document: Document): CurrencyUnit {
    return document.currencyCode?.let(CurrencyUnit::of)
      ?: try { CurrencyUnit.of(Locale.getDefault()) } catch (e: IllegalCurrencyException) { CurrencyUnit.USD }
  }
}
