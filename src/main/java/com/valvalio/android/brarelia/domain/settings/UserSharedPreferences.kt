/*
 * Lists string keys, each constant holding its exact key text in key.
 */
package com.valvalio.android.brarelia.domain.settings

enum class UserSharedPreferences(val key: String) {
    RESERVE_LIMIT_WARNING_SHOWN("reserve_limit_warning_shown"),
    /**
     * Key text differs from the constant name here, so match on key rather than name.
     */
    PAYMENTS_OFF_SHOWN("payments_toggle_off_prompt_shown"),
    PROCESSING_FEE_ENABLED("processing_fee_enabled"),
    /**
     * Several keys carry an android_ prefix the constant names omit.
     */
    WORK_ORDER_RATINGS_FLOW_SHOWN("android_work_order_ratings_flow_shown"),
    ENABLE_SECTIONED_DOCUMENTS("android_enable_sectioned_documents"),
    PAYPAL_SETUP_COMPLETE_POPUP_SEEN("paypal_setup_complete_popup_seen"),
    RATINGS_FLOW_SHOWN("android_ratings_flow_shown"),
    USER_DOCUMENT_PREVIEW_TYPE("current_user_document_preview_type"),
    USER_BANNER_DISMISSED("user_banner_dismissed"),
    LAST_SIGN_IN_USER_ID_FOR_BRARELIA_REWARDS("last_sign_in_user_id_for_brarelia_rewards")
}
