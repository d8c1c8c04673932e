/*
 * Queues re-engagement notifications through Scheduler. Every call to
 * scheduleReengagingNotifications queues an idle reminder. When PreferenceStore has no
 * first-launch flag, the call also queues a welcome notification and writes the flag so this
 * happens only once.
 */
package com.valvalio.android.brarelia.presentation

import android.content.Context
import com.valvalio.android.brarelia.application.service.notifications.NotificationDTO
import com.valvalio.android.brarelia.application.service.scheduling.Scheduler
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.infrastructure.time.WallClock
import javax.inject.Inject

class NotificationSender @Inject constructor(
  private val context: Context,
  private val wallClock: WallClock,
  private val preferences: PreferenceStore,
  private val scheduler: Scheduler
) {

  fun scheduleReengagingNotifications() {
    remindOfApplicationAfterIdlePeriod()
    // Only the presence of the key is checked, not its stored value. Once the line below has
    // written it, every later call returns here after queuing the reminder.
    if (preferences.hasStoredValue("IS_FIRST_APP_LAUNCH")) {
      return
    }
    preferences.setBoolean("IS_FIRST_APP_LAUNCH", false)
    sendLaterWelcomeNotification()
  }

  private fun remindOfApplicationAfterIdlePeriod() {
    scheduler.schedule(
        45,
        INTERVAL,
        NotificationDTO(
            45,
            context.resources.getResourceEntryName(2131231130),
            context.getString(2131823980),
            context.getString(2131823979),
            wallClock.now(),
            2))
  }

  private fun sendLaterWelcomeNotification() {
    scheduler.schedule(
        44,
        1440L,
        NotificationDTO(
            44,
            context.resources.getResourceEntryName(2131231130),
            context.getString(2131823959),
            context.getString(2131823958),
            wallClock.now(),
            1))
  }

  companion object {
    /**
     * 1440 * 30 = 43200, in the same unit as the 1440L delay given for the welcome notification.
     */
    private const val INTERVAL = 1440L * 30
  }
}
