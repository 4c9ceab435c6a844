// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), written for this project;
// not the original library. Only the members the app calls.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
