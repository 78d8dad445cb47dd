/*
 * Shows the free and VIP server lists from a shared LiveData, lets the user search and pick a
 * server, and turns that pick into an IKEv2-EAP VPN connection through a bound VpnStateService. A
 * tap passes time and certificate checks, then runs loadCertificate, setupProfile,
 * onVpnProfileSelected and prepareVpnService. The system permission result arrives in
 * onActivityResult, which shows an interstitial and then calls connect on the service. Picking a
 * server while already connected first settles the countdown timer shared through Constant and
 * HomeActivity, tears the tunnel down with stopIPSec, and reconnects 100 ms later. The CA
 * certificate that the tap handlers wait for is loaded on a background coroutine, importing
 * ca-cert.pem from assets when no local CA exists. The fields server, profile,
 * trustedCertificateEntry and mProfileInfo carry state between these steps.
 */
package ru.valtavo.ip.activities

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.VpnService
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.strongswan.android.data.VpnProfile
import org.strongswan.android.data.VpnProfileDataSource
import org.strongswan.android.data.VpnType
import org.strongswan.android.logic.TrustedCertificateManager
import org.strongswan.android.logic.VpnStateService
import org.strongswan.android.security.TrustedCertificateEntry
import ru.valtavo.ip.ApplicationClass
import ru.valtavo.ip.R
import ru.valtavo.ip.adapter.MainServersAdapter
import ru.valtavo.ip.adapter.VipMainServersAdapter
import ru.valtavo.ip.ads.showAdmobInterstitial
import ru.valtavo.ip.databinding.ActivityVpnlistBinding
import ru.valtavo.ip.dialogs.ConfirmationDialog
import ru.valtavo.ip.dialogs.NetworkAuthenticationDialog
import ru.valtavo.ip.dialogs.NetworkUnavailableDialog
import ru.valtavo.ip.dialogs.NoTimeDialog
import ru.valtavo.ip.extensions.baseConfig
import ru.valtavo.ip.extensions.beGone
import ru.valtavo.ip.extensions.beInvisible
import ru.valtavo.ip.extensions.beVisible
import ru.valtavo.ip.extensions.isNetworkAvailable
import ru.valtavo.ip.extensions.isVisible
import ru.valtavo.ip.extensions.onTextChangeListener
import ru.valtavo.ip.extensions.showWithAnimation
import ru.valtavo.ip.extensions.toast
import ru.valtavo.ip.model.MainServerModel
import ru.valtavo.ip.vpn.Constant
import ru.valtavo.ip.vpn.Server
import ru.valtavo.ip.vpn.ServerModel
import ru.valtavo.ip.vpn.VpnProfileControlActivity
import java.io.FileNotFoundException
import java.io.IOException
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.UUID

/**
 * The class is a VpnStateService listener in form only, since stateChanged is empty. This screen
 * learns the connection state only by reading mService directly when a tap or a launch action
 * arrives.
 */
@Suppress("UNCHECKED_CAST")
class CountriesListActivity : BaseClass<ActivityVpnlistBinding>(), VpnStateService.VpnStateListener {

    companion object {
        /**
         * These are Bundle keys for the error and dismissed connection IDs that initSetupIP
         * restores from saved instance state.
         */
        private const val KEY_DISMISSED_CONNECTION_ID =
            "dismissed_connection_id"
        private const val KEY_ERROR_CONNECTION_ID = "error_connection_id"

        /**
         * These keys name entries in the argument Bundle that startVpnProfile and
         * onVpnProfileSelected build and pass to ConfirmationDialog or prepareVpnService.
         */
        private const val PROFILE_NAME =
            "org.strongswan.android.MainActivity.PROFILE_NAME"
        private const val PROFILE_RECONNECT =
            "org.strongswan.android.MainActivity.RECONNECT"
        private const val PROFILE_REQUIRES_PASSWORD =
            "org.strongswan.android.MainActivity.REQUIRES_PASSWORD"
    }

    /**
     * Holds the free servers from the latest model. It is also the pool for the free-list auto
     * random pick and the source that free-list search filters.
     */
    private var serverArrayList: ArrayList<Server> = ArrayList()
    var serversListAdapter: MainServersAdapter? = null
    /**
     * Holds the free servers as displayed: the sorted list with a String header inserted, which is
     * why the type is Any. The search box puts this list back when the query is cleared.
     */
    var simpleServerList = ArrayList<Any>()

    /**
     * Holds the paid servers from the latest model. Each entry wraps a Server and carries the
     * title that VIP search matches.
     */
    private var vipServersList = ArrayList<ServerModel>()
    var vipServersListAdapter: VipMainServersAdapter? = null

