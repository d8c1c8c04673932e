package com.valvalio.android.brarelia.domain.base

import com.j256.ormlite.field.DatabaseField
import org.joda.time.DateTime

abstract class Entity : Identity {

    @DatabaseField(id = true)
    override var id: Long? = null

    @DatabaseField
    var createdAt: DateTime? = null
        /**
         * Only code in this module can assign createdAt.
         */
        internal set

    @DatabaseField
    val updatedAt: DateTime? = null

    // Stored as an Int, read as a Boolean through isDeleted.
    @DatabaseField
    open val deleted: Int = 0

    /**
     * Any nonzero stored value counts as deleted.
     */
    val isDeleted: Boolean
        get() = deleted != 0
}
