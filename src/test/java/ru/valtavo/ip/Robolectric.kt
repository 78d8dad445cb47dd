package ru.valtavo.ip

import android.content.ComponentName
import android.content.Intent
import android.os.Looper.getMainLooper
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.strongswan.android.logic.VpnStateService
import ru.valtavo.ip.activities.CountriesListActivity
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

/** Runs the main looper until done, for five seconds at most, while background work goes on. */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done() && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        idleMain()
    }
}

/**
 * Waits for ApplicationClass's fetch at start to post its result, then optionally replaces that
 * result with the given list.
 */
fun awaitServerList(vararg replacement: MainServerModel?) {
    val list = ApplicationClass.instance!!.serverResponseModel
    var posted = false
    list.observeForever { posted = true }
    waitFor { posted }
    if (replacement.isNotEmpty()) list.value = replacement[0]
}

/**
 * Opens the server list over the given list, with VpnStateService bound as Android binds it.
 */
fun openList(
    model: MainServerModel?, service: VpnStateService = bindVpnStateService(), intent: Intent? = null,
): Pair<CountriesListActivity, VpnStateService> {
    awaitServerList(model)
    val activity = Robolectric.buildActivity(CountriesListActivity::class.java, intent).setup().get()
    idleMain()
    return activity to service
}

fun layOut(list: RecyclerView) {
    list.measure(0, 0)
    list.layout(0, 0, 1000, 5000)
}

/** Taps the row once the list has its CA certificate. */
fun tap(activity: CountriesListActivity, list: RecyclerView, position: Int) {
    waitFor { activity.trustedCertificateEntry != null }
    layOut(list)
    list.getChildAt(position).performClick()
    idleMain()
}

fun server(id: Int, name: String, flag: String, ip: String = "${name.lowercase()}.example.net") =
    Server(id, name, ip, flag, "user-$id", "pass-$id", 50)
