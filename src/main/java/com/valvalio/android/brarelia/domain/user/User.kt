/*
 * Defines the user record persisted to the users table through ORMLite and read from JSON through
 * Gson. Only the annotated fields are stored as columns; companyId and currentTosAccepted have no
 * column. The list of feature registrations is stored in a single column through
 * GsonObjectPersister. hasChangedSinceState compares a user against an earlier copy of the same
 * entity.
 */
package com.valvalio.android.brarelia.domain.user

import com.google.gson.annotations.JsonAdapter
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.valvalio.android.brarelia.domain.base.Aggregate
import com.valvalio.android.brarelia.infrastructure.database.GsonObjectPersister
import com.valvalio.android.brarelia.infrastructure.serialization.NonNullStringAdapter
import org.joda.time.DateTime

@DatabaseTable(tableName = "users")
data class User(
        val companyId: Long = 0,

        @DatabaseField
        var email: String = "",

        @DatabaseField
        @JsonAdapter(value = NonNullStringAdapter::class, nullSafe = false)
        var firstName: String = "",

        @DatabaseField
        @JsonAdapter(value = NonNullStringAdapter::class, nullSafe = false)
        var lastName: String = "",

        @DatabaseField
        var tradeId: Long? = null,

        @DatabaseField
        var confirmedAt: DateTime? = null,

        @DatabaseField
        var unconfirmedEmail: String? = null,

        @DatabaseField
        var emailConfirmationRequired: Boolean? = false,

        @DatabaseField
        val subjectToUsageLimit: Boolean = false,

        @DatabaseField
        val preferSaasBanner: Boolean? = true,

        @DatabaseField(persisterClass = GsonObjectPersister::class)
        var featureRegistrations: MutableList<String> = mutableListOf(),

        @DatabaseField
        var creditsLeft: Int = 0,

        @DatabaseField
        var monthlyCredits: Int = 5,

        @DatabaseField
        var cycleStartDay: Int = 1,

        @DatabaseField
        val financingEnabled: Boolean = false,

        val currentTosAccepted: Boolean = false
) : Aggregate() {

    /**
     * Verifies whether the User object has changed since a previous state.
     */
    fun hasChangedSinceState(previousState: User): Boolean {
        // Throws IllegalArgumentException when the two ids differ, so comparing two different
        // users is rejected, not answered.
        require(id == previousState.id) {
            "previousState must represent the same user entity " +
                    "(or both be unsaved) - id: $id previousState: " +
                    previousState.id
        }

        // Only name, email and tradeId count as changes; if just creditsLeft goes from 5 to 4, the
        // result stays false.
        return !(firstName == previousState.firstName &&
                lastName == previousState.lastName &&
                email == previousState.email &&
                tradeId == previousState.tradeId)
    }
}
