/*
 * Models a change order tied to a document as a parcelable value holding line items and homeowner
 * and contractor signatures. It offers two ways to copy it: duplicate resets the identity fields
 * to their defaults and clears both signature URLs, while deepCopy keeps every field.
 */
package com.valvalio.android.brarelia.domain.changeorder

import android.os.Parcelable
import com.valvalio.android.brarelia.domain.document.DocumentType
import java.math.BigDecimal
import java.net.URL
import kotlinx.android.parcel.Parcelize
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalDate

@Parcelize
data class ChangeOrder(
    val id: Long = -1,
    val documentId: Long = -1,
    val documentType: DocumentType = DocumentType.Invoice,
    val totalCents: Long = 0,
    val publicUrl: URL? = null,
    val createdAt: DateTime = DateTime(DateTimeZone.UTC).withTimeAtStartOfDay(),
    val changeOrderNumber: String = "",
    val changeOrderDate: LocalDate = LocalDate(),
    val lineItems: MutableList<ChangeOrderLineItem> = mutableListOf(),
    val homeowner: SignatureModel = SignatureModel(isHomeOwner = true),
    val contractor: SignatureModel = SignatureModel(),
    internal var markupPercent: BigDecimal = BigDecimal.ZERO
) : Parcelable {

    /**
     * Fields not set here carry over unchanged: documentId, documentType, totalCents,
     * changeOrderDate, markupPercent and the rest of each signature. Each line item goes through
     * its own duplicate.
     */
    fun duplicate(): ChangeOrder =
        copy(
            id = -1,
            publicUrl = null,
            createdAt = DateTime(DateTimeZone.UTC).withTimeAtStartOfDay(),
            changeOrderNumber = "",
            lineItems = lineItems.map { it.duplicate() }.toMutableList(),
            // only the second signature field is cleared
            homeowner = homeowner.copy(signatureUrl = null),
            contractor = contractor.copy(signatureUrl = null)
        )

    /**
     * The data-class copy is shallow, so without this remap both orders would share one
     * MutableList of line items.
     */
    fun deepCopy(): ChangeOrder =
        copy(
            lineItems = lineItems.map { it.deepCopy() } .toMutableList()
        )
}
