/*
 * Binds a single notes EditText to the document edit screen, reporting user typing as data changes
 * and filling the field from the presenter. A view tag marks text set by show() so the TextWatcher
 * can tell it apart from input.
 */
package com.valvalio.android.brarelia.presentation.controllers.document.edit.components.notes

import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText

import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.pro.BrareliaProFeature
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.DocumentEditContract
import com.valvalio.android.brarelia.presentation.controllers.document.edit.components.NotesData

class NotesView(container: ViewGroup) :
    DocumentEditContract.BaseView<NotesData>(container, 2131493141) {

    override val brareliaProFeature: BrareliaProFeature = BrareliaProFeature.NON_PRO_FEATURE

    init {
        containerView.findViewById<EditText>(R.id.notesEditText)!!.addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Fires on every change, so each keystroke sends the whole current text, not the
            // changed part.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Changes made programmatically in show() are tagged and not reported
                if (containerView.findViewById<EditText>(R.id.notesEditText)!!.tag != "disregard")
                    uiEventSource.accept(
                        DocumentEditContract.UI.DataChanged(
                            NotesData(
                                value = s.toString()
                            )
                        )
                    )
            }

        })
    }

    override fun show(data: NotesData, showProBadge: Boolean) {
        with(data) {
            // The tag must be set before setText, since setText calls the watcher synchronously;
            // clearing it afterwards lets later user edits be reported again, and leaving it set
            // would silence them.
            containerView.findViewById<EditText>(R.id.notesEditText)!!.tag =
                "disregard"
            containerView.findViewById<EditText>(R.id.notesEditText)!!.setText(value)
            containerView.findViewById<EditText>(R.id.notesEditText)!!.tag =
                null
        }
    }
}
