/*
 * Shows a homeowner financing switch and a question icon. Toggling the switch emits DataChanged
 * with the new checked value through the UI event source. Tapping the icon sends the base view's
 * click event. One lazily created listener is attached in init and again on every show.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.homeownerfinancing

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.pro.BrareliaProFeature
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.BaseView
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract.UI
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.HomeOwnerFinancingData

class HomeOwnerFinancingView(container: ViewGroup) : BaseView<HomeOwnerFinancingData>(
    container,
    R.layout.document_details_home_owner_financing_layout
) {

    override val brareliaProFeature: BrareliaProFeature = BrareliaProFeature.NON_PRO_FEATURE

    /**
     * Created once on first use, so init and show attach the same instance rather than a new
     * object each time.
     */
    private val homeownerFinancingSwitchChangedListener by lazy {
        object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
                // Runs for user toggles and also for programmatic isChecked changes made while it
                // is attached.
                uiEventSource.accept(UI.DataChanged(HomeOwnerFinancingData(isChecked)))
            }
        }
    }

    init {
        containerView.findViewById<AppCompatImageView>(R.id.homeownerFinancingQuestionView)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    sendOnClickEvent()
                }
            })
        containerView.findViewById<SwitchCompat>(R.id.homeownerFinancingSwitch)
            .setOnCheckedChangeListener(homeownerFinancingSwitchChangedListener)
    }

    override fun show(data: HomeOwnerFinancingData, showProBadge: Boolean) {
        containerView.findViewById<SwitchCompat>(R.id.homeownerFinancingSwitch).apply {
            // Setting isChecked while the listener is attached calls it only when the value
            // changes. Showing false on a checked switch emits DataChanged(false), while showing
            // the current value emits nothing.
            isChecked = data.checked
            // Reattaches the same instance, so the switch keeps the listener it was given in init.
            setOnCheckedChangeListener(homeownerFinancingSwitchChangedListener)
        }
    }
}
