/*
 * Lets the user view and edit their account details: first and last name, email, locale and
 * company currency, loaded as an AllUserSettings model. It supplies the base edit fragment's
 * hooks: loadSettingsModel fetches the model, extract copies it into the form, assemble writes the
 * form back into it, and saveSettingsModel persists it. The injected presenter handles the email
 * row, the password-reset link and the first start, and calls back through the View methods here
 * to open screens or show errors. If the currency or locale changed, a successful save restarts
 * the app at InitializationActivity rather than running the caller's continuation.
 * changedEmailAddress links the email-change result, assemble and the save error handler.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible

import com.fullstory.FS
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.material.button.MaterialButton
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.SettingsService
import com.valvalio.android.brarelia.application.SettingsService.AllUserSettings
import com.valvalio.android.brarelia.domain.settings.BrareliaLocale
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.infrastructure.authentication.AuthenticationService
import com.valvalio.android.brarelia.presentation.controllers.adapters.CurrencySelectorListAdapter
import com.valvalio.android.brarelia.presentation.controllers.entry.InitializationActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.core.BaseSettingsEditFragment
import com.valvalio.android.brarelia.presentation.controllers.settings.myaccount.resetemail.ConfirmEmailActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.myaccount.resetemail.ResetEmailActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.myaccount.updatePassword.UpdatePasswordMailSentActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.taxes.TaxListActivity
import com.valvalio.android.brarelia.presentation.views.ContentContainer
import com.valvalio.android.brarelia.presentation.views.ErrorView
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.valvalio.android.logging.log

import io.reactivex.Observable
import io.reactivex.Single

import javax.inject.Inject

import org.joda.money.CurrencyUnit

/**
 * Acts as the presenter's View, and is the click listener for both email views, so every such
 * click reaches presenter.emailClicked.
 */
class MyAccountFragment : BaseSettingsEditFragment<AllUserSettings>(), MyAccountContract.View, View.OnClickListener {

    @Inject
    lateinit var settingsService: SettingsService

    @Inject
    lateinit var currencyService: CurrencyService

    @Inject
    lateinit var presenter: MyAccountContract.Presenter

    @Inject
    lateinit var authService: AuthenticationService

    private lateinit var oneTapClient: SignInClient
    /**
     * Holds the address returned by ResetEmailActivity only while its save runs, so assemble
     * writes it instead of the text field. It is cleared in the save continuation or when the save
     * fails.
     */
    private var changedEmailAddress: String? = null

    override val contentContainer: ContentContainer
        by lazy { requireView().findViewById(R.id.myAccountContainerView) }

    override val errorView: ErrorView
        by lazy { requireView().findViewById(R.id.myAccountErrorView) }
    /**
     * Currency and locale spinner positions captured at the end of extract. Until then it is (-1,
     * -1), so any real selection in saveChanges counts as changed and triggers the restart path.
     */
    private var originalCurrencyAndLocaleIndex: Pair<Int, Int> = Pair(-1, -1)

    override val title: String
        get() = resources.getString(R.string.my_account)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the @Inject fields; this must run before onViewCreated, which uses presenter and
        // currencyService.
        DaggerMyAccountComponent.builder()
            .appComponent(appComponent())
            .lifecycleScopeProvider(lifecycleScopeProvider)
            .view(this)
            .activity(requireActivity())
            .build()
            .inject(this)

