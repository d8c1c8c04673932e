/*
 * Names the features of Shim; GRACE_PERIOD is its single constant.
 */
package com.valvalio.shim

enum class ShimFeature {
    GRACE_PERIOD
}
