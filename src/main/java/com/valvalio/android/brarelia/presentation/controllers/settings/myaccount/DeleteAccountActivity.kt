/*
 * Hosts the account-deletion screen. It sets its layout, adds a DeleteAccountFragment on first
 * creation, and enables the up arrow. It also unmasks the toolbar for FullStory recording and sets
 * the title.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.myaccount

import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.fullstory.FS
import com.valvalio.android.brarelia.presentation.controllers.AppActivity
import com.zopim.android.sdk.R

class DeleteAccountActivity : AppActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(2131492905)
    initView(savedInstanceState)
  }

  private fun initView(savedInstanceState: Bundle?) {
    // On recreation the fragment manager restores the existing fragment, so adding it again would
    // stack a duplicate.
    if (savedInstanceState == null) {
      supportFragmentManager
        .beginTransaction()
        .add(R.id.container, DeleteAccountFragment())
        .commit()
    }

    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    initFullStoryViews()
    supportActionBar?.title = resources.getString(2131821182)
  }

  private fun initFullStoryViews() {
    val actionBar: Toolbar? = findViewById(com.leanplum.fcm.R.id.action_bar)

    actionBar?.let { FS.addClass(it, "fs-unmask") }
  }
}