    /**
     * Null until onServiceConnected and again after onServiceDisconnected. Every use checks it
     * first or calls through it with ?.
     */
    var mService: VpnStateService? = null
    /**
     * prepareVpnService sets this before the permission step, and onActivityResult reads it as the
     * arguments for connect.
     */
    private var mProfileInfo: Bundle? = null
    private var mVisible = false
    /**
     * Opened in onCreate and closed in onDestroy. setupProfile inserts into it and stopIPSec
     * deletes from it.
     */
    private var dataSource: VpnProfileDataSource? = null
    /**
     * Holds the last profile created by setupProfile or loaded by startVpnProfile. stopIPSec falls
     * back to the service's own profile when this is null.
     */
    private var profile: VpnProfile? = null

    /**
     * The server chosen by a tap. setupProfile reads it, result code 123 can replace it, and
     * stopIPSec's delayed task clears it.
     */
    var server: Server? = null
    var certificateManager: TrustedCertificateManager? = null
    /**
     * Written from the IO coroutine in loadCACertificates. While it is null, every tap on a list
     * only shows the getting-things-ready toast.
     */
    var trustedCertificateEntry: TrustedCertificateEntry? = null

    /**
     * Reset to zero when certificates finish loading, then restored from saved instance state if
     * present.
     */
    private var mErrorConnectionID: Long = 0
    private var mDismissedConnectionID: Long = 0

