/*
 * Dagger module for the item domain that wires its parts from shared infrastructure. A single
 * Retrofit instance is turned into the three REST interfaces for items, taxes and markups. A
 * single OrmLite helper hands out five DAOs, all with Long ids. ItemService is built from
 * repositories and formatting helpers that Dagger resolves from other bindings in the graph. None
 * of the providers carry a scope annotation, so Dagger calls them again for each injection that
 * needs them.
 */
package com.valvalio.android.brarelia.domain.item

import android.content.Context

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.valvalio.android.brarelia.application.ItemService
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.domain.transforms.DataFormattingService

import dagger.Module
import dagger.Provides

import retrofit2.Retrofit

@Module
class ItemModule {

    //region Network Clients

    @Provides
    fun createItemNetworkClientRetrofitDelegate(restAdapter: Retrofit): ItemNetworkClient.RetrofitDelegate {
        // Retrofit builds a runtime proxy for the interface, so its annotations are checked here
        // and not at compile time; base URL and converters come from the injected Retrofit
        // instance.
        return restAdapter.create<ItemNetworkClient.RetrofitDelegate>(ItemNetworkClient.RetrofitDelegate::class.java)
    }

    @Provides
    fun createTaxNetworkClientRetrofitDelegate(restAdapter: Retrofit): TaxNetworkClient.RetrofitDelegate {
        return restAdapter.create<TaxNetworkClient.RetrofitDelegate>(TaxNetworkClient.RetrofitDelegate::class.java)
    }

    @Provides
    fun createMarkupNetworkClientRetrofitDelegate(restAdapter: Retrofit): MarkupNetworkClient.RetrofitDelegate {
        return restAdapter.create<MarkupNetworkClient.RetrofitDelegate>(MarkupNetworkClient.RetrofitDelegate::class.java)
    }

    //endregion

    //region DAO's

    @Provides
    fun createItemDao(databaseHelper: OrmLiteSqliteOpenHelper): Dao<Item, Long> {
        // Both type arguments are spelled out because getDao is generic over the DAO type; Long
        // must match the id type mapped on Item, or the cast to Dao<Item, Long> fails at runtime.
        return databaseHelper.getDao<Dao<Item, Long>, Item>(Item::class.java)
    }

    @Provides
    fun createItemTaxDao(databaseHelper: OrmLiteSqliteOpenHelper): Dao<ItemTax, Long> {
        return databaseHelper.getDao<Dao<ItemTax, Long>, ItemTax>(ItemTax::class.java)
    }

    @Provides
    fun createTaxDao(databaseHelper: OrmLiteSqliteOpenHelper): Dao<Tax, Long> {
        return databaseHelper.getDao<Dao<Tax, Long>, Tax>(Tax::class.java)
    }

    @Provides
    fun createMarkupDao(databaseHelper: OrmLiteSqliteOpenHelper): Dao<Markup, Long> {
        return databaseHelper.getDao<Dao<Markup, Long>, Markup>(Markup::class.java)
    }

    @Provides
    fun createItemMarkupDao(databaseHelper: OrmLiteSqliteOpenHelper): Dao<ItemMarkup, Long> {
        return databaseHelper.getDao<Dao<ItemMarkup, Long>, ItemMarkup>(ItemMarkup::class.java)
    }

    //endregion

    //region Services

    @Provides
    fun createItemsService(itemRepository: ItemRepository,
                           taxRepository: TaxRepository,
                           markupRepository: MarkupRepository,
                           formattingService: DataFormattingService,
                           currencyService: CurrencyService,
                           context: Context): ItemService {
        // Arguments are passed in the constructor's own order, so reordering parameters on either
        // side must be kept in step.
        return ItemService(itemRepository,
                taxRepository,
                markupRepository,
                formattingService,
                currencyService,
                context)
    }

    //endregion
}
