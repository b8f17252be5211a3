/*
 * Holds the detail page's list adapter; setDetailList replaces its rows, each a
 * VlanDeviceDetailBean bound into the item_vlan_device_detail layout.
 */
package com.evnelin.privacyguardian.ui.privacytool

import androidx.lifecycle.ViewModel
import com.evnelin.privacyguardian.R
import com.evnelin.privacyguardian.data.bean.VlanDeviceDetailBean
import javax.inject.Inject

class DeviceDetailViewModel @Inject constructor() : ViewModel() {
    val adapter = ItemBindingAdapter<VlanDeviceDetailBean>(R.layout.item_vlan_device_detail)

    fun setDetailList(list: List<VlanDeviceDetailBean>?) = adapter.setList(list)
}
