/*
 * Runs the LAN scan screen. It keeps VlanScanViewModel told whether the network is connected,
 * starts a scan when the user taps, and opens the result page once the scan's callback runs.
 * Connectivity is checked again on every connectivity broadcast and on each resume, and each check
 * calls either onNetworkConnected or onNetworkDisconnected. The receiver is registered in onCreate
 * and unregistered in onDestroy, so it lives as long as the activity. A back press stops the scan
 * through stopScan.
 */
package com.evnelin.privacyguardian.ui.privacytool

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.LogUtils
import com.kunminx.architecture.ui.page.BaseActivity
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.evnelin.privacyguardian.BR
import com.evnelin.privacyguardian.R
import com.evnelin.privacyguardian.ui.SharedViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ToolVlanScanActivity : Hilt_ToolVlanScanActivity() {
    @Inject
    lateinit var vlanScanViewModel: VlanScanViewModel

    @Inject
    lateinit var sharedViewModel: SharedViewModel

    /**
     * The filter adds only the connectivity action, and the action check inside keeps any other
     * intent from changing the scan state.
     */
    private val networkChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == ConnectivityManager.CONNECTIVITY_ACTION) {
                updateScanState()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(networkChangeReceiver, intentFilter)
        // This observer only logs the size of the device list; the screen itself gets the list
        // through data binding.
        vlanScanViewModel.getDeviceList().observe(this) { LogUtils.i("当前设备数：${it.size}") }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(networkChangeReceiver)
    }

    /**
     * Checking again on resume updates the state when the user comes back, for example from the
     * wireless settings opened by onScanClick.
     */
    override fun onResume() {
        super.onResume()
        updateScanState()
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_tool_vlan_scan, BR.vm, vlanScanViewModel)
            .addBindingParam(BR.sharedVm, sharedViewModel)
            .addBindingParam(BR.click, ClickProxy())
    }

    inner class ClickProxy : BaseActivity.BaseClickProxy() {
        /**
         * When connected, the scan starts with a callback that calls finishScan first and then
         * opens the result page. When offline, no scan starts and the user is sent to the wireless
         * settings.
         */
        fun onScanClick() {
            if (NetworkUtils.isConnected()) {
                vlanScanViewModel.startScan {
                    vlanScanViewModel.finishScan()
                    openResultPage()
                }
            } else {
                NetworkUtils.openWirelessSettings()
            }

        }

        fun openScanTips() {
            startActivity(Intent(this@ToolVlanScanActivity, ToolVlanScanTipsActivity::class.java))
        }
    }

    fun openResultPage() {
        startActivity(Intent(this, ToolVlanScanResultActivity::class.java))
    }

    /**
     * Leaving with back also ends a running scan; super finishes the activity first, then stopScan
     * runs.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        vlanScanViewModel.stopScan()
    }

    private fun updateScanState() {
        if (NetworkUtils.isConnected()) {
            vlanScanViewModel.onNetworkConnected()
        } else {
            vlanScanViewModel.onNetworkDisconnected()
        }
    }

}
