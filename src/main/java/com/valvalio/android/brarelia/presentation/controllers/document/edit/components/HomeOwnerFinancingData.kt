/*
 * Edit data holding one checked flag for home owner financing.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components

import com.valvalio.android.changeorders.DocumentEditData

data class HomeOwnerFinancingData(val checked: Boolean) : DocumentEditData
