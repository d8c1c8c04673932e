/*
 * Fragment for the pre-onboarding card, whose CTA button leads to an external redirect URL.
 * onViewCreated wires the button and injects the presenter, and onResume starts tab-visibility
 * tracking. The presenter then drives the browser, error and finish callbacks.
 */
package com.valvalio.android.brarelia.presentation.controllers.payment.dashboard.onboarding.preonboarding

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.valvalio.android.dagger.AnalyticsComponent
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import javax.inject.Inject

class PreOnboardingCardFragment: Fragment(), PreOnboardingCardContract.View {
    @Inject lateinit var presenter: PreOnboardingCardContract.Presenter

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.preonboarding_card_layout, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener reads presenter only on tap, after the inject call below has completed.
        requireView().findViewById<MaterialButton>(R.id.ctaButton).setOnClickListener {
            presenter.onPreCtaCick()
        }
        DaggerPreOnboardingCardComponent
            .builder()
            .dataComponent(DataComponent.component())
            .analyticsComponent(AnalyticsComponent.component())
            .view(this)
            .lifecycleScopeProvider(viewLifecycleScopeProvider)
            .build()
            .inject(this)

    }

    override fun onResume() {
        super.onResume()
        // Tracking starts at resume, and onViewCreated has always run by then, so the presenter
        // field is already set.
        presenter.startEvent()
    }

    override fun finish() {
        // Finishes the whole host activity, not just this fragment, and does nothing if the
        // fragment has no activity.
        activity?.finish()
    }

    override fun showExternalBrowser(url: String) {
        // Hands the URL to whichever app handles ACTION_VIEW for it, typically a browser.
        val myIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(myIntent)
    }

    override fun showError(message: String?) {
        // A null message falls back to the generic client_unknown_error string resource.
        if (message != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        } else {
            Toast.makeText(context, R.string.client_unknown_error, Toast.LENGTH_LONG).show()
        }
    }
}
