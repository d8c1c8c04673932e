/*
 * Base for dialog fragments that inflate a given layout and report a result to a target fragment
 * or to the host activity. showModal or showModalFromActivity stores the arguments and adds the
 * dialog under the tag "DIALOG", replacing any dialog already there. dismissModal or
 * dismissModalActivity then delivers the result code and optional extras and removes the dialog.
 * On the activity path the request code is kept in the arguments, and onAttach uses it to take the
 * activity as listener.
 */
package com.valvalio.android.brarelia.presentation

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * Each dialog fragment extending this class passes its content layout id in its constructor
 */
abstract class BaseDialogFragment(private val contentLayoutId: Int) : DialogFragment() {
    /**
     * Implemented by a host activity on the showModalFromActivity path; it gets the target request
     * code, the stored activity request code, the result code and the extras as an Intent.
     */
    interface SendResultAndRequestCodeToActivity {
        fun onSetTargetActivity(requestCode: Int, code: Int, resultCode: Int, data: Intent?)
    }

    companion object
    /**
     * Set only in onAttach, and only when a non-zero activity request code is stored.
     */
    private var listener: SendResultAndRequestCodeToActivity? = null

    var requestCode: Int = 0
        private set

    // Kept in the arguments, so a fragment recreated after a rotation or restore still has it.
    private val activityRequestCode: Int
        get() = arguments?.getInt("ACTIVITY_REQUEST_CODE") ?: 0

    /**
     * Calls the target fragment's onActivityResult, if a target exists, then removes this dialog;
     * a null data bundle arrives as a null Intent.
     */
    fun dismissModal(resultCode: Int, data: Bundle? = null) {
        val intent = data?.let { Intent().putExtras(it) }
        targetFragment?.onActivityResult(
            targetRequestCode,
            resultCode,
            intent
        )
        val fragmentManager = parentFragmentManager
        fragmentManager.beginTransaction().run {

            remove(this@BaseDialogFragment)
            // Lets removal succeed after the host saved its state, where commit would throw,
            // though the change can be lost on restore.
            commitAllowingStateLoss()
        }
    }


    protected fun dismissModalActivity(resultCode: Int, data: Bundle?) {
        val intent = data?.let { Intent().putExtras(it) }
        targetFragment?.onActivityResult(
            targetRequestCode,
            resultCode,
            intent
        )
        val fragmentManager = parentFragmentManager
        fragmentManager.beginTransaction().run {
            remove(this@BaseDialogFragment)
            commitAllowingStateLoss()
        }
        // Called after the removal is queued; showModalFromActivity sets no target fragment, so on
        // that path this is where the result goes.
        listener?.onSetTargetActivity(
            targetRequestCode,
            activityRequestCode, resultCode, intent
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(contentLayoutId, container, false)
    }

    /**
     * @param callingFragment           The fragment that receives the result
     * @param requestCode               The request code passed back with the result
     * @param arguments                 The fragments arguments
     */
    protected fun showModal(callingFragment: Fragment, requestCode: Int, arguments: Bundle? = null) {
        // Copies the entries into a new Bundle so later edits to the caller's bundle don't reach
        // this fragment; null keeps current arguments.
        arguments?.let {
            val dialogFragmentArgs =
                Bundle().apply {
                    putAll(it)
                }
            this.arguments = dialogFragmentArgs
        }
        this.requestCode = requestCode

        val fragmentManager = callingFragment.parentFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // Keeps one dialog under the "DIALOG" tag: any existing one is removed in the same
        // transaction that adds this one.
        val fragment = fragmentManager.findFragmentByTag("DIALOG")
        if (fragment != null) transaction.remove(fragment)

        // Links the caller so dismissModal can pass the result back with this request code.
        this.setTargetFragment(callingFragment, requestCode)

        transaction.add(this, "DIALOG")
        transaction.commitAllowingStateLoss()
    }


    /**
     * @param callingActivity    The activity showing the dialog, it must implement [SendResultAndRequestCodeToActivity]
     * @param requestCode        The request code passed back to the activity
     * @param arguments                 The fragments arguments
     */
    protected fun showModalFromActivity(callingActivity: AppCompatActivity, requestCode: Int, arguments: Bundle?) {
        arguments?.let {
            val dialogFragmentArgs =
                Bundle().apply {
                    putAll(it)
                }
            this.arguments = dialogFragmentArgs
        }
        // Must be stored before the add commits, since onAttach reads it; a code of 0 counts as
        // absent, so no listener is set and dismissModalActivity notifies nobody.
        this.arguments = (this.arguments ?: Bundle()).apply { putInt("ACTIVITY_REQUEST_CODE", requestCode) }

        val fragmentManager = callingActivity.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val fragment = fragmentManager.findFragmentByTag("DIALOG")
        if (fragment != null) transaction.remove(fragment)

        transaction.add(this, "DIALOG")
        transaction.commitAllowingStateLoss()

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            isCancelable = true
        }
    }


    override fun onStart() {
        super.onStart()
        // Runs once the dialog window exists, so the window wraps the inflated layout instead of
        // keeping the theme's size.
        dialog?.window?.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (activityRequestCode != 0) {
            try {
                // A host without the interface fails here at attach, with a message naming it.
                listener = context as SendResultAndRequestCodeToActivity
            } catch (e: ClassCastException) {
                throw ClassCastException("$context must implement SendResultAndRequestCodeToActivity interface")
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
