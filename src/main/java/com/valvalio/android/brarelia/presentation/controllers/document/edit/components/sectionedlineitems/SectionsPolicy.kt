package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.sectionedlineitems

import com.valvalio.android.brarelia.domain.document.detail.Document
import com.valvalio.android.brarelia.domain.pro.BrareliaProModel
import com.valvalio.android.brarelia.domain.pro.SaasSubscriptionTier
import com.valvalio.android.brarelia.domain.settings.UserSharedPreferences
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore

import javax.inject.Inject

/**
 * Decides whether the sections UI is shown and how its toggle starts, from how the document was
 * created, elite access and the user's sections preference.
 */
class SectionsPolicy @Inject constructor(
    private val userPreferenceStore: PreferenceStore

) {
    private fun getSectionsSettingEnabled(): Boolean {
        // An unset or null preference counts as off.
        return userPreferenceStore.getBoolean(
            UserSharedPreferences.ENABLE_SECTIONED_DOCUMENTS.key,
            false
        ) ?: false
    }

    /**
     * Used to determine if a user has elite access to sections: either within the elite grace
     * period, or a subscribed elite user.
     */
    private fun eliteAccessible(brareliaProModel: BrareliaProModel): Boolean {
        // The elite grace period grants access without a subscription; otherwise the user must be
        // both subscribed and elite.
        return (brareliaProModel.withinGracePeriod(SaasSubscriptionTier.BRARELIA_ELITE)
                || (brareliaProModel.userSubscribed && brareliaProModel.eliteUser))
    }

    /**
     * Used to determine if the sections toggle should be visible to the user.
     * Returns true only when a new document is being created. Otherwise, returns false.
     *
     * @param documentSectionType represents how the document being edited was created.
     */
    fun showToggle(documentSectionType: DocumentSectionType): Boolean {
        return documentSectionType == DocumentSectionType.NEW_DOCUMENT
    }

    /**
     * Used to determine whether sections UI should be shown when no [Document] is available.
     *
     * @param documentSectionType represents how the document being edited was created.
     */
    fun showSections(
        documentSectionType: DocumentSectionType,
        brareliaProModel: BrareliaProModel
    ): Boolean =
        showSectionsInternal(documentSectionType, brareliaProModel)

    /**
     * Used to determine whether sections UI should be shown for a given document.
     *
     * @param document [Document] the document being edited.
     */
    fun showSections(document: Document, brareliaProModel: BrareliaProModel): Boolean =
        showSectionsInternal(
            DocumentSectionType.from(document),
            brareliaProModel,
            document
        )

    /**
     * Used to determine the initial state of the sections toggle.
     *
     * @param documentSectionType represents how the document being edited was created.
     */
    fun getToggleState(
        documentSectionType: DocumentSectionType,
        brareliaProModel: BrareliaProModel
    ): Boolean {
        // The toggle starts on only when all three hold: a new document, the preference is enabled
        // and elite access.
        return documentSectionType == DocumentSectionType.NEW_DOCUMENT &&
                getSectionsSettingEnabled() && eliteAccessible(brareliaProModel)
    }

    /**
     * Used to determine if Sections UI should be hidden from the user.
     *
     * @param document [Document] the document being edited
     */
    fun hideSections(document: Document, brareliaProModel: BrareliaProModel) =
        !showSectionsInternal(DocumentSectionType.from(document), brareliaProModel, document)

    /**
     * document is null when the caller has no Document; each branch treats null as "no source
     * document to inspect".
     */
    private fun showSectionsInternal(
        documentSectionType: DocumentSectionType,
        brareliaProModel: BrareliaProModel,
        document: Document? = null
    ): Boolean {
        return when (documentSectionType) {
            // Sectioned documents always show sections, whatever the subscription.
            DocumentSectionType.SECTIONED_DOCUMENT -> true
            DocumentSectionType.LINE_ITEM_DOCUMENT -> false
            // With no Document, a new document shows sections; with one, only if it has a sections
            // value.
            DocumentSectionType.NEW_DOCUMENT -> document == null || document.sections != null
            DocumentSectionType.DUPLICATE_DOCUMENT -> {
                // A duplicate follows its source's sections only for elite users; non-elite users
                // never see sections on a duplicate.
                if (eliteAccessible(brareliaProModel) && document != null) {
                    document.sections != null // show sections only if the duplicated document has sections.
                } else {
                    eliteAccessible(brareliaProModel) // elite users can view sections, non-elite cannot.
                }
            }
        }
    }
}
