/*
 * Draws one month as a 7×6 grid of day cells from a MonthViewDataSource, either as a plain
 * calendar or, when its type is 1, as a price calendar with a second line of text under each day.
 * Each onDraw sizes the cells from the view's current width and height and rebuilds dayStrings, a
 * row/column table of day numbers where 0 marks an empty cell. A tap then goes through
 * onTouchEvent to handlePress, which uses that table to find the day, stores it in selDay,
 * redraws, and reports the date and price to the DateClick listener. The data source's month is
 * compared with Calendar.MONTH, so it is 0-based, and it is reported as month + 1.
 */
package com.zaltaria.tourism.components.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.zaltaria.tourism.R;
import com.zaltaria.tourism.models.MonthViewDataSource;
import com.zaltaria.tourism.utils.DateUtils;

import java.util.Calendar;

/**
 *
 * 绘制月历的view
 */
public class MonthView extends View {

    private static final int NUM_COLUMNS = 7;
    private static final int NUM_ROWS = 6;

    private Paint paint;

    private int columnSize, rowSize;

    /**
     * 0 means no day is selected, since day numbers start at 1.
     */
    private int selDay = 0; // 默认
    /**
     * Sizes in sp; they are multiplied by scaledDensity before being set on the paint.
     */
    private int daySize = 16;
    private int detailSize = 10;

    private MonthViewDataSource dataSource;
    /**
     * Holds the day number drawn in each cell, or 0 for an empty cell; it is filled during drawing
     * and read by handlePress.
     */
    private int[][] dayStrings; // 天

    private DateClick dateClick;

    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    private int downX = 0;
    private int downY = 0;

    /**
     * Initialised with the field, which runs inside the super constructor chain after View's
     * constructor, so getResources() is already available.
     */
    private DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (dataSource == null) {
            return;
        }
        initSize();
        // A new array is made on each draw so cells from an earlier month's layout go back to 0.
        dayStrings = new int[NUM_ROWS][NUM_COLUMNS];

