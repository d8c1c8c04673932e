/*
 * Notes text as DocumentEditData, inline-wrapped around one String.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components

import com.valvalio.android.changeorders.DocumentEditData
import kotlin.jvm.JvmInline

@JvmInline
value class NotesData(val value: String) : DocumentEditData
