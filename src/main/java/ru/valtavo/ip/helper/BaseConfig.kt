/*
 * Each property reads and writes its own key in the private "base_config" preferences file on
 * every access, with no cached copy. Writes use apply, so the new value reads back at once while
 * the disk write happens later. Any missing key falls back to the getter's default.
 */
package ru.valtavo.ip.helper

import android.content.Context

/**
 * The app's stored settings. isSubscribed stays false: the app has no billing that could set it.
 */
class BaseConfig(context: Context) {
    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private val prefs = context.getSharedPreferences("base_config", Context.MODE_PRIVATE)

    var isSubscribed: Boolean
        get() = prefs.getBoolean("is_subscribed", false)
        set(value) = prefs.edit().putBoolean("is_subscribed", value).apply()

    /** The free connection time left, in milliseconds. */
    var vpnConnectionStartTime: Long
        get() = prefs.getLong("vpn_connection_start_time", 0L)
        set(value) = prefs.edit().putLong("vpn_connection_start_time", value).apply()

    var vpnConnectionEndTime: Long
        get() = prefs.getLong("vpn_connection_end_time", 0L)
        set(value) = prefs.edit().putLong("vpn_connection_end_time", value).apply()

    var vpnRemainingTime: Long
        get() = prefs.getLong("vpn_remaining_time", 0L)
        set(value) = prefs.edit().putLong("vpn_remaining_time", value).apply()

    /**
     * Mirrors Constant.mConnectionTimerRunning in storage; HomeActivity sets both together.
     */
    var vpnIsTimerRunning: Boolean
        get() = prefs.getBoolean("vpn_is_timer_running", false)
        set(value) = prefs.edit().putBoolean("vpn_is_timer_running", value).apply()

    var vpnIsRandom: Boolean
        get() = prefs.getBoolean("vpn_is_random", false)
        set(value) = prefs.edit().putBoolean("vpn_is_random", value).apply()

    /**
     * Defaults to true; ConnectTest expects it false after the first connecting tap, and the
     * network authentication dialog only on that tap.
     */
    var isFirstConnection: Boolean
        get() = prefs.getBoolean("is_first_connection", true)
        set(value) = prefs.edit().putBoolean("is_first_connection", value).apply()

    /**
     * ConnectTest expects 1 after a tap on the first free row.
     */
    var selectedServerCountry: Int
        get() = prefs.getInt("selected_server_country", 0)
        set(value) = prefs.edit().putInt("selected_server_country", value).apply()

    /**
     * Defaults to "Empty" rather than null. Storing null removes the key, so the getter then
     * returns "Empty" again.
     */
    var selectedLanguage: String?
        get() = prefs.getString("selected_language", "Empty")
        set(value) = prefs.edit().putString("selected_language", value).apply()
}
