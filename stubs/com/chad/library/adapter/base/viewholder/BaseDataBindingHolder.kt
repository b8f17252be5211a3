/* Stand-in for BaseRecyclerViewAdapterHelper 3's data binding holder, which no package registry serves. */
package com.chad.library.adapter.base.viewholder

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

open class BaseDataBindingHolder<BD : ViewDataBinding>(view: View) : RecyclerView.ViewHolder(view) {
    val dataBinding: BD? = DataBindingUtil.bind(view)
}
