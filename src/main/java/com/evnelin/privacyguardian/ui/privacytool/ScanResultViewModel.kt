/*
 * Owns the result page's list adapter, which binds VlanDeviceInfoBean rows into item_vlan_device;
 * setDeviceList replaces all rows, and setOnItemClickListener passes the page's click handler
 * straight to the adapter.
 */
package com.evnelin.privacyguardian.ui.privacytool

import androidx.lifecycle.ViewModel
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.evnelin.privacyguardian.R
import com.evnelin.privacyguardian.data.bean.VlanDeviceInfoBean
import javax.inject.Inject

class ScanResultViewModel @Inject constructor() : ViewModel() {
    val adapter = ItemBindingAdapter<VlanDeviceInfoBean>(R.layout.item_vlan_device)

    fun setDeviceList(list: List<VlanDeviceInfoBean>) = adapter.setList(list)

    fun setOnItemClickListener(listener: OnItemClickListener) = adapter.setOnItemClickListener(listener)
}
