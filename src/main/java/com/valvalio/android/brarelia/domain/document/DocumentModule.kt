/*
 * Wires the document feature into Dagger, mostly by binding repository interfaces to remote
 * implementations built from the injected Retrofit instance. Five list repositories share one
 * return type and differ only in their `@Named` qualifier, list type and status filter. All five
 * receive the same lazily created five-thread pool through the `Executor` binding. The module also
 * supplies the OrmLite DAO for transactions, three total calculators built on `CurrencyService`,
 * and a `Gson` set up for envelopes, links, Joda dates and lowercase enums. No provider carries a
 * scope annotation, so each injection gets a new object, except the pool, which lives in a field
 * of the module instance.
 */
package com.valvalio.android.brarelia.domain.document

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper
import com.j256.ormlite.dao.Dao
import com.valvalio.android.brarelia.application.DocumentService
import com.valvalio.android.brarelia.application.InjectedDocumentService
import com.valvalio.android.brarelia.domain.document.estimate.EstimateRemoteRepository
import com.valvalio.android.brarelia.domain.document.estimate.EstimateRepository
import com.valvalio.android.brarelia.domain.document.invoice.InvoiceRemoteRepository
import com.valvalio.android.brarelia.domain.document.invoice.InvoiceRepository
import com.valvalio.android.brarelia.domain.document.list.DocumentList
import com.valvalio.android.brarelia.domain.document.list.DocumentListType
import com.valvalio.android.brarelia.domain.document.list.DocumentPagingListRepository
import com.valvalio.android.brarelia.domain.document.list.PagingListRepository
import com.valvalio.android.brarelia.domain.document.list.dueinvoice.DueInvoiceStatus
import com.valvalio.android.brarelia.domain.document.list.estimate.EstimateStatus
import com.valvalio.android.brarelia.domain.document.list.invoice.InvoiceStatus
import com.valvalio.android.brarelia.domain.document.list.invoice.InvoiceSummaryRemoteRepository
import com.valvalio.android.brarelia.domain.document.list.invoice.InvoiceSummaryRepository
import com.valvalio.android.brarelia.domain.document.share.DocumentShareRemoteRepository
import com.valvalio.android.brarelia.domain.document.share.DocumentShareRepository
import com.valvalio.android.brarelia.domain.document.status.DocumentStatusRemoteRepository
import com.valvalio.android.brarelia.domain.document.status.DocumentStatusRepository
import com.valvalio.android.brarelia.domain.payment.account.Link
import com.valvalio.android.brarelia.domain.transaction.Transaction
import com.valvalio.android.brarelia.domain.transaction.TransactionNetworkClient
import com.valvalio.android.brarelia.domain.transforms.CurrencyService
import com.valvalio.android.brarelia.infrastructure.ResourceEnvelopeTypeAdapterFactory
import com.valvalio.android.brarelia.infrastructure.ResourceListEnvelopeTypeAdapterFactory
import com.valvalio.android.brarelia.infrastructure.media.InjectedPdfService
import com.valvalio.android.brarelia.infrastructure.media.PdfService
import com.valvalio.android.brarelia.infrastructure.serialization.DateTimeTypeAdapter
import com.valvalio.android.brarelia.infrastructure.serialization.LinkDeserializer
import com.valvalio.android.brarelia.infrastructure.serialization.LocalDateTypeAdapter
import com.valvalio.android.brarelia.infrastructure.serialization.LowercaseEnumTypeAdapterFactory
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore

import dagger.Module
import dagger.Provides

import java.util.concurrent.Executor
import java.util.concurrent.Executors

import javax.inject.Named

import org.joda.time.DateTime
import org.joda.time.LocalDate

import retrofit2.Retrofit

@Module
class DocumentModule {
    /**
     * Each call wraps the shared Retrofit instance in a fresh remote repository; the remaining
     * Retrofit-based providers in this module follow the same pattern.
     */
    @Provides
    fun createEstimateNetworkClientRetrofitDelegate(restAdapter: Retrofit): EstimateRepository =
            EstimateRemoteRepository(restAdapter)

    @Provides
    fun providesInvoiceRepository(restAdapter: Retrofit): InvoiceRepository =
            InvoiceRemoteRepository(restAdapter)


    @Provides
    fun createDocumentStatusRepository(restAdapter: Retrofit): DocumentStatusRepository =
        DocumentStatusRemoteRepository(restAdapter)
    
    /**
     * Hands out the field below rather than a new pool, so every `Executor` injected through this
     * module instance is the same pool; tasks beyond five running at once wait in its queue.
     */
    @Provides
    fun provideNetworkExecutor(): Executor = networkExecutor

    /**
     * The pool is created on first access, and Kotlin's default synchronized `lazy` ensures
     * concurrent first calls still build only one pool; nothing in this module shuts it down.
     */
    private val networkExecutor: Executor by lazy { Executors.newFixedThreadPool(5) }

    /**
     * All five list providers return `PagingListRepository<DocumentList.Item>`, so the qualifier
     * is what lets Dagger tell them apart; an injection site must use the matching name. The
     * `networkExecutor` parameter shadows the field and is resolved by Dagger from the `Executor`
     * binding.
     */
    @Provides
    @Named("estimate")
    fun createEstimateListRepository(restAdapter: Retrofit, networkExecutor: Executor): PagingListRepository<DocumentList.Item> =
            DocumentPagingListRepository(DocumentListType.ESTIMATES, restAdapter, networkExecutor, EstimateStatus.PENDING)

