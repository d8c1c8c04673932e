/*
 * Names what triggered a ratings screen; toEventPropertyName gives each constant a fixed
 * snake_case string, and its exhaustive when forces any new constant to add one.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings

enum class RatingSource {
    WORK_ORDER_SENT,
    CHANGE_ORDER_SENT,
    PAYMENT_RECORDED,
    THIRD_ESTIMATE_APPROVED;

    fun toEventPropertyName() = when (this) {
        WORK_ORDER_SENT -> "work_order_sent"
        CHANGE_ORDER_SENT -> "change_order_sent"
        PAYMENT_RECORDED -> "payment_recorded"
        THIRD_ESTIMATE_APPROVED -> "third_estimate_approved"
    }
}
