/*
 * Decides whether to show the terms dialog. It shows only when the user has not accepted the
 * current terms and the dialog was not dismissed on today's calendar date. The dismissal time is
 * kept as a string in the preference store, so dismiss must be called once the user closes the
 * dialog.
 */
package com.valvalio.android.brarelia.domain.tos

import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.infrastructure.time.WallClock

import io.reactivex.Single

import javax.inject.Inject

import org.joda.time.DateTime
import org.joda.time.LocalDate

class ShowTermsOfServiceUseCase
@Inject constructor(
        private val userRepository: UserRepository,
        private val preferenceStore: PreferenceStore,
        private val wallClock: WallClock
) {

    internal var lastDisplayed: DateTime
        get() {
            // A missing key falls back to the epoch, which never matches the current date.
            val string = preferenceStore.getString(
                    LAST_DISPLAYED_KEY,
                    DateTime(0).toString()
            )

            return DateTime.parse(string)
        }
        set(value) {
            preferenceStore.setString(LAST_DISPLAYED_KEY, value.toString())
        }

    private fun DateTime.isToday() =
            LocalDate(wallClock.now()).compareTo(LocalDate(this)) == 0

    fun execute(): Single<Boolean> {
        // Takes the last user the stream emits, so the Single succeeds only after that stream
        // completes. An empty stream ends in a NoSuchElementException error.
        return userRepository
                .get()
                .lastElement()
                .toSingle()
                .map {
                    !lastDisplayed.isToday() && !it.currentTosAccepted
                }
    }

    fun dismiss() {
        lastDisplayed = DateTime(wallClock.now())
    }

    companion object {
        private const val LAST_DISPLAYED_KEY = "TOS_PP_DIALOG_LAST_DISPLAYED"
    }
}
