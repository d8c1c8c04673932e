/*
 * Builds, on each call, a permission request flow for the owning email fragment through that
 * fragment's builder service, with one action registered on it.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.share.email

import com.valvalio.android.brarelia.application.PermissionRequestFlowBuilderService
import com.valvalio.android.brarelia.presentation.controllers.document.client.DocumentClientEditFragment

class ContactsPermissionFlowProvider(private val owner: DocumentEmailFragment) : () -> PermissionRequestFlowBuilderService.PermissionRequestFlow {
    override fun invoke(): PermissionRequestFlowBuilderService.PermissionRequestFlow {
        return owner.let { f ->
            f.permissionFlowBuilderService.build(
                fragment = f
            ).apply {
                // The request code reuses the ordinal of the client-edit screen's contacts import
                // request, and the gated action calls the fragment's client import once contacts
                // read permission allows it.
                registerActionFlowGatedByPermission(
                    requestCode = DocumentClientEditFragment.Companion.PermissionRequest.ContactsReadForClientImport.ordinal,
                    permission = "android.permission.READ_CONTACTS",
                    deniedMessageResId = 2131820793,
                    permanentlyDeniedMessageResId = 2131820794,
                    action = { f.importClient() }
                )
            }
        }
    }
}
