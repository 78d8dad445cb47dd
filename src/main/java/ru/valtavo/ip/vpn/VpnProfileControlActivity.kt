package ru.valtavo.ip.vpn

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import ru.valtavo.ip.R

class VpnProfileControlActivity {
    /**
     * Tells the user that a VPN cannot be started on this device, and why.
     */
    object VpnNotSupportedError {
        fun showWithMessage(activity: Activity, messageId: Int) {
            AlertDialog.Builder(activity)
                .setTitle(R.string.vpn_not_supported_title)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }
}
