/*
 * Shows a full-width dialog at the bottom of the screen with a date picker and a 24-hour time
 * picker. The pickers are seeded from the Calendar given to setDateTime or from the current time,
 * with an optional title from setTitleText, and both must be set before showing. The
 * year-to-minute fields mirror the pickers through their change listeners, which snap the pickers
 * back to the current date or time whenever the selection is not later than now. On confirm, the
 * button listener gets the button id and the OnConfirmListener gets the Date that getDateTime
 * builds from those fields.
 */
package com.syrarel.yuetu.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.syrarel.acommon.kits.StringKit;
import com.syrarel.yuetu.R;
import com.syrarel.yuetu.YueTuApplication;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

/**
 * 选择日期，时间的对话框片断，确定与取消按钮
 *
 * */
public class DateTimeSelFragment extends DialogFragment implements View.OnClickListener
{
    public static final String TAG = DateTimeSelFragment.class.getSimpleName();

    private DialogInterface.OnClickListener onButtonClickListener;
    private OnConfirmListener onConfirmListener;

    private DatePicker mDatePicker;
    private TimePicker mTimePicker;
    /**
     * Null means start from the current date and time.
     */
    private Calendar dateTime = null;
    private String mTitleText;
    /**
     * Month is zero-based, as both Calendar and DatePicker use it.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;

    public void setDateTime(Calendar c) {
        dateTime = c;
    }

    public void setTitleText(String text) {
        this.mTitleText = text;
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
    }

    @Override
    public void onClick(View v)
    {
        // 清除选择器焦点
        mDatePicker.clearFocus();
        mTimePicker.clearFocus();
        if (onButtonClickListener != null) {
            // The not-later-than-now check runs only inside this branch. With a button listener
            // set, a rejected confirm shows a toast and returns without dismissing. With only an
            // OnConfirmListener set, the confirm goes ahead unchecked.
            if (v.getId() == R.id.btn_confirm && isDateTimeAfter(mTimePicker)) {
                Toast.makeText(YueTuApplication.i(),
                        YueTuApplication.i().getString(R.string.msg_err_datetime), Toast.LENGTH_SHORT).show();
                return;
            }
            onButtonClickListener.onClick(getDialog(), v.getId());
        }
        // 回调确定按钮方法
        if (onConfirmListener != null && v.getId() == R.id.btn_confirm) {
            // This uses the tracked fields rather than reading the pickers.
            onConfirmListener.onConfirm(getDateTime());
        }
        dismiss();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {

        Dialog dialog = new Dialog(getActivity(), R.style.default_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_issue_input_datetime_dialog);
        dialog.setCanceledOnTouchOutside(true);
        // 设置窗口底部
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(this);

        mDatePicker = (DatePicker) dialog.findViewById(R.id.datePicker);
        mTimePicker = (TimePicker) dialog.findViewById(R.id.timePicker);
        mTimePicker.setIs24HourView(true);

        // This is called after both pickers are found, because it walks their child views.
        setDatePickerDividerColor(mDatePicker);
        setDatePickerDividerColor(mTimePicker);

        //获取当前日期时间对象
        Calendar c = Calendar.getInstance();
        // An explicit date-time wins; otherwise the fields start at the current clock. The pickers
        // are then initialised from these fields below.
        if (dateTime != null) {
            year = dateTime.get(Calendar.YEAR);
            month = dateTime.get(Calendar.MONTH);
            day = dateTime.get(Calendar.DAY_OF_MONTH);
            hour = dateTime.get(Calendar.HOUR_OF_DAY);
            minute = dateTime.get(Calendar.MINUTE);
        } else {
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
        }

        mDatePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                // The date-only check compares the chosen day at midnight with now, so today and
                // any past day count as not later. For example, picking yesterday or today puts
                // the picker back on today's date, and only a future date is kept.
                if (isDateTimeAfter(view)) {
                    Calendar mCalendar = Calendar.getInstance();
                    // Re-initialising with this same listener keeps change tracking attached after
                    // the reset.
                    view.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH),
                            this);
                    DateTimeSelFragment.this.year = mCalendar.get(Calendar.YEAR);
                    DateTimeSelFragment.this.month = mCalendar.get(Calendar.MONTH);
                    DateTimeSelFragment.this.day = mCalendar.get(Calendar.DAY_OF_MONTH);
                } else {
                    DateTimeSelFragment.this.year = year;
                    DateTimeSelFragment.this.month = monthOfYear;
                    DateTimeSelFragment.this.day = dayOfMonth;
                }
            }
        });

        mTimePicker.setCurrentHour(hour);
        mTimePicker.setCurrentMinute(minute);
        mTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                // The check joins the date picker's day with this hour and minute at second zero.
                // For example, on today's date at 10:30:15, choosing 10:30 is not later than now
                // and snaps back to the current time, while 10:31 is kept. On a future day, any
                // time passes.
                if (isDateTimeAfter(view)) {
                    Calendar mCalendar = Calendar.getInstance();
                    DateTimeSelFragment.this.hour = mCalendar.get(Calendar.HOUR_OF_DAY);
                    DateTimeSelFragment.this.minute = mCalendar.get(Calendar.MINUTE);
                    view.setCurrentHour(DateTimeSelFragment.this.hour);
                    view.setCurrentMinute(DateTimeSelFragment.this.minute);
                } else {
                    DateTimeSelFragment.this.hour = hourOfDay;
                    DateTimeSelFragment.this.minute = minute;
                }
            }
        });

        TextView dialogTitle = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        if(StringKit.isNotBlank(mTitleText)) {
            dialogTitle.setText(mTitleText);
        }

        return dialog;
    }

    /**
     * 设置是否可以关闭对话框
     *
     * @param cancelable
     * @return
     */
    public DateTimeSelFragment setCanCancel(boolean cancelable)
    {
        super.setCancelable(cancelable);
        return this;
    }

