/*
 * Converts domain document items into the list rows shown by LineItemsView, one Item per
 * DocumentItem in the same order.
 */
@file:JvmName("LineItemsViewKt")

package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.lineitems

import com.valvalio.android.brarelia.domain.document.detail.DocumentItem
import com.valvalio.android.brarelia.domain.document.detail.getMarkup
import com.valvalio.android.brarelia.domain.document.detail.realImageSize

import java.math.BigDecimal

/**
 * A null quantity becomes zero, and every row starts outside edit mode; an empty input gives an
 * empty list.
 */
fun List<DocumentItem>.toItemViewModel(): List<Item> =
    map { item ->
        Item(
            id = item.id,
            name = item.name,
            price = item.price,
            notes = item.notes,
            quantity = item.quantity ?: BigDecimal.ZERO,
            documentImagesCount = item.realImageSize(),
            markup = item.getMarkup(),
            editing = false
        )
    }
