/*
 * Edits a client's contact details, address and notes in one vertical form, copying values from a
 * Client into the fields and back. extractViewFromClient fills the fields. assembleClientFromView
 * later writes the edited text into the same object in place, so callers pass in the instance they
 * want changed.
 */
package com.valvalio.android.brarelia.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.valvalio.android.brarelia.R
import com.valvalio.android.brarelia.domain.Address
import com.valvalio.android.brarelia.domain.client.Client

class ClientEditView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(ContextThemeWrapper(context, R.style.DarkerBackgroundTheme), attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.view_edit_and_create_client, this)
        orientation = VERTICAL
    }

    /**
     * Every field is overwritten, even when the client's value is empty, so text left from an
     * earlier client does not remain.
     */
    fun extractViewFromClient(client: Client) {
        findViewById<EditText>(R.id.nameEditText).setText(client.name)
        findViewById<EditText>(R.id.emailEditText).setText(client.email)
        findViewById<EditText>(R.id.mobileEditText).setText(client.phone1)
        findViewById<EditText>(R.id.homePhoneEditText).setText(client.phone2)
        val address = client.address
        findViewById<EditText>(R.id.addressOneEditText).setText(address.address1)
        findViewById<EditText>(R.id.addressTwoEditText).setText(address.address2)
        findViewById<EditText>(R.id.cityEditText).setText(address.city)
        findViewById<EditText>(R.id.stateProvinceEditText).setText(address.state)
        findViewById<EditText>(R.id.zipPostalEditText).setText(address.zip)
        findViewById<EditText>(R.id.notesEditText).setText(client.notes)
    }

    fun assembleClientFromView(client: Client) {
        // Every field except notes is trimmed, so a name typed as "  Ann " is stored as "Ann".
        client.name = findViewById<EditText>(R.id.nameEditText).text.toString().trim()
        client.email = findViewById<EditText>(R.id.emailEditText).text.toString().trim()
        client.phone1 = findViewById<EditText>(R.id.mobileEditText).text.toString().trim()
        client.phone2 = findViewById<EditText>(R.id.homePhoneEditText).text.toString().trim()

        val addressOne = findViewById<EditText>(R.id.addressOneEditText).text.toString().trim()
        val addressTwo = findViewById<EditText>(R.id.addressTwoEditText).text.toString().trim()
        val city = findViewById<EditText>(R.id.cityEditText).text.toString().trim()
        val state = findViewById<EditText>(R.id.stateProvinceEditText).text.toString().trim()
        val zip = findViewById<EditText>(R.id.zipPostalEditText).text.toString().trim()
        // A new Address replaces the old one rather than updating it. The arguments follow the
        // constructor's order, with state and zip before city.
        client.address = Address(addressOne, addressTwo, state, zip, city)

        // Notes keep their leading and trailing whitespace and line breaks as typed.
        client.notes = findViewById<EditText>(R.id.notesEditText).text.toString()
    }
}
