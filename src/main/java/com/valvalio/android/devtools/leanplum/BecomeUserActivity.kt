package com.valvalio.android.devtools.leanplum

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** Developer screen that hosts [BecomeUserFragment]; opened by its class name, as ExperimentVariablesActivity is. */
class BecomeUserActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(android.R.id.content, BecomeUserFragment()).commit()
        }
    }
}
