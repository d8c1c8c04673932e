/*
 * Shows the delete-account screen, whose state depends on the user's subscription provider, and
 * carries out deletion once the user confirms. In onCreate, Dagger builds the presenter with this
 * fragment as its view and a lifecycle provider that ends at ON_DESTROY. onStart calls
 * presenter.start, which answers through showDeleteAccountView and setCurrentUser. The delete
 * button opens a confirmation dialog, and confirming passes the stored user to the presenter. When
 * deletion succeeds, moveUserOffValvaLio signs the user out and restarts at
 * InitializationActivity; it relies on oneTapClient, which is set in onViewCreated.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.billing.NamedPlanProvider
import com.valvalio.android.brarelia.domain.user.User
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService
import com.valvalio.android.brarelia.lib.setTextColor
import com.valvalio.android.brarelia.presentation.controllers.entry.InitializationActivity
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.SpannableUtils
import com.valvalio.android.navigation.NavigationAction
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import javax.inject.Inject

class DeleteAccountFragment : Fragment(), DeleteAccountContract.View {

    @Inject
    lateinit var presenter: DeleteAccountContract.Presenter
    @Inject
    lateinit var authService: AuthenticationService
    private lateinit var oneTapClient: SignInClient
    /**
     * Stays null until the presenter calls setCurrentUser; while it is null, confirming the dialog
     * does nothing.
     */
    private var currentUser: User? = null

    /**
     * Each read creates a new provider bound to the fragment's own lifecycle, not the view's, so
     * the presenter's streams are disposed at the fragment's ON_DESTROY.
     */
    val lifecycleScopeProvider: LifecycleScopeProvider<*>
        get() = AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_delete_account, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs in onCreate so the presenter exists before onStart calls presenter.start.
        DaggerDeleteAccountComponent.builder().appComponent(this.appComponent()).view(this).lifecycleScopeProvider(
            lifecycleScopeProvider
        ).build().inject(this)
    }

    private fun showDeleteAccountAlert() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.settings_delete_account)
            .setMessage(R.string.settings_delete_account_subtitle).setNegativeButton(R.string.btn_cancel, null)
            .setPositiveButton(R.string.continueActionSuffix) { _, _ ->
                currentUser?.let {
                    // The progress indicator shown here is hidden again only by displayView.
                    requireView().findViewById<View>(R.id.subActionAsyncIndicator).visibility = View.VISIBLE
                    presenter.startAccountDeletion(it)
                }
            }.create()?.let {
                // The dialog's buttons can only be fetched after show(), so their colours are set
                // afterwards.
                it.show()
                it.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.red_F9675E
                    )
                )
                it.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(), R.color.black_00061F
                    )
                )
            }
    }

    private fun initView() {
        requireView().findViewById<MaterialButton>(R.id.deleteAccountBtn).setOnClickListener {
            showDeleteAccountAlert()
        }
        // This client is kept so moveUserOffValvaLio can also sign the user out of Google sign-in.
        oneTapClient = Identity.getSignInClient(requireContext())
    }

    override fun onStart() {
        super.onStart()
        presenter.start()
    }

    /**
     * A null provider, AppStore or Stripe enables deletion; PlayStore disables it and shows
     * cancel-subscription text; any other provider leaves the views unchanged.
     */
    override fun showDeleteAccountView(provider: NamedPlanProvider?) {
        if (provider == null) {
            displayView(isDeleteEnabled = true)
            return
        }
        when (provider) {
            NamedPlanProvider.PlayStore -> showCancelSubscriptionText(resources.getString(R.string.playstore))
            NamedPlanProvider.AppStore, NamedPlanProvider.Stripe -> displayView(isDeleteEnabled = true)
            else -> {}
        }
    }

    /**
     * Signs out of both Google sign-in and the app's auth service, then opens
     * InitializationActivity with CLEAR_TOP, and finishAffinity closes this task's activities
     * below the current one.
     */
    override fun moveUserOffValvaLio() {
        oneTapClient.signOut()
        authService.logout()
        Intent(activity, InitializationActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(this)
        }
        activity?.finishAffinity()
    }

    override fun setCurrentUser(user: User) {
        currentUser = user
    }

    /**
     * Fills the lead text with the provider name and the help-center label, then makes its links
     * clickable; a click opens the unsubscribe screen with the first link's URL.
     */
    private fun showCancelSubscriptionText(providerName: String) {
        displayView(isDeleteEnabled = false)

        val helpUrl = resources.getString(
            R.string.settings_my_account_delete_lead_text,
            providerName,
            getString(R.string.our_help_center)
        )
        val deleteAccountCancelSubscriptionText = requireView().findViewById<TextView>(R.id.deleteAccountCancelSubscriptionText)
        SpannableUtils.setClickableHtmlText(deleteAccountCancelSubscriptionText, helpUrl) { _, urlSpans ->
            startActivity(NavigationAction.unSubscribeActivity(requireContext(), urlSpans!![0].url))
        }
    }

    /**
     * Shared render step: reveals the warning and the delete button, hides the progress indicator,
     * and shows the cancel-subscription text only when deletion is disabled.
     */
    private fun displayView(isDeleteEnabled: Boolean) {
        requireView().also {
            it.findViewById<ConstraintLayout>(R.id.warningLayout).visibility = View.VISIBLE
            it.findViewById<View>(R.id.subActionAsyncIndicator).visibility = View.GONE
            it.findViewById<MaterialButton>(R.id.deleteAccountBtn).visibility = View.VISIBLE
            it.findViewById<MaterialButton>(R.id.deleteAccountBtn).isEnabled = isDeleteEnabled
            it.findViewById<TextView>(R.id.deleteAccountCancelSubscriptionText).visibility =
                if (isDeleteEnabled) View.GONE else View.VISIBLE
        }
    }
}
