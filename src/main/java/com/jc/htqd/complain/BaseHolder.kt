/*
 * Caches child views by resource id in a SparseArray, so findViewById runs once per id per holder.
 * getView runs the optional callback on the view, cast to the caller's type, and returns it.
 */
package com.jc.htqd.complain

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class BaseHolder(itemview:ViewGroup,type:Int):RecyclerView.ViewHolder(itemview){
    private var sparseArray=SparseArray<View?>()
    var viewtype:Int=type
    var holderD:BaseHolderD ?= null
    fun<E:View> getView(resId:Int,m:(E)->Unit={}):E{
        var view:View?=sparseArray.get(resId)
        if (view==null){
            view=itemView.findViewById(resId)
            sparseArray.put(resId,view)
        }
        m.invoke(view as E)
        return view
    }
}
