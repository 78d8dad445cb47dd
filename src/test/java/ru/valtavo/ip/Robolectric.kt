package ru.valtavo.ip

import android.content.ComponentName
import android.content.Intent
import android.os.Looper.getMainLooper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.strongswan.android.logic.VpnStateService
import ru.valtavo.ip.model.MainServerModel
import ru.valtavo.ip.vpn.Server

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

fun idleMain() = shadowOf(getMainLooper()).idle()

/**
 * Waits, up to five seconds, for ApplicationClass's fetch at start to post its result, then
 * optionally replaces that result with the given list.
 */
fun awaitServerList(vararg replacement: MainServerModel?) {
    val list = ApplicationClass.instance!!.serverResponseModel
    var posted = false
    list.observeForever { posted = true }
    val end = System.currentTimeMillis() + 5000
    while (!posted && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        idleMain()
    }
    if (replacement.isNotEmpty()) list.value = replacement[0]
}

fun server(id: Int, name: String, flag: String, ip: String = "${name.lowercase()}.example.net") =
    Server(id, name, ip, flag, "user-$id", "pass-$id", 50)
