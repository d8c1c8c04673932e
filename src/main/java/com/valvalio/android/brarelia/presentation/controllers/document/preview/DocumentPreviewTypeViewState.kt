/*
 * ViewModel that holds the selected preview type id; callers write through selectPreviewType and
 * observe selectedItem, which exposes the same data read-only.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.preview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class DocumentPreviewTypeViewState : ViewModel() {

    private val mutableSelectedType = MutableLiveData<Int>()

    val selectedItem: LiveData<Int>
        get() = mutableSelectedType

    fun selectPreviewType(id: Int) {
        // LiveData's setValue must run on the main thread, and observers are notified with the new
        // id.
        mutableSelectedType.value = id
    }
}