        // type 1 selects the price calendar; every other value draws the plain one.
        if (dataSource.type == 1) {
            handePriceCalendar(canvas);
        } else {
            handleSimpleCalendar(canvas);
        }
    }

    // 简单日历

    /**
     * 画普通的月历使用
     * @param canvas
     */
    private void handleSimpleCalendar(Canvas canvas) {
        int monthDays = DateUtils.getMonthDays(dataSource.year, dataSource.month);
        int firstDayWeek = DateUtils.getFirstDayWeek(dataSource.year, dataSource.month);
        for (int i = 1; i <= monthDays; i++) {
            String day = i + "";
            if (isToDay(i)) {
                day = "今天";
            }
            // firstDayWeek is 1-based for the first column. If it is 3, day 1 gives cell 2 (row 0,
            // column 2) and day 31 gives cell 32 (row 4, column 4).
            int cell = i + firstDayWeek - 2;
            // With 7 columns, the remainder gives the weekday column and the quotient gives the
            // week row.
            int column = cell % 7;
            int row = cell / 7;

            dayStrings[row][column] = i;

            //绘制背景颜色,在绘制文字，后面才会覆盖背景
            int bgColor, textColor;
            if (i == selDay) {
                bgColor = R.color.orange;
                textColor = R.color.white;
            } else {
                bgColor = R.color.no_color;
                //如果日期在今天之前
                if (isBeforeToday(i)) {
                    textColor = R.color.text_gray;
                } else {
                    textColor = R.color.black;
                }
            }
            // The cell background is painted before the text; the text would be hidden if the
            // order were reversed.
            drawBackground(canvas, column, row, getResources().getColor(bgColor));
            paint.setTextSize(daySize * displayMetrics.scaledDensity);
            //绘制天
            drawText(canvas, column, row, getResources().getColor(textColor), day);
        }
    }

    /**
     * 价格日历使用
     *
     * @param canvas
     */
    private void handePriceCalendar(Canvas canvas) {
        int monthDays = DateUtils.getMonthDays(dataSource.year, dataSource.month);
        int firstDayWeek = DateUtils.getFirstDayWeek(dataSource.year, dataSource.month);

        for (int i = 1; i <= monthDays; i++) {
            String day = i + "";
            // detailTexts is indexed by day - 1, so it needs at least one entry per day of the
            // month; each entry is a map holding "detail_text" and "detail_text_color".
            String detail = (String) dataSource.detailTexts.get(i - 1).get("detail_text");

            // A numeric price of zero or less becomes empty; text that does not parse as a number
            // throws, is caught, and is kept as it is.
            try {
                double num = Double.valueOf(detail); // 出现异常， 字符串
                if (num <= 0) {
                    detail = "";
                }
            } catch (Exception e) {
            }

            if (isToDay(i)) {
                day = "今天";
            }

            int cell = i + firstDayWeek - 2;
            int column = cell % 7;
            int row = cell / 7;
            dayStrings[row][column] = i;
            //绘制背景颜色,在绘制文字，后面才会覆盖背景
            int bgColor, textColor, detailColor;
            if (i == selDay) { // 如果是选中的日期，背景是橙色，字体是白色
                textColor = detailColor = R.color.white;
                bgColor = R.color.orange;
            } else {
                // 未选中的日期
                bgColor = R.color.no_color;
                if (isBeforeToday(i)) { // 今天之前的天数没有价格
                    detail = "";
                }

                // An empty detail (no price, a non-positive price, or a past day) greys the day
                // number.
                if (detail.length() == 0) {//如果没有价格 字体颜色是灰色的
                    textColor = R.color.text_gray;
                } else {
                    textColor = R.color.black;
                    detail = "¥" + detail;
                }

                // The map value is a color resource id, because it is passed to
                // getResources().getColor below.
                detailColor = (Integer) dataSource.detailTexts.get(i - 1).get("detail_text_color");
            }
            drawBackground(canvas, column, row, getResources().getColor(bgColor));

            paint.setTextSize(daySize * displayMetrics.scaledDensity);
            //绘制天
            int y = drawText(canvas, column, row, getResources().getColor(textColor), day);

            paint.setTextSize(detailSize * displayMetrics.scaledDensity);
            drawDetailText(canvas, y, column, row, getResources().getColor(detailColor), detail);
        }
    }

    /**
     * Fills the whole cell; for example with columnSize 100 and rowSize 80, column 2 row 1 covers
     * x 200 to 300 and y 80 to 160.
     */
    private void drawBackground(Canvas canvas, int column, int row, int bgColor) {
        int left = column * columnSize;
        int top = row * rowSize;
        int right = left + columnSize;
        int bottom = top + rowSize;
        paint.setColor(bgColor);
        canvas.drawRect(left, top, right, bottom, paint);
    }

    /**
     * 绘制文字
     *
     * @param canvas
     * @param column
     * @param row
     * @param color
     * @param text
     * @return
     */
    private int drawText(Canvas canvas, int column, int row, int color, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Centres the text by the measured bounds width; for example with columnSize 100, column 2
        // and a 20 px wide text, x = 200 + 50 - 10 = 240.
        int mid = columnSize * column + (columnSize / 2 - bounds.width() / 2);
        // Baseline at cell middle plus half the text height, which roughly centres it vertically;
        // rowSize 80, row 1 and height 20 give y = 80 + 40 + 10 = 130.
        int y = row * rowSize + (rowSize / 2 + bounds.height() / 2);
        paint.setColor(color);
        canvas.drawText(text, mid, y, paint);

        return y;
    }

    /**
     * 绘制次文字
     *
     * @param canvas
     * @param textY     主文字的y
     * @param column
     * @param row
     * @param textColor
     * @param text
     */
    private void drawDetailText(Canvas canvas, int textY, int column, int row, int textColor, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int mid = columnSize * column + (columnSize / 2 - bounds.width() / 2);
        paint.setColor(textColor);

        // The detail baseline sits the detail text's own height plus 10 px below the day number's
        // baseline.
        canvas.drawText(text, mid, textY + bounds.height() + 10, paint);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps ACTION_DOWN consumed, which is needed for the
        // matching ACTION_UP to be delivered here.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                // A press counts as a tap only when the finger moved less than 10 px on both axes;
                // the midpoint of down and up is then used as the tap point.
                if (Math.abs(upX - downX) < 10 && Math.abs(upY - downY) < 10) {
                    performClick();
                    int x = (downX + upX) / 2;
                    int y = (downY + upY) / 2;
                    handlePress(x, y);
                }
                break;
        }
        return true;
    }

    /**
     * 日期点击监听
     */
    public interface DateClick {
        void OnClickDate(String date, String price);
    }

    /**
     * 处理点击日期
     *
     * @param x
     * @param y
     */
    private void handlePress(int x, int y) {
        // 尚未绘制时没有格子可点
        if (dayStrings == null || rowSize <= 0 || columnSize <= 0) {
            return;
        }
        // rowSize 80 and y 130 give row 1; columnSize 100 and x 240 give column 2.
        int row = y / rowSize;
        int column = x / columnSize;
        // 点击在格子范围之外（如宽高不能整除时的边缘）
        if (row < 0 || row >= NUM_ROWS || column < 0 || column >= NUM_COLUMNS) {
            return;
        }
        int day = dayStrings[row][column];
        if (day == 0) { // 点击了没有日期的地方
            return;
        }

        if (isBeforeToday(day)) { // 如果点击的是今天之前的日期，那么不处理
            return;
        }
        // 点击时，需要更换选中背景颜色
        if (dataSource.type == 1) {
            // The price goes through the same normalisation as in drawing, and a day with no
            // usable price cannot be selected.
            String price = (String) dataSource.detailTexts.get(day - 1).get("detail_text");
            try {
                double num = Double.valueOf(price); // 出现异常， 字符串
                if (num <= 0) {
                    price = "";
                }
            } catch (Exception e) {
            }

            if (price.length() == 0) {
                return;
            }
            selDay = dayStrings[row][column];

            invalidate();
            if (dateClick != null) {
                // The date string is built as year, month + 1 and day joined by hyphens, with no
                // zero padding.
                dateClick.OnClickDate(dataSource.year + "-" + (dataSource.month + 1) + "-" + selDay, price);
            }

        } else {
            selDay = dayStrings[row][column];

            invalidate();
            if (dateClick != null) {
                dateClick.OnClickDate(dataSource.year + "-" + (dataSource.month + 1) + "-" + selDay, "");
            }
        }
    }

    /**
     * 是不是今天
     *
     * @param day
     * @return
     */
    private boolean isToDay(int day) {

        Calendar calendar = Calendar.getInstance();
        // Both months are 0-based here, so they can be compared directly.
        if (dataSource.year == calendar.get(Calendar.YEAR) && dataSource.month == calendar.get(Calendar.MONTH)) {
            if (calendar.get(Calendar.DAY_OF_MONTH) == day) {
                return true;
            }
        }
        return false;
    }

    /**
     * 点击的日期是在今天之前
     *
     * @param day
     * @return
     */
    private boolean isBeforeToday(int day) {
        Calendar calendar = Calendar.getInstance();
        // A day counts as past when the shown year, then month, then day-of-month, compared in
        // that order, is earlier than the current one.
        if (dataSource.year < calendar.get(Calendar.YEAR)
                || (dataSource.year == calendar.get(Calendar.YEAR) && (dataSource.month < calendar.get(Calendar.MONTH)
                || (dataSource.month == calendar.get(Calendar.MONTH) && day < calendar.get(Calendar.DAY_OF_MONTH))))) {
            return true;
        }
        return false;
    }

    /**
     * 计算每个格子的宽高
     */
    private void initSize() {
        // Integer division leaves any remainder pixels at the right and bottom edge outside the
        // grid; for example a width of 705 gives 100 px columns and a 5 px strip.
        columnSize = getWidth() / NUM_COLUMNS;
        rowSize = getHeight() / NUM_ROWS;
    }

    public void setDataSource(MonthViewDataSource dataSource) {
        // selDay is not cleared, so the same day number stays highlighted in the new month.
        this.dataSource = dataSource;
        invalidate();
    }

    public void setDateClick(DateClick dateClick) {
        // Passing null is allowed; handlePress checks for it before calling back.
        this.dateClick = dateClick;
    }
}
