/*
 * Edits one contract's name and body in a form, seeded from the fragment arguments. onViewCreated
 * copies those arguments into a baseline snapshot and into the model under edit, then fills the
 * two text fields. Before any change check or save, assembleUserDetails writes the fields back
 * into the model. Saving calls settingsService only when the model differs from the baseline, then
 * closes with result code 1 and a bundle of the edited text. Deleting closes with result code 2
 * and makes no service call.
 */
package com.valvalio.android.brarelia.presentation.controllers.document

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RelativeLayout
import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.SettingsService
import com.valvalio.android.brarelia.domain.settings.Contract
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditFragment
import com.valvalio.android.brarelia.utils.appComponent
import com.valvalio.android.brarelia.utils.closeFragment
import com.valvalio.android.brarelia.utils.forceDismissKeyboard
import com.valvalio.android.brarelia.utils.forceShowKeyboard
import com.valvalio.android.brarelia.utils.lifecycleScopeProvider
import com.uber.autodispose.AutoDispose
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import unnamed.asyncIndicators
import unnamed.subscribeBy

/**
 * The base class supplies modelUnderEdit, the two menu item fields and errorService used below.
 */
class DocumentContractEditFragment : BaseEditFragment<Contract>() {

  /**
   * Filled by the Dagger injection in onCreate, so it must not be read before onCreate runs.
   */
  @Inject
  lateinit var settingsService: SettingsService

  /**
   * Baseline for hasChanges, filled from the arguments in onViewCreated; it is a separate object
   * from modelUnderEdit, so edits to the model leave it unchanged.
   */
  private val originalContract: Contract by lazy { Contract() }

  /**
   * Each argument is cast with no default, so a bundle that lacks a key or holds the wrong type
   * fails on first read; build bundles with the companion helpers.
   */
  private val contractName: String by lazy(LazyThreadSafetyMode.NONE) { arguments?.get(CONTRACT_NAME) as String }
  private val contractBody: String by lazy(LazyThreadSafetyMode.NONE) { arguments?.get(CONTRACT_BODY) as String }
  private val isNewContract: Boolean by lazy(LazyThreadSafetyMode.NONE) { arguments?.get(NEW_CONTRACT) as Boolean }

