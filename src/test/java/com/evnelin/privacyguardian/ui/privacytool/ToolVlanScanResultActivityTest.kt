/*
 * Checks the scan result page. Devices published to the shared view model show as rows, a row
 * click opens the detail page with that device's fields, and the hint button shows a popup placed
 * just under it. open runs setup before publishing the devices, then idles the main looper so the
 * observer and the adapter run.
 */
package com.evnelin.privacyguardian.ui.privacytool

import android.view.View
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import com.evnelin.privacyguardian.R
import com.evnelin.privacyguardian.data.bean.HostInfo
import com.evnelin.privacyguardian.data.bean.VlanDeviceEntity
import com.evnelin.privacyguardian.texts
import com.evnelin.privacyguardian.views
import com.evnelin.privacyguardian.windowRoots
import java.net.InetAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The h1000dp screen is tall enough for the RecyclerView to lay out both rows; it creates child
 * views only for rows on screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp")
class ToolVlanScanResultActivityTest {
    private val controller = Robolectric.buildActivity(ToolVlanScanResultActivity::class.java)

    private fun open(vararg devices: VlanDeviceEntity): ToolVlanScanResultActivity {
        val activity = controller.get()
        controller.setup()
        // Set after setup, so the activity, already observing, receives the list.
        activity.sharedViewModel.getVlanDeviceList().value = devices.toList()
        shadowOf(activity.mainLooper).idle()
        return activity
    }

    @Test
    fun clickOnDeviceOpensDetailPageWithItsFields() {
        val activity = open(
            VlanDeviceEntity(InetAddress.getByName("127.0.0.1"), "router", "28:57:be:00:00:01", HostInfo("Hikvision"), "网关"),
            VlanDeviceEntity(InetAddress.getByName("127.0.0.2"), null, "aa:bb:cc:dd:ee:ff", null, "网络设备")
        )
        val list = views(activity.window.decorView, RecyclerView::class.java).single()
        assertEquals(2, list.childCount)
        assertTrue(texts(list.getChildAt(0)).containsAll(listOf("router", "厂商：Hikvision", "IP：127.0.0.1")))

        list.getChildAt(1).performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ToolVlanDeviceDetailActivity::class.java.name, started.component?.className)
        val detail = Robolectric.buildActivity(ToolVlanDeviceDetailActivity::class.java, started).setup().get()
        // The second device has no hostname or vendor, so the detail page shows only the IP and
        // MAC label and value pairs.
        assertEquals(
            listOf("IP", "127.0.0.2", "MAC", "aa:bb:cc:dd:ee:ff"),
            texts(detail.requireViewById<View>(android.R.id.content))
        )
    }

    @Test
    fun hintButtonShowsPopupUnderItsAnchor() {
        val activity = open()
        val anchor = activity.requireViewById<View>(R.id.popupAnchor)

        anchor.performClick()
        shadowOf(activity.mainLooper).idle()

        val popup = windowRoots().single { activity.getString(R.string.hint_scan_camera_result) in texts(it) }
        val anchorTop = IntArray(2).also { anchor.getLocationInWindow(it) }[1]
        // The popup window's y must equal the anchor's bottom in window coordinates: the anchor's
        // top plus its height.
        assertEquals(anchorTop + anchor.height, (popup.layoutParams as WindowManager.LayoutParams).y)
    }
}
