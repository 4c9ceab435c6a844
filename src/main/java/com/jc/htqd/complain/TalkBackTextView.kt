/*
 * Shows a timer text flanked by two groups of seven vertical bars whose heights jump randomly
 * while running. startTimer starts a background loop that advances the time text on the UI thread
 * and, frame by frame, refills lh with random heights and invalidates. While flag is set, onDraw
 * has getArrs rebuild the bar coordinates from the text width and lh. endTimer clears flag and
 * restores the idle prompt.
 */
package com.jc.htqd.complain

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView
import java.util.Random
import org.jetbrains.anko.custom.async
import org.jetbrains.anko.custom.onUiThread

class TalkBackTextView: TextView {
    constructor(context: Context) : super(context) {myInit()}
    constructor(context: Context,attrs:AttributeSet) : super(context,attrs) {myInit()}
    constructor(context: Context,attrs:AttributeSet,defStyleAttr:Int) : super(context,attrs,defStyleAttr) {myInit()}

    /**
     * linePaint returns this same instance, so changes made through it alter how both bar groups
     * are drawn.
     */
    private val paint = Paint()
    val linePaint: Paint
        get() = paint
    /**
     * Each array holds 7 lines of 4 floats (startX, startY, stopX, stopY), the layout that
     * Canvas.drawLines reads.
     */
    var fRightArrs=FloatArray(28)
    var fLeftArrs=FloatArray(28)

    /**
     * Gates both the bar drawing in onDraw and the background loop in startTimer.
     */
    private var flag=false
    // Counts the starts, so a loop still sleeping when recording restarts sees it is not the current one.
    private var run=0

