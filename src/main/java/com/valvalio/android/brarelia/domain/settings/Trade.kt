/*
 * Maps rows of the trades table through ORMLite, adding one nullable name column to Aggregate.
 */
package com.valvalio.android.brarelia.domain.settings

import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable
import com.valvalio.android.brarelia.domain.base.Aggregate

@DatabaseTable(tableName = "trades")
class Trade : Aggregate() {
    @DatabaseField
    var name: String? = ""
}
