/*
 * Base for collection elements whose deletion flag serializes to JSON as "_destroy".
 */
package com.valvalio.android.brarelia.domain.base

import com.google.gson.annotations.SerializedName

abstract class EntityReference : AggregateCollectionElement {

    @SerializedName("_destroy")
    override var markForDeletion: Boolean = false
}
