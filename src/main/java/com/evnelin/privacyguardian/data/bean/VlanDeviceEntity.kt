package com.evnelin.privacyguardian.data.bean

import java.net.InetAddress

/**
 * A device that answered the local network scan. hostInfo is set only where the vendor of the
 * MAC's prefix is known.
 */
data class VlanDeviceEntity(
    val address: InetAddress,
    val hostname: String?,
    val mac: String?,
    val hostInfo: HostInfo?,
    val deviceType: String
)

data class HostInfo(val manufacturer: String)
