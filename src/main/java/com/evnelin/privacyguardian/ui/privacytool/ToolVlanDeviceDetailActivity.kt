/*
 * Loads the detail entries of one scanned LAN device and gives them to the injected
 * DeviceDetailViewModel, which the layout binds as vm. The entries come as JSON from shared
 * preferences, not from Intent extras, so this page shows whatever was stored last.
 */
package com.evnelin.privacyguardian.ui.privacytool

import android.os.Bundle
import com.blankj.utilcode.util.SPUtils
import com.kunminx.architecture.ui.page.BaseActivity
import com.kunminx.architecture.ui.page.DataBindingConfig
import com.evnelin.privacyguardian.App
import com.evnelin.privacyguardian.BR
import com.evnelin.privacyguardian.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class ToolVlanDeviceDetailActivity : Hilt_ToolVlanDeviceDetailActivity() {
    @Inject
    lateinit var deviceDetailViewModel: DeviceDetailViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one ToolVlanScanResultActivity writes just before it starts this
        // page. The JSON there is a list of VlanDeviceDetailBean entries, which is parsed back
        // with the same App.jsonAdapter().
        val jsonStr = SPUtils.getInstance().getString("vlan_device_detail_list")
        deviceDetailViewModel.setDetailList(App.jsonAdapter().fromJson(jsonStr))
    }

    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_tool_vlan_device_detail, BR.vm, deviceDetailViewModel)
            .addBindingParam(BR.click, BaseActivity.BaseClickProxy())
    }
}
