/*
 * Shows a banner about an overdue invoice until the user dismisses it or taps its CTA.
 * eligibleToShow loads active invoices and picks the first one whose status is OVERDUE. It then
 * fills that invoice's id into the banner link and its number into the title. The chosen invoice
 * is held in a field between the filter and map steps, and a persisted flag stops the banner from
 * being offered again.
 */
package com.valvalio.android.brarelia.presentation.refactoring.banner.usecases

import com.valvalio.android.brarelia.domain.document.DocumentStatus
import com.valvalio.android.brarelia.domain.document.list.DocumentList
import com.valvalio.android.brarelia.domain.document.list.DocumentListRepository
import com.valvalio.android.brarelia.domain.document.list.invoice.InvoiceStatus
import com.valvalio.android.brarelia.infrastructure.storage.DelegatedPreference
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerDocumentIdValidator
import com.valvalio.android.brarelia.presentation.refactoring.banner.BannerDocumentNumberValidator
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.Banner
import com.valvalio.android.brarelia.presentation.refactoring.banner.model.BannerLocation

import io.reactivex.Maybe

import javax.inject.Inject

class InvoiceOverdueBannerLogic @Inject constructor(
    preferenceStore: PreferenceStore,
    private val documentListRepository: DocumentListRepository
) : BannerLogicUseCase {

    /**
     * Read and written through the preference store under the given key, and false until first
     * set.
     */
    private var userHasSeenPaymentReminderBanner: Boolean by DelegatedPreference(
        preferenceStore, "payments_reminders_invoice_banner_shown", false
    )
    /**
     * Written by the filter in eligibleToShow and read by transformMergeFields in the map step
     * that follows.
     */
    private var overdueInvoice: DocumentList.Item? = null

    override fun eligibleToShow(banner: Banner): Maybe<Banner> {
        if (userHasSeenPaymentReminderBanner) return Maybe.empty()
        return documentListRepository.getInvoices(status = InvoiceStatus.ACTIVE.toString())
                .filter {
                    val activeInvoices = it.data

                    // Remember the first overdue invoice so its id and number can be merged into the banner
                    overdueInvoice = activeInvoices.firstOrNull {
                        it.status == DocumentStatus.OVERDUE
                    }

                    // An empty invoice list, or one with nothing overdue, leaves this null, so the
                    // stream completes empty.
                    overdueInvoice != null
                }
                .map { transformMergeFields(banner) }
    }

    private fun transformMergeFields(banner: Banner): Banner {

        // Local copy so the nullable mutable field can be smart-cast after the null check.
        val tempInvoice = overdueInvoice

        return if (tempInvoice != null) {
            val newLink = BannerDocumentIdValidator(tempInvoice.id).fixText(banner.link)
            // Throws if the banner template has no title, since the title is force-unwrapped.
            val newTitle = BannerDocumentNumberValidator(tempInvoice.documentNumber).fixText(banner.template.metadata.title!!)

            // The nested copy replaces only the link and the metadata title, keeping every other
            // banner, template and metadata field.
            banner.copy(link = newLink, template = banner.template.copy(metadata = banner.template.metadata.copy(title = newTitle)))
        } else banner
    }

    override fun onDismissClick(banner: Banner, bannerLocation: BannerLocation) {
        userHasSeenPaymentReminderBanner = true
    }

    override fun onCtaClick(banner: Banner, bannerLocation: BannerLocation) {
        userHasSeenPaymentReminderBanner = true
    }
}
