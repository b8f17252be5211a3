/*
 * Runs a self-check page that reads the magnetic field sensor and sends one strength number per
 * reading to ScanSelfViewModel. The listener is registered in onCreate only when a default
 * magnetic sensor exists. If none exists, a toast is shown and no readings ever arrive. The
 * listener is removed in onDestroy. Each event is reduced to the largest absolute axis value
 * before updateFieldStrength. The click proxy opens the tips page or a guide dialog that can't be
 * cancelled.
 */
package com.evnelin.privacyguardian.ui.privacytool

import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.kunminx.architecture.ui.page.BaseActivity
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.evnelin.privacyguardian.App
import com.evnelin.privacyguardian.BR
import com.evnelin.privacyguardian.R
import com.evnelin.privacyguardian.databinding.DialogScanCameraBySelfGuideBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.math.absoluteValue

@AndroidEntryPoint
class ToolVlanScanSelfActivity : Hilt_ToolVlanScanSelfActivity() {

    @Inject
    lateinit var scanSelfViewModel: ScanSelfViewModel

    /**
     * The system service is looked up lazily, on first use in onCreate, when the context is ready.
     */
    private val sensorManager: SensorManager by lazy {
        getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    private val sensorListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            // Null events are ignored, so values is only read when an event exists.
            event ?: return
            val x = event.values[0].absoluteValue
            val y = event.values[1].absoluteValue
            val z = event.values[2].absoluteValue
            // Largest absolute value over the three axes
            val total = x.coerceAtLeast(y).coerceAtLeast(z)
            // Example: axis values (-12.0, 30.5, -45.2) give 45.2. This is the largest single
            // axis, not the vector magnitude.
            scanSelfViewModel.updateFieldStrength(total)
        }

        // Accuracy changes are ignored; only field values are used.
        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) != null) {
            sensorManager.registerListener(
                sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
                SensorManager.SENSOR_DELAY_NORMAL
            )
        } else {
            App.toastHelper().show("无相关传感器！")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs even when onCreate skipped registration because no sensor was found.
        sensorManager.unregisterListener(sensorListener)
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_tool_vlan_scan_self, BR.vm, scanSelfViewModel)
            .addBindingParam(BR.click, ClickProxy())
    }

    inner class ClickProxy : BaseActivity.BaseClickProxy() {
        fun openScanTips() {
            startActivity(Intent(this@ToolVlanScanSelfActivity, ToolVlanScanTipsActivity::class.java))
        }

        fun showSelfGuideDialog() {
            AlertDialog.Builder(this@ToolVlanScanSelfActivity).run {
                val layoutInflater = LayoutInflater.from(this@ToolVlanScanSelfActivity)
                // The layout is inflated without a parent; its root later becomes the dialog
                // window's content.
                val dialogBinding = DataBindingUtil.inflate<DialogScanCameraBySelfGuideBinding>(
                    layoutInflater, R.layout.dialog_scan_camera_by_self_guide, null, false
                )
                val alertDialog = create()
                // Content, background and size are set after show(), so they replace the dialog's
                // default layout that is put in place when it is first shown.
                alertDialog.show()
                // With cancel and outside-touch turned off, closeButton is the only way to
                // dismiss.
                alertDialog.setCancelable(false)
                alertDialog.setCanceledOnTouchOutside(false)
                alertDialog.window?.setContentView(dialogBinding.root)
                alertDialog.window?.setBackgroundDrawableResource(R.drawable.bg_dialog_white_rectangle)
                val params = alertDialog.window?.attributes
                // The width is the screen width minus 80dp. For example, a 1080px screen at 3x
                // density, where 80dp is 240px, gives 840px.
                params?.width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80.0f)
                params?.height = WindowManager.LayoutParams.WRAP_CONTENT
                alertDialog.window?.attributes = params

                dialogBinding.closeButton.setOnClickListener {
                    alertDialog.dismiss()
                }
            }
        }
    }


}
