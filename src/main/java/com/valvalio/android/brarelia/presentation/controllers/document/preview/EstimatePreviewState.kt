/*
 * ViewModel that holds the estimate status selected in the status bar. It exposes the status
 * read-only as LiveData, and changes go through selectEstimateStatus.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.valvalio.android.brarelia.presentation.views.StatusBar

class EstimatePreviewState : ViewModel() {
    private val mutableSelectedStatus = MutableLiveData<StatusBar.Status>()
    val selectedEstimateStatus: LiveData<StatusBar.Status>
        get() = mutableSelectedStatus

    fun selectEstimateStatus(value: StatusBar.Status) {
        // Setting value must happen on the main thread, and observers receive the latest status.
        mutableSelectedStatus.value = value
    }
}
