// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), written for this project;
// not the original library. Only the members the app calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
