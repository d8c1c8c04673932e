/*
 * Dagger module for the notification scheduler. It takes the AlarmManager from the context's
 * system services, and because no method is scoped, each Scheduler request gets a new
 * NotificationInexactScheduler built over that manager and the wall clock.
 */
package com.valvalio.android.brarelia.application.service.scheduling

import android.app.AlarmManager
import android.content.Context
import com.valvalio.android.brarelia.application.service.NotificationInexactScheduler
import com.valvalio.android.brarelia.infrastructure.time.WallClock
import dagger.Module
import dagger.Provides

@Module
class SchedulingModule {

    @Provides
    fun providesAlarmManager(context: Context): AlarmManager =
        context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    @Provides
    fun providesNotificationScheduler(context: Context, alarmManager: AlarmManager, wallClock: WallClock): Scheduler =
        NotificationInexactScheduler(context, alarmManager, wallClock)
}
