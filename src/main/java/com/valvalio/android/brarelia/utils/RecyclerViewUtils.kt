/*
 * Guards adapter positions against RecyclerView.NO_POSITION and runs the optional doAfter action
 * only for a valid position.
 */
package com.valvalio.android.brarelia.utils

import androidx.recyclerview.widget.RecyclerView

object RecyclerViewUtils {
    fun validPosition(position: Int, doAfter: (() -> Unit)? = null) : Boolean {
        val valid =  position != RecyclerView.NO_POSITION
        if (!valid) {
            return false
        }
        doAfter?.invoke()
        return valid
    }
}