    /**
     * Runs from every constructor, after property initializers such as paint and hh have already
     * run.
     */
    fun myInit(){
        paint.color = Color.parseColor("#fe8e25")
        paint.strokeWidth = cf(15f)
    }
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (flag){
            getArrs(canvas)
            canvas.drawLines(fLeftArrs, paint)
            canvas.drawLines(fRightArrs, paint)
        }

    }

    fun wh(i: Int): Float { return cf(30f) * i }

    private fun getArrs(canvas: Canvas) {
        val cWidth = canvas.width
        val cHeight = canvas.height
        // Text width is estimated as character count times textSize, so "0:05" at textSize 40
        // gives 160.
        val m = text.length * textSize
        // 文字左侧第一条竖线的横坐标
        val left = (cWidth - m) / 2 - cf(9f)
        val leftArr = FloatArray(28)
        var i = 0
        var j = 0
        // i is bumped before each bar, so bar k sits at offset wh(k-1), and the first bar is at
        // left itself. Each bar starts as a vertical segment of height 2*hh, centred on the
        // canvas.
        i++
        leftArr[j++] =  left
        leftArr[j++] =  cHeight / 2f - hh
        leftArr[j++] =  left
        leftArr[j++] =  cHeight / 2f + hh
        i++
        leftArr[j++] =  left - wh(i-1)
        leftArr[j++] =  cHeight / 2f - hh
        leftArr[j++] =  left - wh(i-1)
        leftArr[j++] =  cHeight / 2f + hh
        i++
        leftArr[j++] =  left - wh(i-1)
        leftArr[j++] =  cHeight / 2f - hh
        leftArr[j++] =  left - wh(i-1)
        leftArr[j++] =  cHeight / 2f + hh
        i++
        leftArr[j++] =  left - wh(i-1)
        leftArr[j++] =  cHeight / 2f - hh
        leftArr[j++] =  left - wh(i-1)
        leftArr[j++] =  cHeight / 2f + hh
        i++
        leftArr[j++] =  left - wh(i-1)
        leftArr[j++] =  cHeight / 2f - hh
        leftArr[j++] =  left - wh(i-1)
        leftArr[j++] =  cHeight / 2f + hh
        i++
        leftArr[j++] =  left - wh(i-1)
        leftArr[j++] =  cHeight / 2f - hh
        leftArr[j++] =  left - wh(i-1)
        leftArr[j++] =  cHeight / 2f + hh
        i++
        leftArr[j++] =  left - wh(i-1)
        leftArr[j++] =  cHeight / 2f - hh
        leftArr[j++] =  left - wh(i-1)
        leftArr[j++] =  cHeight / 2f + hh
        fLeftArrs=leftArr

        i = 0
        j = 0
        // 文字右侧第一条竖线的横坐标
        val right = (cWidth + m) / 2 + cf(9f)
        val rightArr = FloatArray(28)
        i++
        rightArr[j++] = right
        rightArr[j++] = cHeight / 2f - hh
        rightArr[j++] = right
        rightArr[j++] = cHeight / 2f + hh
        i++
        rightArr[j++] = right + wh(i-1)
        rightArr[j++] = cHeight / 2f - hh
        rightArr[j++] = right + wh(i-1)
        rightArr[j++] = cHeight / 2f + hh
        i++
        rightArr[j++] = right + wh(i-1)
        rightArr[j++] = cHeight / 2f - hh
        rightArr[j++] = right + wh(i-1)
        rightArr[j++] = cHeight / 2f + hh
        i++
        rightArr[j++] = right + wh(i-1)
        rightArr[j++] = cHeight / 2f - hh
        rightArr[j++] = right + wh(i-1)
        rightArr[j++] = cHeight / 2f + hh
        i++
        rightArr[j++] = right + wh(i-1)
        rightArr[j++] = cHeight / 2f - hh
        rightArr[j++] = right + wh(i-1)
        rightArr[j++] = cHeight / 2f + hh
        i++
        rightArr[j++] = right + wh(i-1)
        rightArr[j++] = cHeight / 2f - hh
        rightArr[j++] = right + wh(i-1)
        rightArr[j++] = cHeight / 2f + hh
        i++
        rightArr[j++] = right + wh(i-1)
        rightArr[j++] = cHeight / 2f - hh
        rightArr[j++] = right + wh(i-1)
        rightArr[j++] = cHeight / 2f + hh
        fRightArrs=rightArr




        i=0
        // Index i*4+1 is a bar's startY and i*4+3 is its stopY. The first lh.size bars on each
        // side take half-height item, and the rest keep hh.
        for (item in lh) {
            val top = i * 4 + 1
            val bottom = i * 4 + 3
            if (bottom<fLeftArrs.size)
                fLeftArrs[bottom] =  cHeight / 2f + item
            if (top<fLeftArrs.size)
                fLeftArrs[top] =  cHeight / 2f - item
            if (bottom<fRightArrs.size)
                fRightArrs[bottom] =  cHeight / 2f + item
            if (top<fRightArrs.size)
                fRightArrs[top] =  cHeight / 2f - item
            i++
        }//根据 lh 调整竖线高度

    }
    fun cf(f: Float): Float {
        return f / resources.displayMetrics.density
    }

    /**
     * Each call bumps run and captures it as me, so an older loop stops once a newer start exists.
     * The counter v restarts at 0.
     */
    fun startTimer(){
        flag=true
        val me=++run
        var v=0
        context.async {
            while (flag && me==run){
                context.onUiThread {
                    text=toShowString(v++)
                }
                outer@ for (index in 0..6){
                    val count=r.nextInt(6)+1
                    // count is 1..6, so lh holds 2..7 heights, each hh, 2*hh or 3*hh.
                    lh= FloatArray(count+1)
                    for (index2 in 0..count){
                        lh[index2]= hh *(r.nextInt(3) + 1)
                        // Clearing flag or a newer start exits both loops, and the while check then ends the task.
                        if(!flag || me!=run)break@outer
                        context.onUiThread { invalidate() }
                    }
                    Thread.sleep(142L)
                }
                // Seven frames of 142 ms plus this 6 ms pause make about 1000 ms, so the shown
                // time advances roughly once a second.
                Thread.sleep(6L)
            }
        }
    }

    fun endTimer(){
        // run is left unchanged. Clearing flag alone ends the loop and hides the bars at the next
        // draw.
        flag=false
        postDelayed({ text="按住说话" }, 100)
    }
    /**
     * Half the resting bar height, and the unit for the random heights.
     */
    val hh = cf(8f)
    val r = Random()
    var lh = FloatArray(7)
    /**
     * Formats seconds as minutes:seconds, padding seconds with a zero but not minutes: 65 gives
     * 1:05 and 600 gives 10:00.
     */
    fun toShowString(i: Int): String {
        val sb = StringBuffer()
        sb.append(i / 60)
        sb.append(":")
        val last = i % 60
        if (last.toString().length==1){ sb.append(0) }
        sb.append(last)
        return sb.toString()
    }
}
