/*
 * Stand-in for BaseRecyclerViewAdapterHelper 3's adapter, which no package registry serves: one
 * layout per row, rows bound by convert(), a click listener for rows. Its holders are
 * BaseDataBindingHolder, the only kind the app uses.
 */
package com.chad.library.adapter.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder

abstract class BaseQuickAdapter<T, VH : BaseDataBindingHolder<*>>(private val layoutResId: Int) : RecyclerView.Adapter<VH>() {
    var data: MutableList<T> = mutableListOf()
        private set
    private var onItemClickListener: OnItemClickListener? = null

    protected abstract fun convert(holder: VH, item: T)

    fun setList(list: Collection<T>?) {
        data = list.orEmpty().toMutableList()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder = BaseDataBindingHolder<ViewDataBinding>(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)) as VH
        holder.itemView.setOnClickListener { view ->
            holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }
                ?.let { onItemClickListener?.onItemClick(this, view, it) }
        }
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) = convert(holder, data[position])

    override fun getItemCount() = data.size
}
