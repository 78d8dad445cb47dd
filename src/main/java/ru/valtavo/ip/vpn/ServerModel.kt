package ru.valtavo.ip.vpn

import java.io.Serializable

/**
 * A VIP entry: its title and the server it connects to.
 */
data class ServerModel(val title: String? = null, val server: Server? = null) : Serializable
