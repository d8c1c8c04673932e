/*
 * Loads and stores Item aggregates together with their tax and markup rows, keeping the three
 * tables in step inside one batch per write. A read fetches the item by id, then attaches its tax
 * rows through a reflected field and its first markup row through initItemMarkupFromDao. Each
 * write first deletes child rows that no longer belong to a kept item, then upserts the item and
 * its current children, so stale taxes and markups do not survive. hasItemWithName runs its query
 * on the injected scheduler.
 */
package com.valvalio.android.brarelia.domain.item

import com.j256.ormlite.dao.Dao
import com.valvalio.android.brarelia.domain.base.Aggregate
import com.valvalio.android.brarelia.domain.base.AggregateRepository
import com.valvalio.android.brarelia.domain.database.ISynchronisationStateStore
import com.valvalio.android.brarelia.infrastructure.database.orderByProperty
import io.reactivex.Scheduler
import io.reactivex.Single
import java.lang.reflect.Field
import javax.inject.Inject

class ItemRepository @Inject constructor(
    networkClient: ItemNetworkClient,
    private val itemDao: Dao<Item, Long>,
    private val itemTaxDao: Dao<ItemTax, Long>,
    private val itemMarkupDao: Dao<ItemMarkup, Long>,
    syncStateStore: ISynchronisationStateStore,
    private val scheduler: Scheduler
) : AggregateRepository<Item>(
    scheduler,
    networkClient,
    itemDao,
    syncStateStore
) {

    // Item keeps its taxes in a private field that is filled by reflection when loading from the database
    private val itemTaxesField: Field = findFieldInClass(Item::class.java, "mutableItemTaxes")

    /**
     * The row from queryForId is the receiver of apply, so the taxes and markup are attached to
     * that same Item before it is returned.
     */
    override fun queryAggregateById(id: Long): Item {
        return itemDao.queryForId(id).apply {
            val itemTaxes = itemTaxDao.query(itemTaxDao.queryBuilder().where().eq("itemId", id).prepare())
            itemTaxesField.set(this, itemTaxes)

            // Only the first markup row for the item is used. When there is none, null is passed
            // to initItemMarkupFromDao.
            val itemMarkup = itemMarkupDao.query(itemMarkupDao.queryBuilder().where().eq("itemId", id).prepare()).firstOrNull()
            initItemMarkupFromDao(itemMarkup)
        }
    }

    /**
     * Children are replaced, not merged. This item's tax rows whose id is not in its current list
     * are removed. All its markup rows are removed, then the current markup, if any, is written
     * back.
     */
    override fun commitAggregate(aggregate: Item) {
        val itemTaxIds = aggregate.itemTaxes.map { it.id }
        val itemTaxDeleteBuilder = itemTaxDao.deleteBuilder()
        itemTaxDeleteBuilder.where().eq("itemId", aggregate.id!!)
            .and().notIn("id", itemTaxIds)

        val itemMarkupDeleteBuilder = itemMarkupDao.deleteBuilder()
        itemMarkupDeleteBuilder.where().eq("itemId", aggregate.id!!)

        // Deletes run before upserts in the same batch, so a markup removed first is created again
        // afterwards when the item still holds one.
        itemDao.callBatchTasks {
            itemTaxDao.delete(itemTaxDeleteBuilder.prepare())
            itemMarkupDao.delete(itemMarkupDeleteBuilder.prepare())
            itemDao.createOrUpdate(aggregate)
            for (itemTax in aggregate.itemTaxes) {
                itemTaxDao.createOrUpdate(itemTax)
            }

            aggregate.itemMarkup?.let { itemMarkupDao.createOrUpdate(it) }
        }
    }

    /**
     * Items with deleted == 0 are saved and those with deleted == 1 are removed; any other value
     * is left untouched.
     */
    override fun commitAggregateList(list: List<Item>) {
        val nonDeletedItems = list.filter { it.deleted == 0 }
        val deletedItems = list.filter { it.deleted == 1 }

        // Taxes and markups are taken only from kept items, so the children of deleted items are
        // never re-created below.
        val itemTaxes = nonDeletedItems.flatMap { it.itemTaxes }
        val itemMarkups = nonDeletedItems.mapNotNull { it.itemMarkup }

        val nonDeletedItemIds = nonDeletedItems.map { it.id }
        val nonDeletedItemTaxIds = itemTaxes.map { it.id }
        val nonDeletedItemMarkupIds = itemMarkups.map { it.id }
        val deletedItemIds = deletedItems.map { it.id }

        val itemDeleteBuilder = itemDao.deleteBuilder()
        // Only items with deleted == 1 are removed by id. Items with other values keep their rows
        // unless upserted as kept items.
        itemDeleteBuilder.where().`in`("id", deletedItemIds)

        // where() starts a new clause on each call, so every part is built on the same Where
        val itemTaxDeleteBuilder = itemTaxDao.deleteBuilder()
        val itemTaxWhere = itemTaxDeleteBuilder.where()
        // Example: item A (deleted 0, taxes 1 and 2) and item B (deleted 1) give tax ids [1, 2],
        // kept ids [A] and deleted ids [B]. Tax rows of A other than 1 and 2 are deleted, and
        // every tax row of B is deleted.
        itemTaxWhere
            .or(
                itemTaxWhere.notIn("id", nonDeletedItemTaxIds).and().`in`("itemId", nonDeletedItemIds),
                itemTaxWhere.`in`("itemId", deletedItemIds)
            )

        val itemMarkupDeleteBuilder = itemMarkupDao.deleteBuilder()
        val itemMarkupWhere = itemMarkupDeleteBuilder.where()
        // Markups follow the same rule as taxes: unlisted markups of kept items and all markups of
        // deleted items are removed.
        itemMarkupWhere
            .or(
                itemMarkupWhere.notIn("id", nonDeletedItemMarkupIds).and().`in`("itemId", nonDeletedItemIds),
                itemMarkupWhere.`in`("itemId", deletedItemIds)
            )

        // One batch holds every delete and upsert. Removals come first so that rows chosen for
        // deletion are gone before the current rows are written.
        itemDao.callBatchTasks {
            itemDao.delete(itemDeleteBuilder.prepare())
            itemTaxDao.delete(itemTaxDeleteBuilder.prepare())
            itemMarkupDao.delete(itemMarkupDeleteBuilder.prepare())
            nonDeletedItems.forEach { itemDao.createOrUpdate(it) }
            itemTaxes.forEach { itemTaxDao.createOrUpdate(it) }
            itemMarkups.forEach { itemMarkupDao.createOrUpdate(it) }
        }
    }

    /**
     * The item's child rows are deleted before the item itself, all in one batch, so no tax or
     * markup row of this item is left behind.
     */
    override fun deleteAggregate(aggregate: Item) {
        val itemTaxDeleteBuilder = itemTaxDao.deleteBuilder()
        itemTaxDeleteBuilder.where().eq("itemId", aggregate.id!!)

        val itemMarkupDeleteBuilder = itemMarkupDao.deleteBuilder()
        itemMarkupDeleteBuilder.where().eq("itemId", aggregate.id!!)

        itemDao.callBatchTasks {
            itemTaxDao.delete(itemTaxDeleteBuilder.prepare())
            itemMarkupDao.delete(itemMarkupDeleteBuilder.prepare())
            itemDao.delete(aggregate)
        }
    }

    fun fetchItemsSortedByName() = fetch { builder -> builder.orderByProperty(Item::name, true) }

    /**
     * Counts by taking the last emission of fetch and the size of its list. A stream that
     * completes without emitting ends in an error from lastOrError.
     */
    fun fetchNumberOfItems() = fetch().lastOrError().map { it.list.size.toLong() }

    /**
     * defer postpones the query until subscription, so it runs on the scheduler given to
     * subscribeOn rather than on the caller's thread. Any row whose name equals the argument gives
     * true.
     */
    fun hasItemWithName(name: String): Single<Boolean> = Single.defer {
        Single.just(dao.queryForFieldValuesArgs(mapOf("name" to name)))
            .map { it.isNotEmpty() }
    }.subscribeOn(scheduler)

    override fun tableName(): String = "items"
}
