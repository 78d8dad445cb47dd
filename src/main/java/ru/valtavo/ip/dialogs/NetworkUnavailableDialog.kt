package ru.valtavo.ip.dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import ru.valtavo.ip.R

/**
 * Says that there is no network connection; OK runs the callback.
 */
class NetworkUnavailableDialog(activity: Activity, callback: () -> Unit) {
    init {
        AlertDialog.Builder(activity)
            .setMessage(R.string.network_unavailable)
            .setPositiveButton(android.R.string.ok) { _, _ -> callback() }
            .show()
    }
}
