/*
 * Keeps the launcher screen in step with VpnStateService and runs the free-time countdown.
 * onCreate shows the stored time left and binds the service through the application context; once
 * bound, the activity registers as listener and stateChanged takes over. Each CONNECTED report
 * from a non-subscriber starts the countdown unless Constant says one already runs, and a DISABLED
 * report while it runs stops it and stores what is left. The running flag and time left live in
 * Constant, shared with other screens, and in BaseConfig preferences, so they outlast this
 * activity. onDestroy undoes the listener and the binding.
 */
package ru.valtavo.ip.activities

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.CountDownTimer
import android.os.IBinder
import org.strongswan.android.logic.VpnStateService
import ru.valtavo.ip.databinding.ContentMainBinding
import ru.valtavo.ip.extensions.baseConfig
import ru.valtavo.ip.vpn.Constant
import java.util.Locale

/**
 * The launcher screen. It shows the VPN state and, while a non-subscriber is connected, counts the
 * free time down; at zero it disconnects.
 */
class HomeActivity : BaseClass<ContentMainBinding>(), VpnStateService.VpnStateListener {

    /**
     * Kept in the companion so the timer can still be cancelled from a later HomeActivity
     * instance, not only the one that started it.
     */
    companion object {
        var connectionCountDownTimer: CountDownTimer? = null
    }

    /**
     * Null until the binding completes and after the service goes away; stateChanged and onFinish
     * then do nothing with it.
     */
    private var mService: VpnStateService? = null

    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
            mService = null
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // Calling stateChanged right after registering shows the current state at once instead
            // of waiting for the next change.
            mService = (service as VpnStateService.LocalBinder).service
            mService?.registerListener(this@HomeActivity)
            stateChanged()
        }
    }

    override fun getViewBinding() = ContentMainBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shows the stored free time before any connection, e.g. 60000 ms as "00:01:00".
        showTimeLeft(baseConfig.vpnConnectionStartTime)
        binding.selectCountryLyt.setOnClickListener {
            startActivity(Intent(this, CountriesListActivity::class.java))
        }
        binding.drawerBtn.setOnClickListener {
            startActivity(Intent(this, LanguagesActivity::class.java))
        }
        // Bound on the application context, so onDestroy must unbind from that same context.
        applicationContext.bindService(
            Intent(applicationContext, VpnStateService::class.java),
            mServiceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    override fun onDestroy() {
        // Unregisters before unbinding, so no state change reaches this activity after it is gone.
        mService?.unregisterListener(this)
        applicationContext.unbindService(mServiceConnection)
        super.onDestroy()
    }

    override fun stateChanged() {
        val service = mService ?: return
        binding.tvConnectionStatus.text = service.state.name
        if (service.state == VpnStateService.State.CONNECTED) {
            // The Constant flag stops a second timer when CONNECTED is reported again while one
            // already runs.
            if (!baseConfig.isSubscribed && !Constant.mConnectionTimerRunning) startCountDown()
        } else if (service.state == VpnStateService.State.DISABLED && Constant.mConnectionTimerRunning) {
            // Disconnected elsewhere: keep the time that is left for the next connection.
            connectionCountDownTimer?.cancel()
            // Saves the time left, e.g. 60000 ms at start and 10 s later gives 50000, which
            // becomes the next countdown's start.
            baseConfig.vpnConnectionStartTime = Constant.mConnectionTimeLeftInMillis
            Constant.mConnectionTimerRunning = false
            baseConfig.vpnIsTimerRunning = false
        }
    }

    /**
     * Starts from the stored free time; with 0 stored, CountDownTimer finishes at once and the VPN
     * is disconnected straight away.
     */
    private fun startCountDown() {
        Constant.mConnectionStartTimeinMillis = baseConfig.vpnConnectionStartTime
        Constant.mConnectionTimeLeftInMillis = Constant.mConnectionStartTimeinMillis
        Constant.mConnectionTimerRunning = true
        baseConfig.vpnIsTimerRunning = true
        connectionCountDownTimer = object : CountDownTimer(Constant.mConnectionTimeLeftInMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                Constant.mConnectionTimeLeftInMillis = millisUntilFinished
                showTimeLeft(millisUntilFinished)
            }

            override fun onFinish() {
                Constant.mConnectionTimeLeftInMillis = 0L
                Constant.mConnectionTimerRunning = false
                baseConfig.vpnIsTimerRunning = false
                baseConfig.vpnConnectionStartTime = 0L
                showTimeLeft(0L)
                mService?.disconnect()
            }
        }.start()
    }

    /**
     * Hours are not wrapped: 3723000 ms is 3723 s and shows "01:02:03". Locale.ROOT keeps the
     * digits ASCII whatever the app language.
     */
    private fun showTimeLeft(millis: Long) {
        val seconds = millis / 1000
        binding.tvTime.text = String.format(
            Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60
        )
    }
}
