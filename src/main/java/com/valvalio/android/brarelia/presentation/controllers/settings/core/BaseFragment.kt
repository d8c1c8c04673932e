/*
 * Gives settings fragments shared back handling: the hardware back key and the action bar home
 * item both go through onBackPressed, which by default forwards to the host activity.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.core

import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    protected val supportActionBar: ActionBar?
        get() {
            // The host must be an AppCompatActivity or this cast throws; a detached fragment
            // yields null.
            val activity = activity as AppCompatActivity?
            return activity?.supportActionBar
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        view?.apply {
            // Set again on each onResume. Only ACTION_UP is handled, so the down event of the same
            // press returns false and back runs once.
            setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed()
                    true
                } else false
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
            if (item.itemId == android.R.id.home) {
                onBackPressed()
                true
            } else {
                super.onOptionsItemSelected(item)
            }

    /**
     * Open so that subclasses can replace forwarding to the activity.
     */
    open fun onBackPressed() {
        activity?.onBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
