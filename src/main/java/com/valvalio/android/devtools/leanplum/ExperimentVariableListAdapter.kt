/*
 * Shows a fixed list of ExperimentVariableState rows in a RecyclerView, filling one view per item
 * with the name and value text. The list is set only by the secondary constructor, so the adapter
 * must be built with it. The no-argument form leaves the lateinit list unset, and getItemCount
 * would then throw.
 */
package com.valvalio.android.devtools.leanplum

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valvalio.android.devtools.R

class ExperimentVariableListAdapter() :
    RecyclerView.Adapter<ExperimentVariableListAdapter.ExperimentVariableViewHolder>() {

    private lateinit var experimentVariables: List<ExperimentVariableState>

    constructor(experimentVariables: List<ExperimentVariableState>) : this() {
        this.experimentVariables = experimentVariables
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExperimentVariableViewHolder {
        // The lazy delegate is local to this call, so a new inflater lookup happens for each view
        // holder created.
        val layoutInflater by lazy { LayoutInflater.from(parent.context) }

        val view = layoutInflater.inflate(R.layout.layout_experiment_variable_view, parent, false)
        return ExperimentVariableViewHolder(view)
    }

    override fun onBindViewHolder(holder: ExperimentVariableViewHolder, position: Int) {
        holder.bind(experimentVariables[holder.adapterPosition])
    }

    override fun getItemCount(): Int = experimentVariables.size

    class ExperimentVariableViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both TextViews are looked up on every bind rather than cached in the holder.
         */
        fun bind(item: ExperimentVariableState) {
            view.findViewById<TextView>(R.id.variable_name).text = item.name
            view.findViewById<TextView>(R.id.variable_value).text = item.value
        }
    }
}
