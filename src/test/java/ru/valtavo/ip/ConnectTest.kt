/*
 * Robolectric tests of CountriesListActivity's connect flow: each opens the list, taps a row and
 * checks the VPN state, stored profile, dialogs and toasts. The gates covered are network, free
 * time, certificate loading, VPN consent, lockdown, down and auto servers, and the
 * first-connection dialog. @Before gives consent and clears the loaded certificate so each test
 * starts from the same state; a test that needs otherwise changes it first.
 */
package ru.valtavo.ip

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.VpnService
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import org.strongswan.android.data.VpnProfileDataSource
import org.strongswan.android.logic.TrustedCertificateManager
import org.strongswan.android.logic.VpnStateService.State
import ru.valtavo.ip.activities.CountriesListActivity
import ru.valtavo.ip.extensions.baseConfig
import ru.valtavo.ip.model.MainServerModel
import ru.valtavo.ip.vpn.ServerModel
import java.security.KeyStore

/**
 * Tapping a server connects through the VPN stand-ins, and the gates before it.
 */
@RunWith(RobolectricTestRunner::class)
class ConnectTest {

    /** VpnService.prepare as it behaves while another app holds always-on lockdown. */
    @Implements(VpnService::class)
    class LockdownVpnService {
        companion object {
            @JvmStatic
            @Implementation
            fun prepare(context: Context): Intent = throw IllegalStateException("lockdown")
        }
    }

    /**
     * Four free servers, one with serverIP "auto" and one "down", and one VIP entry, so every tap
     * path has a row.
     */
    private val list = MainServerModel(
        true,
        arrayListOf(
            server(1, "Miami", "us.png"), server(2, "Auto", "ic_random_connection.png", "auto"),
            server(3, "Berlin", "de.png"), server(4, "Oslo", "no.png", "down")
        ),
        arrayListOf(ServerModel("Canada", server(5, "Toronto", "ca.png")))
    )

    /** VPN consent is given unless a test asks for the consent screen. */
    @Before
    fun consentGivenAndNoCertificateLoaded() {
        // A null prepare result means consent was already given, so no consent screen opens.
        ShadowVpnService.setPrepareResult(null)
        // Clears any certificate loaded by an earlier test, so each test goes through loading
        // again.
        TrustedCertificateManager.getInstance().reset()
    }

    private fun openWithTime(): Pair<CountriesListActivity, org.strongswan.android.logic.VpnStateService> {
        val opened = openList(list)
        // One minute of free time, so free taps get past the time gate.
        opened.first.baseConfig.vpnConnectionStartTime = 60_000L
        return opened
    }

