/*
 * Wraps contract body text so it cannot be swapped with ContractName.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components

inline class ContractBody(val value: String)
