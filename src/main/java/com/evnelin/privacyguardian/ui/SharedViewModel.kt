package com.evnelin.privacyguardian.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.evnelin.privacyguardian.data.bean.VlanDeviceEntity
import javax.inject.Inject
import javax.inject.Singleton

/** One instance for the whole app: the scan page hands its devices to the result page here. */
@Singleton
class SharedViewModel @Inject constructor() : ViewModel() {
    private val vlanDeviceList = MutableLiveData<List<VlanDeviceEntity>>()

    fun getVlanDeviceList() = vlanDeviceList
}
