package com.evnelin.privacyguardian.data.bean

/** One row of the scan result list. */
data class VlanDeviceInfoBean(
    val hostname: String?,
    val manufacturer: String?,
    val ip: String?,
    val mac: String?,
    val deviceType: String?
)
