package com.valvalio.android.brarelia.infrastructure.networking

/**
 *  Represents pagination data returned by the API alongside lists of resources.
 */
class PaginationMetadata {
    /**
     * hasMorePages throws NullPointerException while hasMore is null, so read it only for
     * paginated lists.
     */
    private var hasMore: Boolean? = null
    /**
     * False by default, which both strategies treat as a single unpaginated page.
     */
    private var isPaginated: Boolean = false
    private var mostRecentlySent: String? = null
    private var resourceSchemaVersion: String? = null

    /**
     *  Represents the token passed to allow resuming pagination at a certain point.
     */
    val mostRecentlySentToken: String?
        get() = mostRecentlySent

    /** Whether or not more pages of the data must be loaded. */
    val hasMorePages: Boolean
        get() = hasMore!!

    /**
     * Returns the schema version of the resources being paginated. A change of schema version
     * means that the old pagination token is worthless.
     */
    val schemaVersion: String?
        get() = resourceSchemaVersion

    /** Whether or not the data was paginated. */
    val isListPaginated: Boolean
        get() = isPaginated
}
