/*
 * Shows clients in a searchable list through the shared list base class, and offers a speed dial
 * to create a client or import one from the device contacts. Dependencies are injected in
 * onCreate, so the injected fields and the lazily built permission flows can be used only from
 * then on. The import action goes through the permission flow, which runs importClient once
 * contacts read access is granted; this depends on onRequestPermissionsResult passing results on
 * to it. Item taps, the create action and import each open a fullscreen activity, and a New
 * destination given to newInstance opens the create screen at once.
 */
package com.valvalio.android.brarelia.presentation.refactoring.clients

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.PermissionRequestFlowBuilderService
import com.valvalio.android.brarelia.domain.base.AggregateRepository
import com.valvalio.android.brarelia.domain.client.Client
import com.valvalio.android.brarelia.domain.client.ClientRepository
import com.valvalio.android.brarelia.infrastructure.analytics.AnalyticsTrackingService
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.controllers.ClientDestination
import com.valvalio.android.brarelia.presentation.controllers.Destination
import com.valvalio.android.brarelia.presentation.controllers.BrareliaFullscreenActivity
import com.valvalio.android.brarelia.presentation.controllers.client.ClientDetailFragment
import com.valvalio.android.brarelia.presentation.controllers.client.ClientEditFragment
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerContract
import com.valvalio.android.brarelia.presentation.refactoring.core.CoreListFragment
import com.valvalio.android.brarelia.presentation.refactoring.core.ItemTypesAdapter
import com.valvalio.android.brarelia.presentation.refactoring.core.RecyclerItem
import com.valvalio.android.brarelia.presentation.refactoring.core.RecyclerTransformer
import androidx.recyclerview.widget.RecyclerView
import com.valvalio.android.brarelia.presentation.refactoring.headers.TextHeaderViewType
import com.valvalio.android.brarelia.presentation.refactoring.quickbooks.QuickbooksHeaderViewType
import com.valvalio.android.brarelia.utils.FragmentTarget
import com.valvalio.android.brarelia.utils.appComponent
import com.leinardi.android.speeddial.SpeedDialActionItem
import com.leinardi.android.speeddial.SpeedDialView
import io.reactivex.Observable
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_client_list.*

class ClientListFragment : CoreListFragment<Client>(2131296598, R.id.action_search, R.id.searchview) {

    // Filled by the Dagger component in onCreate, so reading any of these earlier throws an
    // uninitialized lateinit error.
    @Inject lateinit var preferenceStore: PreferenceStore
    @Inject lateinit var clientRepository: ClientRepository
    @Inject lateinit var bannerPresenter: BannerContract.Presenter
    @Inject lateinit var permissionFlowBuilderService: PermissionRequestFlowBuilderService
    @Inject lateinit var analyticsTrackingService: AnalyticsTrackingService

    override val listLayoutRes: Int
        @LayoutRes
        get() = R.layout.fragment_client_list

    // One adapter serves three row kinds, and each RecyclerItem picks its kind by view type.
    override val adapter = ItemTypesAdapter.of(QuickbooksHeaderViewType(), ClientViewType(), TextHeaderViewType())

    // Lazy, so the builder service is used only after injection in onCreate; the first use is an
    // import tap or a permission result.
    private val permissionFlows by lazy {
        permissionFlowBuilderService.build(this).also {
            // The request code is the enum ordinal, 0 for its single entry, and attemptAction and
            // the permission result must use that same code to reach this flow.
            it.registerActionFlowGatedByPermission(
                requestCode = PermissionRequest.ContactsReadForClientImport.ordinal,
                permission = Manifest.permission.READ_CONTACTS,
                deniedMessageResId = R.string.text_client_import_permission_error_title,
                permanentlyDeniedMessageResId = R.string.text_client_import_permission_error_desc,
                action = { importClient() }
            )

            // The speed dial is moved out of the way while a permission message shows and put back
            // later; restoring is skipped once the fragment's view is gone, because the synthetic
            // view lookup needs a view.
            it.inOrderToClearGutter(
                clear = PermissionRequestFlowBuilderService.FloatingActionButtonDodgeBehaviour.clearBehaviour { floatingActionButton },
                restore = { if (view != null) PermissionRequestFlowBuilderService.FloatingActionButtonDodgeBehaviour.restoreBehaviour { floatingActionButton }() }
            )
        }
    }
    // Its ordinals act as permission request codes, so reordering entries changes the codes.
    enum class PermissionRequest {ContactsReadForClientImport}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DaggerClientListComponent.builder().appComponent(appComponent()).build().inject(this)

