/*
 * Holds one row's label and display text for the variables list.
 */
package com.valvalio.android.devtools.leanplum

data class ExperimentVariableState(val name: String, val value: String)
