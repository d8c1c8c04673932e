package com.valvalio.android.brarelia.domain.paging

/**
 * Represents the state of data loading, including status (running, success, failed),
 * and optional error messages.
 */
data class NetworkState private constructor(
  private val status: Status,
  val msg: String? = null
) : PagingData {

  private enum class Status {
    RUNNING,
    SUCCESS,
    FAILED
  }
  
  companion object {
    val LOADING = NetworkState(Status.RUNNING)
    val LOADED = NetworkState(Status.SUCCESS)
    val FAILED = NetworkState(Status.FAILED)
    
    fun error(msg: String?) = NetworkState(Status.FAILED, msg)
  }
  
  // Failed states compare equal regardless of their message
  override fun equals(other: Any?): Boolean {
    // Other statuses fall back to Any's identity check; the private constructor leaves LOADING and
    // LOADED as the only non-failed instances.
    return if (other is NetworkState && other.status == Status.FAILED) status == other.status
    else super.equals(other)
  }
}