        // Only on first creation, so a recreated fragment does not open the create screen a second
        // time.
        if (savedInstanceState == null) {
            // The key must match the one newInstance writes; any destination other than
            // ClientDestination.New is ignored here.
            val destination: Destination? = arguments?.getSerializable("DESTINATION") as? Destination
            if (destination != null && destination is ClientDestination.New) {
                BrareliaFullscreenActivity.start(this, FragmentTarget.CLIENT_EDIT, ClientEditFragment.buildToCreateNewClient(), 2)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSpeedDialView(floatingActionButton)
        bannerContainer.initialize(bannerPresenter, this)
        floatingActionButton.setOnActionSelectedListener {

            // Any other action id is ignored.
            when(it.id) {
                R.id.add_fab -> {
                    BrareliaFullscreenActivity.start(this@ClientListFragment, FragmentTarget.CLIENT_EDIT, ClientEditFragment.buildToCreateNewClient(), 2)
                }
                R.id.import_fab -> {
                    // Either runs importClient right away or asks for READ_CONTACTS first,
                    // depending on the permission state.
                    this@ClientListFragment.permissionFlows.attemptAction(PermissionRequest.ContactsReadForClientImport.ordinal)
                }
            }

            // In the speed dial library, returning false closes the menu after an action is
            // chosen.
            return@setOnActionSelectedListener false
        }

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        // Adds FullStory's fs-unmask class to the list container.
        FS.addClass(clientListContainerView, "fs-unmask")
    }

    // A chain of transformer steps, applied in order; each client row is bound to itemSelected, so
    // a tap opens that client's detail.
    override fun transformDataSet(dataset: List<Client>, keywords: List<String>, isDeleteModeOn: Boolean): List<RecyclerItem<RecyclerView.ViewHolder>> =
        with(RecyclerTransformer) {
            dataSet
                .filterOutClientsThatDoNotMatchQuery(keywords)
                .groupClientsByLetterOrSymbol()
                .mapGroupOfClientsToGroupOfClientItems(this@ClientListFragment::itemSelected)
                .prependEachGroupWithTextHeaderItem()
                .flattenAllGroupsToSingleList()
        }

    // Builds one speed dial entry with a label from the string resource and a white button
    // background.
    private fun createActionItem(@IdRes actionId: Int, @DrawableRes imgDrawableRes: Int, @StringRes titleRes: Int): SpeedDialActionItem {
        return SpeedDialActionItem.Builder(actionId, imgDrawableRes)
            .setLabel(getString(titleRes))
            .setFabBackgroundColor(ResourcesCompat.getColor(resources, R.color.white, null))
            .create()
    }

    private fun setupSpeedDialView(speedDialView: SpeedDialView) {
        speedDialView.addActionItem(createActionItem(R.id.import_fab, R.drawable.ic_contacts_black_18dp, R.string.generic_import_label))
        speedDialView.addActionItem(createActionItem(R.id.add_fab, R.drawable.ic_add_black_18dp, R.string.generic_create_new_label))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without this forwarding, a grant would never start the import and a denial would show no
        // message.
        permissionFlows.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onSearchHidden() {
        // The safe call covers callbacks that arrive while the fragment has no view.
        floatingActionButton?.isVisible = true
    }

    override fun onSearchShown() {
        floatingActionButton?.isVisible = false
    }

    fun itemSelected(selectedItem: Client) {
        // Clients without an id cannot open the detail screen, and tapping one throws.
        val safeClientId = selectedItem.id
                ?: throw IllegalArgumentException("selected client must be saved to the server in order save")
        val detailFragment = ClientDetailFragment.build(safeClientId)
        BrareliaFullscreenActivity.start(this, FragmentTarget.CLIENT_DETAIL, detailFragment, 1)
    }

    // Each emission is an aggregate list update from the client repository.
    override fun buildLoadAndRefreshOperation(): Observable<AggregateRepository.AggregateListUpdate<Client>> {
        return clientRepository.getClients()
    }

    // Internal, so the permission flow's action lambda can call it.
    internal fun importClient() {
        BrareliaFullscreenActivity.start(this, FragmentTarget.CLIENT_EDIT, ClientEditFragment.buildToImportFromAddressBook(), 2)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intentData: Intent?) {
        super.onActivityResult(requestCode, resultCode, intentData)

        // Safe call, as an activity result can arrive while the view is destroyed.
        bannerContainer?.onActivityResult(requestCode, resultCode)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Arguments are set only when a destination is given, so a null destination leaves
         * arguments null and onCreate skips the launch.
         */
        fun newInstance(destination: Destination?): Fragment {
            return ClientListFragment().apply {
                if (destination != null) {
                    val args = Bundle()
                    args.putSerializable("DESTINATION", destination)
                    arguments =  args
                }
            }
        }
    }

}
