/*
 * Drives the server list screen under Robolectric: each test goes through openList, which binds
 * VpnStateService, waits for the application's own fetch to post and then swaps in the given
 * MainServerModel before the activity is built. The assertions read the screen's binding directly.
 * They check tab elevations and which RecyclerView shows, titles of laid-out rows after the search
 * text changes, finishing and unbinding on back, and the loading, empty and no-network states. Row
 * titles are country names, with United States rows placed above an "other servers" header.
 */
package ru.valtavo.ip

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import ru.valtavo.ip.activities.CountriesListActivity
import ru.valtavo.ip.extensions.baseConfig
import ru.valtavo.ip.model.MainServerModel
import ru.valtavo.ip.vpn.Server
import ru.valtavo.ip.vpn.ServerModel

/**
 * The server list screen: tabs, search, back and the rules the list rests on.
 */
@RunWith(RobolectricTestRunner::class)
class CountriesListActivityTest {

    /**
     * Only the activity is kept; openList's second value, the bound service, is not needed here.
     */
    private fun open(model: MainServerModel?) = openList(model).first

    private fun titles(list: RecyclerView): List<String> {
        layOut(list)
        // A server row is read through its region_title; a row without that view is taken to be
        // the header and read as a TextView itself, so "other servers" appears among the titles.
        return (0 until list.childCount).map {
            val view = list.getChildAt(it)
            (view.findViewById<TextView>(R.id.region_title) ?: view as TextView).text.toString()
        }
    }

    /**
     * Three free servers and two paid entries; Berlin, Miami and Oslo are expected on screen as
     * Germany, United States and Norway.
     */
    private val list = MainServerModel(
        true,
        arrayListOf(server(1, "Berlin", "de.png"), server(2, "Miami", "us.png"), server(3, "Oslo", "no.png")),
        arrayListOf(ServerModel("Africa", server(4, "Lagos", "ng.png")), ServerModel("Canada", server(5, "Toronto", "ca.png")))
    )

    @Test
    fun tabsSwapElevationsAndListsAndASubscriberStartsOnVip() {
        val activity = open(list)
        val selected = activity.resources.getDimension(R.dimen.sel_card_elevation)
        val unselected = activity.resources.getDimension(R.dimen.unsel_card_elevation)

        activity.binding.vipServerBtn.performClick()
        assertEquals(selected, activity.binding.vipServerBtn.cardElevation)
        assertEquals(unselected, activity.binding.freeServerBtn.cardElevation)
        assertEquals(View.VISIBLE, activity.binding.rcvVipServers.visibility)
        assertEquals(View.INVISIBLE, activity.binding.rcvFreeServers.visibility)

        activity.binding.freeServerBtn.performClick()
        assertEquals(selected, activity.binding.freeServerBtn.cardElevation)
        assertEquals(View.VISIBLE, activity.binding.rcvFreeServers.visibility)
        assertEquals(View.INVISIBLE, activity.binding.rcvVipServers.visibility)

        // Marking the user subscribed and opening a fresh screen shows the VIP tab selected with
        // no click.
        activity.baseConfig.isSubscribed = true
        val subscriber = open(list)
        assertEquals(selected, subscriber.binding.vipServerBtn.cardElevation)
        assertEquals(View.VISIBLE, subscriber.binding.rcvVipServers.visibility)
        assertEquals(View.INVISIBLE, subscriber.binding.rcvFreeServers.visibility)
    }

    @Test
    fun searchFiltersTheVisibleListAndEmptyTextRestoresIt() {
        val activity = open(list)
        // BER matches the server name Berlin regardless of case, and the filtered list drops the
        // header along with every unmatched row.
        activity.binding.edtSearch.setText("BER")
        assertEquals(listOf("Germany"), titles(activity.binding.rcvFreeServers))
        activity.binding.edtSearch.setText("")
        assertEquals(listOf("United States", "other servers", "Germany", "Norway"), titles(activity.binding.rcvFreeServers))

        activity.binding.vipServerBtn.performClick()
        // Both paid titles contain "ca", Canada at its start and Africa at its end; the expected
        // filtered order is Canada then Africa, while empty text brings back Africa, Canada.
        activity.binding.edtSearch.setText("ca")
        assertEquals(listOf("Canada", "Africa"), titles(activity.binding.rcvVipServers))
        activity.binding.edtSearch.setText("")
        assertEquals(listOf("Africa", "Canada"), titles(activity.binding.rcvVipServers))
    }

    @Test
    fun backClosesTheScreenAndItsEndReleasesTheService() {
        bindVpnStateService()
        awaitServerList(list)
        val screen = Robolectric.buildActivity(CountriesListActivity::class.java).setup()
        screen.get().binding.imvBack.performClick()
        assertTrue(screen.get().isFinishing)
        screen.destroy()
        // No bound connection is left once the screen is destroyed, so it has to release the
        // service it bound.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).boundServiceConnections.isEmpty())
    }

    @Test
    fun withoutUsServersTheHeaderComesFirst() {
        // With a null paid list and no United States server, the header is the first row.
        val activity = open(MainServerModel(true, arrayListOf(server(1, "Berlin", "de.png")), null))
        assertEquals(listOf("other servers", "Germany"), titles(activity.binding.rcvFreeServers))
    }

    @Test
    fun aFlagWithoutItsAssetShowsTheFallbackFlag() {
        val activity = open(MainServerModel(true, arrayListOf(server(3, "Oslo", "zz.png")), null))
        val rows = activity.binding.rcvFreeServers
        titles(rows)
        // Row 1, since the header takes row 0; the flag image is set later, so the looper is
        // polled until a drawable appears.
        val flag = rows.getChildAt(1).findViewById<ImageView>(R.id.region_image)
        waitFor { flag.drawable != null }
        assertNotNull(flag.drawable)
    }

    @Test
    fun aMissingListShowsTheEmptyState() {
        val activity = open(null)
        assertEquals(View.GONE, activity.binding.loadingLyt.visibility)
        assertEquals(View.VISIBLE, activity.binding.noRecordLyt.visibility)
    }

    @Test
    fun withoutNetworkTheScreenToastsAndCloses() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)
        // Network info is cleared before the screen opens, so the screen sees no active network
        // from its first step.
        shadowOf(connectivity as ConnectivityManager).setActiveNetworkInfo(null)
        val activity = open(list)
        assertEquals(activity.getString(R.string.no_internet_connection), ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
