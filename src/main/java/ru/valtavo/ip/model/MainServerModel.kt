package ru.valtavo.ip.model

import ru.valtavo.ip.vpn.Server
import ru.valtavo.ip.vpn.ServerModel

/**
 * The server list as the list server sends it.
 */
data class MainServerModel(
    val status: Boolean = false,
    val freeServers: ArrayList<Server>? = null,
    val paidServers: ArrayList<ServerModel>? = null,
)
