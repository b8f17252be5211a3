package com.evnelin.privacyguardian.ui.privacytool

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.evnelin.privacyguardian.R
import com.evnelin.privacyguardian.data.bean.VlanDeviceDetailBean
import com.evnelin.privacyguardian.databinding.ItemVlanDeviceDetailBinding

class DeviceDetailAdapter :
    BaseQuickAdapter<VlanDeviceDetailBean, BaseDataBindingHolder<ItemVlanDeviceDetailBinding>>(R.layout.item_vlan_device_detail) {
    override fun convert(holder: BaseDataBindingHolder<ItemVlanDeviceDetailBinding>, item: VlanDeviceDetailBean) {
        holder.dataBinding?.item = item
        holder.dataBinding?.executePendingBindings()
    }
}
