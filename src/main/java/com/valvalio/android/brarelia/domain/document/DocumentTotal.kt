/*
 * Holds a document's computed money figures as Joda `Money` values; being a data class, it gets
 * value equality and `copy`.
 */
package com.valvalio.android.brarelia.domain.document

import org.joda.money.Money

data class DocumentTotal(val subtotal: Money,
                         val discount: Money,
                         val tax: Money,
                         val total: Money,
                         val markup: Money,
                         val deposit: Money)
