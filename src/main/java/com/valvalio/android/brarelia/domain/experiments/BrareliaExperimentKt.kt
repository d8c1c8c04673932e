/*
 * Extension that reads a Leanplum Var, using its default when it has no value.
 */
package com.valvalio.android.brarelia.domain.experiments

import com.leanplum.Var

fun <T> Var<T>.valueOrDefault(): T = value() ?: defaultValue()
