/*
 * Shows a two-page markup fee explanation as an AlertDialog holding a ViewPager2. newInstance
 * stores the fee values in the arguments. onCreateDialog inflates the layout, and onCreateView
 * returns that same view, so onCreateDialog must run first. onViewCreated injects analytics and
 * wires the pager, toolbar and close button. Each user action sends a MarkupInfoDialogViewed event
 * with a 1-based page number. The last page's button reports code 4 to the target fragment before
 * dismissing.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.common.DefaultViewPagerAdapter
import com.valvalio.android.brarelia.utils.FragmentBackPressed
import com.valvalio.android.brarelia.utils.appComponent
import javax.inject.Inject

class MarkupInfoDialogFragment : DialogFragment(), FragmentBackPressed {
  @Inject
  lateinit var analyticsTrackingService: AnalyticsTrackingService

  /**
   * Set in onCreateDialog. DialogFragment builds the dialog before calling onCreateView, so it is
   * initialised by the time it is returned there.
   */
  private lateinit var customView: View

  /**
   * Built lazily on first access in onViewCreated, once arguments and resources are available.
   * With the defaults, the second title is formatted with 3.49 and 49.
   */
  private val pages: List<MarkupInfoPage> by lazy {
    listOf(
      MarkupInfoPage(
        imageRes = R.drawable.mark_up_intro_slide_1,
        title = getString(R.string.markup_intro_title_page_1),
        buttonText = R.string.markup_intro_cta_page_1_primary,
        descriptionRes = R.string.markup_intro_cta_page_1_secondary,
        onButtonClickListener = {
          sendEvent(
            outcome = Event.MarkupInfoDialogViewed.Outcome.NEXT,
            page = 1
          )

          requireView().findViewById<ViewPager2>(R.id.view_pager).apply {
            // Index 1 is the second, and final, page.
            this.setCurrentItem(1)
          }
        }
      ),
      MarkupInfoPage(
        imageRes = R.drawable.mark_up_intro_slide_2,
        title = String.format(
          getString(R.string.markup_intro_title_page_2),
          arguments?.get(VARIABLE_FEE_PERCENT),
          arguments?.get(FIXED_FEE_PERCENT)
        ),
        buttonText = R.string.markup_intro_cta_page_2_primary,
        descriptionRes = R.string.markup_intro_cta_page_2_secondary,
        onButtonClickListener = {
          sendEvent(
            outcome = Event.MarkupInfoDialogViewed.Outcome.GOT_IT,
            page = 2
          )

          // Let the target fragment know the user gave the info modal the "Got it!" response
          targetFragment?.onActivityResult(targetRequestCode, 4, null)

          dismiss()
        }
      )
    )
  }

  companion object {
    private const val VARIABLE_FEE_PERCENT = "variable_fee_percent"
    private const val FIXED_FEE_PERCENT = "fixed_fee_percent"

    /**
     * Construct a new [MarkupInfoDialogFragment] instance, and return it.
     * - [variableFeePercent]: The variable markup fee percentage; defaults to 3.49 when null.
     * - [fixedFeeCents]: The fixed markup fee in cents; defaults to 49 when null.
     */
    fun newInstance(variableFeePercent: Double?, fixedFeeCents: Int?): DialogFragment {
      // Both values are always written, so the later arguments lookups find them for any fragment
      // built through this method.
      return MarkupInfoDialogFragment().apply {
        arguments = Bundle().apply {
          putDouble(VARIABLE_FEE_PERCENT, variableFeePercent ?: 3.49)
          putInt(FIXED_FEE_PERCENT, fixedFeeCents ?: 49)
        }
      }
    }
  }

  /**
   * Returning the view from onCreateDialog lets onViewCreated and requireView() work against the
   * dialog's content.
   */
  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return customView
  }

  /**
   * The layout is inflated with a null root because an AlertDialog has no parent view at this
   * point.
   */
  @SuppressLint("InflateParams")
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    customView = LayoutInflater.from(context).inflate(R.layout.fragment_markup_info, null)

    return AlertDialog.Builder(requireContext())
      .setView(customView)
      .setTitle(null)
      .setMessage(null)
      .create()
  }

  override fun onResume() {
    super.onResume()

    // The width wraps the content, while the height comes from a dimension resource. This is
    // reapplied on every resume.
    dialog?.window?.setLayout(
      WindowManager.LayoutParams.WRAP_CONTENT,
      resources.getDimension(R.dimen.markup_info_modal_height).toInt()
    )
    dialog?.window?.setGravity(Gravity.CENTER)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Injection happens only here, so sendEvent must not run before onViewCreated.
    DaggerMarkupInfoDialogComponent.builder()
      .brareliaApplicationComponent(appComponent())
      .build()
      .inject(this)

    requireView().findViewById<ViewPager2>(R.id.view_pager).apply {
      // This first read of pages triggers the lazy build.
      this.adapter = DefaultViewPagerAdapter(pages)
    }

    requireView().findViewById<Toolbar>(R.id.toolbar).apply {
      this.setNavigationOnClickListener {
        // There's only one way back on page zero, and that's to close the dialog.
        if (requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem == 0) {
          // Closing from the first page sends no analytics event.
          dismissAllowingStateLoss()
        } else {
          // The event records the page being left. For example, from index 1 it sends page 2, then
          // the pager moves to index 0.
          sendEvent(outcome = Event.MarkupInfoDialogViewed.Outcome.BACK)

          requireView().findViewById<ViewPager2>(R.id.view_pager).apply {
            this.setCurrentItem(requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem - 1)
          }
        }
      }
    }

    requireView().findViewById<Button>(R.id.closeButton).setOnClickListener {
      sendEvent(outcome = Event.MarkupInfoDialogViewed.Outcome.CLOSE)
      dismissAllowingStateLoss()
    }

  }

  /**
   * This sends the CLOSE event but does not dismiss the dialog itself.
   */
  override fun onBackPressed() {
    sendEvent(outcome = Event.MarkupInfoDialogViewed.Outcome.CLOSE)
  }

  private fun sendEvent(
    outcome: Event.MarkupInfoDialogViewed.Outcome,
    page: Int? = null
  ) {
    // When no page is given, it uses the pager's current index plus one, so index 0 is reported as
    // page 1.
    analyticsTrackingService.sendEvent(
      Event.MarkupInfoDialogViewed(
        page = page ?: (requireView().findViewById<ViewPager2>(R.id.view_pager).currentItem + 1),
        outcome = outcome
      )
    )
  }

}
