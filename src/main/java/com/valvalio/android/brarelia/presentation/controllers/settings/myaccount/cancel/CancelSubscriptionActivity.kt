/*
 * Hosts the subscription-cancellation screen: a radio group of reasons, a free-text field that
 * only matters for the OTHER reason, a dismiss control and a cancel button. onCreate builds the
 * Dagger component from the launch extras and injects the presenter before it wires listeners and
 * calls presenter.start(), so the presenter exists before any callback can reach it. The presenter
 * then drives the screen through the View methods: it may open the store link, which returns
 * through onActivityResult, swap in the loading or success layouts, and finally close the screen
 * with a result code. Callers build the launch Intent with getIntent so that the extras match the
 * keys read here.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount.cancel

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider

import javax.inject.Inject

class CancelSubscriptionActivity : AppCompatActivity(),
    CancelSubscriptionContract.View {

    @Inject
    lateinit var presenter: CancelSubscriptionContract.Presenter

    /**
     * Lazy so that the extra is read on first use in onCreate, not during construction, when
     * intent is not yet set; a missing extra gives false.
     */
    private val annual: Boolean by lazy {
        intent?.getBooleanExtra(EXTRA_ANNUAL, false) == true
    }

    /**
     * The cast throws if the extra is absent, because there is no default here as there is for
     * annual.
     */
    private val tier: SaasSubscriptionTier by lazy {
        intent?.getSerializableExtra(EXTRA_TIER) as SaasSubscriptionTier
    }

    /**
     * Stroke colour for the text box while the input is within its length limit; the next field is
     * used once it goes over.
     */
    private val inputEnabledColor: Int by lazy {
        ContextCompat.getColor(this, 2131099854)
    }

    private val inputDisabledColor: Int by lazy {
        ContextCompat.getColor(this, 2131100062)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492899)

        // The component must be built and injected before presenter is used below; annual and tier
        // are forwarded so that the graph can hand them to the presenter as bound instances.
        DaggerCancelSubscriptionComponent.builder()
            .appComponent(appComponent())
            .lifecycleScopeProvider(lifecycleScopeProvider)
            .view(this)
            .annual(annual)
            .tier(tier)
            .build()
            .inject(this)

        // Any change of the selected reason re-evaluates whether the text box shows and whether
        // cancel is enabled.
        findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { _, _ ->
            updateViews()
        }

        findViewById<AppCompatImageView>(R.id.dismiss_button).setOnClickListener {
            finish()
        }

        // Only afterTextChanged acts: each edit re-runs updateViews, so the length error and the
        // cancel button follow the current text.
        findViewById<TextInputEditText>(R.id.user_input_edit_text).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateViews()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // no-op
            }
        })

        findViewById<MaterialButton>(R.id.cancel).setOnClickListener {
            // Maps the checked radio button back to its Choice through the id that each enum
            // constant carries; first() throws if no constant matches, so a reason is expected to
            // be checked.
            val checkedChoice = CancelSubscriptionContract.Choice.values().first() {
                it.id == findViewById<RadioGroup>(R.id.radio_group).checkedRadioButtonId
            }

            // Free text is sent only for OTHER; every other reason passes null even if the field
            // still holds text.
            val detail = if (checkedChoice == CancelSubscriptionContract.Choice.OTHER) {
                findViewById<TextInputEditText>(R.id.user_input_edit_text).text.toString()
            } else {
                null
            }

            presenter.cancelClicked(checkedChoice, detail)
        }

        presenter.start()
    }

    /**
     * Recomputes the text box and the cancel button from the current widget state alone, so it
     * gives the same result whichever listener calls it.
     */
    private fun updateViews() {
        val isChecked = findViewById<RadioButton>(R.id.user_input).isChecked
        val textLength = findViewById<TextInputEditText>(R.id.user_input_edit_text).text.toString().length
        // Example: if the layout's counter max is 280, then 281 characters counts as too long and
        // 280 does not.
        val isTooLong = textLength > findViewById<TextInputLayout>(R.id.user_input_layout).counterMaxLength
        val isBlank = findViewById<TextInputEditText>(R.id.user_input_edit_text).text.toString().isBlank()

        if (isChecked) {
            findViewById<TextInputLayout>(R.id.user_input_layout).visibility = View.VISIBLE

            findViewById<TextInputLayout>(R.id.user_input_layout).boxStrokeColor = if (isTooLong) {
                inputDisabledColor
            } else {
                inputEnabledColor
            }
            findViewById<TextInputLayout>(R.id.user_input_layout).error = if (isTooLong) {
                "Maximum $MAX_CHARACTERS Characters"
            } else {
                null
            }

            // Runs on every keystroke while OTHER stays selected, which keeps focus in the field.
            findViewById<TextInputEditText>(R.id.user_input_edit_text).requestFocus()
        } else {
            findViewById<TextInputLayout>(R.id.user_input_layout).visibility = View.GONE
        }

        // Cancel is disabled only while OTHER is selected and its text is blank or too long.
        // Example: OTHER with "   " disables it, while COST with the same text leaves it enabled.
        findViewById<MaterialButton>(R.id.cancel).isEnabled =
            !(isChecked && (isBlank || isTooLong))
    }

    /**
     * Only the store round trip started by showPlayStore is forwarded; results with other request
     * codes are ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CODE_PLAY) {
            presenter.onActivityResult()
        }
    }

    /**
     * Starts the link with ACTION_VIEW under CODE_PLAY so that its return can be recognised in
     * onActivityResult.
     */
    override fun showPlayStore(subscriptionLink: String) {
        startActivityForResult(Intent(Intent.ACTION_VIEW, Uri.parse(subscriptionLink)), CODE_PLAY)
    }

    override fun showCancelLoading() {
        // Replaces the whole layout, so the form views wired in onCreate are no longer on screen.
        setContentView(2131492900)
    }

    /**
     * Both close controls on the success layout hand control back to the presenter instead of
     * finishing directly.
     */
    override fun showCancelSuccess() {
        setContentView(2131492901)

        findViewById<AppCompatImageView>(R.id.success_dismiss_button).setOnClickListener {
            presenter.onCloseClicked()
        }

        findViewById<MaterialButton>(R.id.success_close).setOnClickListener {
            presenter.onCloseClicked()
        }
    }

    /**
     * Overload of Activity.finish(); the result must be set before the no-argument finish() for
     * the caller to receive it.
     */
    override fun finish(success: Boolean) {
        if (success) {
            setResult(Activity.RESULT_OK)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }

    companion object {
        private const val MAX_CHARACTERS = 280

        /**
         * Request code that pairs showPlayStore with onActivityResult.
         */
        private const val CODE_PLAY = 14

        private const val EXTRA_ANNUAL = "annual"
        private const val EXTRA_TIER = "subscription_tier"

        /**
         * Builds the launch Intent with the extras that the lazy annual and tier fields read.
         */
        fun getIntent(context: Context, annual: Boolean, tier: SaasSubscriptionTier): Intent {
            return Intent(context, CancelSubscriptionActivity::class.java).apply {
                putExtra(EXTRA_ANNUAL, annual)
                putExtra(EXTRA_TIER, tier as Parcelable)
            }
        }
    }
}
