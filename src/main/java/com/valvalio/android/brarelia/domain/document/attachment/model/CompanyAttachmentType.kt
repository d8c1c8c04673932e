/*
 * Lists the three company attachment kinds: license, insurance and UNKNOWN.
 */
package com.valvalio.android.brarelia.domain.document.attachment.model

enum class CompanyAttachmentType { LICENSE, INSURANCE, UNKNOWN }
