/*
 * Empty marker interface that bounds the payload type D of the edit components' presenters and
 * views.
 */
package com.valvalio.android.changeorders

interface DocumentEditData
