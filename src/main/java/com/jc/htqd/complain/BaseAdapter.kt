package com.jc.htqd.complain

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter(c: Context):RecyclerView.Adapter<BaseHolder>(){
    var context:Context;
    init {
        context=c
    }
    /**
     * A holder without holderD is left unbound.
     */
    override fun onBindViewHolder(holder: BaseHolder, position: Int) {
        holder.holderD?.bindHolder(holder,position)
    }
    /**
     * Each holder keeps the BaseHolderD made for its viewType, and binding goes through it; the
     * view must be a ViewGroup for BaseHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder {
        val holderD_This=createHolderD(parent,viewType)
        val view_parent=holderD_This.createHolderView(parent,viewType)
        val baseHolder_This=BaseHolder(view_parent,viewType)
        baseHolder_This.holderD=holderD_This
        return baseHolder_This
    }
    abstract fun createHolderD(parent: ViewGroup, viewType: Int): BaseHolderD
}
