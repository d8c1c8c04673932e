/*
 * Stores and queries Client records on top of AggregateRepository, handing it the scheduler,
 * network client, DAO and sync state store and naming its table. Single reads and the name-ordered
 * list stream come from the base class's get and fetch, while hasClientWithName and searchEmail
 * query the DAO directly. The remaining methods build blank or contact-filled clients, detect
 * unsaved edits and filter an in-memory list by search words.
 */
package com.valvalio.android.brarelia.domain.client

import android.database.Cursor
import com.j256.ormlite.android.AndroidDatabaseResults
import com.j256.ormlite.dao.Dao
import com.valvalio.android.brarelia.application.platform.AndroidContactsService
import com.valvalio.android.brarelia.domain.Address
import com.valvalio.android.brarelia.domain.base.AggregateRepository
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore
import com.valvalio.android.brarelia.infrastructure.database.orderByPropertyRaw
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import javax.inject.Inject

class ClientRepository @Inject constructor(
        private val scheduler: Scheduler,
        networkClient: ClientNetworkClient,
        clientDao: Dao<Client, Long>,
        syncStateStore: ISynchronisationStateStore
) : AggregateRepository<Client>(scheduler, networkClient, clientDao, syncStateStore) {

    override fun tableName() = "clients"

    fun getClients(): Observable<AggregateListUpdate<Client>> = this.fetchClientsSortedByName()

    fun getClientForEdit(id: Long): Single<Client> {
        return this.get(id)
    }

    fun clientHasChanges(client: Client): Single<Boolean> {
        // A client saved remotely is compared with its stored copy looked up by id, and a null id
        // throws here through !!. An unsaved client is compared with a blank Client, so it reports
        // changes only once some field differs from the defaults.
        val notSaved: Single<Client> = if (client.isSavedRemotely()) client.id?.let { this.get(it) }!! else Single.just(newClient())
        return notSaved.map { client != it }
    }

    fun newClient(): Client = Client()

    fun newClientFromAndroidContact(androidContact: AndroidContactsService.AndroidContactDetails): Client = Client().apply {
        name = androidContact.displayName
        email = androidContact.email ?: ""
        address = Address(
                address1 = androidContact.firstAddress?.street ?: "",
                city = androidContact.firstAddress?.city ?: "",
                zip = androidContact.firstAddress?.postalCode ?: ""
        )
        // A mobile number goes to phone1 with home as phone2. Without a mobile number, home
        // becomes phone1 and phone2 keeps the Client default.
        if (androidContact.phone?.mobile != null) {
            phone1 = androidContact.phone?.mobile
            phone2 = androidContact.phone?.home ?: ""
        } else {
            phone1 = androidContact.phone?.home ?: ""
        }
    }

    /**
     * Keeps clients whose lower-cased name contains every space-separated word of the term, in any
     * order: "sm jo" keeps "John Smith". An empty term or repeated spaces yield empty words that
     * match any name, and a null name throws.
     */
    fun applySearch(searchTerm: String, dataSet: List<Client>): List<Client> {
        return dataSet.fold(mutableListOf(), acc@{ acc: MutableList<Client>, i: Client ->
            val search = searchTerm.toLowerCase().split(" ")
            val clientName = i.name!!.toLowerCase()
            acc.apply { if (search.all { clientName.contains(it) }) add(i) }
        })
    }

    fun fetchClientsSortedByName(): Observable<AggregateListUpdate<Client>> = this.fetch { builder ->
        builder.orderByPropertyRaw(Client::name) }

    /**
     * defer runs the exact-name query at subscription time, on the injected scheduler.
     */
    fun hasClientWithName(name: String): Single<Boolean> = Single.defer {
        Single.just(dao.queryForFieldValuesArgs(mapOf("name" to name))).map {
            it.isNotEmpty()
        }
    }.subscribeOn(scheduler)

    /**
     * Matches rows whose email or name contains the query, skipping empty emails. Any % or _ in
     * the query act as LIKE wildcards, and null is returned when the results are not backed by an
     * Android cursor.
     */
    fun searchEmail(query: String): Cursor? {
        val queryBuilder = dao.queryBuilder()
        val where = queryBuilder.where()
        val preparedQuery = where.or(
                where.and(
                        where.like("email", "%" + query + "%"),
                        where.not().eq("email", "")
                ),
                where.and(
                        where.like("name", "%" + query + "%"),
                        where.not().eq("email", "")
                )
        ).prepare()
        val iterator = dao.iterator(preparedQuery)
        return (iterator.rawResults as? AndroidDatabaseResults)?.rawCursor
    }
}
