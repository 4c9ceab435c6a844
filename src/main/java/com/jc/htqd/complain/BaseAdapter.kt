/*
 * Builds rows through a per-view-type delegate. onCreateViewHolder gets a BaseHolderD from
 * createHolderD, lets it build the item view, and stores it on the new holder. onBindViewHolder
 * then forwards binding to that same delegate.
 */
package com.jc.htqd.complain

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter(c: Context):RecyclerView.Adapter<BaseHolder>(){
    var context:Context;
    init {
        context=c
    }
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        // A holder without a delegate is left unbound.
        holder.holderD?.bindHolder(holder,position)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val holderD=createHolderD(parent,viewType)
        val itemView=holderD.createHolderView(parent,viewType)
        val holder=BaseHolder(itemView,viewType)
        holder.holderD=holderD
        return holder
    }
    abstract fun createHolderD(parent: ViewGroup, viewType: Int): BaseHolderD
}
