/*
 * Delegate that BaseAdapter keeps on each holder: createHolderView builds an item root, and
 * bindHolder fills it for a position. The open helpers build a RelativeLayout or
 * CstSwipeDelMenuViewGroup on this context, run the configuring lambda on it, and return it.
 */
package com.jc.htqd.complain

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout

abstract class BaseHolderD(c:Context){
    var context: Context
    init {
        context=c
    }
    abstract fun bindHolder(holder:BaseHolder,position:Int)
    open fun getRelativeLayout(m:(RelativeLayout)->Unit): RelativeLayout {
        val rela=RelativeLayout(context)
        m(rela)
        return rela
    }
    open fun getDeleteLayout(m: (CstSwipeDelMenuViewGroup) -> Unit): CstSwipeDelMenuViewGroup {
        val rela=CstSwipeDelMenuViewGroup(context)
        m(rela)
        return rela
    }
    abstract fun createHolderView(parent: ViewGroup, viewType: Int): ViewGroup
}
