/*
 * Lays out and scrolls the timetable grid: onMeasure calls init each pass to work out cell sizes
 * and scroll limits, and onLayout places every child by its index, offset by the scroll state.
 * Touches go from onTouch to a GestureDetector. onScroll turns the finger's movement since onDown
 * into a clamped temporary offset (currentX/currentY), and the finger-up in onTouch adds it into
 * the static worldX/worldY. Taps and long presses are mapped to a cell index by myClickAnalyse and
 * posted to MainActivity.handler. Any code can post to the static handler to force a re-layout.
 */
package com.velnozo.smartsyllabus.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnozo.smartsyllabus.activity.MainActivity;
import com.velnozo.smartsyllabus.info.MyClassInfo;

/**
 * 我的自定义ViewGroup
 * 是课程表布局的整个控件
 * 支持滑动
 */
@SuppressWarnings({"ALL", "HandlerLeak"})
public class MyViewGroup extends RelativeLayout implements View.OnTouchListener,
        GestureDetector.OnGestureListener {

    // Committed scroll offset, static so every instance shares it; onScroll keeps worldX+currentX
    // between -canMoveX and 0, so after a commit it is zero or negative.
    public static int worldX;//世界视图X轴绝对坐标
    public static int worldY;//世界视图Y轴绝对坐标
    public static Handler handler_reflushScreenWidht_Height;
    // Posting any message here makes the view call requestLayout on the thread that created the
    // handler; init builds a new one on every measure pass.
    public static Handler handler;//更新Viewgroup的handler
    private Paint paint_line;//用于画线的画笔
    private int view_screenWidth;
    private int view_screenHeight;
    private int rectangleWidth;//一个格子的宽度
    private int rectangleHeight;//一个格子的高度
    private int classNum;//节数
    private int weekNum;//星期数
    private int classWidth;//课次列宽度
    private int weekHeight;//星期行高度
    // One-pixel inset so course cells sit just inside the grid lines.
    private int xOffset = 1;//子窗体相对父窗体向右偏移的距离(像素)
    private int yOffset = 1;//子窗体相对父窗体向下偏移的距离
    // How far the table may move left/up; 0 when the table fits in the view.
    private int canMoveX;
    private int canMoveY;
    // Finger position at gesture start, used both for the drag delta and for the tap hit test;
    // reset to 0 on finger-up.
    float downX, downY;//MOVE和DOWN决定控件的位移
    // Drag delta of the gesture in progress, not yet added into worldX.
    private int currentX;//单次移动后的总X轴偏移量
    private int currentY;//单次移动后的总Y轴偏移量
    private GestureDetector detector;
    private int tableWidth;//整张课程表的宽度
    private int tableHeight;//整张课程表的高度

    public MyViewGroup(Context context, int view_width, int view_Height) {
        super(context);
    }

    public MyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 初始化
     * 手势,滑动范围
     */
    @SuppressLint("HandlerLeak")
    public void init(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs on every measure pass, so the detector, handler and paint are rebuilt each time,
        // and the measured size is also published to MainActivity.
        view_screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        view_screenHeight = MeasureSpec.getSize(heightMeasureSpec);
        MainActivity.width = view_screenWidth;
        MainActivity.height = view_screenHeight;
        detector = new GestureDetector(this);//注册手势
        detector.setIsLongpressEnabled(true);//设置可长按

        setOnTouchListener(this);//设置触摸监听器
        setLongClickable(false);

        rectangleWidth = MainActivity.rectangleWidth;
        rectangleHeight = MainActivity.rectangleHeight;
        weekNum = 7;//恒等7
        classNum = 12;
        classWidth = MainActivity.classWidth;
        weekHeight = MainActivity.weekHeight;
        // Example: classWidth 50 and rectangleWidth 100 give 750; weekHeight 40, rectangleHeight
        // 80 and 12 classes a day give 1000. In a 720×1280 view canMoveX is 30 and canMoveY is
        // -280, clamped to 0.
        tableWidth = classWidth + rectangleWidth * weekNum;
        tableHeight = weekHeight + rectangleHeight * MainActivity.classNumADay;
        //确定最大可以滑动的范围
        canMoveX = tableWidth - view_screenWidth;
        canMoveY = tableHeight - view_screenHeight;
        //表格宽度小于屏幕时不允许横向滑动
        if (canMoveX < 0) {
            canMoveX = 0;
        }
        //表格高度小于屏幕时不允许纵向滑动
        if (canMoveY < 0) {
            canMoveY = 0;
        }
        final MyViewGroup myViewGroup = this;

        //更新布局
        handler = new Handler() {
            public void handleMessage(Message message) {
                myViewGroup.requestLayout();
            }
        };

        paint_line = new Paint();
        paint_line.setFakeBoldText(false);// 设置是否为粗体文字
        paint_line.setAntiAlias(false);// 设置画笔的锯齿效果
        paint_line.setStrokeWidth(0);// 设置空心边框的宽度
        paint_line.setColor(Color.rgb(151, 188, 232));// 设置线条的颜色
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // init runs after super so the given specs already hold this view's size before layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        init(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Children are placed by position, so the order they were added in matters: 0 and 1 are
        // background layers, 2 to childCount-4 are course cells, and the last three are the class
        // column, the week header and the corner.
        int childCount = this.getChildCount();
        // Follows vertical scrolling only.
        View childHorLine = this.getChildAt(0);
        if (childHorLine != null) {
            childHorLine.layout(
                    0,
                    0 + worldY + currentY,
                    weekNum * rectangleWidth,
                    classNum * rectangleHeight + weekHeight + worldY
                            + currentY);
        }
        // Follows scrolling on both axes.
        View childverLine = this.getChildAt(1);
        if (childverLine != null) {
            childverLine.layout(
                    0 + worldX + currentX,
                    0 + worldY + currentY,
                    classNum * rectangleWidth + classWidth + worldX + currentX,
                    MainActivity.classNumADay * rectangleHeight + weekHeight + worldY
                            + currentY);
        }
        // Each cell's tag is "x,y,w": 0-based column, 1-based row, rows spanned. Tag "2,3,2" with
        // classWidth 50, rectangleWidth 100, weekHeight 40, rectangleHeight 80 and no scroll gives
        // left 251, top 201, right 350, bottom 360; the -1 leaves the grid line visible.
        for (int i = 2; i < childCount - 3; i++) {
            View grid = this.getChildAt(i);
            if (grid != null) {
                String xywh[] = grid.getTag().toString().split(",");
                int xywh_x = Integer.parseInt(xywh[0]);
                int xywh_y = Integer.parseInt(xywh[1]) - 1;
                int xywh_w = Integer.parseInt(xywh[2]);
                grid.layout(xOffset + classWidth + rectangleWidth * xywh_x
                                + worldX + currentX,
                        yOffset + weekHeight + rectangleHeight * xywh_y
                                + worldY + currentY,
                        xOffset + classWidth + rectangleWidth + rectangleWidth
                                * xywh_x + worldX + currentX - 1,
                        yOffset + weekHeight + rectangleHeight * xywh_w
                                + rectangleHeight * xywh_y + worldY + currentY - 1);
            }
        }

        // Follows vertical scrolling only, so the class column stays pinned at the left.
        View childClass = this.getChildAt(childCount - 3);
        if (childClass != null) {
            childClass.layout(
                    0,
                    0 + worldY + currentY,
                    classWidth + 1,
                    classNum * rectangleHeight + weekHeight
                            + worldY + currentY);
        }
        // Follows horizontal scrolling only, so the day header stays pinned at the top.
        View childWeek = this.getChildAt(childCount - 2);
        if (childWeek != null) {
            childWeek.layout(
                    0 + worldX + currentX,
                    0,
                    classNum * rectangleWidth + classWidth + worldX
                            + currentX, weekHeight + 1);
        }
        // Never moves; as the last child it covers the overlap of the header and the column.
        View childBack = this.getChildAt(childCount - 1);
        if (childBack != null) {
            childBack.layout(0, 0, classWidth + 1, weekHeight + 1);
        }
    }

    /**
     * 用于点击点或长按响应的点符合哪一个方块
     */
    public int myClickAnalyse(int xpoint, int ypoint) {
        // A point in the header row or the class column gives -1, which clickOrLongPress ignores.
        if (xpoint <= classWidth || ypoint <= weekHeight) {
            return -1;
        }
        // Uses only the committed offset. Example: x 280, classWidth 50, worldX -30,
        // rectangleWidth 100 gives column 2; y 200, weekHeight 40, rectangleHeight 80 gives row 2;
        // index 2*12+2 = 26 (12 rows per column).
        int tabX = (xpoint - classWidth - worldX) / rectangleWidth;
        int tabY = (ypoint - weekHeight - worldY) / rectangleHeight;
        return tabX * 12 + tabY;
    }

    public boolean onDown(MotionEvent e) {
        // Start point for onScroll and for the hit test of the tap or long press that follows.
        downX = e.getX();
        downY = e.getY();
        return false;
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    public void onLongPress(MotionEvent e) {
        clickOrLongPress(1);
    }

    /**
     * 用于通知MainActivity响应事件
     */
    public void clickOrLongPress(int msgType) {
        // msgType is 1 for a long press and 2 for a single tap; the point tested is the gesture's
        // start, not where it ended.
        int index = myClickAnalyse((int) downX, (int) downY);
        if (index != -1) {
            MyClassInfo classInfo = new MyClassInfo();
            classInfo.setIndex(index);
            classInfo.setMsgType(msgType);
            Message msg = new Message();
            msg.obj = classInfo;
            MainActivity.handler.sendMessage(msg);
        }
    }

    /**
     * 滑动事件
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        // Measured from the drag start, not summed from distanceX, so each call replaces the
        // previous delta.
        currentX = (int) (e2.getX() - downX);
        currentY = (int) (e2.getY() - downY);

        //不允许超出的状况
        while (worldX + currentX > 0) {
            currentX--;
        }
        while (worldY + currentY > 0) {
            currentY--;
        }
        while (worldX + currentX < -canMoveX) {
            currentX++;
        }
        while (worldY + currentY < -canMoveY) {
            currentY++;
        }
        requestLayout();

        return true;
    }

    public void onShowPress(MotionEvent e) {
    }

    public boolean onSingleTapUp(MotionEvent e) {
        clickOrLongPress(2);
        return false;
    }

    public boolean onTouch(View v, MotionEvent event) {
        // The detector sees every event first, so a drag's last onScroll runs before the finger-up
        // commits it; returning true keeps this view receiving the whole gesture.
        detector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Commits the drag so the next gesture starts from the new position.
                worldX += currentX;
                worldY += currentY;
                currentX = 0;
                currentY = 0;
                downX = 0;
                downY = 0;
                break;
        }
        return true;
    }
}
