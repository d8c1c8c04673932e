/*
 * Wraps contract name text as a type distinct from ContractBody.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components

inline class ContractName(val value: String)
