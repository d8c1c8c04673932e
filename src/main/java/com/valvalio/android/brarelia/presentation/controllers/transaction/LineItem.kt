/*
 * One detail row: a title string resource, an optional click action, and a function that derives
 * the row's value from a Transaction.
 */
package com.valvalio.android.brarelia.presentation.controllers.transaction

import androidx.annotation.StringRes

import com.valvalio.android.brarelia.domain.transaction.Transaction

internal data class LineItem(
    @StringRes val titleResId: Int,
    val action: (() -> Unit)? = null,
    val valueBinding: (Transaction) -> CharSequence?
)
