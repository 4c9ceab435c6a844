/*
 * Base for centred dialogs. onCreate inflates the layout from setLayout, makes the window
 * full-width with wrapped height, then calls afterCreate. show turns off back-key and
 * outside-touch cancelling each time the dialog appears, and dismiss asks for garbage collection.
 * dispatchTouchEvent hides the soft keyboard when a touch-down lands outside a focused EditText.
 */
package com.jc.htqd.base

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialog
import com.jc.htqd.R

abstract class MyBaseDialog(context: Context) : AppCompatDialog(context, R.style.custom_dialog2) {
    abstract fun setLayout():Int
    abstract fun afterCreate(savedInstanceState: Bundle?)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(setLayout())
        // Assigning the edited params back through the attributes setter is what applies them to
        // the window; when there is no window, this step does nothing.
        window?.attributes=window?.attributes?.apply {
            gravity= Gravity.CENTER
            width=ViewGroup.LayoutParams.MATCH_PARENT
            height=ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // afterCreate runs only after setContentView, so subclasses can look up their views there.
        afterCreate(savedInstanceState)
    }
    fun toast(msg:String=""){
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show()
    }
    override fun show() {
        super.show()
        // These flags are set after super.show, so every show re-applies them and overrides any
        // earlier setCancelable(true).
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }
    override fun dismiss() {
        super.dismiss()
        System.gc()
        System.runFinalization()
    }
    /**
     * The bounds are exclusive. For an EditText at window x 40 with width 200, a touch at x 40 or
     * 240 counts as outside and returns true. A view that is not an EditText always returns false.
     */
    private fun isHideInput(v: View, ev: MotionEvent): Boolean {
        if (v is EditText) {
            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(ev.x > left && ev.x < right
                    && ev.y > top && ev.y < bottom)
        }
        return false
    }
    private fun hideSoftInput(token: IBinder?) {
        if (token != null) {
            val im =context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            im?.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {//把操作放在用户点击的时候
            val curF=currentFocus      //得到当前页面的焦点
            if ((curF==null)){ //没有焦点时按默认处理
                return super.dispatchTouchEvent(ev)
            }else if (isHideInput(curF, ev))                //焦点是输入框且点击在其外部,隐藏键盘
                hideSoftInput(curF.windowToken)          //调用系统服务,根据绑定的token,隐藏输入框键盘
        }
        return super.dispatchTouchEvent(ev)                 //不是MotionEvent.ACTION_DOWN,也同样按照默认的来处理
                                               //调用super来触发常规事件,确保正常的页面操作
    }
}
