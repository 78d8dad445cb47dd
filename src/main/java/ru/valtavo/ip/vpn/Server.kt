package ru.valtavo.ip.vpn

import java.io.Serializable

/**
 * One VPN server. serverIP is "auto" for a random server and "down" for one that is out of use.
 */
data class Server(
    val id: Int = 0,
    val serverName: String? = null,
    val serverIP: String? = null,
    val flag: String? = null,
    val userName: String? = null,
    val pass: String? = null,
    val serverPing: Int = 0,
    var connected: Int = 0,
) : Serializable
