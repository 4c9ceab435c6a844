package com.jc.htqd.tripartite_zone

import com.qmuiteam.qmui.widget.dialog.QMUIDialog

/**
 * 多项选择点击事件
 */
interface OnMultiCheckableListener {

    /**
     * 多项点击事件
     * @param dialog dialog
     * @param array 选择项
     */
    fun onMultiCheckable(dialog: QMUIDialog?, array: IntArray?)
}
