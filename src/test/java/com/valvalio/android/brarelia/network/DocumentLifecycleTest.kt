/*
 * Runs the document repositories from the app's Dagger graph end to end against the test server,
 * with no screen involved. signUp must run first, because it stores the session in the user
 * context before DataComponent is read. Each step feeds the next: the number from getNextId goes
 * into the new estimate, and the created id is then checked in the list, updated, converted into
 * an invoice and finally deleted.
 */
package com.valvalio.android.brarelia.network

import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.domain.document.DocumentModule
import com.valvalio.android.brarelia.domain.document.DocumentType
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.utils.RetrofitException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.valvalio.android.brarelia.testing.AppTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** One estimate through creation, listing, update, conversion and deletion, over the app's own Dagger-built Retrofit clients. */
@RunWith(AppTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class DocumentLifecycleTest {

    @Test
    fun estimateIsCreatedListedUpdatedConvertedAndDeleted() {
        SignedInUser.signUp()
        val data = DataComponent.component()
        val details = data.documentDetailRepository()
        // Builds the invoice repository straight from the module, using the component's shared
        // Retrofit adapter.
        val invoices = DocumentModule().providesInvoiceRepository(data.restAdapter())

        val number = details.getNextId(DocumentType.Estimate).blockingGet()
        val created = details.create(Document(documentType = DocumentType.Estimate, docId = number,
            name = "Ada Client", email = "ada@example.com", notes = "Paint the fence")).blockingGet()
        assertTrue(created.id > 0)
        assertEquals(number, created.docId)

        val listed = data.documentListRepository().getEstimates().blockingGet()!!.data
        // The new user has exactly one estimate, so the list must hold only this id.
        assertEquals(listOf(created.id), listed.map { it.id })
        assertEquals(number, listed[0].documentNumber)

        val updated = details.update(created.copy(name = "Ada Lovelace", notes = "Paint the fence twice")).blockingGet()
        assertEquals("Ada Lovelace", details.get(DocumentType.Estimate, created.id).blockingGet().name)
        assertEquals("Paint the fence twice", updated.notes)

        // The conversion yields a separate invoice with its own id that carries the estimate's
        // updated name.
        val invoice = invoices.generateInvoice(created.id).blockingGet()
        assertEquals(DocumentType.Invoice, invoice.documentType)
        assertNotEquals(created.id, invoice.id)
        assertEquals("Ada Lovelace", invoice.name)
        assertEquals(listOf(invoice.id), data.documentListRepository().getInvoices().blockingGet()!!.data.map { it.id })

        // Deletes the invoice first and then the estimate, since each one is removed by its own
        // type and id.
        details.delete(DocumentType.Invoice, invoice.id).blockingAwait()
        details.delete(DocumentType.Estimate, created.id).blockingAwait()
        val gone = runCatching { details.get(DocumentType.Estimate, created.id).blockingGet() }.exceptionOrNull()
        // The 404 can arrive wrapped in other exceptions, so the cause chain is walked to the
        // first RetrofitException.Http.
        assertEquals(404, generateSequence(gone) { it.cause }.filterIsInstance<RetrofitException.Http>().first().response.code())
    }
}
