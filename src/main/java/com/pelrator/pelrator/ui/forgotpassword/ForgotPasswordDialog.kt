/*
 * Shows a dialog asking for an email address, checks it when OK is pressed and passes a valid
 * address to the host activity. onCreateDialog binds the host as the listener and wires the
 * button; validateAndSubmit either puts an error on the field or notifies the host and closes the
 * dialog.
 */
package com.pelrator.pelrator.ui.forgotpassword

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import com.pelrator.pelrator.R
import com.pelrator.pelrator.common.utils.EmailValidator

class ForgotPasswordDialog : DialogFragment() {
    lateinit var listener: ForgotPasswordDialogListener

    interface ForgotPasswordDialogListener {
        fun onEmailSubmitted(email: String)
    }

    private fun validateAndSubmit(emailEditText: EditText) {
        val email = emailEditText.text.toString()

        val errorText: Int
        // Empty input reports a missing field before the format is checked.
        if (email.isEmpty()) {
            errorText = R.string.error_field_required
        } else if (!EmailValidator.isValid(email)) {
            errorText = R.string.error_invalid_email
        } else {
            listener.onEmailSubmitted(email)
            dismiss()

            return
        }

        emailEditText.error = getString(errorText)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The host activity must implement the listener, or this cast throws.
        listener = this.activity as ForgotPasswordDialogListener

        val builder = AlertDialog.Builder(activity!!)
        // Get the layout inflater
        val inflater = activity!!.layoutInflater
        val view = inflater.inflate(R.layout.dialog_forgot_password, null)

        val okButton = view.findViewById<AppCompatButton>(R.id.okButton)

        // This custom button keeps the dialog open on invalid input; only a valid email dismisses
        // it.
        okButton.setOnClickListener { validateAndSubmit(view.findViewById(R.id.emailEditText)) }

        builder.setView(view)
        builder.setMessage(R.string.message_dialog_enter_email)
        return builder.create()
    }
}
