/*
 * RxJava BiFunction that pairs two Booleans in argument order: document flag first, then locale
 * flag.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

import io.reactivex.functions.BiFunction

internal object SyncMenuPairing : BiFunction<Boolean, Boolean, Pair<Boolean, Boolean>> {
    override fun apply(documentHasQuickbooksId: Boolean, isInLocale: Boolean) =
            Pair(documentHasQuickbooksId, isInLocale)
}
