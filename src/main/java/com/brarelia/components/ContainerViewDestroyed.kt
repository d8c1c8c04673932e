/*
 * Marker sent as a screen state to tell presenters to unsubscribe.
 */
package com.brarelia.components

object ContainerViewDestroyed {
}
