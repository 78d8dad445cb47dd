/*
 * Shows a confirm dialog built from the strongSwan MainActivity extras in args. On OK it binds
 * VpnStateService just long enough to pass args to connect, unbinds, then runs the callback;
 * Cancel only closes the dialog and the callback never runs.
 */
package ru.valtavo.ip.dialogs

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import androidx.appcompat.app.AlertDialog
import org.strongswan.android.logic.VpnStateService
import ru.valtavo.ip.R

/**
 * Asks whether to replace the active connection with the profile in args (or, with RECONNECT set,
 * to reconnect it). OK connects that profile through VpnStateService, then runs the callback.
 */
class ConfirmationDialog(activity: Activity, args: Bundle, callback: () -> Unit) {
    init {
        val name = args.getString("org.strongswan.android.MainActivity.PROFILE_NAME")
        val reconnect = args.getBoolean("org.strongswan.android.MainActivity.RECONNECT")
        // Binding uses the application context, so the connect still goes through if the activity
        // closes before the service is bound.
        val context = activity.applicationContext
        AlertDialog.Builder(activity)
            .setMessage(
                activity.getString(
                    if (reconnect) R.string.reconnect_connection else R.string.replace_connection, name
                )
            )
            .setPositiveButton(android.R.string.ok) { _, _ ->
                context.bindService(
                    Intent(context, VpnStateService::class.java),
                    object : ServiceConnection {
                        // connect gets the same bundle the dialog was built from, so the profile
                        // it names is the one shown in the message.
                        override fun onServiceConnected(name: ComponentName, service: IBinder) {
                            (service as VpnStateService.LocalBinder).service.connect(args, true)
                            // Unbinds right after the single call, before the callback, so no
                            // binding stays open.
                            context.unbindService(this)
                            callback()
                        }

                        // Nothing to clean up, as the binding ends in onServiceConnected.
                        override fun onServiceDisconnected(name: ComponentName) {}
                    },
                    Context.BIND_AUTO_CREATE
                )
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
