/*
 * Holds the signed-in user's id, company id and token as nullable properties delegated to a
 * PreferenceStore under fixed keys. Sign-in results enter through the from overloads, and callers
 * read them back through read-only getters.
 */
package com.valvalio.android.brarelia.infrastructure.authentication

import com.valvalio.android.brarelia.domain.settings.Company
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStorageDelegates.storedLong
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStorageDelegates.storedString
import com.valvalio.android.brarelia.infrastructure.storage.PreferenceStore

class UserContext (authenticationStorage: PreferenceStore) {
    private var loggedInUserId: Long? by authenticationStorage.storedLong("com.brarelia.valvalio.auth_user_id", null)

    private var userCompanyId: Long? by authenticationStorage.storedLong("com.brarelia.valvalio.auth_company_id", null)

    private var authToken: String? by authenticationStorage.storedString("com.brarelia.valvalio.auth_token", null)

    val authenticationToken: String?
        get() = authToken

    val companyId: Long?
        get() = userCompanyId

    val userId: Long?
        get() = loggedInUserId

    /**
     * True only when both a token and a user id are stored. The company id is not checked, so a
     * context can be authenticated while companyId is null.
     */
    val isAuthenticated get() = authenticationToken != null && loggedInUserId != null

    fun from(authResponse: AuthenticationResponse) {
        loggedInUserId = authResponse.user.id
        userCompanyId = authResponse.user.companyId
        authToken = authResponse.authToken
    }

    fun from(authResponse: GoogleAuthenticationResponse) {
        loggedInUserId = authResponse.user.id
        userCompanyId = authResponse.user.companyId
        authToken = authResponse.authToken
    }

    fun from(companyId: Long, userId: Long, authToken: String) {
        userCompanyId = companyId
        loggedInUserId = userId
        this.authToken = authToken
    }

    fun updateCompanyId(company: Company) {
        userCompanyId = company.id
    }

    /**
     * The company id is left in place, so after clear isAuthenticated is false but companyId still
     * returns the last stored value.
     */
    fun clear() {
        loggedInUserId = null
        authToken = null
    }

    fun userIdentity(): Long? = loggedInUserId
}
