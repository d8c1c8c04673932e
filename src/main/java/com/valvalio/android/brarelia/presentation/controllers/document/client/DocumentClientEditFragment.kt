/*
 * Hosts the client edit screen for one document. It binds the views and pushes the typed company,
 * first and last names into the mini client editor. Saves, call-to-action taps and disabled-input
 * taps are handed up to a host Callback. The presenter, injected with the document key and
 * payments flag from the arguments, shows or hides the address warning through the View contract.
 * Views are bound and the editor is registered as a lifecycle observer in onCreateView, and both
 * are undone in onDestroyView.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.client

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

class DocumentClientEditFragment :
        Fragment(),
        DocumentClientEditContract.View,
        MiniClientEditController.OnNewClientSubmitInteractionListener,
        DisableInputWhenFocused.Callback,
        MiniMessageFragment.MiniMessageFragmentCallback {

    /**
     * ButterKnife fills these in onCreateView, so reading one earlier throws for an uninitialized
     * lateinit.
     */
    @BindView(R.id.client_edit_controller) lateinit var contentView: View
    @BindView(R.id.navigation_toolbar_title) lateinit var titleView: TextView
    @BindView(R.id.navigation_back) lateinit var backButton: Button
    @BindView(R.id.navigation_action_button) lateinit var doneButton: Button
    @BindView(R.id.client_existing_container) lateinit var existingClientContainer: ViewGroup
    @BindView(R.id.view_client_picker_search_input) lateinit var newClientNameInput: EditText
    @BindView(R.id.view_client_edit_company_name_input) lateinit var companyNameInput: EditText
    @BindView(R.id.view_client_edit_first_name_input) lateinit var firstNameInput: EditText
    @BindView(R.id.view_client_edit_last_name_input) lateinit var lastNameInput: EditText
    @BindView(R.id.warning_message_container) lateinit var warningMessageContainer: ViewGroup
    @BindView(R.id.warning_message_title) lateinit var warningMessageTitleView: TextView
    @BindView(R.id.warning_message_text) lateinit var warningMessageTextView: TextView

    @InjectView(R.id.client_edit_new_client_mini_edit_view) lateinit var miniClientEditController: MiniClientEditController
    @InjectView(R.id.client_edit_mini_message_view) lateinit var miniWarningMessageController: MiniMessageFragment

    /**
     * Set by component.inject in onAttachFragment. onViewCreated calls startPresenting, so
     * injection must have happened by then.
     */
    @Inject lateinit var presenter: DocumentClientEditContract.Presenter

    private lateinit var rootView: View

    private var callback: Callback? = null

    override fun onAttachFragment(childFragment: Fragment?) {
        super.onAttachFragment(childFragment)

        // The document key must be in the arguments, or the !! throws. The payments flag reads as
        // false when absent, because Bundle.getBoolean defaults to false.
        val component = getComponent()!!
                .documentClientEditComponentBuilder()
                .view(this)
                .lifecycleScopeProvider(this)
                .documentKey(arguments!!.getString(INTENT_ARG_DOCUMENT_KEY)!!)
                .paymentsOnboarded(arguments!!.getBoolean(INTENT_ARG_PAYMENTS_ONBOARDED))
                .build()!!
        component.inject(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host, a parent fragment or else the activity, receives the forwarded events; one
        // that does not implement Callback leaves this null.
        callback = parentFragment as? Callback ?: context as? Callback
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_client_edit, container, false)
        ButterKnife.bind(this, rootView)
        // The mini editor follows this fragment's lifecycle from view creation. onDestroyView
        // removes it, so a recreated view does not register it twice.
        lifecycle.addObserver(miniClientEditController)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Saves submitted from the mini editor come back to this fragment's
        // onNewClientSavedClicked.
        miniClientEditController.setOnNewClientSubmitInteractionListener(this)
        setupEditTextInputListeners()

        companyNameInput.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
                if (!event.isCtrlPressed){
                    onNewClientSavedClicked()
                    return true
                }
                return false
            }
        })

        firstNameInput.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
                if (!event.isCtrlPressed){
                    onNewClientSavedClicked()
                    return true
                }
                return false
            }
        })

        lastNameInput.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
                if (!event.isCtrlPressed){
                    onNewClientSavedClicked()
                    return true
                }
                return false
            }
        })

        // Returning false leaves the touch unconsumed, so child views still receive it. Only a
        // down event less than 150 ms after its down time moves focus to the name input.
        view.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent) : Boolean {
                if ( event.action == MotionEvent.ACTION_DOWN &&event.eventTime - event.downTime < 150 ) {
                    newClientNameInput.requestFocus()
                }

                return false
            }
        })

        // The presenter may show the payments address warning immediately, so the warning views
        // must already be bound.
        presenter.startPresenting()

        // TimerTask runs off the main thread, so the focus change is posted back to the UI thread
        // after 200 ms. If the fragment is detached by then, nothing is posted.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                activity?.runOnUiThread { newClientNameInput.requestFocus() }
            }
        }, 200)
    }

    /**
     * Each input forwards text changes into the matching mini editor value, with null mapped to an
     * empty string. Each input also reports clicks while disabled to onDisabledInputClick.
     */
    private fun setupEditTextInputListeners() {
        companyNameInput.onFocusRelatedDisabledInputListener = this
        companyNameInput.addOnTextChangedListener { text: String? ->
            miniClientEditController.editedCompanyName.onNext(text ?: "")
        }

        firstNameInput.onFocusRelatedDisabledInputListener = this
        firstNameInput.addOnTextChangedListener { text: String? ->
            miniClientEditController.firstName.onNext(text ?: "")
        }

        lastNameInput.onFocusRelatedDisabledInputListener = this
        lastNameInput.addOnTextChangedListener { text: String? ->
            miniClientEditController.lastName.onNext(text ?: "")
        }
    }

    /**
     * Stops lifecycle observation before unbinding the views, then lets the base class tear down.
     */
    override fun onDestroyView() {
        lifecycle.removeObserver(miniClientEditController)
        ButterKnife.unbind(this)
        super.onDestroyView()
    }

    /**
     * Only the message text is set; the title keeps whatever the layout gives it.
     */
    override fun showAddressWarningForPayments() {
        warningMessageTextView.setText(R.string.view_client_edit_warning_payments)
        warningMessageContainer.visibility = View.VISIBLE
    }

    override fun hideAddressWarningForPayments() {
        warningMessageContainer.visibility = View.GONE
    }

    //region Input listeners callbacks
    override fun onDisabledInputClick(inputId: Int) {
        // With no Callback host, the ?. call drops the event.
        callback?.onInputClick(inputId)
    }
    //endregion

    //region New client save
    override fun onNewClientSavedClicked() {
        // Each of the editor's three values must be non-null, or requireNotNull throws
        // IllegalArgumentException. Each value is trimmed, so a first name of " Ann " is sent as
        // "Ann".
        callback?.onNewClientSavedClicked(
                requireNotNull(miniClientEditController.firstName.value).trim(),
                requireNotNull(miniClientEditController.lastName.value).trim(),
                requireNotNull(miniClientEditController.editedCompanyName.value).trim()
        )
    }
    //endregion

    //region MiniMessageFragment.MiniMessageFragmentCallback
    override fun onCallToActionClicked(ctaId: Int) {
        callback?.onCallToActionClicked(ctaId)
    }
    //endregion

    @PublicApi
    interface Callback {
        /**
         * The parameters are nullable, but this fragment always passes trimmed, non-null strings.
         */
        fun onNewClientSavedClicked(
            firstName: String?,
            lastName: String?,
            companyName: String?
        )

        fun onCallToActionClicked(ctaId: Int)

        fun onInputClick(inputId: Int)
    }

    companion object {
        /**
         * Argument keys read in onAttachFragment. The document key is required, while the payments
         * flag is optional and defaults to false.
         */
        const val INTENT_ARG_DOCUMENT_KEY = "INTENT_ARG_DOCUMENT_KEY"
        const val INTENT_ARG_PAYMENTS_ONBOARDED = "INTENT_ARG_PAYMENTS_ONBOARDED"
    }
}

private val EditText.trimmedString: String
    get() = text.toString().trim()
