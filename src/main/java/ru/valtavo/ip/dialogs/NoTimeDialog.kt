package ru.valtavo.ip.dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import ru.valtavo.ip.R

/**
 * Says that the free time is used up; the callback gets true for OK and false for Cancel.
 */
class NoTimeDialog(activity: Activity, callback: (Boolean) -> Unit) {
    init {
        AlertDialog.Builder(activity)
            .setMessage(R.string.no_time_left)
            .setPositiveButton(android.R.string.ok) { _, _ -> callback(true) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> callback(false) }
            .show()
    }
}
