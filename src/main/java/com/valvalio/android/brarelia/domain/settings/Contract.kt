/*
 * Stores a named contract body and detects edits against an earlier snapshot of the same entity.
 * It also checks whether user settings name it as the default estimate or invoice contract.
 */
package com.valvalio.android.brarelia.domain.settings

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.valvalio.android.brarelia.domain.base.Aggregate

@DatabaseTable(tableName = "contracts")
class Contract : Aggregate() {
    @DatabaseField
    var name: String? = ""
    @DatabaseField
    var body: String? = ""

    fun hasChangedSinceState(previousState: Contract): Boolean {
        if (id != previousState.id) {
            throw IllegalArgumentException("previousState must represent the same Contract entity (or both be unsaved) " +
                    "- id: " + id + " previousState: " + previousState.id)
        }

        return name != previousState.name || body != previousState.body
    }

    /**
     * An unsaved contract (null id) is never a default, even if the settings id is also null.
     */
    fun isDefaultEstimateContract(userSettings: UserSettings): Boolean =
            if (id == null) false else userSettings.defaultEstimateContractId == id

    fun isDefaultInvoiceContract(userSettings: UserSettings): Boolean =
            if (id == null) false else userSettings.defaultInvoiceContractId == id
}
