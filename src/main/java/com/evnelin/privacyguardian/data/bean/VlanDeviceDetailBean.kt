package com.evnelin.privacyguardian.data.bean

/** One entry of the device detail page; type 0 to 3 marks hostname, manufacturer, IP and MAC. */
data class VlanDeviceDetailBean(val content: String, val type: Int)
