/*
 * Wraps two QMUI selection widgets: a bottom-sheet list that reports one tapped row, and a
 * multi-check dialog that hands the checked indexes to OnMultiCheckableListener. Both label rows
 * with each element's toString() in list order, so reported positions map back to the caller's
 * list.
 */
package com.jc.htqd.tripartite_zone

import android.content.Context
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView

object DataManager {

    /** 普通的列表选择框 */
    fun <T> showSimpleBottomSheetList(context: Context, title: String = "请选择", list: List<T>, listener: QMUIBottomSheet.BottomListSheetBuilder.OnSheetItemClickListener) {
        val sheetBuilder = QMUIBottomSheet.BottomListSheetBuilder(context)
        sheetBuilder.setGravityCenter(true).setSkinManager(QMUISkinManager.defaultInstance(context))
                .setTitle(title).setAddCancelBtn(true).setAllowDrag(false)
                .setNeedRightMark(false).setOnSheetItemClickListener(listener)
        // Rows follow the order of list, so the position given to the listener points back into
        // list.
        list.forEach { item -> sheetBuilder.addItem(item.toString()) }
        sheetBuilder.build().show()
    }

    /** 多项选择框 */
    fun <T> showMultiCheckableDialog(context: Context, list: List<T>, listener: OnMultiCheckableListener, checkItems: IntArray = intArrayOf()) {
        val builder = QMUIDialog.MultiCheckableDialogBuilder(context).addAction("取消") { dialog, _ -> dialog?.dismiss() }
        // An empty checkItems, the default, skips preselection and the dialog opens with nothing
        // checked.
        if (checkItems.isNotEmpty())
            builder.setCheckedItems(checkItems)
        // checkedItemIndexes is read at the moment 确定 is tapped; this action does not dismiss the
        // dialog, so the listener must.
        builder.addAction("确定") { dialog, _ -> listener.onMultiCheckable(dialog, builder.checkedItemIndexes) }
        list.forEach { item ->
            builder.addItem(
                    { itemContext -> QMUIDialogMenuItemView.CheckItemView(itemContext, true, item.toString()) },
                    null)
        }
        builder.create().show()
    }
}
