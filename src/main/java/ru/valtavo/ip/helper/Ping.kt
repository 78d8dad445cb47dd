package ru.valtavo.ip.helper

import ru.valtavo.ip.R

/**
 * The ping icon for a ping in milliseconds: good below 100, medium below 200, bad from 200.
 */
fun getServerPingImage(ping: Int): Int = when {
    ping < 100 -> R.drawable.ic_ping_good
    ping < 200 -> R.drawable.ic_ping_medium
    else -> R.drawable.ic_ping_bad
}