  /**
   * Being lazy, it reads isNewContract once and stays fixed for this instance.
   */
  protected override val title: String by lazy {
    if (isNewEntity()) {
      resources.getString(R.string.create_contract)
    } else {
      resources.getString(R.string.contract_edit_title)
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    appComponent().inject(this)
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    super.onCreateView(inflater, container, savedInstanceState)
    return inflater.inflate(R.layout.fragment_document_contract_edit, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Focus goes to the title field before the keyboard is forced, so typing starts there.
    requireView().findViewById<EditText>(R.id.edit_contract_title).requestFocus()
    forceShowKeyboard()
    originalContract.name = contractName
    originalContract.body = contractBody

    // Holds the same values as originalContract but is a separate instance, so hasChanges starts
    // out false.
    modelUnderEdit = Contract().apply {
      name = contractName
      body = contractBody
    }
    populateUserDetails()
    initFullStoryViews()
  }

  private fun initFullStoryViews() {
    FS.addClass(requireView().findViewById<RelativeLayout>(R.id.documentContractEditView), "fs-unmask")
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    // Stores both items in the base-class fields whichever menu resource is used.
    inflater.inflate(if (isNewEntity()) R.menu.menu_hydration_progress_new else R.menu.menu_hydration_progress_existing, menu)
    submitMenuItem = menu.findItem(R.id.submitForm)
    deleteMenuItem = menu.findItem(R.id.delete)
  }

  /** This menu's submit and delete items, which the base class (action_done, action_delete) does not know. */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Before onViewCreated sets the model, these actions are ignored, though the base handler
    // still runs.
    modelUnderEdit?.let {
      when (item.itemId) {
        R.id.submitForm -> saveButtonPressed()
        R.id.delete -> deleteButtonPressed()
      }
    }
    return super.onOptionsItemSelected(item)
  }

  override fun deleteButtonPressed() {
    AlertDialog.Builder(activity)
        .setMessage(deleteConfirmationMessage())
        .setPositiveButton(R.string.yes) { _, _ -> deleteEntity { status, args -> finish(status) } }
        .setNegativeButton(R.string.no, null)
        .show()
  }


  override fun discardChanges() {
    forceDismissKeyboard()
    closeFragment()
  }

  override fun isNewEntity(): Boolean {
    return isNewContract
  }

  override fun hasChanges(): Boolean {
    // Before the view is set up there is nothing to compare.
    if (modelUnderEdit == null) {
      return false
    }
    // Copies the on-screen text into the model so the comparison sees the current edits.
    assembleUserDetails()
    return modelUnderEdit!!.hasChangedSinceState(originalContract)
  }

  override fun saveChanges(successfulSaveContinuation: (Int, Bundle?) -> Unit) {
    assembleUserDetails()
    val contract = modelUnderEdit!!
    // name and body are non-null here because assembleUserDetails has just set them from field
    // text; this bundle sets NEW_CONTRACT to false.
    val arguments = getBundleForDocumentContract(contract.name!!, contract.body!!)

    val closePreview = {
      forceDismissKeyboard()
      closeFragment(1, arguments)
    }

    // hasChanges reassembles the fields and compares the model with originalContract; when nothing
    // changed, it closes with the same result without calling the service.
    if (hasChanges()) {
      settingsService
          .saveContract(modelUnderEdit!!)
          .observeOn(AndroidSchedulers.mainThread())
          .asyncIndicators({
            requireView().findViewById<SmoothProgressBar>(com.valvalio.android.widgets.R.id.async_activity_indicator)
                .visibility = View.VISIBLE
          }, {
            // The hide callback can run after the view is gone, and requireView would throw at
            // that point.
            if (this.isVisible) {
              requireView().findViewById<SmoothProgressBar>(com.valvalio.android.widgets.R.id.async_activity_indicator)
                  .visibility = View.GONE
            }
          })
          .`as`(AutoDispose.autoDisposable(lifecycleScopeProvider))
          .subscribeBy(
              {
                closePreview()
              },
              {
                // On failure the fragment stays open and the error is passed to errorService.
                errorService.handleApplicationException(activity, it)
              })
    } else {
      closePreview()
    }
  }

  override fun deleteConfirmationMessage(): String {
    // A null or empty name is replaced by the generic document_contract string before it is
    // formatted into the message.
    val contractName = modelUnderEdit?.name.let {
      if (it.isNullOrEmpty()) {
        getString(R.string.document_contract)
      } else {
        it
      }
    }
    return String.format(getString(R.string.document_contract_dialog_remove_message), contractName)
  }

  override fun deleteEntity(deleteSuccessContinuation: (Int, Bundle?) -> Unit) {
    forceDismissKeyboard()
    // Closes with result code 2; no service call is made here and the passed continuation is not
    // invoked.
    closeFragment(2)
  }

  private fun populateUserDetails() {
    modelUnderEdit!!.run {
      requireView().findViewById<EditText>(R.id.edit_contract_message).setText(body)
      requireView().findViewById<EditText>(R.id.edit_contract_title).setText(name)
    }
  }

  private fun assembleUserDetails() {
    val contract = modelUnderEdit!!
    // Empty fields yield empty strings, never null.
    contract.body = requireView().findViewById<EditText>(R.id.edit_contract_message).text.toString()
    contract.name = requireView().findViewById<EditText>(R.id.edit_contract_title).text.toString()
  }


  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {

    private val NEW_CONTRACT = "DocumentContractEditFragment.NEW_CONTRACT"
    private val CONTRACT_NAME = "DocumentContractEditFragment.CONTRACT_NAME"
    private val CONTRACT_BODY = "DocumentContractEditFragment.CONTRACT_BODY"

    /**
     * Empty strings rather than nulls, so the String casts in the lazy properties succeed.
     */
    fun getBundleForNewContract(): Bundle {
      return Bundle().apply {
        putBoolean(NEW_CONTRACT, true)
        putString(CONTRACT_NAME, "")
        putString(CONTRACT_BODY, "")
      }
    }

    fun getBundleForContract(contract: Contract): Bundle {
      return Bundle().apply {
        putBoolean(NEW_CONTRACT, true)
        putString(CONTRACT_NAME, contract.name)
        putString(CONTRACT_BODY, contract.body)
      }
    }

    fun getBundleForDocumentContract(contractName: String, contractBody: String): Bundle {
      return Bundle().apply {
        putBoolean(NEW_CONTRACT, false)
        putString(CONTRACT_NAME, contractName)
        putString(CONTRACT_BODY, contractBody)
      }
    }

    /**
     * Expects a bundle from one of the helpers above.
     */
    fun newInstance(args: Bundle): DocumentContractEditFragment {
      return DocumentContractEditFragment().apply { arguments = args }
    }
  }
}
