/*
 * Gates fragment actions behind Android runtime permissions and handles the user's answer. Actions
 * are registered under request codes. attemptAction runs one at once if its permission is granted,
 * or asks for it through AndroidPermissionsService. The fragment must pass its
 * onRequestPermissionsResult on to the same flow. The flow then runs the action on a grant, or
 * shows a toast or a settings snackbar on a denial. Optional gutter hooks let another view make
 * room while that snackbar shows.
 */
package com.valvalio.android.brarelia.application

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.SparseArray
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.application.platform.AndroidPermissionsService
import javax.inject.Inject

class PermissionRequestFlowBuilderService
@Inject
constructor(
    val permissionsService: AndroidPermissionsService
) {
    fun build(fragment: Fragment) = PermissionRequestFlow(fragment)

    // Inner so it can reach permissionsService; registrations live here, so one instance must
    // serve both the request and its result.
    inner class PermissionRequestFlow(val controller: Fragment) {
        // Keyed by request code; registering a code twice replaces the earlier action.
        private val actionsByRequestCode = SparseArray<PermissionAction>()
        // Both hooks stay null until inOrderToClearGutter is called, and until then the snackbar
        // callbacks do nothing.
        private var gutterClear: ((Int) -> Unit)? = null
        private var gutterRestore: (() -> Unit)? = null

        fun registerActionFlowGatedByPermission(
            requestCode: Int,
            permission: String,
            deniedMessageResId: Int,
            permanentlyDeniedMessageResId: Int,
            action: () -> Unit
        ) {
            actionsByRequestCode.put(
                requestCode,
                PermissionAction(
                    permission = permission,
                    actionCallback = action,
                    deniedMessageResId = deniedMessageResId,
                    permanentlyDeniedMessageResId = permanentlyDeniedMessageResId
                )
            )
        }

        // Both hooks are replaced together; FloatingActionButtonDodgeBehaviour builds a matching
        // pair.
        fun inOrderToClearGutter(clear: (Int) -> Unit, restore: () -> Unit) {
            gutterClear = clear
            gutterRestore = restore
        }


        fun attemptAction(requestCode: Int) {
            // A detached fragment has no activity, and requireActivity below would throw, so the
            // attempt is dropped silently.
            if (controller.activity == null) return

            // The code must have been registered first; an unknown code throws
            // NullPointerException here.
            val permissionAction = actionsByRequestCode[requestCode]!!

            when (ContextCompat.checkSelfPermission(
                controller.requireActivity(),
                permissionAction.permission
            )
            ) {
                PackageManager.PERMISSION_GRANTED -> {
                    permissionAction.actionCallback()
                }
                PackageManager.PERMISSION_DENIED -> {
                    // Either way a one-permission request goes out under the caller's request
                    // code, so the answer returns to onRequestPermissionsResult keyed the same.
                    if (permissionsService.shouldShowRequestPermissionRationale(
                            controller,
                            permissionAction.permission
                        )
                    ) {
                        // No rationale is shown yet; proceed directly to the request permissions flow
                        permissionsService.requestPermissions(
                            controller,
                            arrayOf(permissionAction.permission),
                            requestCode
                        )
                    } else {
                        // No explanation is needed, we can request the permission.
                        permissionsService.requestPermissions(
                            controller,
                            arrayOf(permissionAction.permission),
                            // Request code
                            requestCode
                        )
                    }
                }
            }
        }

        fun onRequestPermissionsResult(
            requestCode: Int,
            @Suppress("UNUSED_PARAMETER", "UNUSED")
            permissions: Array<String>,
            grantResults: IntArray
        ) {
            // Unlike attemptAction, an unregistered code fails with IllegalArgumentException
            // carrying the code.
            val permissionAction = actionsByRequestCode[requestCode]
                ?: throw IllegalArgumentException(
                    "Unexpected permission request code returned: $requestCode"
                )

            // If request is cancelled, the result arrays are empty.
            if (grantResults.isNotEmpty()) {
                // Permission was granted, execute the flow.
                when (grantResults[0]) {
                    // Only the first result is read, since attemptAction asks for one permission
                    // per request.
                    PackageManager.PERMISSION_GRANTED -> {
                        permissionAction.actionCallback()
                    }
                    PackageManager.PERMISSION_DENIED -> {
                        // Show toast if rationale should be shown; otherwise the checkbox was
                        // ticked and repeat permissions requests will not be shown, so offer settings
                        if (permissionsService.shouldShowRequestPermissionRationale(
                                controller,
                                permissionAction.permission
                            )
                        ) {
                            Toast.makeText(
                                controller.activity,
                                permissionAction.deniedMessageResId,
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            // requireView throws if the fragment has no view by the time the
                            // result arrives.
                            val snackbar = Snackbar.make(
                                controller.requireView(),
                                permissionAction.permanentlyDeniedMessageResId,
                                Snackbar.LENGTH_LONG
                            )

                            // Opens this app's details screen in system settings through a
                            // "package:" URI; with no context the tap does nothing.
                            snackbar.setAction(R.string.go_to_settings) {
                                controller.context?.let {
                                    Intent().apply {
                                        action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                        data = Uri.fromParts("package", it.packageName, null)
                                        controller.startActivity(this)
                                    }
                                }
                            }

                            snackbar.setActionTextColor(
                                ResourcesCompat.getColor(
                                    controller.resources,
                                    R.color.colorGreen,
                                    null
                                )
                            )

                            // Showing passes the snackbar's height to the clear hook, and any
                            // dismissal calls the restore hook, so the gutter lasts only while it
                            // is visible.
                            snackbar.addCallback(object : Snackbar.Callback() {
                                override fun onShown(sb: Snackbar?) {
                                    gutterClear?.invoke(snackbar.view.height)
                                }

                                override fun onDismissed(
                                    transientBottomBar: Snackbar?,
                                    event: Int
                                ) {
                                    gutterRestore?.invoke()
                                }
                            })

                            snackbar.show()
                        }
                    }
                }
            }
        }
    }

    // Per-code registration: the permission checked, the action run on a grant, and string
    // resources for ordinary and permanent denial.
    private class PermissionAction(
        val permission: String,
        val actionCallback: () -> Unit,
        val deniedMessageResId: Int,
        val permanentlyDeniedMessageResId: Int
    )

    // Builds the hook pair for inOrderToClearGutter; the view is looked up each time a hook runs,
    // not when the hooks are made.
    class FloatingActionButtonDodgeBehaviour {
        companion object {

            /**
             * Sets bottom padding to the snackbar height plus 30 pixels and the other three to
             * zero; a 144-pixel snackbar gives 174 pixels.
             */
            fun clearBehaviour(getFloatingActionButton: () -> View): (Int) -> Unit = { snackbarHeight: Int ->
                val fab = getFloatingActionButton()
                ViewCompat.setPaddingRelative(fab, 0, 0, 0, snackbarHeight + 30)
            }

            /**
             * Resets all four paddings to zero, not to whatever the view had before clearBehaviour
             * ran.
             */
            fun restoreBehaviour(getFloatingActionButton: () -> View): () -> Unit = { ->
                val fab = getFloatingActionButton()
                ViewCompat.setPaddingRelative(fab, 0, 0, 0, 0)
            }
        }
    }
}
