package com.evnelin.privacyguardian.ui.privacytool

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.evnelin.privacyguardian.R
import com.evnelin.privacyguardian.data.bean.VlanDeviceInfoBean
import com.evnelin.privacyguardian.databinding.ItemVlanDeviceBinding

class VlanDeviceAdapter :
    BaseQuickAdapter<VlanDeviceInfoBean, BaseDataBindingHolder<ItemVlanDeviceBinding>>(R.layout.item_vlan_device) {
    override fun convert(holder: BaseDataBindingHolder<ItemVlanDeviceBinding>, item: VlanDeviceInfoBean) {
        holder.dataBinding?.item = item
        holder.dataBinding?.executePendingBindings()
    }
}