        // Used only in logout, to end the one-tap sign-in session along with authService.
        oneTapClient = Identity.getSignInClient(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class's returned view is discarded; this layout is the one used.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(
            R.layout.fragment_my_account,
            container,
            false
        )
    }

    override fun showUnconfirmedEmailError(show: Boolean) {
        val emailUnconfirmedError = requireView().findViewById<TextView>(R.id.emailConfirmError)

        emailUnconfirmedError.isVisible = show
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // true only on a first creation; false when restored from saved state.
        presenter.start(savedInstanceState == null)

        requireView().findViewById<MaterialButton>(R.id.logoutButton).setOnClickListener {
            logout()
        }

        requireView().findViewById<Button>(R.id.logoutBackupButton).setOnClickListener {
            logout()
        }

        requireView().findViewById<TextView>(R.id.taxesView).setOnClickListener {
            startActivity(Intent(context, TaxListActivity::class.java))
        }

        // Items are in BrareliaLocale.values() order, which extract's indexOf and assemble's cast
        // both depend on.
        val localeAdapter = LocaleAdapter(
            requireActivity(),
            BrareliaLocale.values()
        )

        requireView().findViewById<Spinner>(R.id.localeDropdown).adapter =
            localeAdapter

        requireView().findViewById<Spinner>(R.id.localeDropdown).selectedItemId

        // extract resolves currency positions against this same globallySupportedCurrencies list.
        val currencyUnits = currencyService.globallySupportedCurrencies
        requireView().findViewById<Spinner>(R.id.currencyDropdown).adapter =
            CurrencySelectorListAdapter(requireActivity(), currencyUnits, false)

        requireView().findViewById<FrameLayout>(R.id.emailContainer).setOnClickListener(this)

        requireView().findViewById<TextView>(R.id.userEmailTextField).setOnClickListener(this)

        // Shows the progress indicator and asks the presenter to send the reset link;
        // navigateToMailSentActivity hides the indicator again.
        val updatePasswordContainer =
            requireView().findViewById<RelativeLayout>(R.id.updatePasswordContainer)
        updatePasswordContainer.setOnClickListener {
            openChangePasswordActivity()
        }


        requireView().findViewById<TextView>(R.id.deleteAccountView).setOnClickListener {
            startActivity(Intent(context, DeleteAccountActivity::class.java))
        }

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        // Unmask this container in FullStory session recordings.
        FS.addClass(requireView().findViewById<ContentContainer>(R.id.myAccountContainerView), "fs-unmask")
    }

    /**
     * Request code 145 is matched in onActivityResult to pick up the new address.
     */
    override fun openEmailChangeActivity(currentEmail: String, unconfirmedEmail: String?) {
        val intent = Intent(requireContext(), ResetEmailActivity::class.java)
        intent.putExtra("arg_current_email_address", currentEmail)
        intent.putExtra("arg_unconfirmed_email", unconfirmedEmail)
        startActivityForResult(intent, 145)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes and cancelled results are ignored; checkNotNull throws
        // IllegalStateException if an OK result lacks "result_changed_email".
        if (requestCode == 145 && resultCode == Activity.RESULT_OK) {
            val newEmailAddress =
                checkNotNull(data?.getStringExtra("result_changed_email"))
            // Set before saving so assemble puts the new address in the model. If currency or
            // locale also changed, saveChanges takes the restart path and this continuation,
            // including emailAddressChanged, does not run.
            changedEmailAddress = newEmailAddress
            saveChanges { _, _ ->
                changedEmailAddress = null
                presenter.emailAddressChanged(newEmailAddress)
            }
        }
    }

    override fun openEmailChangedSuccessScreen(changedEmail: String) {
        val intent = Intent(requireContext(), ConfirmEmailActivity::class.java)
        intent.putExtra("arg_email", changedEmail)
        startActivity(intent)
    }

    override fun showSubscriptionManagement() {
        // commitAllowingStateLoss lets the add go through even after state was saved, at the cost
        // of the transaction possibly not surviving a restore.
        requireActivity().supportFragmentManager
            .beginTransaction()
            .add(
                R.id.settingsFragmentContainer,
                SubscriptionManagementFragment.newInstance()
            )
            .commitAllowingStateLoss()
    }

    /**
     * The clicked view is not inspected, because both registered views mean the same action.
     */
    override fun onClick(v: View?) {
        presenter.emailClicked()
    }

    fun openChangePasswordActivity() {
        requireView().findViewById<View>(R.id.subActionAsyncIndicator).isVisible = true
        presenter.sendUpdatePasswordLink()
    }

    /**
     * Decides between a plain save and a save followed by an app restart. Example: original
     * indices (3, 0) with the currency spinner now at 5 makes currencyUpdated true, so the restart
     * path runs and successfulSaveContinuation is dropped.
     */
    override fun saveChanges(successfulSaveContinuation: (resultCode: Int, args: Bundle?) -> Unit) {
        val currencyUpdated =
            originalCurrencyAndLocaleIndex.first != requireView().findViewById<Spinner>(R.id.currencyDropdown).selectedItemPosition

        val localeUpdated =
            originalCurrencyAndLocaleIndex.second != requireView().findViewById<Spinner>(R.id.localeDropdown).selectedItemPosition

        val updateRequired = (currencyUpdated || localeUpdated)

        if (updateRequired) {

            // Runs only after the base save succeeds, and only if the fragment is still attached
            // to an activity.
            super.saveChanges { _, _ ->
                activity?.let { activeContext ->
                    val reloadedResourceIntent =
                        Intent(activeContext, InitializationActivity::class.java)
                    reloadedResourceIntent.run {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

                        // The data URI is built from the app's scheme and authority string
                        // resources and carries no path.
                        data = Uri.Builder()
                            .scheme(activeContext.getString(R.string.ApplicationScheme))
                            .authority(activeContext.getString(R.string.ApplicationAuthority))
                            .build()

                        // finishAffinity closes this activity and those below it in the task with
                        // the same affinity; the activity reference can still start the new one.
                        activeContext.finishAffinity()
                        activeContext.startActivity(this)
                    }
                }
            }
        } else {
            super.saveChanges(successfulSaveContinuation)
        }
    }

    /**
     * On failure changedEmailAddress is cleared, so a later assemble falls back to the email text
     * field.
     */
    override fun saveSettingsModel(modelUnderEdit: AllUserSettings): Single<AllUserSettings> {
        return settingsService
            .saveAllSettings(modelUnderEdit)
            .doOnError {
                changedEmailAddress = null
            }
    }

    /**
     * Returns false before a model is loaded. Otherwise assemble first overwrites the model in
     * place with the form's values, then blocks the calling thread on settingsHasChanges for the
     * answer.
     */
    override fun hasChanges(): Boolean {
        return when (val model = modelUnderEdit) {
            null -> false
            else -> {
                assemble(model)
                return settingsService.settingsHasChanges(modelUnderEdit!!).blockingGet()
            }
        }
    }

    override fun loadSettingsModel(): Observable<AllUserSettings> {
        return settingsService.allUserSettings
    }

    /**
     * Account settings are not deleted through this screen; the delete row opens
     * DeleteAccountActivity.
     */
    override fun deleteConfirmationMessage(): String {
        throw UnsupportedOperationException()
    }

    override fun deleteEntity(deleteSuccessContinuation: (resultCode: Int, args: Bundle?) -> Unit) {
        throw UnsupportedOperationException()
    }

    /**
     * Fills the form, selects both spinners and only then records their positions, so
     * originalCurrencyAndLocaleIndex matches what the user first sees.
     */
    override fun extract(modelUnderEdit: AllUserSettings) {
        log.v("Extracting user details into UI form.")

        requireView().findViewById<EditText>(R.id.userFirstNameTextField)
            .apply {
                setText(modelUnderEdit.user.firstName)
            }

        requireView().findViewById<EditText>(R.id.userLastNameTextField)
            .apply {
                setText(modelUnderEdit.user.lastName)
            }

        requireView().findViewById<TextView>(R.id.userEmailTextField)
            .apply {
                text = modelUnderEdit.user.email
            }

        val localeEnum = modelUnderEdit.userSettings.localeEnum

        requireView().findViewById<Spinner>(R.id.localeDropdown)
            .also {
                it.setSelection(BrareliaLocale.values().indexOf(localeEnum))
            }

        val supportedCurrencies = currencyService.globallySupportedCurrencies
        // An empty code maps to the default currency's position. Any other code must be in the
        // supported list, or an exception is thrown; a code Joda Money does not recognise makes
        // CurrencyUnit.of throw before the index check.
        val currencyUnitId: Int = when (val currencyCode = modelUnderEdit.company.currencyCode) {
            "" -> supportedCurrencies.indexOf(currencyService.defaultCurrencyUnit)
            else ->
                supportedCurrencies.indexOf(CurrencyUnit.of(currencyCode)).also { currencyIndex ->
                    if (currencyIndex == -1) {
                        throw IllegalArgumentException("User's selected company currency is currently '$currencyCode', which is unsupported by this version of the app.")
                    }
                }
        }

        requireView().findViewById<Spinner>(R.id.currencyDropdown).also {
            it.setSelection(currencyUnitId)
        }

        // Read back from the spinners, so saveChanges compares like with like.
        originalCurrencyAndLocaleIndex = Pair(
            requireView().findViewById<Spinner>(R.id.currencyDropdown).selectedItemPosition,
            requireView().findViewById<Spinner>(R.id.localeDropdown).selectedItemPosition
        )
    }

    /**
     * Mutates the given model rather than returning a copy; hasChanges relies on that.
     */
    override fun assemble(modelUnderEdit: AllUserSettings) {
        modelUnderEdit.user.firstName =
            requireView().findViewById<EditText>(R.id.userFirstNameTextField).text.toString()

        modelUnderEdit.user.lastName =
            requireView().findViewById<EditText>(R.id.userLastNameTextField).text.toString()

        // A pending email change wins over the text field, which still shows the old address.
        modelUnderEdit.user.email = changedEmailAddress ?: requireView().findViewById<TextView>(R.id.userEmailTextField).text.toString()

        // The cast holds because the locale spinner's adapter is built from BrareliaLocale.values().
        modelUnderEdit.userSettings.localeEnum =
            requireView().findViewById<Spinner>(R.id.localeDropdown).selectedItem as BrareliaLocale

        // Only the currency's code is stored, which extract turns back into a position with
        // CurrencyUnit.of.
        modelUnderEdit.company.currencyCode = (
                requireView().findViewById<Spinner>(R.id.currencyDropdown)
                    .selectedItem as CurrencyUnit
                ).code
    }

    /**
     * Asks for confirmation first; cancel does nothing. On confirm it signs out of both
     * authService and the one-tap client, then starts InitializationActivity and finishes the
     * affinity.
     */
    private fun logout() {
        activity?.let { activeContext ->

            AlertDialog.Builder(activeContext)
                .setTitle(R.string.settings_myaccount_logged_out_title)
                .setMessage(R.string.settings_myaccount_logged_out_message)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(
                    R.string.settings_myaccount_logout_title
                ) { _, _ ->
                    authService.logout()
                    // The returned task is not awaited, so navigation continues at once.
                    oneTapClient.signOut()
                    val reloadedResourceIntent =
                        Intent(activeContext, InitializationActivity::class.java)
                    reloadedResourceIntent.run {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        activeContext.startActivity(this)
                        activeContext.finishAffinity()
                    }
                }
                .show()
        }
    }

    /**
     * Shown for presenter-reported failures as a generic long toast.
     */
    override fun showTryAgainError() {
        Toast.makeText(requireContext(), getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show()
    }

    /**
     * Hides the indicator shown by openChangePasswordActivity before leaving for the confirmation
     * screen.
     */
    override fun navigateToMailSentActivity(currentEmail: String) {
        requireView().findViewById<View>(R.id.subActionAsyncIndicator).isVisible = false
        val intent = Intent(requireContext(), UpdatePasswordMailSentActivity::class.java)
        intent.putExtra("arg_current_email_address", currentEmail)
        startActivity(intent)
    }

    /**
     * Always false: the account always exists.
     */
    override fun isNewEntity(): Boolean {
        return false
    }

    /**
     * Drop-down rows use spinner_item_header and the closed spinner uses spinner_item_value. Both
     * pass null as the existing view, so createView inflates a new row on every call.
     */
    private class LocaleAdapter(context: Context, locales: Array<BrareliaLocale>) :
        ArrayAdapter<BrareliaLocale>(context, R.layout.spinner_item_header, locales) {

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
            return createView(position, R.layout.spinner_item_header, null, parent)
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            return createView(position, R.layout.spinner_item_value, null, parent)
        }

        private fun createView(
            position: Int,
            resource: Int,
            existingView: View?,
            parent: ViewGroup?
        ): View {
            val layoutInflater = LayoutInflater.from(context)
            val view: View = existingView
                ?: layoutInflater.inflate(resource, parent, false /* attachToRoot */)

            (view.findViewById<View>(android.R.id.text1) as TextView).also {
                getItem(position)?.let { item ->
                    it.setText(
                        when (item) {
                            BrareliaLocale.CanadaEnglish -> R.string.settings_myaccount_canada_label
                            BrareliaLocale.Australia -> R.string.settings_myaccount_australia_label
                            BrareliaLocale.UnitedKingdom -> R.string.settings_myaccount_united_kingdom_label
                            BrareliaLocale.UnitedStates -> R.string.settings_myaccount_united_states_label
                        }
                    )
                }
            }

            return view
        }
    }
}
