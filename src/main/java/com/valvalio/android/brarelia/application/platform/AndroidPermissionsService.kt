/*
 * Forwards permission rationale checks and permission requests to the given Fragment. The class
 * and both methods are open, so they can be overridden.
 */
package com.valvalio.android.brarelia.application.platform

import androidx.fragment.app.Fragment

import javax.inject.Inject

open class AndroidPermissionsService @Inject constructor() {

    open fun shouldShowRequestPermissionRationale(fragment: Fragment, permission: String): Boolean {
        return fragment.shouldShowRequestPermissionRationale(permission)
    }

    open fun requestPermissions(fragment: Fragment, permissions: Array<out String>, requestCode: Int) {
        fragment.requestPermissions(permissions, requestCode)
    }
}
