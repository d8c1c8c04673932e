/*
 * Chooses the empty-state content for the estimate list from the current tab status and the user's
 * usage-limit data. Callers push the status, limit flag and remaining free-document count through
 * the setters. onScreenState reads those values when the container reports DataLoadedEmpty and
 * hides the empty view for any other state. Values set later take effect only on the next
 * DataLoadedEmpty.
 */
package com.valvalio.android.brarelia.presentation.refactoring.estimates

import android.content.Context
import com.brarelia.components.ContainerView
import com.valvalio.android.brarelia.domain.document.list.estimate.EstimateStatus
import com.valvalio.android.brarelia.presentation.refactoring.base.components.ComponentsContract
import com.valvalio.android.brarelia.presentation.refactoring.base.components.EmptyPresenter

class EstimateListEmptyPresenter(
    private val containerView: ContainerView<ComponentsContract.ScreenStates, ComponentsContract.UiEvents>,
    private val context: Context
) : EmptyPresenter(containerView) {

    /**
     * Starts at PENDING, so an empty state rendered before setEstimateStatus shows the pending
     * content.
     */
    private var estimateStatus: EstimateStatus = EstimateStatus.PENDING

    /**
     * When true, the usage-limit descriptions are used, and the flag is also passed straight to
     * the view.
     */
    private var userSubjectToUsageLimit: Boolean = false

    /**
     * Passed as the format argument to each usage-limit description; it stays 0 until
     * setUserFreeDocumentLeft is called.
     */
    private var userFreeDocumentLeft: Int = 0

    fun setEstimateStatus(estimateStatus: EstimateStatus) {
        this.estimateStatus = estimateStatus
    }

    fun setUserSubjectToUsageLimit(isUserSubjectToUsageLimit: Boolean) {
        this.userSubjectToUsageLimit = isUserSubjectToUsageLimit
    }

    fun setUserFreeDocumentLeft(freeDocumentLeft: Int) {
        this.userFreeDocumentLeft = freeDocumentLeft
    }

    /**
     * [ComponentsContract.ScreenStates]
     * handles the screen states and represent the related state view
     * */
    override fun onScreenState(screenState: ComponentsContract.ScreenStates) {
        when (screenState) {
            is ComponentsContract.ScreenStates.DataLoadedEmpty -> {
                // Rebuilt on each DataLoadedEmpty, so it reflects the setter values at that
                // moment.
                val dataModel = generateEstimateEmptyListDataModel(estimateStatus = estimateStatus)

                view.show(
                    dataModel.titleRes,
                    description = dataModel.description,
                    dataModel.backgroundImg,
                    isUserSubjectToUsageLimit = userSubjectToUsageLimit,
                    isCtaContainerVisible = dataModel.ctaContainerVisible
                )
            }
            else -> {
                view.hide()
            }
        }
    }

    /**
     * Maps status and limit flag to one of six models. The title and CTA visibility depend only on
     * status, and the description depends on both. For example, APPROVED with a limited user and 3
     * documents left gives the approved title, the approved usage-limit text formatted with 3, and
     * a hidden CTA.
     */
    private fun generateEstimateEmptyListDataModel(estimateStatus: EstimateStatus): EmptyListDataModel {
        // All six descriptions are resolved before the branch is chosen, so each of these string
        // resources is read on every call.
        val pendingEstimatesLimitedUserDescription =  String.format(context.getString(R.string.estimate_list_empty_pending_description_usage_limit_user), userFreeDocumentLeft)

        val pendingEstimatesActiveUserDescription = context.getString(R.string.estimate_list_empty_pending_description_active_user)

        val approvedEstimatesLimitedUserDescription =  String.format(context.getString(R.string.estimate_list_empty_approved_description_usage_limit_user), userFreeDocumentLeft)

        val approvedEstimatesActiveUserDescription = context.getString(R.string.estimate_list_empty_approved_description_active_user)

        val declinedEstimatesLimitedUserDescription =  String.format(context.getString(R.string.estimate_list_empty_declined_description_usage_limit_user), userFreeDocumentLeft)

        val declinedEstimatesActiveUserDescription = context.getString(R.string.estimate_list_empty_declined_description_active_user)

        // Any status other than PENDING, APPROVED or DECLINED throws IllegalStateException through
        // error().
        return when (estimateStatus) {
            EstimateStatus.PENDING -> {
                if (userSubjectToUsageLimit) {
                    // Pending is the only status whose models show the CTA container.
                    EmptyListDataModel(R.string.estimate_list_empty_pending_title, pendingEstimatesLimitedUserDescription, R.drawable.ic_empty_list_image, true)
                } else {
                    EmptyListDataModel(R.string.estimate_list_empty_pending_title, pendingEstimatesActiveUserDescription, R.drawable.ic_empty_list_image, true)
                }
            }

            EstimateStatus.APPROVED -> {
                if (userSubjectToUsageLimit) {
                    EmptyListDataModel(R.string.estimate_list_empty_approved_title, approvedEstimatesLimitedUserDescription, R.drawable.ic_empty_list_image, false)
                } else {
                    EmptyListDataModel(R.string.estimate_list_empty_approved_title, approvedEstimatesActiveUserDescription, R.drawable.ic_empty_list_image, false)
                }
            }
            EstimateStatus.DECLINED -> {
                if (userSubjectToUsageLimit) {
                    EmptyListDataModel(R.string.estimate_list_empty_declined_title, declinedEstimatesLimitedUserDescription, R.drawable.ic_empty_list_image, false)
                } else {
                    EmptyListDataModel(R.string.estimate_list_empty_declined_title, declinedEstimatesActiveUserDescription, R.drawable.ic_empty_list_image, false)
                }
            }
            else -> error("Invalid estimate tab")
        }
    }

}
