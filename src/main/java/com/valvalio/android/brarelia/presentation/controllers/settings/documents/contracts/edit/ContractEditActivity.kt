/*
 * Hosts one ContractEditFragment in R.id.container and defines the extra key, the intent builders
 * and the result codes that the fragment and callers share. An edit intent carries the contract
 * id. A create intent carries no extras, which the fragment reads as a new contract.
 */
package com.valvalio.android.brarelia.presentation.controllers.settings.documents.contracts.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.fullstory.FS
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.settings.Contract
import com.valvalio.android.brarelia.presentation.controllers.AppActivity

class ContractEditActivity : AppActivity() {
    companion object {
        const val EXTRA_CONTRACT_ID = "ContractEditController.CONTRACT_TO_EDIT"

        /**
         * Codes start at RESULT_FIRST_USER so they never clash with RESULT_OK or RESULT_CANCELED,
         * and created, updated and deleted take consecutive values.
         */
        const val RESULT_CREATED = RESULT_FIRST_USER
        const val RESULT_UPDATED = RESULT_CREATED + 1
        const val RESULT_DELETED = RESULT_UPDATED + 1

        fun getIntentForActionEdit(context: Context?, contract: Contract): Intent {
            return Intent(context, ContractEditActivity::class.java).apply {
                // The !! throws for a contract without an id, so only stored contracts can be
                // opened for editing.
                putExtra(EXTRA_CONTRACT_ID, contract.id!!)
            }
        }

        fun getIntentForActionCreate(context: Context?): Intent {
            return Intent(context, ContractEditActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contract_edit)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.contract_header_title)

        // On recreation the restored fragment is kept rather than a second one being stacked on
        // top.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, ContractEditFragment()).commit()
        }

        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        findViewById<Toolbar>(R.id.action_bar)?.let {
            FS.addClass(it, "fs-unmask")
        }
    }
}
