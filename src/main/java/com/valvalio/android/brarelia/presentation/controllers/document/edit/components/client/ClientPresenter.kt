/*
 * Drives the client section of the document edit screen by turning screen states into ClientData
 * for its view. When the document loads, the client is read from it. When the client edit screen
 * returns with success, the returned client and service address replace what is shown and are also
 * pushed through the view's UI event source as a data change. Other states reach only the base
 * class.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.client

import com.valvalio.android.brarelia.presentation.controllers.document.client.DocumentClientEditFragment
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.ClientData
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BaseContainerView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BasePresenter
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.SS
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.UI
import javax.inject.Inject

class ClientPresenter @Inject constructor(
    containerView: BaseContainerView
) : BasePresenter<ClientData>(containerView) {

    override fun onScreenState(screenState: SS) {
        // The base class sees each state before the client-specific handling below.
        super.onScreenState(screenState)
        when (screenState) {
            is SS.OnDataAvailable -> view.show(ClientData.from(screenState.document))
            is SS.OnActivityResult -> {
                val (requestCode, resultCode, intent) = screenState

                // Only request 6 with result 1 is acted on; any other request code, or any other
                // result code for request 6, leaves the view untouched.
                if (requestCode == DOCUMENT_CLIENT_EDIT_REQUEST_CODE &&
                        resultCode == DOCUMENT_EDIT_RESULT_SUCCESS) {
                    // A successful client result that arrives without an intent throws
                    // IllegalStateException with this message instead of being skipped.
                    checkNotNull(intent) { "Expected return intent from changing client" }
                    // If the intent yields no result, the state is dropped without showing or
                    // emitting anything.
                    val result = DocumentClientEditFragment.DocumentClientResult.get(intent) ?: return
                    val clientData = ClientData(
                        result.client,
                        result.serviceAddress)
                    // The same ClientData is shown and then emitted, so the screen and DataChanged
                    // listeners see identical values.
                    view.show(clientData)
                    view.uiEventSource.accept(UI.DataChanged(clientData))
                }
            }
            else -> {}
        }
    }

    companion object {
        private const val DOCUMENT_CLIENT_EDIT_REQUEST_CODE = 6
        private const val DOCUMENT_EDIT_RESULT_SUCCESS = 1
    }
}