    @Provides
    @Named("invoice")
    fun createInvoiceListRepository(restAdapter: Retrofit, networkExecutor: Executor): PagingListRepository<DocumentList.Item> =
            DocumentPagingListRepository(DocumentListType.INVOICES, restAdapter, networkExecutor, InvoiceStatus.ACTIVE)

    /**
     * Unlike "due-invoices-list" below, this uses the `INVOICES` list type with
     * `InvoiceStatus.DUE`, not `DUEINVOICES` with `DueInvoiceStatus.DUE`.
     */
    @Provides
    @Named("due-invoices-card")
    fun createDueInvoiceCardRepository(restAdapter: Retrofit, networkExecutor: Executor): PagingListRepository<DocumentList.Item> =
            DocumentPagingListRepository(DocumentListType.INVOICES, restAdapter, networkExecutor, InvoiceStatus.DUE)

    /**
     * Bound under "paid-invoices" and filters on `InvoiceStatus.PAID`, whatever the method name
     * suggests.
     */
    @Provides
    @Named("paid-invoices")
    fun createAllInvoiceCardRepository(restAdapter: Retrofit, networkExecutor: Executor): PagingListRepository<DocumentList.Item> =
            DocumentPagingListRepository(DocumentListType.INVOICES, restAdapter, networkExecutor, InvoiceStatus.PAID)

    @Provides
    @Named("due-invoices-list")
    fun createDueInvoiceListRepository(restAdapter: Retrofit, networkExecutor: Executor): PagingListRepository<DocumentList.Item> =
            DocumentPagingListRepository(DocumentListType.DUEINVOICES, restAdapter, networkExecutor, DueInvoiceStatus.DUE)

    @Provides
    fun createInvoiceSummaryRepository(restAdapter: Retrofit): InvoiceSummaryRepository =
            InvoiceSummaryRemoteRepository(restAdapter)

    /**
     * `Retrofit.create` builds a dynamic implementation of the `TransactionNetworkClient`
     * interface; `with` only scopes the call to the injected instance.
     */
    @Provides
    fun createTransactionNetworkClient(restAdapter: Retrofit): TransactionNetworkClient = with(restAdapter) {
        create(TransactionNetworkClient::class.java)
    }

    /**
     * The DAO comes from the injected OrmLite helper and addresses `Transaction` rows by a
     * `String` id.
     */
    @Provides
    fun createTransactionsDao(databaseHelper: OrmLiteSqliteOpenHelper):
            Dao<Transaction, String> = databaseHelper.getDao(Transaction::class.java)

    @Provides
    fun createDocumentOptionsPreferenceStore(preferenceStore: PreferenceStore):
            DocumentOptionsPreferenceStore = DocumentOptionsPreferenceStore(preferenceStore)

    /**
     * Each calculator is built around the injected `CurrencyService`, and a new one is created per
     * injection.
     */
    @Provides
    fun provideDocumentTotalCalculator(currencyService: CurrencyService):
            DocumentTotalCalculator = DocumentTotalCalculator(currencyService)

    @Provides
    fun provideItemTotalCalculator(currencyService: CurrencyService):
            ItemTotalCalculator = ItemTotalCalculator(currencyService)

    @Provides
    fun provideBaseTotalCalculator(currencyService: CurrencyService):
            BaseTotalCalculator = BaseTotalCalculator(currencyService)

    /**
     * This is the unqualified `Gson` binding, so every plain `Gson` injection in the graph gets
     * this setup, not only draft documents. `GsonBuilder` gives later registrations precedence
     * when two adapters can handle a type, so reordering these calls can change which adapter
     * wins.
     */
    @Provides
    fun provideDraftDocumentGson(resourceListEnvelopeTypeAdapterFactory: ResourceListEnvelopeTypeAdapterFactory,
                                 resourceEnvelopeTypeAdapterFactory: ResourceEnvelopeTypeAdapterFactory): Gson =
            GsonBuilder()
                    .registerTypeAdapter(Link::class.java, LinkDeserializer())
                    .registerTypeAdapterFactory(resourceListEnvelopeTypeAdapterFactory)
                    .registerTypeAdapterFactory(resourceEnvelopeTypeAdapterFactory)
                    .registerTypeAdapter(DateTime::class.java, DateTimeTypeAdapter)
                    .registerTypeAdapter(LocalDate::class.java, LocalDateTypeAdapter)
                    .registerTypeAdapterFactory(LowercaseEnumTypeAdapterFactory())
                    .create()

    /**
     * Exposes an injected implementation under its interface type; the provider adds no behaviour
     * of its own, and the same holds for the two providers below.
     */
    @Provides
    fun createDocumentShareRepository(documentShareRemoteRepository: DocumentShareRemoteRepository):
            DocumentShareRepository = documentShareRemoteRepository

    @Provides
    fun provideDocumentService(injectedDocumentService: InjectedDocumentService): DocumentService = injectedDocumentService

    @Provides
    fun providePdfService(injectedPdfService: InjectedPdfService): PdfService = injectedPdfService
}
