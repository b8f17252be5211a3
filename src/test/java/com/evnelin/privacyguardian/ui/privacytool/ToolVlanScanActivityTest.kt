package com.evnelin.privacyguardian.ui.privacytool

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import com.evnelin.privacyguardian.R
import com.evnelin.privacyguardian.viewWithText
import java.net.InetAddress
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo

@RunWith(RobolectricTestRunner::class)
class ToolVlanScanActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun scanFindsLoopbackDevicesAndOpensResultPage() {
        val wifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.1"))
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(wifiInfo)
        val activity = Robolectric.buildActivity(ToolVlanScanActivity::class.java).setup().get()

        scanButton(activity).performClick()
        val deadline = System.currentTimeMillis() + 60_000
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }

        assertEquals(ToolVlanScanResultActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        val devices = activity.sharedViewModel.getVlanDeviceList().value.orEmpty()
        assertTrue(devices.any { it.address.hostAddress == "127.0.0.1" })
    }

    @Test
    fun scanWithoutNetworkOpensWirelessSettings() {
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(ToolVlanScanActivity::class.java).setup().get()

        scanButton(activity).performClick()

        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    private fun scanButton(activity: ToolVlanScanActivity) =
        viewWithText(activity.window.decorView, activity.getString(R.string.scan))
}
