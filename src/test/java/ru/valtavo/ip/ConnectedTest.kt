/*
 * Robolectric tests of what happens once a VPN is up: switching servers, START_PROFILE and
 * DISCONNECT intents and the free-time countdown. The tests share one bound VpnStateService per
 * test and the global Constant object, so @Before clears Constant's running flag. Time is moved on
 * by idling the main looper, which drives CountDownTimer ticks and delayed reconnects.
 */
package ru.valtavo.ip

import android.content.Intent
import android.os.Bundle
import android.os.Looper.getMainLooper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import org.strongswan.android.data.VpnProfile
import org.strongswan.android.data.VpnProfileDataSource
import org.strongswan.android.data.VpnType
import org.strongswan.android.logic.VpnStateService
import org.strongswan.android.logic.VpnStateService.State
import ru.valtavo.ip.activities.CountriesListActivity
import ru.valtavo.ip.activities.HomeActivity
import ru.valtavo.ip.extensions.baseConfig
import ru.valtavo.ip.model.MainServerModel
import ru.valtavo.ip.vpn.Constant
import java.time.Duration
import java.util.UUID

/**
 * While connected: switching servers, outside intents and the free-time countdown.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectedTest {

    /**
     * Profiles and settings go through the application context, so they are visible to every
     * screen a test opens.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val list = MainServerModel(
        true, arrayListOf(server(1, "Miami", "us.png"), server(2, "Berlin", "de.png")), null
    )

    @Before
    fun noCountdownAndConsentGiven() {
        // Constant is a process-wide object; a flag left true by an earlier test would stop a new
        // countdown from starting.
        Constant.mConnectionTimerRunning = false
        ShadowVpnService.setPrepareResult(null)
    }

    /**
     * Inserts an IKEv2 EAP profile with a fresh uuid into the profile database and returns it.
     */
    private fun storedProfile(name: String) = VpnProfile().apply {
        this.name = name
        gateway = "$name.example.net"
        vpnType = VpnType.IKEV2_EAP
        uuid = UUID.randomUUID()
        VpnProfileDataSource(app).open().also { it.insertProfile(this) }.close()
    }

    /**
     * Connects the profile named by its uuid under the "_uuid" key.
     */
    private fun connect(service: VpnStateService, profile: VpnProfile) =
        service.connect(Bundle().apply { putString("_uuid", profile.uuid.toString()) }, true)

    private fun intent(action: String) = Intent(app, CountriesListActivity::class.java).setAction(action)

    @Test
    fun aTapWhileConnectedSavesTheTimeLeftAndSwitchesServer() {
        val service = bindVpnStateService()
        app.baseConfig.vpnConnectionStartTime = 60_000L
        // HomeActivity has to exist for the countdown to start on CONNECTED.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        val first = openList(list, service).first
        tap(first, first.binding.rcvFreeServers, 0)
        val miami = service.profile
        assertTrue(Constant.mConnectionTimerRunning)
        // Ten seconds of the countdown pass, taking the free time from 60000 to about 50000 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10))

        val next = openList(list, service).first
        tap(next, next.binding.rcvFreeServers, 2)
        // The switching tap saves the time left: 60000 minus the 10 s waited gives 50000.
        assertEquals(50_000L, app.baseConfig.vpnConnectionStartTime)
        // Lets the reconnect to the new server run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(150))

        assertEquals(State.CONNECTED, service.state)
        assertEquals("berlin.example.net", service.profile.gateway)
        // The previous server's profile is removed from the database after the switch.
        assertNull(VpnProfileDataSource(app).open().getVpnProfile(miami.uuid.toString()))
    }

    @Test
    fun startProfileConnectsByUuidOrIdAndDisconnectDisconnects() {
        val service = bindVpnStateService()
        val stored = storedProfile("lisbon")
        // START_PROFILE finds the profile by its uuid string here and by its numeric id below.
        openList(list, service, intent("org.strongswan.android.action.START_PROFILE")
            .putExtra("org.strongswan.android.VPN_PROFILE_ID", stored.uuid.toString()))
        assertEquals(State.CONNECTED, service.state)
        assertEquals(stored.uuid, service.profile.uuid)

        openList(list, service, intent("org.strongswan.android.action.DISCONNECT"))
        assertEquals(State.DISABLED, service.state)

        openList(list, service, intent("org.strongswan.android.action.START_PROFILE")
            .putExtra("org.strongswan.android.VPN_PROFILE_ID", stored.id))
        assertEquals(stored.uuid, service.profile.uuid)
    }

    @Test
    fun startProfileWhileConnectedAsksFirstAndOkConnects() {
        val service = bindVpnStateService()
        val active = storedProfile("lisbon")
        // An active connection makes START_PROFILE ask first through ConfirmationDialog.
        connect(service, active)
        val other = storedProfile("madrid")
        openList(list, service, intent("org.strongswan.android.action.START_PROFILE")
            .putExtra("org.strongswan.android.VPN_PROFILE_ID", other.uuid.toString()))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.replace_connection, "madrid"),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Nothing changes until OK is pressed.
        assertEquals(active.uuid, service.profile.uuid)

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleMain()
        assertEquals(other.uuid, service.profile.uuid)

        // Starting the profile that is already active gives the reconnect message instead of the
        // replace one.
        openList(list, service, intent("org.strongswan.android.action.START_PROFILE")
            .putExtra("org.strongswan.android.VPN_PROFILE_ID", other.uuid.toString()))
        assertEquals(app.getString(R.string.reconnect_connection, "madrid"),
            (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun theCountdownShowsTheTimeLeftAndDisconnectsAtZero() {
        val service = bindVpnStateService()
        // Three seconds of free time, so the countdown ends within the test.
        app.baseConfig.vpnConnectionStartTime = 3_000L
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Lets the service binding complete so HomeActivity is listening before the connect.
        idleMain()
        connect(service, storedProfile("lisbon"))
        assertEquals("CONNECTED", home.binding.tvConnectionStatus.text)

        // The first tick fires at start with about 3000 ms; 1.1 s later a tick leaves between 1000
        // and 2000 ms, which shows as whole seconds, e.g. 2000 / 1000 = 2 as "00:00:02".
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1_100))
        assertEquals("00:00:02", home.binding.tvTime.text)
        assertTrue(Constant.mConnectionTimeLeftInMillis in 1_000L..2_000L)

        // The timer finishes, disconnects, zeroes the stored time and clears the running flag.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(State.DISABLED, service.state)
        assertEquals(0L, app.baseConfig.vpnConnectionStartTime)
        assertFalse(Constant.mConnectionTimerRunning)
        assertEquals("00:00:00", home.binding.tvTime.text)
    }
}
