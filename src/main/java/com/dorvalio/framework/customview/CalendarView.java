/*
 * Draws a month calendar as a vertical stack: a title bar with previous and next image buttons
 * around a year-month label, a row of weekday names, and a 6 by 7 grid of day cells. One shared
 * Calendar, plus the cached myYear and myMonth fields, holds the shown month. The month buttons,
 * setYear, setMonth, subMonth and addMonth each move myCalendar first and then call the private
 * changeDate. changeDate rereads those fields and redraws the title and then the grid. The inner
 * views are non-static inner classes that read the outer context, layout params and date fields
 * directly, so they must be built after those are set. User actions are reported through an
 * optional CalendarChangeListener.
 */
package com.dorvalio.framework.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvalio.framework.tools.Utils;

import java.util.Calendar;

/**
 * Months are 0-based throughout, as Calendar.MONTH returns them; only the title label adds 1 for
 * display.
 */
public class CalendarView extends LinearLayout {

    private Context context;

    /**
     * p fills both directions and is used by the outer view, the weekday row and the grid; params
     * spans the width with wrapped height and is used by the two title bars.
     */
    private LinearLayout.LayoutParams p;
    private LinearLayout.LayoutParams params;
    /**
     * params2 has weight 1 and is one object shared by the year-month label and each weekday name,
     * so they split the spare width evenly.
     */
    private LinearLayout.LayoutParams params1;
    private LinearLayout.LayoutParams params2;

    /**
     * Null until setCalendarChangeListener is called; every callback site checks for null first.
     */
    private CalendarChangeListener chageListener;

    private Title title;
    private DayBody dayBody;

    /**
     * Holds the shown month; myYear, myMonth and myDay are copies refreshed by changeDate, and the
     * grid also reads this calendar's day-of-week.
     */
    private Calendar myCalendar;
    private int myYear;
    private int myMonth;
    private int myDay;

    public CalendarView(Context context) {
        super(context);
        this.context = context;
        p = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        params = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        params1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 1);

