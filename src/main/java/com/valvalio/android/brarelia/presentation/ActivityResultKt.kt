/*
 * Infix helpers that pair a request code with a result code in an ActivityResult, taking an Int as
 * is or an enum's ordinal; an enum constant with ordinal 1 `equals` 3 gives ActivityResult(1, 3).
 */
@file:JvmName("ActivityResultKt")

package com.valvalio.android.brarelia.presentation

infix fun Int.equals(resultCode: Int): ActivityResult {
    return ActivityResult(this, resultCode)
}

infix fun <TRequest : Enum<*>, TResult : Enum<*>> TRequest.equals(resultCode: TResult): ActivityResult {
    return ActivityResult(ordinal, resultCode.ordinal)
}

infix fun <TRequest : Enum<*>> TRequest.equals(resultCode: Int): ActivityResult {
    return ActivityResult(ordinal, resultCode)
}

infix fun <TResult : Enum<*>> Int.equals(resultCode: TResult): ActivityResult {
    return ActivityResult(this, resultCode.ordinal)
}
