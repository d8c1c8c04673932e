package com.valvalio.android.brarelia.utils.libraries

import android.app.Application
import com.valvalio.android.logging.log
import com.zopim.android.sdk.api.ZopimChat

/**
 * The chat needs no account set-up here; the visitor is filled in once the user is known
 * (DataImportService), so until then the chat starts without one.
 */
class ZopimChatManager : LibraryManager {
    override fun initialize(application: Application) {
        if (ZopimChat.getVisitorInfo() == null) log.v("Chat ready, visitor unknown until the user is loaded.")
    }
}
