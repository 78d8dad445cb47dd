package ru.valtavo.ip.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ru.valtavo.ip.R

/**
 * Tells the user that Android will ask to allow the VPN connection; OK closes it.
 */
class NetworkAuthenticationDialog : DialogFragment() {

    companion object {
        fun newInstance() = NetworkAuthenticationDialog()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.network_authentication)
            .setPositiveButton(android.R.string.ok, null)
            .create()
}
