/*
 * Lists every Leanplum feature flag with whether the injected Experiment reports it enabled.
 * onCreate builds the Dagger component from DataComponent, injects the Experiment and then builds
 * the view. setupViews reflects over the sealed subclasses of LeanplumFeature, sorts them by
 * varName and passes name and "true"/"false" pairs to the adapter.
 */
package com.valvalio.android.devtools.leanplum

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.valvalio.android.devtools.R
import com.valvalio.android.brarelia.dagger.DataComponent
import com.valvalio.android.brarelia.domain.experiments.Experiment
import com.valvalio.android.brarelia.domain.experiments.BrareliaFeature
import javax.inject.Inject

class ExperimentVariablesActivity : AppCompatActivity() {

    @Inject lateinit var brareliaExperiment: Experiment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before setupViews, which reads the lateinit brareliaExperiment.
        DaggerLeanplumVarsComponent.builder()
            .dataComponent(DataComponent.component())
            .build()
            .inject(this)

        setContentView(R.layout.activity_experiment_variables)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setupViews()
    }

    private fun setupViews() {
        // Only direct sealed subclasses are listed. Each must be an object: objectInstance is null
        // otherwise, and the cast then throws.
        val experimentVariablesState = BrareliaFeature.LeanplumFeature::class.sealedSubclasses
            .map { it.objectInstance as BrareliaFeature.LeanplumFeature }
            .sortedBy { it.varName }
            .map { lpVar ->
                ExperimentVariableState(lpVar.varName, brareliaExperiment.isEnabled(lpVar).toString())
        }

        findViewById<RecyclerView>(R.id.vars_list).adapter =
            ExperimentVariableListAdapter(experimentVariablesState)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow acts as a back press, and returning true marks the item as handled.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
