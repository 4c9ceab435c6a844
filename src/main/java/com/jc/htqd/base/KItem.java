/*
 * One row binder: SimpleKAdapter fills data before every bindItem call and inflates the layout
 * that creatItemRes returns.
 */
package com.jc.htqd.base;

/**
 * SimpleKAdapter 的一行：data 为绑定的数据，creatItemRes 给出行布局
 */
public abstract class KItem<T> {
    protected T data;

    protected abstract void bindItem(KHolder kHolder, int position, int itemTypeCount, int rvCount);

    protected abstract int creatItemRes(int viewType);
}
