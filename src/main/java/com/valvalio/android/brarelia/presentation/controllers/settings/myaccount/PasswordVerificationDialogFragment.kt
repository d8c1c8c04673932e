/*
 * Shows a dialog reporting a failed password check. Its okay button dismisses the dialog, and its
 * special-character icon reveals a tooltip. Tapping the icon shows the tooltip at once and
 * schedules a second toggle five seconds later, which is delivered on the main scheduler. Both
 * schedulers come from the constructor and default to the Android main thread and the io pool.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.uber.autodispose.autoDisposable
import io.reactivex.Completable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

// 2131493257 is the dialog's layout resource
class PasswordVerificationDialogFragment(private val mainScheduler: Scheduler = AndroidSchedulers.mainThread(), private val bgScheduler: Scheduler = Schedulers.io()) : DialogFragment(2131493257) {


    companion object {
        /**
         * Creates the dialog and shows it under the tag PasswordVerificationDialog; nothing is
         * returned to the caller.
         */
        fun newInstance(fragmentManager: FragmentManager, mainScheduler: Scheduler, bgScheduler: Scheduler) {
            PasswordVerificationDialogFragment(mainScheduler, bgScheduler).show(fragmentManager, "PasswordVerificationDialog")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.passwordVerificationFailedOkayButton).setOnClickListener {
            dismiss()
        }

        requireView().findViewById<ImageView>(R.id.passwordVerificationFailedSpecialChar).setOnClickListener {
            showAllowedCharTooltip(mainScheduler, bgScheduler)
        }
    }

    private fun togglePasswordTooltip() {
        // A tooltip that is not visible, including INVISIBLE, becomes VISIBLE, and a visible
        // tooltip becomes GONE.
        if (requireView().findViewById<View>(R.id.specialCharTooltip).isVisible) {
            requireView().findViewById<View>(R.id.specialCharTooltip).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.specialCharTooltip).visibility = View.VISIBLE
        }
    }

    private fun showAllowedCharTooltip(mainScheduler: Scheduler, bgScheduler: Scheduler) {
                togglePasswordTooltip()
                // Each tap starts its own timer. Two taps within five seconds show and then hide
                // the tooltip at once, and it turns on and off again as each timer fires. The
                // pending toggle is disposed when the lifecycle scope ends.
                Completable.complete()
                        .delay(5000, TimeUnit.MILLISECONDS, bgScheduler)
                        .subscribeOn(bgScheduler)
                        .observeOn(mainScheduler)
                        .doOnComplete { togglePasswordTooltip() }
                        .autoDisposable(lifecycleScopeProvider)
                        .subscribe()
    }
}
