/*
 * Serves a fixed server list over HTTP on the loopback address for the whole class, lets the
 * application fetch it at start and checks the server list screen built from it. The test waits
 * for the fetch without replacing its result, so the rows come straight from the JSON: two free
 * servers and one paid entry.
 */
package ru.valtavo.ip

import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.valtavo.ip.activities.CountriesListActivity
import java.net.InetSocketAddress

/**
 * The server list through the real fetch: ApplicationClass reads this server at start, on server_list_url's port.
 */
@RunWith(RobolectricTestRunner::class)
class ServerListFetchTest {

    companion object {
        private lateinit var server: HttpServer

        @BeforeClass
        @JvmStatic
        fun serveList() {
            // Dallas carries us.png, so its United States row comes first even though Berlin leads
            // freeServers.
            val json = """{"status":true,"freeServers":[
                {"id":1,"serverName":"Berlin","serverIP":"ber.example.net","flag":"de.png","userName":"u","pass":"p","serverPing":40},
                {"id":2,"serverName":"Dallas","serverIP":"dal.example.net","flag":"us.png","userName":"u","pass":"p","serverPing":120}],
                "paidServers":[{"title":"Japan","server":{"id":3,"serverName":"Tokyo","serverIP":"tyo.example.net","flag":"jp.png","userName":"v","pass":"p","serverPing":210}}]}"""
            // The port must agree with the one in server_list_url; backlog 0 leaves the queue
            // length to the system.
            server = HttpServer.create(InetSocketAddress("127.0.0.1", 8089), 0)
            server.createContext("/servers.json") { exchange ->
                val body = json.toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                // Closing the body after writing the announced length ends the exchange.
                exchange.responseBody.use { it.write(body) }
            }
            server.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServing() = server.stop(0)
    }

    @Test
    fun listShowsTheFetchedServersUsFirstThenTheHeader() {
        bindVpnStateService()
        awaitServerList()
        val activity = Robolectric.buildActivity(CountriesListActivity::class.java).setup().get()
        idleMain()

        val free = activity.binding.rcvFreeServers
        // Three rows: the two servers and the header between them.
        assertEquals(3, free.adapter!!.itemCount)
        assertEquals("United States", free.getChildAt(0).findViewById<TextView>(R.id.region_title).text)
        assertEquals("120ms", free.getChildAt(0).findViewById<TextView>(R.id.tv_region_ping).text)
        assertEquals("other servers", (free.getChildAt(1) as TextView).text)
        assertEquals("Germany", free.getChildAt(2).findViewById<TextView>(R.id.region_title).text)
        val vip = activity.binding.rcvVipServers
        assertEquals(1, vip.adapter!!.itemCount)
        // The paid row shows the entry's title Japan, not its server name Tokyo.
        assertEquals("Japan", vip.getChildAt(0).findViewById<TextView>(R.id.region_title).text)
    }
}
