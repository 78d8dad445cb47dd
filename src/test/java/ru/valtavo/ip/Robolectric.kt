package ru.valtavo.ip

import android.content.ComponentName
import android.content.Intent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.strongswan.android.logic.VpnStateService

/**
 * Robolectric's bindService creates no service: this one is handed to every bindService call, as
 * Android would.
 */
fun bindVpnStateService(): VpnStateService {
    val app = RuntimeEnvironment.getApplication()
    val service = Robolectric.buildService(VpnStateService::class.java).create().get()
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, VpnStateService::class.java), service.onBind(Intent())
    )
    return service
}
