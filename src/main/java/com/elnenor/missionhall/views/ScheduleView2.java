/*
 * Draws a two-step withdrawal progress panel: an icon beside status, amount, account and remark
 * text at the top, a vertical line, and a second icon with notice text below it, whose colours
 * follow the checked flag. The constructor loads the icons from XML attributes, onMeasure derives
 * the x positions from the measured width and the icon height, and setData supplies the text and
 * flag and triggers a redraw. Every vertical position is a multiple of the text size, so the
 * layout scales with the icon height.
 */
package com.elnenor.missionhall.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * 任务进程的自定义控件
 * <p>
 * 根据{@link #checked} 进行重绘
 */
@Deprecated
public class ScheduleView2 extends View {
    /**
     * 主色调
     */
    private String primaryColor = "#5E8ACC";
    /**
     * 次要颜色
     */
    private String inactiveColor = "#9E9E9E";
    /**
     * 提示文本颜色
     */
    private String hintColor = "#BABABA";
    /**
     * Taken from the unchecked icon; it also sets where the vertical line starts, just under the
     * top icon.
     */
    private int bitmapHeight;
    /**
     * 是否选中
     */
    private boolean checked = false;

    private int measuredHeight;
    private int measuredWidth;
    /**
     * 需要使用到的数据
     */
    private String amount;
    private String account;
    private String remark;
    private String statusText = "提交申请已经提交";
    private String noticeText = "我们将在7个工作日内进行处理";

    private int textSize;
    private int lineX;
    private int textX;
    private int textMargin;

    /**
     * 对应的图标
     */
    private Bitmap checkedBitmap, uncheckedBitmap;

    public ScheduleView2(Context context) {
        this(context, null);
    }

    public ScheduleView2(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * Needs attrs carrying app-namespace drawable references "checked" and "check". The unchecked
     * icon's height sets the text size: a 50px icon gives 40px text. Built in code, without attrs,
     * the view has no icons and draws nothing.
     */
    public ScheduleView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs == null) {
            return;
        }
        // 加载按钮 资源
        int checked_id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "checked", -1);
        this.checkedBitmap = BitmapFactory.decodeResource(getResources(), checked_id);
        int unchecked_id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "check", -1);
        this.uncheckedBitmap = BitmapFactory.decodeResource(getResources(), unchecked_id);
        this.bitmapHeight = uncheckedBitmap.getHeight();
        this.textSize = (int) (bitmapHeight * 0.8);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredHeight = getMeasuredHeight();
        measuredWidth = getMeasuredWidth();
        /**
         * 与 onDraw()方法中绘制的元素位置有关
         */
        lineX = measuredWidth / 2 + bitmapHeight / 2;
        // A fifth of the width, subtracted from every x position in onDraw to move the whole panel
        // left of centre.
        textMargin = (int) (measuredWidth * 0.2);
        textX = measuredWidth / 2 + bitmapHeight;
    }

    /**
     * 外部调用
     * 传入对应的数据
     *
     * @param amount
     * @param account
     * @param remark
     * @param statusText
     * @param noticeText
     * @param checked
     */
    public void setData(String amount, String account, String remark, String statusText, String noticeText, boolean checked) {

        this.amount = amount;
        this.account = account;
        this.remark = remark;
        // Null or empty status and notice strings keep the current text, which starts as the
        // built-in defaults.
        if (!TextUtils.isEmpty(statusText)) {
            this.statusText = statusText;
        }
        if (!TextUtils.isEmpty(noticeText)) {
            this.noticeText = noticeText;
        }
        // Amount, account and remark are stored as given, even when null, and a null one stops
        // onDraw from drawing anything.
        this.checked = checked;
        // invalidate schedules onDraw with the new values.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without the icons, or until setData has supplied a non-null amount,
        // account and remark.
        if (amount == null || account == null || remark == null || statusText == null || noticeText == null || checkedBitmap == null) {
            return;
        }
        // 绘制线
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(Color.parseColor(primaryColor));
        //绘制提交申请文本
        Paint txtPaint1 = new Paint();
        txtPaint1.setStyle(Paint.Style.FILL);
        txtPaint1.setAntiAlias(true);
        txtPaint1.setStrokeWidth(1);
        txtPaint1.setColor(Color.parseColor(primaryColor));
        txtPaint1.setTextSize(textSize);
        //绘制备注文本的画笔
        Paint txtPaint2 = new Paint();
        txtPaint2.setStyle(Paint.Style.FILL);
        txtPaint2.setAntiAlias(true);
        txtPaint2.setStrokeWidth(1);
        txtPaint2.setColor(Color.parseColor(hintColor));
        txtPaint2.setTextSize(textSize);
        //绘制金额的画笔
        Paint txtPaint3 = new Paint();
        txtPaint3.setStyle(Paint.Style.FILL);
        txtPaint3.setAntiAlias(true);
        txtPaint3.setStrokeWidth(2);
        txtPaint3.setColor(Color.parseColor(primaryColor));
        // The amount is drawn one and a half times the normal text size.
        txtPaint3.setTextSize((float) (textSize * 1.5));
        /**绘制选中的bitmap**/
        canvas.drawBitmap(checkedBitmap, measuredWidth / 2 - textMargin, 0, paint);
        // Baselines step down in multiples of the text size; with a text size of 40 the status,
        // withdrawal, account and remark lines sit at 40, 120, 200 and 280.
        canvas.drawText(statusText, textX - textMargin, textSize, txtPaint1);
        canvas.drawText("提现 ", textX - textMargin, textSize * 3, txtPaint1);
        // The amount starts three text sizes to the right of the label on the same baseline.
        canvas.drawText(amount + "元", textX - textMargin + textSize * 3, textSize * 3, txtPaint3);
        canvas.drawText("到账 " + account, textX - textMargin, textSize * 5, txtPaint1);
        canvas.drawText(remark, textX - textMargin, textSize * 7, txtPaint2);
        // The colours change only after the top block is drawn, so the checked flag affects just
        // the notice text, the line and the lower icon.
        if (checked) {
            paint.setColor(Color.parseColor(primaryColor));
            txtPaint1.setColor(Color.parseColor(primaryColor));
        } else {
            paint.setColor(Color.parseColor(inactiveColor));
            txtPaint1.setColor(Color.parseColor(inactiveColor));
        }
        canvas.drawText(noticeText, textX - textMargin, textSize * 10, txtPaint1);
        Path path = new Path();
        path.moveTo(lineX - textMargin, bitmapHeight);
        // With a 50-pixel icon and text size 40, the line runs from y 50 down to 360, where the
        // lower icon's top edge sits; the notice baseline is at 400.
        path.lineTo(lineX - textMargin, textSize * 9);
        canvas.drawPath(path, paint);
        //左边线下方的图标源
        if (checked) {
            canvas.drawBitmap(checkedBitmap, measuredWidth / 2 - textMargin, textSize * 9, paint);
        } else {
            canvas.drawBitmap(uncheckedBitmap, measuredWidth / 2 - textMargin, textSize * 9, paint);
        }
    }
}
