/*
 * Shows one of several child views (unloaded placeholder, content, empty or error) according to a
 * local and a remote load state, with a loading indicator laid over them. Setting either state or
 * isLoading queues a refresh with post; overallState merges the two states, and updateSubviews
 * turns the result into visibilities. The Observable extension below drives these properties from
 * a stream's subscribe, next, error and complete events. Both states are saved with the view and
 * restored from a Bundle.
 */
package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.valvalio.android.brarelia.R
import io.reactivex.Observable
import kotlin.properties.Delegates

class ContentContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class ContentState {
        Unloaded, Empty, Full, Error
    }

    /**
     * Each assignment, even of an equal value, queues updateSubviews with post, so the refresh
     * runs later on the view's message queue rather than inside the setter.
     */
    var localOperationState: ContentState by Delegates.observable(ContentState.Unloaded) {
        _, _, _ -> post { updateSubviews() }
    }
    var remoteOperationState: ContentState by Delegates.observable(ContentState.Unloaded) {
        _, _, _ -> post { updateSubviews() }
    }

    /**
     * Found in the inflated view_content_container layout; lazy means the lookup happens once, on
     * first access.
     */
    private val unloadedView: View? by lazy { findViewById<View>(R.id.contentBox_unloadedBox) }
    private val asyncIndicator: View? by lazy { findViewById<View>(R.id.contentBox_async_indicator) }

    var isLoading: Boolean by Delegates.observable(false) {
        _, _, isLoading ->
        post {
            // Raising the indicator above the other children keeps it visible over whichever state
            // view is showing.
            bringChildToFront(asyncIndicator)
            asyncIndicator?.isVisible = isLoading
        }
    }

    /**
     * Filled in init from the contentView, emptyView and errorView attributes; -1 is the default
     * when an attribute is absent.
     */
    private var contentViewId = -1
    private var emptyViewId = -1
    private var errorViewId = -1

    /**
     * These lookups must not run before init has read the ids, and each one is resolved only once.
     */
    private val errorView: View? by lazy { findViewById<View>(errorViewId) }
    private val contentView: View? by lazy { findViewById<View>(contentViewId) }
    private val emptyView: View? by lazy { findViewById<View>(emptyViewId) }

    // Local content is shown while the remote state is not available.
    private val overallState: ContentState
        get() = if ((remoteOperationState == ContentState.Unloaded ||
                    remoteOperationState == ContentState.Error) &&
            localOperationState == ContentState.Full) {
            // For example, remote Error with local Full gives Full, while remote Empty with local
            // Full gives Empty.
            ContentState.Full
        } else {
            remoteOperationState
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_content_container, this, true)

        val a = context.obtainStyledAttributes(attrs,
            R.styleable.ContentContainer
        )
        contentViewId = a.getResourceId(
            R.styleable.ContentContainer_contentView, -1)
        emptyViewId = a.getResourceId(
            R.styleable.ContentContainer_emptyView,
            -1
        )
        errorViewId = a.getResourceId(
            R.styleable.ContentContainer_errorView, -1
        )
        a.recycle()

        // In the layout editor no stream feeds the view, so both states are forced to Full to
        // preview the content child.
        if (this.isInEditMode) {
            localOperationState = ContentState.Full
            remoteOperationState = ContentState.Full
            updateSubviews()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        updateSubviews()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            // Both keys are written by onSaveInstanceState, so a Bundle from this view always
            // holds them.
            localOperationState = state.getSerializable("local_state") as ContentState
            remoteOperationState = state.getSerializable("remote_state") as ContentState
            super.onRestoreInstanceState(state.getParcelable<Parcelable>("super_state"))

            updateSubviews()
        } else if (state == null) {
            super.onRestoreInstanceState(state)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        // The parent's state is nested under its own key so both states can travel beside it in
        // one Bundle.
        val bundle = Bundle()
        bundle.putParcelable("super_state", super.onSaveInstanceState())
        bundle.putSerializable("local_state", localOperationState)
        bundle.putSerializable("remote_state", remoteOperationState)
        return bundle
    }

    private fun updateSubviews() {
        unloadedView?.isVisible = overallState == ContentState.Unloaded
        errorView?.isVisible = overallState == ContentState.Error
        contentView?.isVisible = overallState == ContentState.Full
        emptyView?.isVisible = overallState == ContentState.Empty

        // Only Unloaded shows the indicator here, so Empty, Full or Error hide it even if
        // isLoading set it earlier.
        asyncIndicator?.isVisible = overallState == ContentState.Unloaded
    }

    companion object

}

/**
 * Loading is switched on at subscription and off on error or completion; each emission sets local
 * or remote state to Full or Empty from containsItems.
 */
fun <T> Observable<T>.bindToContentContainer(contentContainer: ContentContainer, containsItems: (T) -> Boolean): Observable<T> {
    // The first emission is treated as local data, later ones as remote data.
    var hits = 0
    return this.doOnSubscribe {
        contentContainer.isLoading = true
    }.doOnNext {
        // With hits incremented first, the first item sees 1 and sets the local state; items 2, 3
        // and onward set the remote state.
        if (++hits != 1) {
            contentContainer.remoteOperationState = when (containsItems(it)) {
                true -> ContentContainer.ContentState.Full
                false -> ContentContainer.ContentState.Empty
            }
        } else {
            contentContainer.localOperationState = when (containsItems(it)) {
                true -> ContentContainer.ContentState.Full
                false -> ContentContainer.ContentState.Empty
            }
        }
    }.doOnError {
        // Error is recorded only when nothing was emitted; after a local item arrives, a later
        // error leaves the states unchanged.
        if (hits == 0) {
            contentContainer.remoteOperationState = ContentContainer.ContentState.Error
        }
        contentContainer.isLoading = false
    }.doOnComplete {
        contentContainer.isLoading = false
    }
}
