package com.valvalio.android.brarelia.domain.base

import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.QueryBuilder
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore
import com.valvalio.android.brarelia.infrastructure.networking.PaginationStrategy
import com.valvalio.android.brarelia.infrastructure.networking.ResourceEnvelope
import com.valvalio.android.logging.log
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import java.lang.reflect.Field

/**
 * A base repository class for interacting with a given Aggregate's remote data source and local data cache. Dao is the
 * Sqlite interface. Client is the class that can communicate with the API.
 */
abstract class AggregateRepository<TAggregate : Aggregate>(
    private val scheduler: Scheduler,

    protected val client: AggregateClient<TAggregate>,
    protected val dao: Dao<TAggregate, Long>,
    private val syncStateStore: ISynchronisationStateStore) {

    /**
     * Fetch all aggregates from the server and import them into the local database.
     */
    open fun importFromServer(): Single<Unit> {
        log.v("Importing from server.")
        return PaginationStrategy()
            .importPaginatedData({ token ->
                log.v("Fetching page with token '${token}'.")
                client.list(token)
            }, {
                commitAggregateList(it)
            }, tableName(), syncStateStore)
            .subscribeOn(scheduler)
    }

    /**
     * Fetch an aggregate from the server and import it into the local database. Returns the committed local value.
     */
    private fun fetchFromServer(id: Long): Single<TAggregate> {
        // Returns the row as re-read from the database after committing, not the raw server
        // entity.
        return client.get(id)
            .map { commitAggregate(it.entity) }
            .flatMap { get(id) }
            .subscribeOn(scheduler)
    }

    /**
     * Fetch an aggregate from the local database. Throws AggregateRecordDoesNotExist if the record does not exist.
     */
    open fun get(id: Long): Single<TAggregate> =
        Single.defer {
            // Thrown inside defer, so it reaches subscribers as an error signal rather than
            // escaping the call.
            val aggregate = queryAggregateById(id)
            if (aggregate == null) {
                throw AggregateRecordDoesNotExist(id, tableName())
            }
            Single.just(aggregate)
        }.subscribeOn(scheduler)

    /**
     * Fetch some aggregates from the local database. Runs the builderContinuation on a QueryBuilder to build the query.
     */
    fun get(builderContinuation: (QueryBuilder<TAggregate, Long>) -> Unit = {}) =
        Maybe.defer {
            val builder = dao.queryBuilder()!!
            builderContinuation(builder)
            val list = builder.query()
            // A null result becomes an empty Maybe, so fetch emits no update for that read.
            if (list == null) {
                Maybe.empty<List<TAggregate>>()
            } else {
                Maybe.just(list)
            }
        }.subscribeOn(scheduler)

    /**
     * Fetch data from local database and then from remote server. Runs the builderContinuation on a QueryBuilder to
     * build the query. Returns an Observable that emits the results of each read.
     */
    fun fetch(builderContinuation: (QueryBuilder<TAggregate, Long>) -> Unit = {}): Observable<AggregateListUpdate<TAggregate>> {
        // Local read is emitted first with fresh=false, then the server import and a re-read with
        // fresh=true. Delaying errors means a failing local read still lets the import run, and
        // the error arrives after both.
        return Observable.concatArrayDelayError(
            get(builderContinuation).toObservable().map { AggregateListUpdate(false, it) },
            importFromServer()
                .flatMapMaybe { get(builderContinuation) }
                .toObservable()
                .map { AggregateListUpdate(true, it) }
        )
    }

    /**
     * Fetch an aggregate from the local database and then the remote server. Returns an Observable that emits the results
     * of each read.
     */
    open fun fetch(id: Long): Observable<TAggregate> {
        // get(id) fails with AggregateRecordDoesNotExist when nothing is cached yet; delaying
        // errors lets the server fetch still run and emit before that error is delivered.
        return Observable.concatArrayDelayError(
            get(id).toObservable(),
            fetchFromServer(id).flatMap { get(id) }.toObservable()
        )
    }

    protected fun hasLocally(id: Long): Single<Boolean> =
        Single.defer {
            Single.just(queryHasId(id))
        }.subscribeOn(scheduler)

    fun hasLocally(): Single<Boolean> =
        Single.defer { Single.just(dao.countOf() > 0) }.subscribeOn(scheduler)

    /**
     * Send an update to the server for an aggregate that has been, or should be, previously created on the server. If it
     * has not been created, it will be created instead. Returns the commited aggregate model.
     */
    fun save(aggregate: TAggregate): Single<TAggregate> {
        // isSavedRemotely alone decides between update and create.
        return if (aggregate.isSavedRemotely()) update(aggregate) else create(aggregate)
    }

    open fun delete(aggregate: TAggregate): Single<Unit> {
        // The local row is removed only after the server delete succeeds; aggregate.id must be
        // non-null.
        return client.delete(aggregate.id!!).map { deleteAggregate(aggregate) }
    }

    /**
     * Creates an aggregate on the server and returns the incoming committed object.
     */
    fun create(aggregate: TAggregate): Single<TAggregate> {
        // The server's returned entity is stored, not the argument, and then re-read by its id, so
        // a response without an id throws. Only get() is moved to scheduler, so the commit runs on
        // whichever thread the client's Single emits on.
        return client.create(ResourceEnvelope(aggregate))
            .flatMap {
                commitAggregate(it.entity)
                get(it.entity.id!!)
            }
    }

    /**
     * Send an update to the server for an aggregate that has been previously created on the server. Returns the
     * commited aggregate model.
     */
    protected fun update(aggregate: TAggregate): Single<TAggregate> {
        // As in create(), the server's response is what gets stored and returned; aggregate.id
        // must be non-null.
        return client.update(aggregate.id!!, ResourceEnvelope(aggregate))
            .flatMap {
                commitAggregate(it.entity)
                get(it.entity.id!!)
            }
    }

    /**
     * Returns the string used by the Repository to save sync state.
     */
    abstract fun tableName(): String

    protected open fun queryHasId(id: Long): Boolean {
        return dao.queryForId(id) != null
    }

    protected open fun queryAggregateById(id: Long): TAggregate? {
        return dao.queryForId(id)
    }

    protected open fun commitAggregate(aggregate: TAggregate) {
        dao.createOrUpdate(aggregate)
    }

    protected open fun commitAggregateList(list: List<TAggregate>) {
        // Only deleted values of exactly 0 or 1 are acted on; a row with any other value is
        // neither saved nor removed.
        val liveAggregates = list.filter { it.deleted == 0 }
        val deletedAggregates = list.filter { it.deleted == 1 }
        // Both groups are applied inside one ORMLite batch call rather than row by row.
        dao.callBatchTasks {
            liveAggregates.forEach { commitAggregate(it) }
            deletedAggregates.forEach { deleteAggregate(it) }
        }
    }

    protected open fun deleteAggregate(aggregate: TAggregate) {
        dao.delete(aggregate)
    }

    protected fun <T> findFieldInClass(clazz: Class<T>, fieldName: String): Field {
        // Searches the given class first, then each superclass, so a field declared lower down
        // shadows one of the same name higher up. Throws once the chain ends without a match.
        val field = clazz.declaredFields.firstOrNull { it.name == fieldName }

        if (field != null) {
            if (!field.isAccessible) {
                field.isAccessible = true
            }
            return field
        } else {
            if (clazz.superclass != null) {
                // We've got more ancestors:
                return findFieldInClass(clazz.superclass as Class<T>, fieldName)
            } else {
                throw RuntimeException(this.javaClass.toString() + " could not find " + fieldName)
            }
        }
    }

    data class AggregateListUpdate<TAggregate : Identity>(val fresh: Boolean, val list: List<TAggregate>)

    class AggregateRecordDoesNotExist(recordId: Long, resourceName: String) : Exception(
        "Record with id $recordId does not exist in cloud-side Brarelia account for Aggregate type $resourceName " +
                "(or importFromServer()/fetch() not done before using get())."
    )
}
