package com.valvalio.android.brarelia.presentation

/**
 * Used to store the combination of a request and result code
 */
data class ActivityResult(
    private val requestCode: Int,
    private val resultCode: Int
)
