/*
 * Plays a swipe hint on a row at most three times, counting the plays in the preference store
 * under one key.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.dueinvoices

import com.daimajia.swipe.SwipeLayout
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore

fun SwipeLayout.startDueInvoiceAnimation(preferenceStore: PreferenceStore) {
  val times = preferenceStore.getInt("DUE_INVOICE_ANIMATION_SHOW_TIMES", 0)!!
  // Counts 0, 1 and 2 play and are then incremented, while 3 returns. All delays run from this
  // call: open left at 1s, close at 2s, open right at 3s and close at 4s.
  if (times >= 3) return
  preferenceStore.setInt("DUE_INVOICE_ANIMATION_SHOW_TIMES", times + 1)
  postDelayed({ open(SwipeLayout.DragEdge.Left) }, 1000L)
  postDelayed({ close() }, 2000L)
  postDelayed({ open(SwipeLayout.DragEdge.Right) }, 3000L)
  postDelayed({ close() }, 4000L)
}
