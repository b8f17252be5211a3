/*
 * Lists the devices a scan found and sends a tapped device to the detail page. Each time
 * SharedViewModel's device list emits, the entities are mapped to VlanDeviceInfoBean rows and the
 * whole list in ScanResultViewModel is replaced. On a tap, the row's non-empty fields become
 * VlanDeviceDetailBean entries. These are stored as JSON under "vlan_device_detail_list", and then
 * ToolVlanDeviceDetailActivity starts and reads them back. The click proxy also shows a popup
 * below popupAnchor and opens the self-scan and tips pages.
 */
package com.evnelin.privacyguardian.ui.privacytool

import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.SPUtils
import com.kunminx.architecture.ui.page.BaseActivity
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition
import com.evnelin.privacyguardian.App
import com.evnelin.privacyguardian.BR
import com.evnelin.privacyguardian.R
import com.evnelin.privacyguardian.data.bean.VlanDeviceDetailBean
import com.evnelin.privacyguardian.data.bean.VlanDeviceInfoBean
import com.evnelin.privacyguardian.databinding.ActivityToolVlanScanResultBinding
import com.evnelin.privacyguardian.ui.SharedViewModel
import com.evnelin.privacyguardian.ui.view.HintScanCameraResultPopup
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ToolVlanScanResultActivity : Hilt_ToolVlanScanResultActivity() {
    @Inject
    lateinit var scanResultViewModel: ScanResultViewModel

    @Inject
    lateinit var sharedViewModel: SharedViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The mapping keeps hostname, the manufacturer from hostInfo (null when hostInfo is null),
        // the address as an IP string, mac and deviceType.
        sharedViewModel.getVlanDeviceList().observe(this) {
            scanResultViewModel.setDeviceList(
                it.map { entity ->
                    VlanDeviceInfoBean(
                        entity.hostname,
                        entity.hostInfo?.manufacturer,
                        entity.address.hostAddress,
                        entity.mac,
                        entity.deviceType
                    )
                }
            )
        }

        // Rows in the adapter must be VlanDeviceInfoBean; any other type would throw
        // ClassCastException on this cast.
        scanResultViewModel.setOnItemClickListener { adapter, _, position ->
            val selectedDevice = adapter.data[position] as VlanDeviceInfoBean
            // Only non-empty fields are passed on to the detail page
            SPUtils.getInstance().put(
                "vlan_device_detail_list",
                App.jsonAdapter().toJson(buildList {
                    // The int tags each field: 0 for hostname, 1 for manufacturer, 2 for ip, 3 for
                    // mac, added in that order. deviceType is never passed on. Example: hostname
                    // "" with manufacturer null and ip and mac set gives [(ip, 2), (mac, 3)]. If
                    // all four are empty, an empty list is still stored and the page still opens.
                    selectedDevice.hostname.let { hostname ->
                        if (!hostname.isNullOrEmpty()) {
                            add(VlanDeviceDetailBean(hostname, 0))
                        }
                    }
                    selectedDevice.manufacturer.let { manufacturer ->
                        if (!manufacturer.isNullOrEmpty()) {
                            add(VlanDeviceDetailBean(manufacturer, 1))
                        }
                    }
                    selectedDevice.ip.let { ip ->
                        if (!ip.isNullOrEmpty()) {
                            add(VlanDeviceDetailBean(ip, 2))
                        }
                    }
                    selectedDevice.mac.let { mac ->
                        if (!mac.isNullOrEmpty()) {
                            add(VlanDeviceDetailBean(mac, 3))
                        }
                    }
                })
            )
            // The detail page reads the key in its onCreate, so the preference write comes before
            // this start.
            startActivity(Intent(this, ToolVlanDeviceDetailActivity::class.java))
        }
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_tool_vlan_scan_result, BR.vm, scanResultViewModel)
            .addBindingParam(BR.click, ClickProxy())
    }

    /**
     * The popup is built lazily on the first tap and the same instance is reused on every later
     * show.
     */
    private val resultPopup: HintScanCameraResultPopup by lazy { HintScanCameraResultPopup(this) }

    inner class ClickProxy : BaseActivity.BaseClickProxy() {
        fun showResultPopup() {
            // The cast relies on binding being made from activity_tool_vlan_scan_result, the
            // layout named in getDataBindingConfig.
            XPopup.Builder(this@ToolVlanScanResultActivity).dismissOnTouchOutside(true)
                .hasShadowBg(false)
                .atView((binding as ActivityToolVlanScanResultBinding).popupAnchor)
                .popupPosition(PopupPosition.Bottom)
                .asCustom(resultPopup)
                .show()
        }

        fun openSelfScan() {
            startActivity(Intent(this@ToolVlanScanResultActivity, ToolVlanScanSelfActivity::class.java))
        }

        fun openScanTips() {
            startActivity(Intent(this@ToolVlanScanResultActivity, ToolVlanScanTipsActivity::class.java))
        }
    }

}
