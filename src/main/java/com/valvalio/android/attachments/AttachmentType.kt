/*
 * Lists known attachment file types, maps type strings to them without regard to case and flags
 * which types are images.
 */
package com.valvalio.android.attachments

import java.util.Locale

enum class AttachmentType {
    PDF,
    DOC,
    DOCX,
    XLS,
    XLSX,
    JPG,
    JPEG,
    PNG,
    GIF,
    CAD,
    CSV,
    UNKNOWN;

    fun isImage() = when (this) {
        JPG, PNG, JPEG, GIF -> true
        else -> false
    }

    companion object {
        fun from(type: String): AttachmentType {
            // Locale.ROOT keeps the casing independent of the device locale, so "pdf" and "Pdf"
            // both become PDF. Any other string yields UNKNOWN.
            return when (type.toUpperCase(Locale.ROOT)) {
                "PDF" -> PDF
                "DOC" -> DOC
                "XLS" -> XLS
                "JPG" -> JPG
                "PNG" -> PNG
                "CSV" -> CSV
                "GIF" -> GIF
                "DOCX" -> DOCX
                "JPEG" -> JPEG
                "XLSX" -> XLSX
                "CAD" -> CAD
                else -> UNKNOWN
            }
        }
    }
}
