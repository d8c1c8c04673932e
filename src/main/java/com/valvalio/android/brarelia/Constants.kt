/*
 * Holds fixed durations in milliseconds: a 10-second page visit (10000) and a 3-minute app session
 * (180000).
 */
package com.valvalio.android.brarelia

import java.util.concurrent.TimeUnit

object Constants {
    val PAGE_VISIT_DURATION =
        TimeUnit.MILLISECONDS.convert(10, TimeUnit.SECONDS)
    val APP_SESSION_DURATION =
        TimeUnit.MILLISECONDS.convert(3, TimeUnit.MINUTES)

}
