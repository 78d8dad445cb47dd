package ru.valtavo.ip.vpn

/**
 * The free-time countdown's state, shared by HomeActivity and CountriesListActivity.
 */
object Constant {
    var mConnectionTimerRunning = false
    var mConnectionStartTimeinMillis = 0L
    var mConnectionTimeLeftInMillis = 0L
}
