package com.evnelin.privacyguardian.ui.privacytool

import androidx.lifecycle.ViewModel
import com.evnelin.privacyguardian.data.bean.VlanDeviceDetailBean
import javax.inject.Inject

class DeviceDetailViewModel @Inject constructor() : ViewModel() {
    val adapter = DeviceDetailAdapter()

    fun setDetailList(list: List<VlanDeviceDetailBean>?) = adapter.setList(list)
}