    override fun getViewBinding() = ActivityVpnlistBinding.inflate(layoutInflater)

    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            mService = null
        }

        // This also fires again after the service restarts, so the launch action below can be
        // handled more than once.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            mService = (service as VpnStateService.LocalBinder).service
            Log.d("checkStartvpn", "onServiceConnected()...")
            // The action of the Intent that launched this activity decides whether binding also
            // starts or stops a profile. Any other action just keeps the service reference.
            if ("org.strongswan.android.action.START_PROFILE" == intent.action) {
                Log.d("checkStartvpn", "startVpnProfile()...")
                startVpnProfile(intent)
            } else if ("org.strongswan.android.action.DISCONNECT" == intent.action) {
                Log.d("checkStartvpn", "disconnectVpn()...")
                disconnectVpn(intent)
            }
        }
    }

    /**
     * CONNECTING counts as connected, so a tap during a handshake takes the
     * disconnect-and-reconnect path. Any error state makes this false even when the tunnel state
     * says connected.
     */
    private fun isConnected(): Boolean {
        return if (mService != null) {
            (mService!!.errorState == VpnStateService.ErrorState.NO_ERROR
                    && (mService!!.state == VpnStateService.State.CONNECTED
                    || mService!!.state == VpnStateService.State.CONNECTING))
        } else false
    }

    /**
     * Main-thread handler that stopIPSec uses to defer the disconnect by 1 ms.
     */
    private val mUIHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a network the screen shows a toast and closes instead of waiting for server
        // data.
        if (isNetworkAvailable()) {
            binding.loadingLyt.beVisible()

            // Observes the shared server response. Each emission with status true replaces the
            // lists and rebuilds their adapters. A null emission swaps the loading spinner for the
            // empty-state layout.
            ApplicationClass.instance?.serverResponseModel?.observe(
                this@CountriesListActivity
            ) { model: MainServerModel? ->
                if (model != null) {
                    // The free and paid lists are handled independently, so a model with only paid
                    // servers fills just the VIP list and the free spinner stays up.
                    if (model.status) {
                        if (!model.freeServers.isNullOrEmpty()) {
                            model.freeServers?.let {
                                serverArrayList =
                                    it
                            }
                            Log.d(TAG, "server list: " + serverArrayList.toString())
                            if (serverArrayList.isNotEmpty()) initCountryList()
                        }
                    }
                    if (model.status) {
                        if (!model.paidServers.isNullOrEmpty()) {
                            model.paidServers?.let {
                                vipServersList =
                                    it
                            }
                            Log.d(
                                TAG,
                                "vip server list: " + vipServersList.toString() + " "
                            )
                            // A fresh adapter and click listener are installed on every emission
                            // that carries paid servers.
                            if (vipServersList.isNotEmpty()) initVipCountryList()
                        }
                    }
                } else {
                    binding.loadingLyt.beGone()
                    binding.noRecordLyt.beVisible()
                }
            }
        } else {
            toast(getString(R.string.no_internet_connection))
            finish()
        }

        // Subscribers start on the VIP tab: its card is raised, its list is animated in, and the
        // free list is hidden.
        if (baseConfig.isSubscribed) {
            binding.vipServerBtn.cardElevation =
                resources.getDimension(R.dimen.sel_card_elevation)
            binding.freeServerBtn.cardElevation =
                resources.getDimension(R.dimen.unsel_card_elevation)
            binding.rcvVipServers.showWithAnimation(550)
            binding.rcvFreeServers.beInvisible()
        }

        // The profile database is opened before any tap can reach setupProfile's insert.
        dataSource = VpnProfileDataSource(this)
        dataSource?.open()

        // Starts the service binding and the background certificate load. Neither result is ready
        // when onCreate returns.
        initSetupIP(savedInstanceState)
        handleClicks()
    }

    private fun handleClicks() {

        // A tab button does nothing when its list is already showing. Otherwise it swaps the two
        // card elevations and which RecyclerView is visible.
        binding.freeServerBtn.setOnClickListener {
            if (binding.rcvFreeServers.isVisible()) return@setOnClickListener
            binding.freeServerBtn.cardElevation =
                resources.getDimension(R.dimen.sel_card_elevation)
            binding.vipServerBtn.cardElevation =
                resources.getDimension(R.dimen.unsel_card_elevation)
            binding.rcvFreeServers.showWithAnimation(350)
            binding.rcvVipServers.beInvisible()
        }
        binding.vipServerBtn.setOnClickListener {
            if (binding.rcvVipServers.isVisible()) return@setOnClickListener
            binding.vipServerBtn.cardElevation =
                resources.getDimension(R.dimen.sel_card_elevation)
            binding.freeServerBtn.cardElevation =
                resources.getDimension(R.dimen.unsel_card_elevation)
            binding.rcvVipServers.showWithAnimation(350)
            binding.rcvFreeServers.beInvisible()
        }

        // Whichever RecyclerView is visible decides which list the query filters. An empty query
        // puts back the full list, including the free-list header row.
        binding.edtSearch.onTextChangeListener { searchQuery ->
            val isFreeServersTabSelected = binding.rcvFreeServers.isVisible()

            if (isFreeServersTabSelected) {
                if (searchQuery.isEmpty()) {
                    serversListAdapter?.setData(simpleServerList)
                    binding.rcvFreeServers.setItemViewCacheSize(simpleServerList.size)
                } else {
                    // Results are copied into an ArrayList<Any> because the free adapter takes the
                    // mixed list type. Search results carry no header row.
                    searchSimpleServers(
                        searchQuery,
                        callBack = { searchedList ->
                            val newSearchedList = ArrayList<Any>()
                            newSearchedList.addAll(searchedList)
                            serversListAdapter?.setData(newSearchedList)
                            binding.rcvFreeServers.setItemViewCacheSize(newSearchedList.size)
                        })
                }
            } else {
                if (searchQuery.isEmpty()) {
                    vipServersListAdapter?.setData(vipServersList)
                    binding.rcvVipServers.setItemViewCacheSize(vipServersList.size)
                } else {
                    searchVipServers(
                        searchQuery,
                        callBack = { searchedList ->
                            vipServersListAdapter?.setData(searchedList)
                            binding.rcvVipServers.setItemViewCacheSize(searchedList.size)
                        })
                }
            }
        }

        binding.imvBack.setOnClickListener { finish() }
    }

    /**
     * Does a case-insensitive substring match on serverName over serverArrayList and hands the
     * result to the callback synchronously. Every server needs a non-null serverName here, because
     * !! throws on null.
     */
    private fun searchSimpleServers(
        searchString: String, callBack: (ArrayList<Server>) -> Unit,
    ) {
        Log.d("searchServersLog", "word: $searchString")
        val filteredServers =
            ArrayList(serverArrayList.filter { it.serverName!!.contains(searchString, true) })
        Log.d("searchServersLog", "filteredServers: ${filteredServers.size}")
        callBack(filteredServers)
    }

    /**
     * Does a case-insensitive substring match on title over vipServersList, then orders the
     * matches before passing them to the callback.
     */
    private fun searchVipServers(
        searchString: String, callBack: (ArrayList<ServerModel>) -> Unit,
    ) {
        Log.d("searchServersLog", "word: $searchString")
        val filteredServers =
            ArrayList(vipServersList.filter { it.title!!.contains(searchString, true) })
        Log.d("searchServersLog", "filteredServers: ${filteredServers.size}")

        // sortedBy on a Boolean puts false first, so titles that start with the query come ahead
        // of titles that only contain it. The sort is stable, so each group keeps its order.
        // Example: the query "ge" on [Norge, Germany] gives [Germany, Norge].
        callBack(ArrayList(filteredServers.sortedBy { !it.title!!.startsWith(searchString, true) }))
    }

    /**
     * Builds the free adapter, sorts the servers with US entries first, inserts a header string
     * after them, and installs the tap handler that drives the whole connect flow.
     */
    private fun initCountryList() {

        serversListAdapter = MainServersAdapter(this)
        binding.rcvFreeServers.layoutManager = LinearLayoutManager(this)
        binding.rcvFreeServers.adapter = serversListAdapter
        binding.rcvFreeServers.setItemViewCacheSize(serverArrayList.size)

        // Servers whose flag contains us.png sort first. Descending order puts true before false,
        // and a null flag comes after both. Each group is then sorted by flag name.
        val sortedList = serverArrayList.sortedWith(
            compareByDescending<Server> { it.flag?.contains("us.png", true) }
                .thenBy { it.flag })
        Log.d(TAG, "initCountryList: sortedList:$sortedList")

        // Ends as the position of the last us.png server, or -1 if there is none. Each flag must
        // be non-null here because of the !!.
        var index = -1
        sortedList.forEachIndexed { i, server ->
            if (server.flag!!.contains("us.png", ignoreCase = true)) {
                index = i
            }
        }

        Log.d(TAG, "initCountryList: index:$index")

        val listWithHeader = ArrayList<Any>()
        listWithHeader.addAll(sortedList)
        // The header goes right after the US block. Example: [us1, us2, de, fr] gives index 1 and
        // the list [us1, us2, header, de, fr]. With no US servers, index is -1 and the header
        // lands at position 0.
        listWithHeader.add(index + 1, "other servers")
        Log.d(TAG, "initCountryList: listWithHeader:$listWithHeader")

        simpleServerList = listWithHeader
        serversListAdapter?.setData(listWithHeader)
        binding.rcvFreeServers.setItemViewCacheSize(
            listWithHeader.size
        )
        // The loading spinner is hidden only once the free list has been built.
        binding.loadingLyt.beGone()

        //selected country server has been selected to connect
        serversListAdapter?.setOnItemClickListener { server: Server ->
            if (isNetworkAvailable()) {

                // A free tap proceeds only when saved connection time is left or the user is
                // subscribed. Otherwise NoTimeDialog opens, and it closes this screen on success.
                if (baseConfig.vpnConnectionStartTime != 0L || baseConfig.isSubscribed) {
                    if (!isConnected()) {
                        // A null certificate entry means loadCACertificates has not finished or
                        // found nothing, so the tap is refused with a toast.
                        if (trustedCertificateEntry != null) {
                            Log.d(
                                "checkStartvpn",
                                "TrustedCertificateEntry!=null..."
                            )
                            // serverIP doubles as a marker. "down" refuses the tap, and "auto"
                            // picks a random entry from the whole free list and flags the
                            // connection as random.
                            if (server.serverIP == "down") {
                                Log.d("checkStartvpn", "serverIP=down...")
                                toast(getString(R.string.server_down))
                            } else if (server.serverIP == "auto") {
                                Log.d("checkStartvpn", "serverIP=auto...")
                                toast("Auto")
                                //searching for random server
                                val randomIndex: Int = (0 until serverArrayList.size).random()
                                this.server = serverArrayList[randomIndex]
                                baseConfig.vpnIsRandom = true
                                loadCertificate()
                                toast(getString(R.string.searching_for_stable_server))
                            } else {
                                // Both branches set the server, clear each free server's connected
                                // marker, and start the connect chain. Only the first connection
                                // ever also shows the network authentication dialog and clears the
                                // flag.
                                if (!baseConfig.isFirstConnection) {
                                    Log.d("checkStartvpn", "serverIP=else...")
                                    //selecting particular server
                                    this.server = server
                                    for (s in serverArrayList) s.connected = 0
                                    loadCertificate()
                                    toast("Connecting " + server.serverName)
                                } else {
                                    Log.d("checkStartvpn", "serverIP=else...")
                                    //selecting particular server
                                    this.server = server
                                    for (s in serverArrayList) s.connected = 0
                                    loadCertificate()
                                    toast("Connecting " + server.serverName)
                                    showNetworkAuthDialog()
                                    baseConfig.isFirstConnection = false
                                }
                            }
                        } else {
                            toast(getString(R.string.getting_things_ready))
                        }
                    } else {
                        //Disconnecting
                        if (Constant.mConnectionTimerRunning) {
                            baseConfig.vpnConnectionStartTime =
                                Constant.mConnectionTimeLeftInMillis
                            HomeActivity.connectionCountDownTimer?.cancel()
                            Constant.mConnectionStartTimeinMillis =
                                baseConfig.vpnConnectionStartTime
                            Constant.mConnectionTimeLeftInMillis =
                                Constant.mConnectionStartTimeinMillis
                            Constant.mConnectionTimerRunning = false

                            baseConfig.vpnIsTimerRunning = false
                            baseConfig.vpnConnectionEndTime = 0L
                            baseConfig.vpnRemainingTime =
                                0L
                        }
                        // Deletes the current profile and posts the disconnect.
                        stopIPSec()

                        // The reconnect waits 100 ms so that it runs after stopIPSec's 1 ms task
                        // has disconnected and set server to null. If it ran earlier, that task
                        // would wipe the newly chosen server.
                        Handler(Looper.getMainLooper()).postDelayed({
                            this.server = server
                            for (s in serverArrayList) s.connected = 0
                            loadCertificate()
                            toast("Connecting " + server.serverName)
                            if (!baseConfig.isFirstConnection) {
                                finish()
                            } else {
                                showNetworkAuthDialog()
                                baseConfig.isFirstConnection = false
                            }
                        }, 100)
                    }
                } else NoTimeDialog(this@CountriesListActivity) { success ->
                    if (success) finish()
                }
            } else {
                NetworkUnavailableDialog(this@CountriesListActivity) {}
            }
        }
    }

    /**
     * Builds the VIP adapter from vipServersList and installs its tap handler. The handler follows
     * the free-list flow but has no time check, so VIP taps go straight to the connection checks.
     */
    private fun initVipCountryList() {

        vipServersListAdapter = VipMainServersAdapter(this)
        binding.rcvVipServers.layoutManager = LinearLayoutManager(this)
        binding.rcvVipServers.adapter = vipServersListAdapter
        binding.rcvVipServers.setItemViewCacheSize(
            vipServersList.size
        )
        vipServersListAdapter?.setData(vipServersList)

        vipServersListAdapter?.setOnItemClickListener { server: Server ->
            if (isNetworkAvailable()) {
                if (!isConnected()) {
                    if (trustedCertificateEntry != null) {
                        Log.d("checkStartvpn", "TrustedCertificateEntry!=null...")
                        if (server.serverIP == "down") {
                            Log.d("checkStartvpn", "serverIP=down...")
                            toast(getString(R.string.server_down))
                        } else if (server.serverIP == "auto") {
                            Log.d("checkStartvpn", "serverIP=auto...")
                            toast("Auto")
                            //selection of server will be random
                            val randomIndex: Int = (0 until vipServersList.size).random()
                            this.server = vipServersList[randomIndex].server
                            baseConfig.vpnIsRandom = true
                            loadCertificate()
                            toast(getString(R.string.searching_for_stable_server))
                            finish()
                        } else {
                            Log.d("checkStartvpn", "serverIP=else...")
                            //selection of particular server
                            this.server = server
                            for (s in serverArrayList) s.connected = 0
                            loadCertificate()
                            toast("Connecting " + server.serverName)
                            // For a VIP pick, a repeat connection closes the screen at once. The
                            // first connection ever stays open to show the authentication dialog.
                            if (!baseConfig.isFirstConnection) {
                                finish()
                            } else {
                                showNetworkAuthDialog()
                                baseConfig.isFirstConnection = false
                            }
                        }
                    } else {
                        toast(getString(R.string.getting_things_ready))
                    }
                } else {
                    //Disconnecting
                    if (Constant.mConnectionTimerRunning) {
                        baseConfig.vpnConnectionStartTime =
                            Constant.mConnectionTimeLeftInMillis
                        HomeActivity.connectionCountDownTimer?.cancel()
                        Constant.mConnectionStartTimeinMillis =
                            baseConfig.vpnConnectionStartTime
                        Constant.mConnectionTimeLeftInMillis =
                            Constant.mConnectionStartTimeinMillis
                        Constant.mConnectionTimerRunning = false

                        baseConfig.vpnIsTimerRunning = false
                        baseConfig.vpnConnectionEndTime = 0L
                        baseConfig.vpnRemainingTime =
                            0L
                    }
                    stopIPSec()

                    // The 100 ms delay keeps this reconnect behind stopIPSec's 1 ms task, which
                    // nulls server.
                    Handler(Looper.getMainLooper()).postDelayed({
                        this.server = server
                        for (s in serverArrayList) s.connected = 0
                        loadCertificate()
                        toast("Connecting " + server.serverName)
                        if (!baseConfig.isFirstConnection) {
                            finish()
                        } else {
                            showNetworkAuthDialog()
                            baseConfig.isFirstConnection = false
                        }
                    }, 100)
                }
            } else {
                NetworkUnavailableDialog(this@CountriesListActivity) {}
            }
        }
    }

    /**
     * The listener is registered only if the service is already bound by now. onServiceConnected
     * does not register it.
     */
    public override fun onStart() {
        super.onStart()
        mVisible = true
        mService?.registerListener(this)
    }


    public override fun onStop() {
        super.onStop()
        mVisible = false
        mService?.unregisterListener(this)
    }

    /**
     * Unbinds through applicationContext because that is the context initSetupIP bound with. The
     * profile database is closed last.
     */
    public override fun onDestroy() {
        super.onDestroy()
        applicationContext.unbindService(mServiceConnection)
        dataSource?.close()
    }

    /**
     * Binds the state service with BIND_AUTO_CREATE and starts the certificate load. Saved-state
     * restoring is deferred into the certificate callback.
     */
    private fun initSetupIP(savedInstanceState: Bundle?) {

        applicationContext.bindService(
            Intent(applicationContext, VpnStateService::class.java),
            mServiceConnection,
            Context.BIND_AUTO_CREATE
        )

        // The callback runs on the main thread after loading finishes. It stores the manager,
        // resets both connection IDs, and restores them when the saved state holds the error key.
        loadCACertificates { manager ->
            certificateManager = manager
            Log.d(
                "checkStartvpn",
                "loadCACertificates: certificateManager: $certificateManager"
            )
            mErrorConnectionID = 0
            mDismissedConnectionID = 0
            if (savedInstanceState != null
                && savedInstanceState.containsKey(KEY_ERROR_CONNECTION_ID)
            ) {
                mErrorConnectionID =
                    savedInstanceState.getSerializable(KEY_ERROR_CONNECTION_ID) as Long
                mDismissedConnectionID =
                    savedInstanceState.getSerializable(KEY_DISMISSED_CONNECTION_ID) as Long
            }
        }
    }

    /**
     * Looks up the named profile only to compare it with the active one. Either way, a connected
     * or connecting service is disconnected, so a match just returns early. An unbound service
     * makes this a no-op.
     */
    private fun disconnectVpn(intent: Intent) {
        val profileId = intent.getStringExtra("org.strongswan.android.VPN_PROFILE_ID")
        var profile: VpnProfile? = null
        if (profileId != null) {
            val dataSource = VpnProfileDataSource(this)
            dataSource.open()
            profile = dataSource.getVpnProfile(profileId)
            dataSource.close()
        }

        if (mService != null) {
            if (mService!!.state == VpnStateService.State.CONNECTED ||
                mService!!.state == VpnStateService.State.CONNECTING
            ) {
                if (profile != null && profile == mService?.profile) {
                    mService?.disconnect()
                    return
                }
                mService?.disconnect()
            }
        }
    }

    /**
     * The profile ID may arrive as a String or, failing that, as a Long. A missing or non-positive
     * Long leaves the profile field holding whatever it held before, and that value is started if
     * it is non-null.
     */
    private fun startVpnProfile(intent: Intent) {
        val dataSource = VpnProfileDataSource(this)
        dataSource.open()
        val profileId = intent.getStringExtra("org.strongswan.android.VPN_PROFILE_ID")
        if (profileId != null) {
            profile = dataSource.getVpnProfile(profileId)
        } else {
            Log.d("checkStartvpn", "stringExtra else...")
            val vpnId = intent.getLongExtra("org.strongswan.android.VPN_PROFILE_ID", 0)
            if (vpnId > 0) {
                profile = dataSource.getVpnProfile(vpnId)
            }
        }
        dataSource.close()
        Log.d("checkStartvpn", "vpn profile $profile...")

        if (profile != null) {
            startVpnProfile(profile!!)
        }
    }

    /**
     * Builds the argument Bundle from the stored profile. While connected or connecting, the user
     * must confirm through ConfirmationDialog, with the reconnect flag set when the UUIDs match.
     * Otherwise it goes straight to the VPN permission step.
     */
    private fun startVpnProfile(vpnProfile: VpnProfile) {
        val args = Bundle()
        args.putString(
            "_uuid",
            vpnProfile.uuid.toString()
        )
        args.putString("username", vpnProfile.username)
        args.putString("password", vpnProfile.password)
        args.putBoolean(
            PROFILE_REQUIRES_PASSWORD,
            vpnProfile.vpnType.has(VpnType.VpnTypeFeature.USER_PASS)
        )
        args.putString(PROFILE_NAME, vpnProfile.name)

        if (isConnected()) {
            args.putBoolean(
                PROFILE_RECONNECT, mService!!.profile.uuid
                        == vpnProfile.uuid
            )
            ConfirmationDialog(
                this,
                args
            ) { }
        } else {
            Log.v("size", "startVpnProfile")
            prepareVpnService(args)
        }
    }

    /**
     * mProfileInfo is stored before any branch, so onActivityResult can use it whether the system
     * dialog is shown or skipped.
     */
    private fun prepareVpnService(profileInfo: Bundle) {
        Log.d("checkStartvpn", "prepareVpnService()...")
        try {
            val intent = VpnService.prepare(this)
            mProfileInfo = profileInfo

            // A non-null Intent means VPN permission has not been granted yet. Null means it is
            // already granted, so the result handler is called directly with request code 0 and
            // RESULT_OK.
            if (intent != null) {
                try {
                    startActivityForResult(intent, 0)
                    Log.d(
                        "checkStartvpn",
                        "prepareVpnService() startActivityForResult..."
                    )
                } catch (ex: ActivityNotFoundException) {
                    VpnProfileControlActivity.VpnNotSupportedError.showWithMessage(
                        this,
                        R.string.vpn_not_supported
                    )
                }
            } else {
                Log.d("checkStartvpn", "prepareVpnService() onActivityResult...")
                onActivityResult(0, RESULT_OK, null)
            }
        } catch (ex: IllegalStateException) {
            VpnProfileControlActivity.VpnNotSupportedError.showWithMessage(
                this,
                R.string.vpn_not_supported_during_lockdown
            )
            Log.v("VPN", "vpn_not_supported_during_lockdown")
        }
    }

    /**
     * Does nothing while the certificate is still loading. Otherwise it continues to setupProfile.
     */
    private fun loadCertificate() {
        Log.d("checkStartvpn", "loadCertificate...")
        if (trustedCertificateEntry != null) {
            Log.d("checkStartvpn", "TrustedCertificateEntry !=null...")
            /* TrustedCertificate specified, configure */
            setupProfile(trustedCertificateEntry!!)
        }
    }

    private fun showNetworkAuthDialog() {
        val networkAuthenticationDialog = NetworkAuthenticationDialog.newInstance()
        networkAuthenticationDialog.show(supportFragmentManager, "fragment_alert")
        networkAuthenticationDialog.setCancelable(false)
    }

    /**
     * Builds a fresh IKEv2-EAP profile from server with a random UUID, saves it, and hands it on.
     * Nothing happens when server is null. The name falls back to the gateway IP when serverName
     * is empty, and an empty pass is stored as null.
     */
    private fun setupProfile(certEntry: TrustedCertificateEntry) {
        Log.d("checkStartvpn", "setupProfile...")

        val profile = VpnProfile()
        if (server != null) {
            val serverName = server!!.serverName
            val serverIP = server!!.serverIP
            profile.name = if (serverName!!.isEmpty()) serverIP else serverName
            profile.gateway = serverIP
            profile.vpnType = VpnType.IKEV2_EAP
            profile.setmFlag(server!!.flag)
            // A new random UUID per call means each selection inserts a separate profile row.
            profile.uuid = UUID.randomUUID()
            if (VpnType.IKEV2_EAP.has(VpnType.VpnTypeFeature.USER_PASS)) {
                profile.username = server!!.userName
                val pass = server!!.pass
                profile.password = if (pass!!.isEmpty()) null else pass
            }
            Log.d(
                "checkStartvpn",
                "setupProfile... ip:" + serverIP + " name:$" + profile.username
            )

            // The profile is saved before connecting, so stopIPSec can later delete this same row.
            dataSource?.insertProfile(profile)

            this@CountriesListActivity.profile = profile
            onVpnProfileSelected(profile)
        }
    }

    /**
     * Unlike startVpnProfile, only a fully CONNECTED service asks for confirmation here. The
     * reconnect flag compares database IDs rather than UUIDs, and the Bundle also carries the
     * profile's _id.
     */
    private fun onVpnProfileSelected(vpnProfile: VpnProfile) {
        Log.d(
            "checkStartvpn",
            "onVpnProfileSelected... profile:$vpnProfile"
        )
        val args = Bundle()
        args.putString(
            "_uuid",
            vpnProfile.uuid.toString()
        )
        args.putLong("_id", vpnProfile.id)
        args.putString("username", vpnProfile.username)
        args.putString("password", vpnProfile.password)
        args.putBoolean(
            PROFILE_REQUIRES_PASSWORD,
            vpnProfile.vpnType.has(VpnType.VpnTypeFeature.USER_PASS)
        )
        args.putString(PROFILE_NAME, vpnProfile.name)
        if (mService != null && mService!!.state == VpnStateService.State.CONNECTED) {
            args.putBoolean(
                PROFILE_RECONNECT, mService!!.profile.id
                        == vpnProfile.id
            )
            ConfirmationDialog(
                this,
                args
            ) { }
        } else {
            Log.d("checkStartvpn", "start prepareVpnService...")
            prepareVpnService(args)
        }
    }

    /**
     * Deletes the profile from the database immediately, using this screen's own profile or the
     * service's. The disconnect, the reset of the random flag, and clearing server are posted 1 ms
     * later on the main thread. Does nothing while unbound.
     */
    private fun stopIPSec() {
        if (mService != null) {
            // A list screen that did not make the connection itself holds no profile of its own.
            val profile = profile ?: mService!!.profile
            if (profile != null) {
                Log.v("profile", "" + profile.id)
                dataSource?.deleteVpnProfile(profile)
            }
            mUIHandler.postDelayed({
                mService?.disconnect()
                baseConfig.vpnIsRandom = false
                server = null
            }, 1)
        }
    }

    /**
     * Runs on the IO dispatcher and uses the first local CA entry. If the local store is empty, it
     * imports the bundled certificate and reloads once. trustedCertificateEntry is set from this
     * background thread. The callback gets the manager on the main thread either way, even when no
     * entry was found.
     */
    private fun loadCACertificates(callback: (manager: TrustedCertificateManager) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            // Load the certificates in a background thread
            var localCertMan = TrustedCertificateManager.getInstance().load()

            val localCerts = localCertMan.getCACertificates(TrustedCertificateManager.TrustedCertificateSource.LOCAL)
            val certificateList = ArrayList<TrustedCertificateEntry>()
            for ((key, value) in localCerts) {
                certificateList.add(TrustedCertificateEntry(key, value))
            }
            Log.v("size", "" + certificateList.size)

            //you can't connect to the VPN without a certificate.
            //so add certificate if it is not in local storage
            if (certificateList.size != 0) {
                trustedCertificateEntry = certificateList[0]
            } else if (importCertificate()) {
                localCertMan = TrustedCertificateManager.getInstance().load()
                val reloadLocalCerts =
                    localCertMan.getCACertificates(TrustedCertificateManager.TrustedCertificateSource.LOCAL)

                certificateList.clear()

                for ((key, value) in reloadLocalCerts) {
                    certificateList.add(TrustedCertificateEntry(key, value))
                }
                Log.v("size", "" + certificateList.size)
                if (certificateList.size != 0) {
                    trustedCertificateEntry = certificateList[0]
                }
            }

            // Hand the manager back on the main thread
            CoroutineScope(Dispatchers.Main).launch {
                callback(localCertMan)
            }
        }
    }

    /**
     * We import the certificate from assets folder,
     *
     * @return imported successfully or not
     */
    private fun importCertificate(): Boolean {
        // Returns true only when the asset parses and the KeyStore write succeeds. A parse failure
        // gives null, which becomes false.
        val cert: X509Certificate? = parseCertificate()
        return cert?.let { storeCertificate(it) } ?: false
    }

    /**
     * We load the certificate from assets folder into X509Certificate object
     *
     * @return X509Certificate object
     */
    private fun parseCertificate(): X509Certificate? {
        // Any read or parse failure is logged and yields null.
        try {
            val certificateFactory = CertificateFactory.getInstance("X.509")
            return certificateFactory.generateCertificate(assets.open("ca-cert.pem")) as X509Certificate
        } catch (e: CertificateException) {
            e.printStackTrace()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * We store the certificate to local KeyStore
     *
     * @param cert X509Certificate object
     * @return true if the certificate is stored successfully
     */
    private fun storeCertificate(cert: X509Certificate): Boolean {
        return try {
            // Writes into the LocalCertificateStore KeyStore with a null alias. It then resets the
            // manager before the caller's next load(), so that load rereads the stores. Any
            // exception returns false.
            val ks = KeyStore.getInstance("LocalCertificateStore")
            ks.load(null, null)
            ks.setCertificateEntry(null, cert)
            TrustedCertificateManager.getInstance().reset()
            true
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Request code 0 is the VPN permission step and 123 delivers a chosen server. Other codes go
     * to the superclass.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.d("checkStartvpn", "onActivityResult...")
        when (requestCode) {
            0 -> {
                // this is the result of a VpnService.prepare call
                if (resultCode == RESULT_OK && mProfileInfo != null) {
                    Log.d(
                        "checkStartvpn",
                        "resultCode == -1 && mProfileInfo != null..."
                    )

                    showAdmobInterstitial(
                        {
                            if (mService != null) {
                                mService?.connect(mProfileInfo, true)
                                finish()
                            }
                        },
                        {
                            if (mService != null) {
                                mService?.connect(mProfileInfo, true)
                                finish()
                            }
                        }
                    )
                }
            }
            // A RESULT_OK here replaces server with the Server extra without starting a
            // connection. Any other result leaves server unchanged.
            123 -> {
                Log.d("checkStartvpn", "requestCode != 0...")
                if (resultCode == RESULT_OK) {
                    server = data?.getSerializableExtra("server") as Server?
                }
            }
            else -> {
                Log.d("checkStartvpn", "requestCode != 0...")
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * No reaction to state changes. The screen reads the service state only when a tap or launch
     * action arrives.
     */
    override fun stateChanged() {}
}
