/*
 * Binds the sections switch on the edit screen to a BrareliaProModel. It decides whether the
 * switch is shown, can convert the document's items into sections, sets the switch's label and
 * initial state, and wires its listeners. It reads and writes shared state on DocumentEditFragment
 * (sectionsPolicy, documentSectionType, document, modelUnderEdit, brareliaProBlockedAction), and
 * it needs the fragment's view to exist, because every step calls requireView. The touch listener
 * sees a tap before the switch toggles itself and can send a locked feature to the upgrade screen;
 * the checked-change listener passes any change it allows to the presenter.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.MotionEvent
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.detail.convertItems
import com.valvalio.android.brarelia.domain.pro.BrareliaProBehavior
import com.valvalio.android.brarelia.domain.pro.BrareliaProBlockedAction
import com.valvalio.android.brarelia.domain.pro.BrareliaProFeature
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity

internal class SectionsToggleBinder(private val fragment: DocumentEditFragment) : Function1<BrareliaProModel, Unit> {

    override fun invoke(brareliaProModel: BrareliaProModel) {
        val showToggle = fragment.sectionsPolicy.showToggle(fragment.documentSectionType)
        // When the policy hides the toggle, nothing below runs: the model is not converted and no
        // listeners are set.
        if (!showToggle) return

        val toggleState = fragment.sectionsPolicy.getToggleState(fragment.documentSectionType, brareliaProModel)
        // Only a null sections value triggers the conversion; an empty but non-null sections list
        // is left as it is.
        if (fragment.document.sections == null && toggleState) {
            // document has no sections yet but the toggle is on: convert its items into sections
            fragment.modelUnderEdit = fragment.document.convertItems(true)
        }

        // showToggle is always true at this point because of the early return, so this line only
        // makes the switch visible.
        fragment.requireView().findViewById<SwitchCompat>(R.id.sections_toggle).isVisible = showToggle

        // "organize into sections" label, its last character replaced by an icon
        val text = fragment.getString(2131821250)
        val spannable = SpannableStringBuilder(text)

        val imageSpan = ImageSpan(fragment.requireContext(), 2131230944)

        // The string must not be empty. With a length of 5, for example, the span covers index 4
        // to 5, which is the final character.
        spannable.setSpan(imageSpan, text.length - 1, text.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        fragment.requireView().findViewById<SwitchCompat>(R.id.sections_toggle)
                .setText(spannable, TextView.BufferType.SPANNABLE)
        fragment.requireView().findViewById<SwitchCompat>(R.id.sections_toggle).isChecked = toggleState
        // The listener returns consumed; returning true on ACTION_UP swallows the tap, so the
        // switch does not toggle itself.
        fragment.requireView().findViewById<SwitchCompat>(R.id.sections_toggle).setOnTouchListener { _, event ->
            var consumed = false
            // Only the finger-up event is inspected; down and move events are never consumed.
            if (event.action == MotionEvent.ACTION_UP) {
                when (brareliaProModel.getBehavior(BrareliaProFeature.SECTIONS)) {
                    BrareliaProBehavior.Default -> Unit
                    // ShowIntro opens the upgrade screen with request code 501 and flips the
                    // switch by hand, but it leaves consumed false, so the tap still reaches the
                    // switch.
                    BrareliaProBehavior.ShowIntro -> {
                        val intent = BrareliaProEliteActivity.getIntent(
                                fragment.requireContext(), Event.SaasSubscriptionEvent.Source.SECTIONS_DOCUMENT_EDIT)
                        fragment.startActivityForResult(intent, 501)
                        fragment.requireView().findViewById<SwitchCompat>(R.id.sections_toggle).isChecked =
                                !fragment.requireView().findViewById<SwitchCompat>(R.id.sections_toggle).isChecked
                    }
                    // FeatureBlocked opens the same screen and consumes the tap, so the switch
                    // keeps its state, and it stores a deferred flip on the fragment.
                    BrareliaProBehavior.FeatureBlocked -> {
                        val intent = BrareliaProEliteActivity.getIntent(
                                fragment.requireContext(), Event.SaasSubscriptionEvent.Source.SECTIONS_DOCUMENT_EDIT)
                        fragment.startActivityForResult(intent, 501)
                        // This class never runs the stored action; whatever code runs it later
                        // must do so while the fragment's view still exists, or requireView
                        // throws.
                        fragment.brareliaProBlockedAction = BrareliaProBlockedAction(SaasSubscriptionTier.BRARELIA_ELITE) {
                            fragment.requireView().findViewById<SwitchCompat>(R.id.sections_toggle).isChecked =
                                    !fragment.requireView().findViewById<SwitchCompat>(R.id.sections_toggle).isChecked
                        }
                        consumed = true
                    }
                }
            }
            consumed
        }
        // A change is forwarded only when modelUnderEdit is non-null and the switch's tag is not
        // "disregard", so setting that tag stops presenter calls.
        fragment.requireView().findViewById<SwitchCompat>(R.id.sections_toggle).setOnCheckedChangeListener { _, isChecked ->
            fragment.modelUnderEdit?.let {
                if (fragment.requireView().findViewById<SwitchCompat>(R.id.sections_toggle).tag != "disregard") {
                    fragment.presenter.onSectionsToggleClicked(it, isChecked)
                }
            }
        }
    }
}
