package com.evnelin.privacyguardian.ui.privacytool

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Looper
import android.provider.Settings
import com.evnelin.privacyguardian.R
import com.evnelin.privacyguardian.texts
import com.evnelin.privacyguardian.viewWithText
import java.net.InetAddress
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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

    /**
     * The shadow connection info is set before the activity is built, so the scan reads this
     * address when it starts.
     */
    private fun openOnLoopbackWifi(): ToolVlanScanActivity {
        val wifiInfo = ShadowWifiInfo.newInstance()
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.1"))
        shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager).setConnectionInfo(wifiInfo)
        return Robolectric.buildActivity(ToolVlanScanActivity::class.java).setup().get()
    }

    /** Lets the scan's background probes run for up to the given time, or until a page is started. */
    private fun runScan(activity: ToolVlanScanActivity, millis: Long) {
        val deadline = System.currentTimeMillis() + millis
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
            // Probes run on real IO threads, so time passes by the wall clock; each pass advances
            // the main looper 100 ms to deliver posted list updates and onFinish, then sleeps
            // briefly so the probes can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    @Test
    fun scanFindsLoopbackDevicesAndOpensResultPage() {
        val activity = openOnLoopbackWifi()

        scanButton(activity).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.getString(R.string.scanning) in texts(activity.window.decorView))
        // A generous bound: a /24 needs about eight rounds of 500 ms probe timeouts plus reverse
        // lookups, and the loop exits as soon as a page is started.
        runScan(activity, 60_000)

        assertEquals(ToolVlanScanResultActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        val devices = activity.sharedViewModel.getVlanDeviceList().value.orEmpty()
        assertTrue(devices.any { it.address.hostAddress == "127.0.0.1" })
    }

    @Test
    fun backStopsRunningScan() {
        val activity = openOnLoopbackWifi()

        scanButton(activity).performClick()
        // Pressed right after the click; the 3 s wait then shows that no result page was started
        // and that scanning is off.
        activity.onBackPressed()
        runScan(activity, 3_000)

        assertNull(shadowOf(activity).peekNextStartedActivity())
        assertFalse(activity.vlanScanViewModel.scanning.get())
    }

    @Test
    fun networkLostShowsSoAndScanOpensWirelessSettings() {
        val activity = openOnLoopbackWifi()

        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        // With no active network, this broadcast makes the activity show its disconnected state,
        // and the scan button then opens settings instead of scanning.
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.getString(R.string.network_disconnected) in texts(activity.window.decorView))
        scanButton(activity).performClick()

        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).nextStartedActivity.action)
    }

    private fun scanButton(activity: ToolVlanScanActivity) =
        viewWithText(activity.window.decorView, activity.getString(R.string.scan))
}