    /**
     * 设置确认按钮回调事件监听器
     *
     * @param onClickListener
     */
    public DateTimeSelFragment setOnButtonClickListener(DialogInterface.OnClickListener onClickListener)
    {
        this.onButtonClickListener = onClickListener;

        return this;
    }

    public DateTimeSelFragment setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;

        return this;
    }

    /**
     * 选择的日期时间不晚于当前时间时返回true
     */
    private boolean isDateTimeAfter(FrameLayout tempView) {
        // Result stays false, so the method returns true exactly when the built moment is not
        // after the current time.
        boolean result = false;
        Calendar mCalendar = Calendar.getInstance();
        Calendar tempCalendar = Calendar.getInstance();

        // A DatePicker is checked at midnight of its chosen day, while a TimePicker is checked
        // together with mDatePicker's date.
        if (tempView instanceof DatePicker) {
            tempCalendar.set(((DatePicker)tempView).getYear(), ((DatePicker)tempView).getMonth(),
                    ((DatePicker)tempView).getDayOfMonth(), 0, 0, 0);
        } else {
            tempCalendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                    ((TimePicker)tempView).getCurrentHour(), ((TimePicker)tempView).getCurrentMinute(), 0);
        }
        return !tempCalendar.after(mCalendar) ? true : result;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag)
    {
        try {
            super.show(fragmentManager, tag);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void setDatePickerDividerColor(FrameLayout datePicker) {
        // Reaches the row of spinners inside the picker's platform view tree. For a DatePicker it
        // takes the first child's first child when that is a LinearLayout, otherwise the first
        // child. For a TimePicker it tries the first child's second child first.
        LinearLayout llFirst = (LinearLayout)datePicker.getChildAt(0);
        LinearLayout mSpinners = null;
        if (datePicker instanceof DatePicker) {
            if(llFirst.getChildAt(0) instanceof LinearLayout) {
                mSpinners = (LinearLayout) llFirst.getChildAt(0);
            } else if(llFirst instanceof LinearLayout) {
                mSpinners = llFirst;
            }
        } else {
            if(llFirst.getChildAt(1) instanceof LinearLayout) {
                mSpinners = (LinearLayout) llFirst.getChildAt(1);
            } else if(llFirst instanceof LinearLayout) {
                mSpinners = llFirst;
            }
        }

        if (mSpinners != null) {

            for (int i = 0; i < mSpinners.getChildCount(); i++) {

                View picker = mSpinners.getChildAt(i);

                Field[] pickerFields = NumberPicker.class.getDeclaredFields();
                for (Field pf : pickerFields) {
                    // Reflection replaces NumberPicker's private divider drawable with a plain
                    // line_gray colour. A child that is not a NumberPicker, such as a separator
                    // label, makes Field.set throw IllegalArgumentException, which is caught and
                    // printed.
                    if (pf.getName().equals("mSelectionDivider")) {
                        pf.setAccessible(true);
                        try {
                            pf.set(picker, new ColorDrawable(getResources().getColor(R.color.line_gray)));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }

                        // Only one field has that name, so the scan stops once it is handled.
                        break;
                    }

                }
            }

        }
    }


    public Date getDateTime() {
        Calendar res = Calendar.getInstance();
        // Calendar.set with five values leaves the current clock's seconds and milliseconds in
        // place. For example, choosing 14:05 while the clock reads 09:00:41 yields 14:05:41 on the
        // chosen day.
        res.set(year, month, day, hour, minute);
        return res.getTime();
    }


    /**
     * 确认时间回调方法接口
     *
     */
    public interface OnConfirmListener {
        /**
         * Receives the confirmed selection as built by getDateTime.
         */
        void onConfirm(Date date);
    }

}
