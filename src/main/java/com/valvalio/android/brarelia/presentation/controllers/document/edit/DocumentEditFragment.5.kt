package com.valvalio.android.brarelia.presentation.controllers.document.edit

import android.view.View
import android.widget.EditText
import com.brarelia.components.ComponentView
import com.valvalio.android.attachments.AttachmentsActivity
import com.valvalio.android.attachments.PhotosActivity
import com.valvalio.android.changeorders.SignatureData
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.DocumentEditService
import com.valvalio.android.brarelia.domain.Address
import com.valvalio.android.brarelia.domain.document.attachment.AttachmentsRepository
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.addNewSection
import com.valvalio.android.brarelia.domain.document.detail.addVisibleItem
import com.valvalio.android.brarelia.domain.document.detail.findSectionIndex
import com.valvalio.android.brarelia.domain.document.detail.findVisibleItem
import com.valvalio.android.brarelia.domain.document.detail.getClient
import com.valvalio.android.brarelia.domain.document.detail.getImages
import com.valvalio.android.brarelia.domain.document.detail.getItems
import com.valvalio.android.brarelia.domain.document.detail.moveVisibleItem
import com.valvalio.android.brarelia.domain.document.detail.moveVisibleSection
import com.valvalio.android.brarelia.domain.document.detail.removeVisibleItem
import com.valvalio.android.brarelia.domain.document.detail.removeVisibleSection
import com.valvalio.android.brarelia.domain.document.detail.renameVisibleSection
import com.valvalio.android.brarelia.domain.document.detail.replaceVisibleItem
import com.valvalio.android.brarelia.domain.document.detail.updateImages
import com.valvalio.android.brarelia.domain.pro.BrareliaProBehavior
import com.valvalio.android.brarelia.domain.pro.BrareliaProBlockedAction
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.domain.safeAdd
import com.valvalio.android.brarelia.domain.safeRemove
import com.valvalio.android.brarelia.domain.safeReplace
import com.valvalio.android.brarelia.domain.safeSwap
import com.valvalio.android.brarelia.domain.getVisibleItems
import com.valvalio.android.brarelia.infrastructure.analytics.Event
import com.valvalio.android.brarelia.presentation.bindProgressIndicators
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.base.BaseEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.DocumentContractEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.DocumentItemEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.AttachmentsData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.ClientData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.ContractData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.HomeOwnerFinancingData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.InfoData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.LineItemChanged
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.LineItemData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.LineItemInfoData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.NotesData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.PaymentsData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.PhotosData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.SectionedLineItemData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.attachments.AttachmentsView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.client.ClientView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.contract.ContractView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.homeownerfinancing.HomeOwnerFinancingView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.lineitems.LineItemsView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.payments.PaymentsView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.photos.PhotosView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.SectionedLineItemsView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems.SortAndDeleteActionFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.di.DocEditContract
import com.valvalio.android.brarelia.presentation.controllers.joistproelite.BrareliaProEliteActivity
import com.valvalio.android.brarelia.presentation.controllers.settings.financing.intro.HomeownerFinancingIntroFragment
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.brarelia.utils.viewLifecycleScopeProvider
import com.valvalio.android.brarelia.utils.withSequentialAnimation
import com.valvalio.android.logging.log
import com.valvalio.android.payments.learnmore.PayPalLearnMoreFragment
import com.valvalio.android.payments.usecases.PayPalBannerType
import com.valvalio.android.payments.usecases.PayPalToggleState
import com.uber.autodispose.autoDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import unnamed.subscribeBy

