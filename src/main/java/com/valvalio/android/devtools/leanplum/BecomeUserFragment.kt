/*
 * Collects a token either from two text fields or from a ZXing QR scan and sends its parts as
 * extras in a "BecomeUser" broadcast that only receivers holding a named permission get. Both
 * paths end in sendAuthToken, which runs isTokenValid before splitting the token. A failed format
 * check shows a long "Invalid Token" toast. A number that fails to parse, while the token is built
 * or split, throws NumberFormatException, and the caller shows the short invalid_token toast.
 */
package com.valvalio.android.devtools.leanplum

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import com.valvalio.android.devtools.R

/**
 * Developer screen that sends the auth token wrapped as "<brarelia-auth>a:b:c</brarelia-auth>" to the
 * app in a "BecomeUser" broadcast, either typed in or scanned from a QR code.
 */
class BecomeUserFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_become_user, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This reads the framework action bar, and the safe call does nothing when the host has
        // none.
        requireActivity().actionBar?.setDisplayHomeAsUpEnabled(true)

        // This is fixed to true, so the env_enabled label below is formatted with "false".
        val isProduction = true

        requireView().findViewById<Button>(R.id.scan_qr_code).setOnClickListener {
            // Starting the scan through forSupportFragment sends the scanner's result back to this
            // fragment's onActivityResult.
            IntentIntegrator.forSupportFragment(this).initiateScan()
        }

        requireView().findViewById<TextView>(R.id.env_enabled).text =
            getString(R.string.env_enabled, (!isProduction).toString())

        requireView().findViewById<Button>(R.id.authenticate).setOnClickListener {
            try {
                // An empty or non-numeric company id throws NumberFormatException here, which the
                // catch turns into the invalid_token toast.
                val inputId = requireView().findViewById<EditText>(R.id.company_id).text
                    .toString().toLong()
                val inputToken = requireView().findViewById<EditText>(R.id.auth_token).text
                    .toString().trim()

                // For example, token "12:abc" and company id 34 give
                // "<brarelia-auth>12:abc:34</brarelia-auth>". The typed token must itself hold
                // exactly one colon, or the two-colon check rejects it.
                val fullToken = "<brarelia-auth>${inputToken}:${inputId}</brarelia-auth>"
                sendAuthToken(fullToken)
            } catch (e: NumberFormatException) {
                Toast.makeText(requireContext(), R.string.invalid_token, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A null result Intent leaves nothing to parse.
        val currentData = data ?: return
        val result: IntentResult? =
            IntentIntegrator.parseActivityResult(requestCode, resultCode, currentData)
        // parseActivityResult returns null for request codes other than the scanner's, so other
        // results are ignored.
        if (result != null) {
            val contents = result.contents
            try {
                // The scanned text must already be the full wrapped form, because no company id is
                // appended on this path.
                sendAuthToken(contents.trim())
            } catch (e: NumberFormatException) {
                Toast.makeText(requireContext(), R.string.invalid_token, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun sendAuthToken(inputToken: String?) {
        val token = inputToken?.trim()
        // A null token fails this check, so the let block below only runs with a validated string.
        if (!isTokenValid(token)) {
            Toast.makeText(requireContext(), "Invalid Token", Toast.LENGTH_LONG).show()
            return
        }

        token?.let {
            // Example: "<brarelia-auth>12:abc:34</brarelia-auth>" splits into ["12","abc","34"].
            // authToken becomes "12:abc", arg_user_id gets 12 and arg_company_id gets 34. Parts 0
            // and 2 must parse as Long.
            val parsedInput = token.removePrefix("<brarelia-auth>").removeSuffix("</brarelia-auth>").split(":")
            val authToken = parsedInput[0] + ":" + parsedInput[1]
            val company_id = parsedInput[0].toLong()
            val sender_id = parsedInput[2].toLong()

            val broadcastIntent = Intent().apply {
                action = "com.valvalio.android.BecomeUser"
                addCategory(Intent.CATEGORY_DEFAULT)
                putExtra("arg_authentication_token", authToken)
                putExtra("arg_company_id", sender_id)
                putExtra("arg_user_id", company_id)
            }
            val permissionName = "com.valvalio.permission.BecomeUser"
            // The broadcast is skipped when the fragment has no activity.
            activity?.sendBroadcast(broadcastIntent, permissionName)
        }
    }

    /**
     * Colons are counted over the whole string, but the tags hold none, so only the inner ones
     * count. "<brarelia-auth>a:b</brarelia-auth>" has one and is rejected. Empty or non-numeric
     * parts still pass here and fail later at toLong.
     */
    private fun isTokenValid(token: String?): Boolean {
        if (token != null &&
            token.startsWith("<brarelia-auth>") &&
            token.endsWith("</brarelia-auth>")) {
            var colonCount = 0
            for (index in token.indices) {
                if (token[index] == ':') {
                    colonCount++
                }
            }
            return colonCount == 2
        }
        return false
    }
}
