/*
 * Runs ToolVlanScanSelfActivity under Robolectric in three cases. With a fake magnetometer, it
 * feeds one reading and checks the strength shown. Without one, it expects a toast right after
 * setup. It also checks that the guide dialog ignores back and closes only by its close button.
 */
package com.evnelin.privacyguardian.ui.privacytool

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.evnelin.privacyguardian.R
import com.evnelin.privacyguardian.texts
import com.evnelin.privacyguardian.viewWithText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ToolVlanScanSelfActivityTest {
    private val sensorManager = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager

    @Test
    fun showsLargestAbsoluteAxisOfMagneticField() {
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD)
        // The sensor must be registered before the activity is built; otherwise setup takes the
        // no-sensor path that the second test checks.
        shadowOf(sensorManager).addSensor(sensor)
        val activity = Robolectric.buildActivity(ToolVlanScanSelfActivity::class.java).setup().get()

        // The absolute values 3, 40 and 12 make 40 the largest, so the sign of -40 is dropped and
        // the expected text is field_strength formatted with 40.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(3f, -40f, 12f)).build())
        // Lets work that the listener queued on the main thread run before the screen's texts are
        // read.
        shadowOf(activity.mainLooper).idle()

        assertTrue(activity.getString(R.string.field_strength, 40) in texts(activity.window.decorView))
    }

    @Test
    fun withoutMagneticSensorAToastTellsSo() {
        Robolectric.buildActivity(ToolVlanScanSelfActivity::class.java).setup()

        // The toast's view must hold exactly this one text and nothing else.
        assertEquals(listOf("无相关传感器！"), texts(ShadowToast.getLatestToast().view!!))
    }

    @Test
    fun guideDialogClosesOnlyByItsCloseButton() {
        val activity = Robolectric.buildActivity(ToolVlanScanSelfActivity::class.java).setup().get()

        viewWithText(activity.window.decorView, activity.getString(R.string.self_guide)).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)

        dialog.requireViewById<android.view.View>(R.id.closeButton).performClick()
        assertFalse(dialog.isShowing)
    }
}