// Handles the user interactions from the document edit components: applies data
// changes to the document and runs the click actions for each component view.
class DocumentEditFragment : BaseEditFragment<Document>(),
  DocumentEditContract.BaseContainerView,
  DocEditContract.View {
  companion object {
    /**
     * Request code used to match the sort and delete fragment's result to this fragment.
     */
    private const val REQUEST_CODE_SORT_AND_DELETE = 1993
    /**
     * Container the homeowner financing intro fragment is added into.
     */
    private val CONTAINER: Int = com.zopim.android.sdk.R.id.container
  }

  private var attachmentsData: AttachmentsData? = null

  @Inject
  lateinit var documentEditService: DocumentEditService

  /**
   * Null means not yet computed. Once the first Enabled PayPal state sets it, it is never
   * recomputed here.
   */
  private var isVisible: Boolean? = null

  /**
   * Holds the click action deferred by CLICK_RESTRICT together with the subscription tier that
   * unlocks it.
   */
  internal var brareliaProBlockedAction: BrareliaProBlockedAction? = null

  private var brareliaProModel: BrareliaProModel? = null

  @Inject
  lateinit var presenter: DocEditContract.Presenter

  /**
   * Set by the sectioned NewItemClick, ItemClick and IconClick handlers and read by the next
   * LineItemChanged on a sectioned document, which clears it after use. A sectioned ADD, EDIT or
   * DELETE with no preceding sectioned click hits sectionIndex!! and throws.
   */
  private var sectionIndex: Int? = null

  /**
   * Sticky: set once an OnBoarded banner arrives and not cleared by anything in this handler.
   */
  private var userHasBeenFullyOnboardedToPaypal = false

  /**
   * Routes a component's DataChanged into the model under edit, or its OnClick through the
   * pro-gating below. Totals are recomputed before the null checks, so they run even when no model
   * is being edited.
   */
  override fun onUserInteraction(componentView: ComponentView<DocumentEditContract.UI>, userInteraction: DocumentEditContract.UI) {
    recalculateTotals()
    if (modelUnderEdit == null) return
    val context = context ?: return
    val view = componentView as DocumentEditContract.BaseView
    when (userInteraction) {
      is DocumentEditContract.UI.DataChanged -> {
        when (val data = userInteraction.data) {
          is NotesData -> modelUnderEdit = modelUnderEdit?.copy(notes = (userInteraction.data as NotesData).value)
          is ClientData -> {
            val (client, address) = data
            // If the client has changed, save it if necessary
            if (getClient(document) != client) {
              documentEditService.saveClientToMasterListIfNecessary(client)
                .observeOn(Schedulers.io())
                .autoDisposable(viewLifecycleScopeProvider)
                .subscribeBy(onError = {
                  log.e("Failed to save client changes!")
                })

              modelUnderEdit = modelUnderEdit?.copy(
                clientEmail = client.email,
                clientName = client.name,
                clientPhone1 = client.phone1,
                clientPhone2 = client.phone2,
                clientAlternatePhones1 = client.notes,
                clientAddress = client.address.copy()
              )
            }

            // Always save client address on document
            modelUnderEdit = modelUnderEdit?.copy(clientAddressData = address ?: Address())
          }
          is AttachmentsData -> attachmentsData = userInteraction.data as AttachmentsData
          is PhotosData -> {
            updateImages(document, PhotosData.toImages((userInteraction.data as PhotosData).photos))
          }
          is ContractData -> {
            val (contractName, contractBody) = data
            modelUnderEdit = modelUnderEdit?.copy(
              contractName = contractName,
              contractBody = contractBody
            )
          }
          is SignatureData -> {
            val (clientSignature, clientSignatureName) = data
            modelUnderEdit = modelUnderEdit?.copy(clientSignature = clientSignature, clientSignatureName = clientSignatureName)
          }
          is InfoData -> {
            val (customDocumentNumber,
              documentDate,
              dueDate,
              generatedDocumentNumber,
              status
            ) = data
            modelUnderEdit = modelUnderEdit?.copy(
              dueDate = dueDate,
              documentDate = documentDate,
              status = status,
              customDocumentNumber = customDocumentNumber,
              generatedDocumentNumber = generatedDocumentNumber
            )
            // Emitted only once a BrareliaProModel is known. Before that, info changes update the
            // model without notifying the screen.
            brareliaProModel?.let { screenStateSource.accept(DocumentEditContract.SS.OnDataChanged(document, it)) }
          }
          is LineItemChanged -> {
            val itemChanged = data.itemChanged
            when (data.mode) {
              LineItemChanged.Mode.ADD -> {
                // Save separately (local or remote list) from attached list
                documentEditService.saveItemToMasterListIfNecessary(itemChanged)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .bindProgressIndicators(this)
                  .autoDisposable(viewLifecycleScopeProvider)
                  .subscribeBy(onSuccess = {
                    if (document.sections == null) {
                      safeAdd(getItems(document), itemChanged)
                    } else {
                      // Runs only after the master-list save succeeds, so on error the item is
                      // never added to the document. The index is cleared only once a section is
                      // found, so it applies to one change.
                      document.sections?.get(sectionIndex!!)?.let { section ->
                        addVisibleItem(section, itemChanged)
                        sectionIndex = null
                      }
                    }

                    analyticsTrackingService.sendEvent(
                      Event.LineItemAdded(itemChanged.shouldSaveToMasterList, !itemChanged.isSavedRemotely))
                    screenStateSource.accept(DocumentEditContract.SS.OnDataChanged(document))
                    recalculateTotals()
                  }, onError = {
                    errorService.handleApplicationException(activity, it)
                  })
              }
              LineItemChanged.Mode.EDIT -> {
                // Flat documents address the item by its own index. Sectioned ones use the section
                // chosen by the last click.
                if (document.sections == null) {
                  safeReplace(getItems(document), itemChanged.index, itemChanged)
                } else {
                  document.sections?.get(sectionIndex!!)?.let { section ->
                    replaceVisibleItem(section, itemChanged)
                    sectionIndex = null
                  }
                }
                screenStateSource.accept(DocumentEditContract.SS.OnDataChanged(document))
                recalculateTotals()
              }
              LineItemChanged.Mode.DELETE -> {
                if (document.sections == null) {
                  safeRemove(getItems(document), itemChanged.index)
                } else {
                  document.sections?.get(sectionIndex!!)?.let { section ->
                    removeVisibleItem(section, itemChanged.index)
                    sectionIndex = null
                  }
                }
                screenStateSource.accept(DocumentEditContract.SS.OnDataChanged(document))
                recalculateTotals()
              }
            }
          }
          is LineItemData -> {
            when (val viewData = data.viewData) {
              is LineItemData.ViewData.ItemMove -> {
                val items = getItems(document)
                // Moves within the flat item list. Totals are recomputed because item order can
                // affect how totals are built.
                safeSwap(items, viewData.from, viewData.to)
                recalculateTotals()
              }
              is LineItemData.ViewData.ItemDeleted -> {
                safeRemove(getItems(document), viewData.itemPosition)
                recalculateTotals()
              }
            }
          }
          is SectionedLineItemData -> {
            // A sectioned change on a document without sections is treated as a broken state and
            // throws instead of being ignored.
            val sections = document.sections ?: throw IllegalStateException("Sections cannot be null on data change!")
            when (val viewData = data.viewData) {
              is SectionedLineItemData.ViewData.SectionRename -> {
                log.v("Sections renamed")
                renameVisibleSection(sections, viewData.sectionPosition, viewData.name)
              }
              is SectionedLineItemData.ViewData.SectionMove -> {
                log.v("Sections Moved ${viewData.from} -> ${viewData.to}")
                moveVisibleSection(sections, viewData.from, viewData.to)
              }
              is SectionedLineItemData.ViewData.ItemMove -> {
                log.v("Sections Item Moved ${viewData.from} -> ${viewData.to}")
                sections[viewData.sectionPosition].let { moveVisibleItem(it, viewData.from, viewData.to) }
              }
              is SectionedLineItemData.ViewData.SectionDeleted -> {
                log.v("Sections Deleted ${viewData.sectionPosition}")
                // Deleting a section drops its items, so totals are recomputed. Renames and moves
                // leave amounts unchanged and skip it.
                removeVisibleSection(sections, viewData.sectionPosition)
                recalculateTotals()
              }
              is SectionedLineItemData.ViewData.ItemDeleted -> {
                log.v("Sections Item Deleted")
                sections[viewData.sectionPosition].let { removeVisibleItem(it, viewData.itemPosition) }
                recalculateTotals()
              }
              // A null view payload is only logged; the document is left unchanged.
              null -> log.e("got null on Sections ChangeData!")
            }
          }
          is HomeOwnerFinancingData -> {
            presenter.onFinancingToggleChanged(data.checked)
          }
          is PaymentsData -> {
            presenter.onPayPalStateChanged(data)

            // Only an OnBoarded banner sets the flag, and other banners do not reset it.
            if (data.bannerType is PayPalBannerType.OnBoarded) {
              userHasBeenFullyOnboardedToPaypal = true
            }

            when (val toggleState = data.toggleState) {
              is PayPalToggleState.Enabled -> {
                // The result of authPassPaymentView is cached on the first Enabled state, and
                // later Enabled states reuse it. Disabled and Blocked call it again without
                // touching the cache.
                val isVisible = isVisible ?: authPassPaymentView(userHasBeenFullyOnboardedToPaypal).also { this.isVisible = it }
                if (isVisible) {
                  modelUnderEdit = modelUnderEdit?.copy(
                    shouldEnableCreditCard = toggleState.paymentFeeChecked,
                  )

                  // Runs only when the payment view passed the check, after shouldEnableCreditCard
                  // has been copied into the model.
                  activatePaymentMarkupPercent()
                }
              }
              is PayPalToggleState.Disabled -> {
                authPassPaymentView(userHasBeenFullyOnboardedToPaypal)
              }
              is PayPalToggleState.Blocked -> {
                authPassPaymentView(userHasBeenFullyOnboardedToPaypal)
              }
            }
          }
          else -> log.e("Unhandled DataChanged event on baseView: $view")
        }
      }
      is DocumentEditContract.UI.OnClick -> {
        // Built as a lambda so the pro handling below can run it at once, run it and then upsell,
        // or store it for later.
        val clickAction: () -> Unit = { when(view) {
          is ClientView -> {
            showEditClient()

            // The tutorial step is stored before the tooltip is shown, so the step is recorded
            // even if the user leaves at once.
            if (showTutorial) {
              preferenceStore.setInt("show_onboarding_tutorial_step", 6)
              showTutorialToolTip6()
            }
          }
          is AttachmentsView -> {
            analyticsTrackingService.sendEvent(
              Event.AttachmentEvent.AddClicked(
                Event.AttachmentEvent.Source.DOCUMENT_EDIT,
                documentType.toEventPropertyName(),
                documentId
              )
            )
            val attachmentsData = userInteraction.data as AttachmentsData
            AttachmentsActivity.start(
              documentId ?: -1,
              documentType.toEventPropertyName(),
              this,
              1947,
              10,
              26214400L,
              AttachmentsRepository.ALLOWABLE_ATTACHMENTS,
              ArrayList(attachmentsData.attachmentsToKeep)
            )
          }
          is PhotosView -> {
            PhotosActivity.start(
              this,
              3,
              (userInteraction.data as PhotosData).maxPhotoCount,
              PhotosData.toPhotos(getImages(document)),
              isSelfieMode = false
            )
          }
          is ContractView -> {
            // An existing contract name opens that contract for editing; an empty one opens the
            // contract list. Both use request code 7, so the result is handled the same way.
            if (document.contractName.isNotEmpty()) {
              val bundle = DocumentContractEditFragment.getBundleForDocumentContract(
                document.contractName,
                document.contractBody
              )
              BrareliaFullscreenActivity.start(
                this,
                FragmentTarget.DOCUMENT_CONTRACT_EDIT_FRAGMENT,
                bundle,
                7
              )
            } else {
              BrareliaFullscreenActivity.start(
                this,
                FragmentTarget.DOCUMENT_CONTRACT_LIST_FRAGMENT,
                null,
                7
              )
            }
          }
          is LineItemsView -> {
            val data = userInteraction.data as LineItemData
            when (val clickData = data.clickData) {
              LineItemData.ClickData.NewItemClick -> {
                // Step 7 is stored before the new-item flow starts, mirroring step 6 on the client
                // click.
                if (showTutorial) {
                  preferenceStore.setInt("show_onboarding_tutorial_step", 7)
                  showTutorialToolTip7()
                }
                presenter.onAddNewItemClicked()
              }
              is LineItemData.ClickData.ItemClick -> {
                val (itemId, itemPosition) = clickData
                // Matches by id when the click carries one, otherwise by index among visible
                // items. first throws NoSuchElementException when nothing matches, so the click
                // must refer to a visible item.
                val item = getVisibleItems(getItems(document))
                  .first { (itemId != null && itemId == it.id) || it.index == itemPosition }

                val bundle = DocumentItemEditFragment.argumentsForEditingDocumentItem(
                  item,
                  documentEditService.createNewDocItemForDocument(document.documentType),
                  currencyService.currencyUnitOrFaultToDefault(document),
                  isProfit = false
                )
                BrareliaFullscreenActivity.start(
                  this,
                  FragmentTarget.DOCUMENT_ITEM_EDIT_FRAGMENT,
                  bundle,
                  5
                )
              }
              is LineItemData.ClickData.IconClick -> {
                val (itemId, itemPosition) = clickData
                // Same lookup as ItemClick, so the same rule holds: no visible match throws.
                val item = getVisibleItems(getItems(document))
                  .first { (itemId != null && itemId == it.id) || it.index == itemPosition }

                openPhotoListScreen(item, LineItemInfoData(itemPosition))
              }
              null -> log.e("Invalid Item Click")
            }
          }
          is SectionedLineItemsView -> {
            when (val clickData = (userInteraction.data as SectionedLineItemData).clickData) {
              SectionedLineItemData.ClickData.OrganizeSectionClick -> {
                // The target fragment with REQUEST_CODE_SORT_AND_DELETE lets the sort and delete
                // result come back to this fragment.
                parentFragmentManager.beginTransaction()
                  .add(SortAndDeleteActionFragment.newInstance().apply {
                    setTargetFragment(this@DocumentEditFragment, REQUEST_CODE_SORT_AND_DELETE)
                  }, "sort_and_delete_section")
                  .commit()
              }
              SectionedLineItemData.ClickData.NewSectionClick -> {
                log.v("New Section clicked")
                // The new section is added before counting, so the reported number reflects the
                // sections after the addition.
                addNewSection(document.sections!!)

                presenter.newSectionAdded(
                  isNewDocument = documentId == null,
                  itemsInDefaultSection = getVisibleItems(document.sections!!).size,
                )
              }
              SectionedLineItemData.ClickData.SectionNameClick -> {
                // Moves the focus away from the notes field
                val notesEditText = requireView().findViewById<EditText>(R.id.notesEditText)
                if (notesEditText.hasFocus()) {
                  notesEditText.clearFocus()
                }
                requireView().findViewById<View>(R.id.focus_view).requestFocus()
              }
              is SectionedLineItemData.ClickData.NewItemClick -> {
                log.v("Section New Item clicked")
                // Remembers the target section for the LineItemChanged ADD that follows the item
                // editor.
                sectionIndex = findSectionIndex(document.sections!!, clickData.sectionPosition)
                presenter.onAddNewItemClicked()
              }
              is SectionedLineItemData.ClickData.ItemClick -> {
                val click = clickData
                log.v("Section Item clicked")
                // The index stored here is reused both for the lookup below and for the EDIT or
                // DELETE result.
                sectionIndex = findSectionIndex(document.sections!!, click.sectionPosition)
                val item = findVisibleItem(document.sections!![sectionIndex!!], click.itemId, click.itemPosition)
                val bundle = DocumentItemEditFragment.argumentsForEditingDocumentItem(
                  item,
                  documentEditService.createNewDocItemForDocument(document.documentType),
                  currencyService.currencyUnitOrFaultToDefault(document),
                  isProfit = false
                )
                BrareliaFullscreenActivity.start(
                  this,
                  FragmentTarget.DOCUMENT_ITEM_EDIT_FRAGMENT,
                  bundle,
                  5
                )
              }
              is SectionedLineItemData.ClickData.IconClick -> {
                log.v("Photo Icon clicked for Section line item")
                val click = clickData
                sectionIndex = findSectionIndex(document.sections!!, click.sectionPosition)
                val item = findVisibleItem(document.sections!![sectionIndex!!], click.itemId, click.itemPosition)
                // Sectioned items also pass their section index and id. Flat items pass only the
                // position.
                openPhotoListScreen(item, LineItemInfoData(click.itemPosition, sectionIndex, click.itemId))
              }
              null -> log.e("Invalid Section Click")
            }
          }
          is PaymentsView -> {
            val data = userInteraction.data as PaymentsData
            when (data.clickEvent) {
              PaymentsData.ClickEvent.FaqClick -> {
                PayPalLearnMoreFragment.newInstance(payPalFeeLabel.getLocalizedLabel().orEmpty())
                  .showNow(parentFragmentManager, "paypal_learn_more")
              }
              PaymentsData.ClickEvent.CardClicked -> presenter.onPayPalCardClicked(data.bannerType)
              is PaymentsData.ClickEvent.ToggleClicked -> {
                // The presenter sees the new PayPal toggle first, then totals are recomputed.
                presenter.onPayPalToggleChanged(data.toggleState!!)
                recalculateTotals()
              }
              is PaymentsData.ClickEvent.PaymentsToggleClicked -> {
                // Here the order is reversed: totals are recomputed before the presenter gets the
                // fee toggle.
                recalculateTotals()
                presenter.onPaymentsFeeToggleChanged(data.toggleState!!)
              }
              is PaymentsData.ClickEvent.PaymentsFaqClick -> {
                presenter.onPaymentsFeeFaqClicked()
              }
            }
          }
          is HomeOwnerFinancingView -> {
            analyticsTrackingService.sendEvent(Event.HomeownerFinancingToggleHelp())
            // This fragment is hidden rather than replaced, and the intro goes on the back stack,
            // so back pops it and shows this screen again with its state.
            parentFragmentManager.beginTransaction()
              .withSequentialAnimation()
              // Pause current controller
              .hide(this@DocumentEditFragment)
              // Add child Controller
              .add(CONTAINER, HomeownerFinancingIntroFragment.newInstance(true))
              .addToBackStack(null)
              .commit()
          }
          else -> log.e("Unhandled OnClick event on baseView: $view")
        }}

        // Only the photos, contract and attachments views have an upgrade source. For any other
        // view nothing is launched, even when the click was restricted.
        val openUpgradeScreen = {
          val trackedViewSource = when (view) {
            is PhotosView -> Event.SaasSubscriptionEvent.Source.PHOTOS
            is ContractView -> Event.SaasSubscriptionEvent.Source.CONTRACT
            is AttachmentsView -> Event.SaasSubscriptionEvent.Source.ATTACHMENTS
            else -> null
          }
          trackedViewSource?.let { startActivityForResult(BrareliaProEliteActivity.getIntent(context, it, documentType), 501) }

          Unit
        }

        // CLICK_ALLOW runs the action at once. CLICK_GO_PRO runs it and also opens the upgrade
        // screen. CLICK_RESTRICT stores it with the tier it needs instead of running it. Any other
        // behavior does nothing.
        val handleProEvent = {
          when (userInteraction.brareliaProBehavior) {
            BrareliaProBehavior.CLICK_ALLOW -> clickAction()
            BrareliaProBehavior.CLICK_GO_PRO -> {
              clickAction()
              openUpgradeScreen()
            }
            BrareliaProBehavior.CLICK_RESTRICT -> {
              // An elite feature asks for the Elite tier; every other restricted feature asks for
              // Pro.
              val tier = if (view.brareliaProFeature.elite) SaasSubscriptionTier.BRARELIA_ELITE else SaasSubscriptionTier.BRARELIA_PRO
              brareliaProBlockedAction = BrareliaProBlockedAction(tier, clickAction)
              openUpgradeScreen()
            }
            else -> {
            }
          }
        }
        handleProEvent()
      }
    }
  }
}
