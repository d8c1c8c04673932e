/*
 * A step-by-step dialog about online payments, built from string resources, the display rate
 * passed in the arguments and an optional timeline step. onViewCreated injects analytics, restores
 * the current step and wires the close, back and next buttons. Back and next move through
 * showStep, which clamps the index and redraws the page. The step survives recreation through
 * onSaveInstanceState, and each page shown and button clicked is tracked with a 1-based step
 * number.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.infrastructure.analytics.Screen
import com.valvalio.android.brarelia.utils.appComponent
import javax.inject.Inject

/**
 * Explains online payments in steps: how clients pay, the provider's fees (displayRate) and, when
 * showTimeline is true, when the money arrives.
 */
class PaymentTutorialFragment : DialogFragment() {

    @Inject
    lateinit var analyticsTrackingService: AnalyticsTrackingService

    /**
     * Missing arguments fall back to no timeline and an empty rate, which leaves the second step
     * with an empty description.
     */
    private val showTimeline: Boolean by lazy { requireArguments().getBoolean(ARG_SHOW_TIMELINE, false) }
    private val displayRate: String by lazy { requireArguments().getString(ARG_DISPLAY_RATE, "") }

    /**
     * Title and text of each step; the timeline step is left out unless asked for.
     */
    private val steps: List<Pair<String, String>> by lazy {
        // listOfNotNull drops the null third entry. That gives two steps (lastIndex 1) without the
        // timeline and three (lastIndex 2) with it.
        listOfNotNull(
            getString(R.string.payment_tutorial_title_1) to getString(R.string.payment_tutorial_text_1),
            getString(R.string.payment_tutorial_title_2) to displayRate,
            if (showTimeline) getString(R.string.payment_tutorial_title_3) to getString(R.string.payment_tutorial_text_3) else null
        )
    }

    private var step = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_payment_tutorial, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection has to come before showStep below, which sends a screen event through the
        // injected service.
        appComponent().inject(this)
        // A recreated dialog resumes on its saved step, while a fresh one starts at the first.
        step = savedInstanceState?.getInt(STATE_STEP) ?: 0

        view.findViewById<View>(R.id.close).apply { contentDescription = getString(R.string.close) }.setOnClickListener {
            sendClick(Event.PaymentsTutorialDialogOutcome.Close)
            dismiss()
        }
        view.findViewById<Button>(R.id.backButton).apply { setText(R.string.btn_dialog_back) }.setOnClickListener {
            sendClick(Event.PaymentsTutorialDialogOutcome.Back)
            showStep(step - 1)
        }
        view.findViewById<Button>(R.id.nextButton).setOnClickListener {
            // On the last step this button closes the dialog; on earlier steps it advances.
            if (step == steps.lastIndex) {
                sendClick(Event.PaymentsTutorialDialogOutcome.GotIt)
                dismiss()
            } else {
                sendClick(Event.PaymentsTutorialDialogOutcome.Next)
                showStep(step + 1)
            }
        }
        showStep(step)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(STATE_STEP, step)
    }

    private fun showStep(index: Int) {
        // With two steps, for example, index -1 becomes 0 and index 3 becomes 1.
        step = index.coerceIn(0, steps.lastIndex)
        val view = requireView()
        view.findViewById<TextView>(R.id.title).text = steps[step].first
        view.findViewById<TextView>(R.id.description).text = steps[step].second
        // INVISIBLE rather than GONE keeps the back button's space in the layout.
        view.findViewById<Button>(R.id.backButton).visibility = if (step == 0) View.INVISIBLE else View.VISIBLE
        view.findViewById<Button>(R.id.nextButton).setText(
            if (step == steps.lastIndex) R.string.got_it else R.string.payment_tutorial_next
        )
        // Sent on every call, including the restore in onViewCreated, with the step counted from
        // 1.
        analyticsTrackingService.sendScreen(Screen.PaymentsTutorialDialog(step + 1))
    }

    private fun sendClick(outcome: Event.PaymentsTutorialDialogOutcome) {
        // Called before showStep changes the step, so the event carries the step the user clicked
        // on.
        analyticsTrackingService.sendEvent(Event.PaymentsTutorialDialog(step + 1, outcome))
    }

    companion object {
        private const val ARG_SHOW_TIMELINE = "show_timeline"
        private const val ARG_DISPLAY_RATE = "display_rate"
        private const val STATE_STEP = "step"

        /**
         * A null showTimeline shows no timeline step.
         */
        fun newInstance(showTimeline: Boolean?, displayRate: String): PaymentTutorialFragment =
            PaymentTutorialFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_SHOW_TIMELINE, showTimeline == true)
                    putString(ARG_DISPLAY_RATE, displayRate)
                }
            }
    }
}
