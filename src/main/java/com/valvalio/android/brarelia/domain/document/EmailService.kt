/*
 * Both public builders go through withDocument, which combines the document, user, settings and
 * company with Single.zip and passes them to a lambda. If any source fails, the returned Single
 * fails and no message is built. The lambdas choose the subject and body, and emailMessage fills
 * in the addresses. Nothing is cached, so each call reads all four repositories again.
 */
package com.valvalio.android.brarelia.domain.document

import android.content.Context
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.document.detail.DocumentDetailRepository
import com.valvalio.android.brarelia.domain.document.share.EmailMessage
import com.valvalio.android.brarelia.domain.settings.Company
import com.valvalio.android.brarelia.domain.settings.CompanyRepository
import com.valvalio.android.brarelia.domain.settings.UserSettings
import com.valvalio.android.brarelia.domain.settings.UserSettingsRepository
import com.valvalio.android.brarelia.domain.user.User
import com.valvalio.android.brarelia.domain.user.UserRepository
import com.valvalio.android.brarelia.presentation.controllers.document.share.email.DocumentSendType
import io.reactivex.Single
import io.reactivex.functions.Function4
import javax.inject.Inject

/**
 * Builds the email a document is sent with: the client's address as recipient, the user's own
 * address for send-to-self, a subject naming the document and company, and the user's default
 * message for the document type.
 */
class EmailService @Inject constructor(
    private val documentDetailRepository: DocumentDetailRepository,
    private val userRepository: UserRepository,
    private val userSettingsRepository: UserSettingsRepository,
    private val companyRepository: CompanyRepository,
    private val context: Context
) {
    /**
     * Only the subject depends on documentSendType. The body is always the estimate or invoice
     * default message, even for change orders and work orders.
     */
    fun createDocumentEmailMessage(
        documentType: DocumentType,
        documentId: Long,
        documentSendType: DocumentSendType
    ): Single<EmailMessage> = withDocument(documentType, documentId) { document, user, userSettings, company ->
        val subject = when (documentSendType) {
            is DocumentSendType.ChangeOrder ->
                context.getString(R.string.email_subject_change_order, documentSendType.changeOrderName, document.docId, company.name)
            // A work order's subject ignores documentType, so estimate and invoice work orders get
            // the same subject text.
            DocumentSendType.WorkOrder ->
                context.getString(R.string.email_subject_work_order, document.docId, company.name)
            // Any document type other than Estimate gets the invoice subject.
            DocumentSendType.Document -> context.getString(
                if (documentType == DocumentType.Estimate) R.string.email_subject_estimate else R.string.email_subject_invoice,
                document.docId, company.name
            )
        }
        val message = if (documentType == DocumentType.Estimate) userSettings.defaultEstimateEmailMessage
            else userSettings.defaultInvoiceEmailMessage
        emailMessage(documentType, document, user, subject, message)
    }

    /**
     * Treats the id as an invoice and uses fixed reminder text in place of the user's default
     * invoice message, which is read but not used here.
     */
    fun createPaymentReminderInvoiceEmailMessage(documentId: Long): Single<EmailMessage> =
        withDocument(DocumentType.Invoice, documentId) { document, user, _, company ->
            emailMessage(
                DocumentType.Invoice, document, user,
                context.getString(R.string.email_subject_payment_reminder, document.docId, company.name),
                context.getString(R.string.email_message_payment_reminder, document.name, document.docId, company.name)
            )
        }

    /**
     * firstOrError keeps only the user stream's first emission, so later updates are ignored; a
     * stream that completes empty fails the whole zip with NoSuchElementException.
     */
    private fun withDocument(
        documentType: DocumentType,
        documentId: Long,
        build: (Document, User, UserSettings, Company) -> EmailMessage
    ): Single<EmailMessage> = Single.zip(
        documentDetailRepository.get(documentType, documentId),
        userRepository.get().firstOrError(),
        userSettingsRepository.get(),
        companyRepository.getSingle(),
        Function4 { document: Document, user: User, userSettings: UserSettings, company: Company ->
            build(document, user, userSettings, company)
        }
    )

    /**
     * A blank client address gives an empty recipient list; otherwise the client's address is the
     * only entry. The list is mutable, so more recipients can be added to it later.
     */
    private fun emailMessage(documentType: DocumentType, document: Document, user: User, subject: String, message: String) =
        EmailMessage(
            documentType = documentType,
            email = user.email,
            emails = if (document.email.isBlank()) mutableListOf() else mutableListOf(document.email),
            subject = subject,
            message = message
        )
}
