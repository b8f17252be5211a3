package com.evnelin.privacyguardian.ui.privacytool

import androidx.lifecycle.ViewModel
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.evnelin.privacyguardian.data.bean.VlanDeviceInfoBean
import javax.inject.Inject

class ScanResultViewModel @Inject constructor() : ViewModel() {
    val adapter = VlanDeviceAdapter()

    fun setDeviceList(list: List<VlanDeviceInfoBean>) = adapter.setList(list)

    fun setOnItemClickListener(listener: OnItemClickListener) = adapter.setOnItemClickListener(listener)
}
