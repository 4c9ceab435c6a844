/*
 * Draws a prize wheel and spins it. onMeasure derives padding and text size from the width. onDraw
 * paints a ring bitmap, mCount pie sectors in cycling colors, and each label laid along its
 * sector's arc, split into two lines when too wide. setTexts sets the labels and the sector count.
 * start(count) rotates the whole view so that sector count ends centered at the top, refuses
 * re-entry while a spin runs, and reports the index to AnimEnd when it stops.
 */
package com.jc.htqd.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jc.htqd.R;

import java.util.Random;

public class DialView extends RelativeLayout {
    /**
     * Defaults to 3 so a wheel draws before setTexts. onDraw skips drawing at 0, and start needs
     * it above zero because it divides 360 by it.
     */
    int mCount = 3;
    Paint mBgPaint, mArcPaint, mTextPaint;
    int[] sectorColor = new int[]{Color.parseColor("#ffe3e4"), Color.parseColor("#ffffff"),Color.parseColor("#ffcacb")};
    float padding;
    Bitmap bg;
    String[] texts;
    RectF sectorRectF;

    public DialView(Context context) {
        super(context);
        init();
    }

    public DialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        setBackgroundColor(Color.TRANSPARENT);
        mBgPaint = new Paint();
        mArcPaint = new Paint();
        mTextPaint = new Paint();
        mTextPaint.setColor(Color.parseColor("#e24a4b"));
        mBgPaint.setColor(Color.RED);
        bg = BitmapFactory.decodeResource(getResources(), R.mipmap.my_dial_bg_ring);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so the view measures square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        // For example, width 300 gives padding 20 and text size 20; with ten labels the next line
        // cuts it to 20 / 10 * 6 = 12.
        padding = getMeasuredWidth() / 15f;
        if (texts != null && texts.length > 6) padding = padding / texts.length * 6; // the shrink setTexts makes
        mTextPaint.setTextSize(padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount > 0) {
            myDraw(canvas);
        }
    }

    private void myDraw(Canvas canvas) {
        // r is half the canvas width. The ring bitmap is scaled into a square inset by padding,
        // and the sectors into one inset by twice the padding.
        float r = canvas.getWidth() / 2;
        Rect bgRect = new Rect(0, 0, bg.getWidth(), bg.getHeight()); // bitmap的矩形
        RectF bgRectF = new RectF(padding, padding, r * 2 - padding, r * 2 - padding);
        canvas.drawBitmap(bg, bgRect, bgRectF, new Paint());
        sectorRectF = new RectF(padding * 2, padding * 2, r * 2 - padding * 2, r * 2 - padding * 2);
        // Canvas angles run clockwise from 3 o'clock, so -90 starts the first sector at 12
        // o'clock.
        float startAngle = -90, sweepAngle = 360f / mCount;

        // Even counts alternate two colors; odd counts cycle all three. For example, five sectors
        // get colors 0,1,2,0,1, so the last sector still differs from the first.
        int loopCount = mCount % 2 == 0 ? 2 : 3;
        for (int i = 0; i < mCount; i++) {
            mArcPaint.setColor(sectorColor[i % loopCount]);
            drawArc(canvas, startAngle, sweepAngle);
            if (texts != null && texts.length >= i)
                drawTexts(canvas, r - padding * 2, startAngle, sweepAngle, texts[i]);
            startAngle += sweepAngle;
        }
    }

    private void drawArc(Canvas canvas, float startAngle, float sweepAngle) {
        canvas.drawArc(sectorRectF, startAngle, sweepAngle, true, mArcPaint);
    }

    private void drawTexts(Canvas canvas, float r, float startAngle, float sweepAngle, String string) {
        Path t=new Path();
        t.addArc(sectorRectF, startAngle, sweepAngle);
        float textWidth = mTextPaint.measureText(string);
        // The sector's arc length is 2πr / mCount, so this horizontal offset is half that length
        // minus half the text width, which centers the text along the arc.
        int textMaxWidth = (int) (2 * r * Math.PI / mCount / 2 - textWidth / 2);
        //如果文本长度过长则：
        if (textWidth > ((int) ((360 / mCount) * Math.PI * r / 180) * 4 / 5)) {
        int len = string.length();
        // The split is at len / 2, so an odd length puts the extra character in the bottom half;
        // the spaced label "1 2 3 4 5" (length 9) becomes "1 2 " and "3 4 5".
        String stringTop = string.substring(0,len/2);
        String stringBottom = string.substring(len/2,len);
            float measureText1 = mTextPaint.measureText(stringTop);
            float measureText2 = mTextPaint.measureText(stringBottom);
            int textTop = (int) (2 * r * Math.PI / mCount / 2 - measureText1/2);
            int textBottom = (int) (2 * r * Math.PI / mCount / 2 - measureText2 /2);
            // ascent is negative and descent positive, so this sum is negative, and subtracting
            // 1.5 times it moves the second line farther from the arc, toward the center.
            float textHeight = mTextPaint.ascent()+mTextPaint.descent();
            canvas.drawTextOnPath(stringTop, t, textTop, padding *3/2, mTextPaint);
            canvas.drawTextOnPath(stringBottom, t, textBottom , padding *3/2- (int) (textHeight * 1.5), mTextPaint);
        //当文字过长时则换行显示
        }else {
            canvas.drawTextOnPath(string, t, textMaxWidth, padding * 3 / 2, mTextPaint);
        }
    }

    /**
     * Each label gets a space between characters, and trim drops the trailing one, so "123"
     * becomes "1 2 3". The shrink here works on the current padding, and onMeasure recomputes it
     * from the width on the next measure.
     */
    public void setTexts(String[] texts) {
        if (texts.length > 6) {
            padding = padding / texts.length * 6;
            mTextPaint.setTextSize(padding);
        }
        this.texts = new String[texts.length];
        for (int i = 0; i < texts.length; i++) {
            char[] temp = texts[i].toCharArray();
            StringBuffer ss = new StringBuffer("");
            for (char c : temp) {
                ss.append(c).append(" ");
            }
            this.texts[i] = ss.toString().trim();
        }
        // The sector count follows the number of labels passed in.
        mCount = texts.length;
        invalidate();
    }

    /**
     * true means idle. start clears it, and onAnimationEnd sets it back.
     */
    boolean flag = true;
    Random random = new Random();

    public void start(final int count) {
        if (!flag) {
            Toast.makeText(getContext(), "抽奖中", Toast.LENGTH_SHORT).show();
            return;
        }
        flag = !flag;
        // For example, with mCount 5 and count 2, start = 72 * 2 + 36 = 180. The view then turns 8
        // to 15 full turns plus 180 degrees counterclockwise, which brings that sector's middle,
        // drawn at 90 degrees, to the top at -90.
        int start = (360 / mCount) * count, end = 360 / mCount / 2;
        start += end;
        int s = (random.nextInt(8) + 8) * 360 + start;
        RotateAnimation anim = new RotateAnimation(0, -s,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);  //围绕自身中心点旋转
        anim.setDuration(2000);
        // fillAfter keeps the final pose on screen. Each new spin starts again from angle 0, so
        // the wheel returns to its unrotated pose before turning.
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The listener receives the requested index before flag is reset, so a call to
                // start from inside the callback still gets the "抽奖中" toast and returns.
                if (animEnd != null)
                    animEnd.onAnimationEnd(count);
                flag=true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(anim);
    }

    public void setAnimEnd(AnimEnd animEnd) {
        this.animEnd = animEnd;
    }

    AnimEnd animEnd;

    public interface AnimEnd {
        void onAnimationEnd(int position);
    }
}
