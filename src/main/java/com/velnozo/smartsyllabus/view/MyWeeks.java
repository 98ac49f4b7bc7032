/*
 * Draws the week header strip: eight column backgrounds starting after the class column, with
 * today's column filled in the border color and the others in a light tint, a 4-pixel line along
 * the bottom, and the seven localized day names centered in the first seven columns. Sizes come
 * from MainActivity's shared dimensions. isEnglish and length decide whether to shift the names
 * right, and drawText centers each name from an estimated width.
 */
package com.velnozo.smartsyllabus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.velnozo.smartsyllabus.R;
import com.velnozo.smartsyllabus.activity.MainActivity;

/**
 * MyWeeks用于画星期表头的内容
 */

public class MyWeeks extends View {
    Context context;
    private Paint paint_text;//用于画文字的画笔
    private Paint paint_line;//边框画笔
    private Paint paint_light;//淡色
    /**
     * 1-based: 1 highlights the Monday column (i = 0).
     */
    int today;//今天是星期几

    public MyWeeks(Context context, int today) {
        super(context);
        this.context = context;
        paint_text = new Paint();
        paint_text.setFakeBoldText(false);// 设置是否为粗体文字
        paint_text.setAntiAlias(false);// 设置画笔的锯齿效果
        paint_text.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint_text.setStrokeWidth(0);// 设置空心边框的宽度
        paint_text.setTextSize(MainActivity.rateX * 27);// 设置所绘制文字的大小
        paint_text.setColor(Color.rgb(0, 0, 0));// 设置所绘制文字的颜色

        paint_line = new Paint();
        paint_line.setFakeBoldText(false);// 设置是否为粗体文字
        paint_line.setAntiAlias(false);// 设置画笔的锯齿效果
        paint_line.setStrokeWidth(0);// 设置空心边框的宽度
        paint_line.setColor(Color.rgb(151, 188, 232));// 设置边框的颜色

        paint_light = new Paint();
        paint_light.setFakeBoldText(false);// 设置是否为粗体文字
        paint_light.setAntiAlias(false);// 设置画笔的锯齿效果
        paint_light.setStrokeWidth(0);// 设置空心边框的宽度
        paint_light.setColor(Color.rgb(214, 226, 242));// 设置淡色背景的颜色
        this.today = today;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int className_width = MainActivity.classWidth + 1;
        int rectangle_width = MainActivity.rectangleWidth;
        int weeksName_height = MainActivity.weekHeight + 1;
        // Eight backgrounds are filled, but names are drawn only for i 0 to 6.
        int week_titleTimes = 8;

        for (int i = 0; i < week_titleTimes; i++) {
            // today's column takes the darker border paint; the others take the light one.
            if (i + 1 == this.today) {
                canvas.drawRect(className_width + rectangle_width * i, 0,
                        className_width + rectangle_width * (i + 1),
                        weeksName_height, paint_line);
            } else {
                canvas.drawRect(className_width + rectangle_width * i, 0,
                        className_width + rectangle_width * (i + 1),
                        weeksName_height,paint_light);
            }
        }
        // 4-pixel line in the border color across the bottom edge.
        canvas.drawRect(0,
                weeksName_height - 4,
                className_width + rectangle_width * week_titleTimes,
                weeksName_height, paint_line);

        int xPosition = className_width;
        // Names with no Chinese characters start 20·rateX further right.
        if(isEnglish(context.getString(R.string.Monday))){
            xPosition += 20*MainActivity.rateX;
        }
        for (int i = 0; i < week_titleTimes; i++) {
            switch (i) {
                case 0:
                        drawText(canvas, xPosition, 0, rectangle_width,
                            weeksName_height, context.getString(R.string.Monday), paint_text);
                    break;
                case 1:
                    drawText(canvas, xPosition, 0, rectangle_width,
                            weeksName_height, context.getString(R.string.Tuesday), paint_text);
                    break;
                case 2:
                    drawText(canvas, xPosition, 0, rectangle_width,
                            weeksName_height, context.getString(R.string.Wednesday), paint_text);
                    break;
                case 3:
                    drawText(canvas, xPosition, 0, rectangle_width,
                            weeksName_height, context.getString(R.string.Thursday), paint_text);
                    break;
                case 4:
                    drawText(canvas, xPosition, 0, rectangle_width,
                            weeksName_height, context.getString(R.string.Friday), paint_text);
                    break;
                case 5:
                    drawText(canvas, xPosition, 0, rectangle_width,
                            weeksName_height, context.getString(R.string.Saturday), paint_text);
                    break;
                case 6:
                    drawText(canvas, xPosition, 0, rectangle_width,
                            weeksName_height, context.getString(R.string.Sunday), paint_text);
                    break;
                default:
                    break;
            }
            // Advances even for i = 7, where nothing is drawn.
            xPosition += rectangle_width;
        }
    }

    public boolean isEnglish(String s) {
        // True when no character counted double, i.e. none lies in U+4E00 to U+9FA5; an empty
        // string also gives true (0 equals 0).
        if(length(s) == s.length())
            return true;
        else
            return false;
    }

    public int length(String value) {
        int valueLength = 0;
        // Each one-character substring is matched against this class, so only a single ideograph
        // counts as 2.
        String chinese = "[\u4e00-\u9fa5]";
        // 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1
        if(value==null || value.equals(""))
            return 0;
        for (int i = 0; i < value.length(); i++) {
            // 获取一个字符
            String temp = value.substring(i, i + 1);
            // 判断是否为中文字符
            if (temp.matches(chinese)) {
                // 中文字符长度为2
                valueLength += 2;
            } else {
                // 其他字符长度为1
                valueLength += 1;
            }
        }
        return valueLength;
    }

    public void drawWeek(Canvas canvas, int week_titleTimes, int className_width, int rectangle_width, int weeksName_height) {
    }

    public void drawText(Canvas canvas, int x, int y, int weidth, int height,
                         final String text, Paint paint) {
        // Falls back to paint_text when no paint is given.
        Paint myPaint = paint_text;
        if (paint != null) {
            myPaint = paint;
        }
        // Width is estimated as character count times the text size of paint_text, whatever paint
        // draws the text. Example: "Mon" at size 27 is 81 wide, so in a 100-wide column it starts
        // (100-81)/2 = 9 in; with height 41 the baseline is (41+27)/2 = 34.
        int i = text.length();
        float textSize = paint_text.getTextSize();
        i = (int) (i * textSize);
        canvas.drawText(text,  x + (weidth - i) / 2,y + (height + textSize) / 2, myPaint);
    }
}