        init();
    }

    /**
     * Reads today's year and month before building the children, because Title and DayBody both
     * render from those fields in their own constructors.
     */
    private void init() {
        this.setLayoutParams(p);
        this.setOrientation(LinearLayout.VERTICAL);
        myCalendar = Calendar.getInstance();
        myYear = myCalendar.get(Calendar.YEAR);
        myMonth = myCalendar.get(Calendar.MONTH);
        myDay = myCalendar.get(Calendar.DATE);

        title = new Title();
        this.addView(title);

        // DayBody is built last; its first setDay moves myCalendar to day 1 of the current month,
        // and it stays on day 1 between month changes.
        dayBody = new DayBody();
        this.addView(dayBody);
    }

    /********************************** 日历配制 *******************************************/
    public void setTitleTextSize(int size) {
        title.setTitleSize(size);
    }

    public void setTitleTextColor(int color) {
        title.setTitleTextColor(color);
    }

    /**
     * Only delegates to LinearLayout; the grid's own background is fully transparent, so this
     * colour shows behind the day cells.
     */
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    /********************************** 日历标题 *******************************************/

    public void setTitleBcakgroundImgId(int id) {
        title.setBackground(id);
    }

    public void setTitleLeftButtonImgOnResId(int resId) {
        title.setTitleLeftButtonImgOnResId(resId);
    }

    public void setTitleLeftButtonImgOffResId(int resId) {
        title.setTitleLeftButtonImgOffResId(resId);
    }

    public void setTitleRightButtonImgOnResId(int resId) {
        title.setTitleRightButtonImgOnResId(resId);
    }

    public void setTitleRightButtonImgOffResId(int resId) {
        title.setTitleRightButtonImgOffResId(resId);
    }

    /**
     * Stacks the month-switch bar above the weekday-name row and forwards styling calls to them.
     */
    class Title extends LinearLayout {

        private TitleChangeMonth titleChangeMonth;
        @SuppressWarnings("unused")
		private TitleWeekNames titleWeekNames;

        public Title() {
            super(context);
            init();
        }

        private void init() {
            titleChangeMonth = new TitleChangeMonth();
            titleWeekNames = new TitleWeekNames();
            this.setLayoutParams(params);
            this.setOrientation(LinearLayout.VERTICAL);
            this.addView(titleChangeMonth);
            this.addView(titleWeekNames);
        }

        /**
         * Only the year-month label changes with the month; the weekday names stay fixed.
         */
        public void changeDate() {
            titleChangeMonth.changeDate();
        }

        @SuppressWarnings("deprecation")
		public void setBackground(int id) {
            this.setBackgroundResource(id);
        }

        public void setTitleLeftButtonImgOnResId(int resId) {
            titleChangeMonth.setPreChangeMonthImgOn(resId);
        }

        public void setTitleLeftButtonImgOffResId(int resId) {
            titleChangeMonth.setPreChangeMonthImgOff(resId);
        }

        public void setTitleRightButtonImgOnResId(int resId) {
            titleChangeMonth.setNextChangeMonthImgOn(resId);
        }

        public void setTitleRightButtonImgOffResId(int resId) {
            titleChangeMonth.setNextChangeMonthImgOff(resId);
        }

        public void setTitleSize(int size) {
            titleChangeMonth.setTitleSize(size);
        }

        public void setTitleTextColor(int color) {
            titleChangeMonth.setTitleTextColor(color);
        }

        public void setWeekNameTextSize(int size) {
            titleWeekNames.setWeekNameTextSize(size);
        }

        public void setWeekNameTextColor(int color) {
            titleWeekNames.setWeekNameTextColor(color);
        }
    }

    /**
     * Horizontal bar of previous button, a label taking the spare width, and next button; touches
     * on the buttons move the month, and clicks on the label go to the listener.
     */
    class TitleChangeMonth extends LinearLayout {

        private ChangeMonthButton preChangeMonthButton;
        private ChangeMonthButton nextChangeMonthButton;
        private TextView showYearMonthText;
        /**
         * Shared by both buttons. After a press on either, a further ACTION_DOWN is ignored until
         * ACTION_UP or ACTION_CANCEL, so one press moves at most one month.
         */
        private boolean isDwon;

        @SuppressWarnings("deprecation")
		public TitleChangeMonth() {
            super(context);
            init();
        }

        private void init() {
            this.setLayoutParams(params);
            this.setGravity(Gravity.CENTER_VERTICAL);
            // Direction is decided by the tags set below, which the shared touch listener reads
            // back from the touched view.
            preChangeMonthButton = new ChangeMonthButton(1);
            nextChangeMonthButton = new ChangeMonthButton(2);
            showYearMonthText = new TextView(context);

            preChangeMonthButton.setLayoutParams(params1);
            showYearMonthText.setGravity(Gravity.CENTER);
            showYearMonthText.setTextSize(18);
            showYearMonthText.setTextColor(Color.BLACK);
            // params1 is the same object the previous button already holds, so this gravity
            // applies to both buttons.
            params1.gravity = Gravity.RIGHT;
            nextChangeMonthButton.setLayoutParams(params1);
            showYearMonthText.setLayoutParams(params2);

            // Fills the label from myYear and myMonth, which the outer init set before this view
            // was built.
            changeDate();

            preChangeMonthButton.setOnTouchListener(OnTouchListener);
            nextChangeMonthButton.setOnTouchListener(OnTouchListener);
            showYearMonthText.setOnClickListener(OnClickListener);
            preChangeMonthButton.setTag("pre");
            nextChangeMonthButton.setTag("next");
            this.addView(preChangeMonthButton);
            this.addView(showYearMonthText);
            this.addView(nextChangeMonthButton);
        }

        public void setTitleSize(int size) {
            showYearMonthText.setTextSize(size);
        }

        public void setTitleTextColor(int color) {
            showYearMonthText.setTextColor(color);
        }

        public void setPreChangeMonthImgOn(int resId) {
            preChangeMonthButton.setImgOnId(resId);
        }

        public void setPreChangeMonthImgOff(int resId) {
            preChangeMonthButton.setImgOffId(resId);
        }

        public void setNextChangeMonthImgOn(int resId) {
            nextChangeMonthButton.setImgOnId(resId);
        }

        public void setNextChangeMonthImgOff(int resId) {
            nextChangeMonthButton.setImgOffId(resId);
        }

        public void changeDate() {
            // The month is shown 1-based, so myMonth 0 appears as 1 followed by the month
            // character.
            showYearMonthText.setText(myYear + "年" + (myMonth + 1) + "月");
        }

        /**
         * Moves the shared calendar first, so the listener receives the new year and month with
         * the view already redrawn; an unknown tag does nothing.
         */
        private void changeMonth(String tag) {
            if ("pre".equals(tag)) {
                subMonth();
                if (chageListener != null) {
                    chageListener.onPreMonthChange(myYear, myMonth);
                }

            } else if ("next".equals(tag)) {
                addMonth();
                if (chageListener != null) {
                    chageListener.onNextMonthChange(myYear, myMonth);
                }
            }
        }

        /**
         * Swaps in the pressed image; touchUp restores the released one. Either swap is skipped
         * when that image id was never set.
         */
        private void touchDown(String tag) {
            if ("pre".equals(tag)) {
                preChangeMonthButton.changeBackgroundOn();
            } else if ("next".equals(tag)) {
                nextChangeMonthButton.changeBackgroundOn();
            }
        }

        private void touchUp(String tag) {
            if ("pre".equals(tag)) {
                preChangeMonthButton.changeBackgroundOff();
            } else if ("next".equals(tag)) {
                nextChangeMonthButton.changeBackgroundOff();
            }
        }

        /**
         * The month changes on ACTION_DOWN, not on release. Returning true consumes the DOWN, so
         * the matching UP (or CANCEL) is also delivered here.
         */
        private OnTouchListener OnTouchListener = new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                String tag = (String) v.getTag();
                if (action == MotionEvent.ACTION_DOWN) {
                    if (!isDwon) {
                        isDwon = true;
                        touchDown(tag);
                        changeMonth(tag);
                    }
                } else if (action == MotionEvent.ACTION_UP
                        || action == MotionEvent.ACTION_CANCEL) {
                    isDwon = false;
                    touchUp(tag);
                }
                return true;
            }
        };

        /**
         * Tapping the label only reports the shown year and month; it does not change the date.
         */
        private OnClickListener OnClickListener = new OnClickListener() {

            public void onClick(View v) {
                if (chageListener != null) {
                    chageListener.onShowYearAndMonthClick(myYear, myMonth);
                }
            }
        };
    }

    /**
     * Image whose background swaps between an on and an off resource; an id of 0, the value when
     * never set, leaves the background as it is.
     */
    @SuppressLint("ViewConstructor")
	class ChangeMonthButton extends ImageView {

        public int preAndNextFlag;
        public int img_on_id;
        public int img_off_id;
        private boolean isDown;

        @SuppressWarnings("deprecation")
		public ChangeMonthButton(int flag) {
            super(context);
        }

        public void setImgOnId(int resId) {
            img_on_id = resId;
        }

        /**
         * Unlike setImgOnId, this applies the image at once, so the off image is what shows before
         * the first touch.
         */
        public void setImgOffId(int resId) {
            img_off_id = resId;
            changeImg(resId);
        }

        public void changeBackgroundOn() {
            if (img_on_id != 0)
                changeImg(img_on_id);

        }

        public void changeBackgroundOff() {
            if (img_off_id != 0)
                changeImg(img_off_id);

        }

        @SuppressWarnings("deprecation")
		private void changeImg(int resId) {
            this.setBackgroundResource(resId);
        }
    }

    /**
     * One row of seven equal-width labels starting with Sunday, matching the column order DayBody
     * uses.
     */
    @SuppressLint("ViewConstructor")
	class TitleWeekNames extends LinearLayout {

        private String weekNames[] = { "Su ", "Mon",
                "Tue", "Wed", "Thu", "Fri", "Sat" };
        private TextView[] weekNameTexts;

        public TitleWeekNames() {
            super(context);
            init();
        }

        private void init() {
            this.setLayoutParams(p);
            this.setGravity(Gravity.CENTER_VERTICAL);
            weekNameTexts = new TextView[weekNames.length];
            for (int i = 0; i < weekNames.length; i++) {
                weekNameTexts[i] = new TextView(context);
                weekNameTexts[i].setLayoutParams(params2);
                weekNameTexts[i].setGravity(Gravity.CENTER);
                weekNameTexts[i].setText(weekNames[i]);
                weekNameTexts[i].setTextColor(Color.BLACK);
                weekNameTexts[i].setTextSize(16);
                this.addView(weekNameTexts[i]);
            }
        }

        public void changeDate() {
        }

        /**
         * The array needs at least as many entries as there are labels (seven); a shorter one
         * throws ArrayIndexOutOfBoundsException, and extra entries are ignored.
         */
        public void setWeekNames(String weekNames[]) {
            this.weekNames = weekNames;
            for (int i = 0; i < weekNameTexts.length; i++) {
                weekNameTexts[i].setText(weekNames[i]);
            }
        }

        public void setWeekNameTextSize(int size) {
            for (int i = 0; i < weekNameTexts.length; i++) {
                weekNameTexts[i].setTextSize(size);
            }
        }

        public void setWeekNameTextColor(int color) {
            for (int i = 0; i < weekNameTexts.length; i++) {
                weekNameTexts[i].setTextColor(color);
            }
        }
    }

    /********************************** 日历内容 *******************************************/
    @SuppressLint("ViewConstructor")
	class DayBody extends LinearLayout {

        /**
         * 42 cells in 6 rows of 7. The latest possible end is 6 leading cells plus 31 days, which
         * reaches cell 36, so every month fits.
         */
        private int dayMax = 42;
        private int rowNum = 6;
        private TextView[] dayTextView;
        @SuppressWarnings("unused")
		private LinearLayout[] rowLayout;
        /**
         * Indexed by 0-based month; the February entry is not read, since setDay handles month 1
         * separately.
         */
        private int[] dayOfMonth = { 31, 29, 31, 30, 31, 30, 31, 31, 30, 31,
                30, 31, };

        public DayBody() {
            super(context);
            init();
        }

        public void setDayTextSize(int size) {
            for (int i = 0; i < dayMax; i++) {
                dayTextView[i].setTextSize(size);
            }
        }

        public void setDayTextColor(int color) {
            for (int i = 0; i < dayMax; i++) {
                dayTextView[i].setTextColor(color);
            }
        }

        @SuppressWarnings("deprecation")
		private void init() {
            this.setLayoutParams(p);
            this.setOrientation(LinearLayout.VERTICAL);
            // Alpha 0, so the grid is see-through and the outer view's background shows.
            this.setBackgroundColor(0x00FFFFFF);
            // Row weight 1 gives the six rows equal height, and cell weight 1 below gives the
            // seven cells in a row equal width.
            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1);
            rowLayout = new LinearLayout[rowNum];
            for (int i = 0; i < rowNum; i++) {
                rowLayout[i] = new LinearLayout(context);
                rowLayout[i].setLayoutParams(rowLayoutParams);
                this.addView(rowLayout[i]);
            }
            LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT, 1);
            dayTextView = new TextView[dayMax];
            for (int i = 0; i < dayMax; i++) {
                dayTextView[i] = new TextView(context);
                dayTextView[i].setLayoutParams(textViewParams);
                dayTextView[i].setOnClickListener(onClick);
                dayTextView[i].setOnLongClickListener(longOnClick);
                dayTextView[i].setGravity(Gravity.CENTER);
                // The tag is the cell's index, which the click listeners use to read back the cell
                // text.
                dayTextView[i].setTag(i);
                dayTextView[i].setTextSize(16);
                // Cell i goes to row i / 7, column i % 7; for example, cell 15 sits in row 2,
                // column 1.
                rowLayout[i / 7].addView(dayTextView[i]);
            }
            setDay();
        }

        public void changeDate() {
            setDay();
        }

        /**
         * Rewrites all 42 cells for the month in myYear and myMonth: blanks before day 1, the
         * month's days in black, then gray numbers counting up from 1 to fill the rest.
         */
        private void setDay() {
            int dats = 0;
            // February gets 29 days when Utils.isAnnoBisestileYear returns true and 28 otherwise;
            // other months use dayOfMonth.
            if (myMonth == 1) {
                if (Utils.isAnnoBisestileYear(myYear))
                    dats = 29;
                else
                    dats = 28;
            } else {
                dats = dayOfMonth[myMonth];
            }
            // Moves the calendar to the 1st so the next line reads that day's weekday. DAY_OF_WEEK
            // runs from 1 (Sunday) to 7 (Saturday), so dayOfWeek is 0 to 6 and is the column of
            // the 1st. myCalendar stays on day 1 afterwards.
            myCalendar.set(Calendar.DAY_OF_MONTH, 1);
            /****** 一个月中第一天 ******/
            int dayOfWeek = (myCalendar.get(Calendar.DAY_OF_WEEK) - 1) % 7;

            System.out.println("dayOfWeek=== " + dayOfWeek);

            // 所有空格置空
            for (int i = 0; i <= dayOfWeek; i++) {
                // Transparent text, so these cells keep the text "00" but show nothing. Tapping
                // one reports day 0.
                dayTextView[i].setTextColor(Color.TRANSPARENT);
                dayTextView[i].setText("00");
            }

            // dats becomes the end index of the month's cells. For example, a 31-day month
            // starting on Wednesday has dayOfWeek 3: cells 0 to 2 stay blank, cells 3 to 33 show
            // 01 to 31, and cells 34 to 41 show gray 01 to 08. Cell dayOfWeek, blanked above, is
            // overwritten here.
            dats += dayOfWeek;
            for (int i = dayOfWeek; i < dats; i++) {
                // Numbers below 10 get a leading zero, so every cell holds two digits.
                if (i - dayOfWeek + 1 < 10)
                    dayTextView[i].setText("0" + (i - dayOfWeek + 1));
                else
                    dayTextView[i].setText((i - dayOfWeek + 1) + "");
                dayTextView[i].setTextColor(Color.BLACK);
            }
            // Trailing cells count on from 01 in gray; their text is what the click listeners
            // report as the day.
            for (int i = dats; i < dayMax; i++) {
                dayTextView[i].setText((i - dats + 1 < 10 ? "0" : "") + (i - dats + 1));
                dayTextView[i].setTextColor(Color.GRAY);
            }
        }

        /**
         * Reports the cell's displayed number with the shown year and month and the cell index.
         * Leading cells report 0 and trailing cells their gray number, so the index tells the
         * caller where the cell lies.
         */
        private OnClickListener onClick = new OnClickListener() {

            public void onClick(View v) {
                if (chageListener != null) {
                    int index = (Integer) v.getTag();
                    String tagStr = dayTextView[index].getText().toString();
                    if (!"".equals(tagStr)) {
                        // After setDay every cell holds two digits, so parseInt turns text such as
                        // "07" into 7.
                        int day = Integer.parseInt(tagStr);
                        chageListener.onDayClick(myYear, myMonth, day,index);
                    }
                }
            }
        };

        /**
         * Same lookup as onClick; returning true consumes the long press, so no click follows it.
         */
        private OnLongClickListener longOnClick = new OnLongClickListener() {

            public boolean onLongClick(View v) {
                if (chageListener != null) {
                    int index = (Integer) v.getTag();
                    String tagStr = dayTextView[index].getText().toString();
                    if (!"".equals(tagStr)) {
                        int day = Integer.parseInt(tagStr);
                        chageListener.onDayLongClick(myYear, myMonth, day,index );
                    }
                }
                return true;
            }
        };
    }

    /**
     * Order matters: the fields are reread from myCalendar before the title and the grid redraw
     * from them.
     */
    private void changeDate() {
        myMonth = myCalendar.get(Calendar.MONTH);
        myYear = myCalendar.get(Calendar.YEAR);
        myDay = myCalendar.get(Calendar.DATE);
        title.changeDate();
        dayBody.changeDate();
    }

    /**
     * Passing null turns off all callbacks.
     */
    public void setCalendarChangeListener(CalendarChangeListener l) {
        this.chageListener = l;
    }

    /**
     * Each setter redraws, so this redraws twice; month is 0-based.
     */
    public void setDate(int year, int month) {
        setYear(year);
        setMonth(month);
    }

    /**
     * Years of 1900 or below are ignored and the current myYear is written back instead, so the
     * view still redraws with the year unchanged.
     */
    public void setYear(int year) {
        if (year > 1900)
            myYear = year;
        myCalendar.set(Calendar.YEAR, myYear);
        changeDate();
    }

    /**
     * month is 0-based; because Calendar is lenient by default, 12 rolls to January of the next
     * year and -1 to December of the previous one.
     */
    public void setMonth(int month) {
        myCalendar.set(Calendar.MONTH, month);
        changeDate();
    }

    /**
     * Calendar.add carries across years, so from January this steps back to December of the year
     * before.
     */
    public void subMonth() {
        myCalendar.add(Calendar.MONTH, -1);
        changeDate();
    }

    public void addMonth() {
        myCalendar.add(Calendar.MONTH, 1);
        changeDate();
    }

    public void setDayTextSize(int size) {
        dayBody.setDayTextSize(size);
    }

    public void setDayTextColor(int color) {
        dayBody.setDayTextColor(color);
    }

    public void setWeekNameTextSize(int size) {
        title.setWeekNameTextSize(size);
    }

    public void setWeekNameTextColor(int color) {
        title.setWeekNameTextColor(color);
    }

    /**
     * Concrete class with empty callbacks, so a caller overrides only the events it wants; each
     * month argument is 0-based.
     */
    public static class CalendarChangeListener {
        public void onPreMonthChange(int year, int month) {
        }

        public void onNextMonthChange(int year, int month) {
        }

        public void onDayClick(int year, int month, int day,int index) {
        }

        public void onDayLongClick(int year, int month, int day,int index) {
        }

        public void onShowYearAndMonthClick(int year, int month) {
        }
    }
}
