/*
 * Adapts a list of DetectViewModel items to rows inflated from item_detect_result_optimize,
 * binding each item into its row's data binding variable.
 */
package com.evnelin.privacyguardian.ui.detect

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.evnelin.privacyguardian.R
import com.evnelin.privacyguardian.databinding.ItemDetectResultOptimizeBinding
import androidx.databinding.n_2
import u1.f_2
import javax.inject.Inject

class DetectingHelper @Inject constructor() : BaseQuickAdapter<DetectViewModel, BaseDataBindingHolder<ItemDetectResultOptimizeBinding>>(R.layout.item_detect_result_optimize) {

    /**
     * Runs once at construction, before any rows are bound.
     */
    init {
        M0(f_2())
    }

    override fun convert(holder: BaseDataBindingHolder<ItemDetectResultOptimizeBinding>, item: DetectViewModel) {
        // When the holder has no data binding, nothing is assigned for that row.
        holder.dataBinding?.detectItem = item
    }

    override fun B0(viewHolder: BaseDataBindingHolder<ItemDetectResultOptimizeBinding>, i: Int) {
        n_2.a(viewHolder.itemView)
    }

}
