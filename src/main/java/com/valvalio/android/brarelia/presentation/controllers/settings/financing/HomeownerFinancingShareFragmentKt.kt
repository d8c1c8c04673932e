@file:JvmName("HomeownerFinancingShareFragmentKt")

package com.valvalio.android.brarelia.presentation.controllers.settings.financing

import com.leanplum.Var

// Leanplum-managed variables holding the share message texts
val messageBody = Var.define("ho_financing_share_message", null as String?)
/**
 * Both variables are defined when the file loads and have a null default, so callers must handle
 * null from value().
 */
val emailSubject = Var.define("ho_financing_share_subject", null as String?)
