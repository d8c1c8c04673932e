/*
 * Shows a contract text on its own screen: startActivity puts the text in the Intent, and onCreate
 * hands it to a ContractDisplayFragment in R.id.container.
 */
package com.valvalio.android.signature

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.fullstory.FS

class ContractDisplayActivity : AppCompatActivity() {
    /**
     * Lazy, so the Intent is read on first use; a missing extra becomes an empty string.
     */
    private val contractBody by lazy { intent.getStringExtra(EXTRA_CONTRACT_BODY).orEmpty() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contract_display)

        // Only on first creation: after recreation the FragmentManager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.container, ContractDisplayFragment.newInstance(contractBody))
                .commitNowAllowingStateLoss()
        }
        initFullStoryViews()
    }

    private fun initFullStoryViews() {
        findViewById<Toolbar>(R.id.action_bar)?.let { FS.addClass(it, "fs-unmask") }
    }

    companion object {
        private const val EXTRA_CONTRACT_BODY = "contract_body"

        fun startActivity(context: Context, contractBody: String) {
            val intent = Intent(context, ContractDisplayActivity::class.java)
            intent.putExtra(EXTRA_CONTRACT_BODY, contractBody)
            context.startActivity(intent)
        }
    }
}