    /**
     * The !! fails the test if the latest dialog has no message view.
     */
    private fun latestMessage() =
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun aFreeTapWithTimeLeftConnectsToThatServer() {
        val (activity, service) = openWithTime()
        // Checks the profile built from the tapped server, that it is stored under its uuid, the
        // saved selection and that the list closes.
        tap(activity, activity.binding.rcvFreeServers, 0)

        assertEquals(State.CONNECTED, service.state)
        assertEquals("miami.example.net", service.profile.gateway)
        assertEquals("user-1", service.profile.username)
        assertEquals("Miami", service.profile.name)
        val stored = VpnProfileDataSource(activity).open().getVpnProfile(service.profile.uuid.toString())
        assertEquals("miami.example.net", stored.gateway)
        assertEquals(1, activity.baseConfig.selectedServerCountry)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aVipTapConnectsWithoutFreeTime() {
        val (activity, service) = openList(list)
        // Switches to the VIP list first; no free time is set, so this checks that VIP taps skip
        // the time gate.
        activity.binding.vipServerBtn.performClick()
        tap(activity, activity.binding.rcvVipServers, 0)

        assertEquals(State.CONNECTED, service.state)
        assertEquals("toronto.example.net", service.profile.gateway)
    }

    @Test
    fun theCaCertificateIsImportedOnceThenReused() {
        // The key store type registered by ApplicationClass.onCreate; load(null, null) only
        // readies it, and it starts empty.
        val store = KeyStore.getInstance("LocalCertificateStore").apply { load(null, null) }
        assertEquals(0, store.size())
        val first = openList(list).first
        // The certificate loads in the background, so the test waits for it.
        waitFor { first.trustedCertificateEntry != null }
        assertEquals(1, store.size())
        val alias = store.aliases().nextElement()
        assertEquals(alias, first.trustedCertificateEntry!!.alias)

        // After the reset the next screen must load again; the store still holding one entry with
        // the same alias shows the import is reused, not repeated.
        TrustedCertificateManager.getInstance().reset()
        val next = openList(list).first
        waitFor { next.trustedCertificateEntry != null }
        assertEquals(alias, next.trustedCertificateEntry!!.alias)
        assertEquals(1, store.size())
    }

    @Test
    @Config(shadows = [LockdownVpnService::class])
    fun lockdownShowsItsMessage() {
        val (activity, service) = openWithTime()
        // With the first connection marked as done, the latest dialog is expected to be the
        // lockdown message.
        activity.baseConfig.isFirstConnection = false
        tap(activity, activity.binding.rcvFreeServers, 0)
        assertEquals(activity.getString(R.string.vpn_not_supported_during_lockdown), latestMessage())
        assertEquals(State.DISABLED, service.state)
    }

    @Test
    fun consentIsAskedForAndItsResultsHandled() {
        // A non-null prepare intent means the user must still give consent.
        ShadowVpnService.setPrepareResult(Intent("test.VPN_CONSENT"))
        val (activity, service) = openWithTime()
        tap(activity, activity.binding.rcvFreeServers, 0)
        val consent = shadowOf(activity).nextStartedActivityForResult
        assertEquals("test.VPN_CONSENT", consent.intent.action)
        assertEquals(State.DISABLED, service.state)
        // Returning RESULT_OK for the consent request completes the connection.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null)
        assertEquals(State.CONNECTED, service.state)

        // A result with request code 123 and a "server" extra replaces the activity's chosen
        // server.
        activity.onActivityResult(123, Activity.RESULT_OK, Intent().putExtra("server", list.freeServers!![2]))
        assertEquals(list.freeServers!![2], activity.server)
    }

    @Test
    fun noConsentActivityShowsNotSupported() {
        ShadowVpnService.setPrepareResult(Intent("test.VPN_CONSENT"))
        val (activity, _) = openWithTime()
        activity.baseConfig.isFirstConnection = false
        // With checkActivities on, starting an activity no app can resolve throws, so the consent
        // screen cannot open and the not-supported message is expected.
        shadowOf(activity.application).checkActivities(true)
        tap(activity, activity.binding.rcvFreeServers, 0)
        assertEquals(activity.getString(R.string.vpn_not_supported), latestMessage())
    }

    @Test
    fun withoutNetworkATapShowsTheNetworkDialog() {
        val (activity, service) = openWithTime()
        val connectivity = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network makes isNetworkAvailable false.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        tap(activity, activity.binding.rcvFreeServers, 0)
        assertEquals(activity.getString(R.string.network_unavailable), latestMessage())
        assertEquals(State.DISABLED, service.state)
    }

    @Test
    fun withoutFreeTimeATapShowsNoTimeAndOkClosesTheList() {
        val (activity, service) = openList(list)
        tap(activity, activity.binding.rcvFreeServers, 0)
        assertEquals(activity.getString(R.string.no_time_left), latestMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleMain()
        assertTrue(activity.isFinishing)
        assertEquals(State.DISABLED, service.state)
    }

    @Test
    fun beforeTheCertificateLoadsATapOnlySaysGettingReady() {
        val (activity, service) = openWithTime()
        waitFor { activity.trustedCertificateEntry != null }
        // Clearing the entry after it loaded makes the screen look not ready for the click below.
        activity.trustedCertificateEntry = null
        layOut(activity.binding.rcvFreeServers)
        activity.binding.rcvFreeServers.getChildAt(0).performClick()
        assertEquals(activity.getString(R.string.getting_things_ready), ShadowToast.getTextOfLatestToast())
        assertEquals(State.DISABLED, service.state)
    }

    @Test
    fun aDownServerOnlyToasts() {
        val (activity, service) = openWithTime()
        // Row 4 is expected to hold the down server; the tap only toasts and the state stays
        // DISABLED.
        tap(activity, activity.binding.rcvFreeServers, 4)
        assertEquals(activity.getString(R.string.server_down), ShadowToast.getTextOfLatestToast())
        assertEquals(State.DISABLED, service.state)
    }

    @Test
    fun autoConnectsToARandomServerOfItsOwnList() {
        val (activity, service) = openWithTime()
        tap(activity, activity.binding.rcvFreeServers, 3)
        assertEquals(State.CONNECTED, service.state)
        // The random pick may be any free server, so only membership of its gateway is checked,
        // plus the stored random flag.
        assertTrue(list.freeServers!!.any { it.serverIP == service.profile.gateway })
        assertTrue(activity.baseConfig.vpnIsRandom)

        // A VIP list whose first row is auto, to check that auto picks from the VIP list too.
        val vip = arrayListOf(ServerModel("Auto", server(6, "Auto", "ic_random_connection.png", "auto")), ServerModel("Canada", server(5, "Toronto", "ca.png")))
        val (vipScreen, vipService) = openList(MainServerModel(true, null, vip))
        vipScreen.binding.vipServerBtn.performClick()
        tap(vipScreen, vipScreen.binding.rcvVipServers, 0)
        assertEquals(State.CONNECTED, vipService.state)
        assertTrue(vip.any { it.server!!.serverIP == vipService.profile.gateway })
    }

    @Test
    fun theNetworkAuthenticationDialogShowsOnTheFirstConnectionOnly() {
        val first = openWithTime().first
        tap(first, first.binding.rcvFreeServers, 0)
        // "fragment_alert" is the tag the network authentication dialog is expected under.
        assertNotNull(first.supportFragmentManager.findFragmentByTag("fragment_alert"))
        assertFalse(first.baseConfig.isFirstConnection)

        val (next, nextService) = openList(list)
        tap(next, next.binding.rcvFreeServers, 0)
        assertEquals(State.CONNECTED, nextService.state)
        assertNull(next.supportFragmentManager.findFragmentByTag("fragment_alert"))
    }
}
