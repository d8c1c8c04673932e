/*
 * Returns the attachment list it is given, unchanged, as an Iterable, which is the shape RxJava's
 * flatMapIterable expects, so each attachment can be emitted on its own.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit

import com.valvalio.android.attachments.AttachmentViewModel

import io.reactivex.functions.Function

object AttachmentListFlattener : Function<List<AttachmentViewModel>, Iterable<AttachmentViewModel>> {
    override fun apply(list: List<AttachmentViewModel>): Iterable<AttachmentViewModel> {
        return list
    }
}
