/*
 * Links ratings screens to their host: onAttach demands an OnRatingsFragmentListener context and
 * holds it until onDetach, and source and ratingType are fetched lazily from it.
 */
package com.valvalio.android.brarelia.presentation.controllers.ratings.base

import android.content.Context

import androidx.fragment.app.Fragment

import com.valvalio.android.brarelia.presentation.controllers.ratings.OnRatingsFragmentListener
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingSource
import com.valvalio.android.brarelia.presentation.controllers.ratings.RatingType

open class BaseRatingsFragment : Fragment() {

    internal var listener: OnRatingsFragmentListener? = null
        private set

    /**
     * Resolved once on first read, then cached; a first read while listener is null throws, so
     * read them only after onAttach.
     */
    open val source: RatingSource by lazy { listener!!.source }
    open val ratingType: RatingType by lazy { listener!!.ratingType }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnRatingsFragmentListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
