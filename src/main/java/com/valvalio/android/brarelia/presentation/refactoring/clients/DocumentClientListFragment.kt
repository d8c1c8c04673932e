/*
 * Lets the user pick one client from a searchable list. Clients come from the injected repository
 * through buildLoadAndRefreshOperation, and transformDataSet turns them into recycler items that
 * ClientViewType and TextHeaderViewType draw. A click on a row calls itemSelected, which puts the
 * client in a Bundle and closes the fragment. The caller then reads the client back with
 * DocumentClientListResult.get. Injection in onCreate must happen before the repository is used.
 */
package com.valvalio.android.brarelia.presentation.refactoring.clients

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.base.AggregateRepository
import com.valvalio.android.brarelia.domain.client.Client
import com.valvalio.android.brarelia.domain.client.ClientRepository
import com.valvalio.android.brarelia.presentation.BrareliaApplication
import com.valvalio.android.brarelia.presentation.refactoring.core.CoreListFragment
import com.valvalio.android.brarelia.presentation.refactoring.core.ItemTypesAdapter
import com.valvalio.android.brarelia.presentation.refactoring.core.RecyclerItem
import com.valvalio.android.brarelia.presentation.refactoring.core.RecyclerTransformer
import androidx.recyclerview.widget.RecyclerView
import com.valvalio.android.brarelia.presentation.refactoring.headers.TextHeaderViewType
import com.valvalio.android.brarelia.presentation.views.ContentContainer
import com.valvalio.android.brarelia.utils.closeFragment
import com.valvalio.android.brarelia.utils.lazyString

import io.reactivex.Observable

import javax.inject.Inject

class DocumentClientListFragment: CoreListFragment<Client>(2131296827, 2131296829, 2131296831) {

    /**
     * Set by the injector in onCreate; reading it earlier throws because it is lateinit.
     */
    @Inject
    lateinit var clientRepository: ClientRepository

    /**
     * Holds one view type for client rows and one for header rows, which are the two item kinds
     * transformDataSet builds.
     */
    override val adapter = ItemTypesAdapter.of(
        ClientViewType(),
        TextHeaderViewType()
    )

    private val title by lazyString(R.string.menu_entry_lbl_clients)

    /**
     * Keeps the clients that match the search keywords and groups them by letter or symbol. Each
     * client becomes a clickable item, each group gets a text header in front, and the groups are
     * joined into one flat list.
     */
    override fun transformDataSet(dataset: List<Client>, keywords: List<String>, isDeleteModeOn: Boolean): List<RecyclerItem<RecyclerView.ViewHolder>> {
        return with(RecyclerTransformer) {
            dataSet
                .filterOutClientsThatDoNotMatchQuery(keywords)
                .groupClientsByLetterOrSymbol()
                .mapGroupOfClientsToGroupOfClientItems(onClickListener = this@DocumentClientListFragment::itemSelected)
                .prependEachGroupWithTextHeaderItem()
                .flattenAllGroupsToSingleList()
        }
    }

    override val expandSearchOnLoad: Boolean = true

    override val listLayoutRes = R.layout.fragment_document_create_client_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BrareliaApplication.injectorComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When the fragment is not attached, activity is null, so the title and FullStory setup
        // are skipped.
        activity?.run {
            setTitle(this@DocumentClientListFragment.title)
            initFullStoryViews()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Passed into the item mapping as the click listener, so each row click delivers its own
     * Client here.
     */
    fun itemSelected(selectedItem: Client) {
        val bundle = DocumentClientListResult.create(selectedItem)
        closeFragment(1, bundle)
    }

    override fun buildLoadAndRefreshOperation(): Observable<AggregateRepository.AggregateListUpdate<Client>> {
        return clientRepository.getClients()
    }

    private fun initFullStoryViews() {
        val clientView = view?.findViewById<ContentContainer>(R.id.clientListContainerView)
        // Tags the container with the "fs-unmask" class; the container may be null if the view is
        // gone.
        FS.addClass(clientView, "fs-unmask")
    }

    object DocumentClientListResult {
        fun create(client: Client): Bundle {
            val bundle = Bundle()
            bundle.putParcelable("client_data", client)
            return bundle
        }

        fun get(response: Intent?): Client? {
            // Yields null when the intent is null, the "client_data" extra is missing, or the
            // extra is not a Client; the key must match the one in create.
            return response?.getParcelableExtra<Parcelable>("client_data") as? Client
        }
    }

    companion object {
        fun newInstance(args: Bundle) = DocumentClientListFragment().apply {
            arguments = args
        }
    }
}
