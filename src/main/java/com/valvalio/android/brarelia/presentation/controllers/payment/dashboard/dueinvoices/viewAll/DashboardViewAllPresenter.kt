/*
 * Drives the view-all list of due invoices. Loading, paging and search come from BaseListPresenter
 * over the injected repository, while this class keeps search results narrowed to DUE status and
 * turns row actions into view navigation. Plain item clicks do nothing. Taps on a row's surface
 * arrive through onSurfaceLayoutClick and go on to the base click handling. The swipe buttons open
 * payments or the overdue reminder for the item.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices.viewAll

import com.valvalio.android.brarelia.domain.document.list.DocumentList
import com.valvalio.android.brarelia.domain.document.list.PagingListRepository
import com.valvalio.android.brarelia.domain.document.list.dueinvoice.DueInvoiceStatus
import com.valvalio.android.brarelia.domain.pro.BrareliaProUseCase
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.presentation.refactoring.base.BaseListPresenter
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Scheduler
import javax.inject.Inject
import javax.inject.Named

class DashboardViewAllPresenter @Inject constructor(
  private val view: DashboardViewAllContract.View,
  @Named("due-invoices-list")
  pagingListRepository: PagingListRepository<DocumentList.Item>,
  private val scheduler: Scheduler,
  private val mainScheduler: Scheduler,
  private val lifecycleScopeProvider: LifecycleScopeProvider<*>,
  private val userRepository: UserRepository,
  private val brareliaProUseCase: BrareliaProUseCase
) : BaseListPresenter<DocumentList.Item>(
  view,
  pagingListRepository,
  scheduler,
  mainScheduler,
  userRepository,
  lifecycleScopeProvider
), DashboardViewAllContract.Presenter {
  /**
   * Read from the use case on each start(), so it stays false until start() has run.
   */
  private var eliteSubscribed = false

  override fun start() {
    super.start()

    eliteSubscribed = brareliaProUseCase.getBrareliaProModel().eliteUser
  }

  override fun onItemClick(item: DocumentList.Item) {
    // disabled
  }

  /**
   * Base handling runs first, then the DUE filter is applied. If listing has no filter, the
   * null-safe call skips it and nothing is narrowed.
   */
  override fun onSearchShown() {
    super.onSearchShown()
    // show only due invoices
    listing.listFilter?.invoke(DueInvoiceStatus.DUE)
  }

  override fun onSearchHidden() {
    view.showFab(false)
    // Resets the search text to an empty query, then reapplies the same DUE filter as
    // onSearchShown.
    onQueryTextChanged("")
    // show only due invoices
    listing.listFilter?.invoke(DueInvoiceStatus.DUE)
  }

  override fun onRecordPaymentClick(item: DocumentList.Item) {
    view.goToPayments(item.id, item.currencyCode)
  }

  override fun onSendReminderClick(item: DocumentList.Item) {
    view.showInvoiceOverdueReminder(item.id)
  }

  override fun onSurfaceLayoutClick(item: DocumentList.Item) {
    // Calls the base onItemClick directly, because this class's own override does nothing.
    super.onItemClick(item)
  }
}
