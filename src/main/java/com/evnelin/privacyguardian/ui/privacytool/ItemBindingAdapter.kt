package com.evnelin.privacyguardian.ui.privacytool

import androidx.databinding.ViewDataBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.evnelin.privacyguardian.BR

/** A list whose rows are the data-bound layout layoutResId, each bound to its item as `item`. */
class ItemBindingAdapter<T>(layoutResId: Int) : BaseQuickAdapter<T, BaseDataBindingHolder<ViewDataBinding>>(layoutResId) {
    override fun convert(holder: BaseDataBindingHolder<ViewDataBinding>, item: T) {
        holder.dataBinding?.setVariable(BR.item, item)
        holder.dataBinding?.executePendingBindings()
    }
}
