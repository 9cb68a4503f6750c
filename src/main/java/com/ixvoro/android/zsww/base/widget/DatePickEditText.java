/*
 * A text field that holds a date as a yyyy-MM-dd string and lets the user pick it from a dialog.
 * Gaining focus or a click opens the dialog, which is prefilled from the current text or today's
 * date and limited by minDate and maxDate. The done button, or on API 26 and above any date change
 * in the picker, writes the chosen date back, dismisses the dialog and notifies the listener.
 * Tapping the right-hand drawable clears the text and dismisses any open dialog. mDialog is shared
 * by all of these paths and is replaced each time the dialog opens.
 */
package com.ixvoro.android.zsww.base.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.ixvoro.android.v5.v5comm.DateUtils;
import com.ixvoro.android.zsww.base.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 功能：日期选择编辑框
 */
public class DatePickEditText extends EditTextWithClickableRightDrawable {

    /**
     * Optional lower bound for the picker; it is read only when a dialog is next opened, as is
     * maxDate.
     */
    public Date minDate;

    public Date maxDate;

    private Context mContext;

    private AlertDialog mDialog;

    private LayoutInflater layoutInflater;

    /**
     * 日期被选择时 的 监听事件
     */
    private OnDateSelectedListener mListener;

    /**
     * A tap that gives the field focus can also fire the click listener; the showing check in
     * popDialog keeps this from opening a second dialog.
     */
    private OnFocusChangeListener onFocusChangedListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // 如果已经获得焦点，则弹出日期选择弹窗
                popDialog();
            }
        }
    };

    /**
     * Called by the base class when its right drawable is tapped; clears the date and closes any
     * open picker.
     */
    private OnDrawableClickListener onDrawableClickListener = view -> {
        ((DatePickEditText) view).setText(null);
        if (mDialog != null) {
            mDialog.dismiss();
        }
    };

    /**
     * One listener serves the field itself and both dialog buttons, which are told apart by view
     * id.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == DatePickEditText.this.getId()) {
                // 如果被点击的是日期编辑框自身，则弹出日期选择弹窗
                popDialog();
            } else if (v.getId() == R.id.dialog_date_picker_done) {
                // 确定按钮被点击
                DatePicker datePicker = (DatePicker) v.getTag();
                endSelectDate(datePicker);
            } else if (v.getId() == R.id.dialog_date_picker_cancel) {
                // 取消按钮被点击
                mDialog.dismiss();
            }
        }
    };

    /**
     * Registered only on API 26 and above; there, the first date change in the picker commits the
     * date and closes the dialog without pressing done.
     */
    private DatePicker.OnDateChangedListener onDateChangeListener = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            endSelectDate(view);
        }
    };

    private void endSelectDate(DatePicker datePicker) {
        // Only year, month and day are set, so the current time of day remains but is dropped by
        // the format. Months are zero-based in both DatePicker and Calendar, so they pass straight
        // through.
        Calendar calendar = Calendar.getInstance();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        // 设置选中的日期字符串
        setText(DateUtils.StringOfDate(calendar.getTime(), "yyyy-MM-dd"));
        // 隐藏弹窗
        mDialog.dismiss();
        // 触发事件
        if (mListener != null) {
            mListener.dateSelected();
        }
    }

    public DatePickEditText(Context context) {
        super(context);
        init();
    }

    public DatePickEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * Package-private and called by both constructors to wire up the listeners and the inflater.
     */
    void init() {
        mContext = this.getContext();
        this.setOnClickListener(onClickListener);
        this.setOnFocusChangeListener(onFocusChangedListener);
        this.setOnDrawableClickListener(onDrawableClickListener);
        layoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * 弹出日期选择的弹窗
     */
    public void popDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            // 如果已经显示，则不再处理
            return;
        }

        Date currentDate = null;
        if (!TextUtils.isEmpty(getText())) {
            // 如果文本框中已经有值，则尝试读取该值
            String dateStr = this.getText().toString();
            // If parsing yields null, the check below falls back to today.
            currentDate = DateUtils.DateOfString(dateStr, "yyyy-MM-dd");
        }

        if (currentDate == null) {
            // 如果不标准，则默认当前时间
            currentDate = new Date();
        }

        View layout = layoutInflater.inflate(R.layout.dialog_date_picker, null);
        DatePicker datePickerCalendar = layout.findViewById(R.id.dialog_date_picker_calendar);
        Button btnDone = layout.findViewById(R.id.dialog_date_picker_done);
        Button btnCancel = layout.findViewById(R.id.dialog_date_picker_cancel);

        // The bounds are set before the displayed date is set.
        if (minDate != null) {
            datePickerCalendar.setMinDate(minDate.getTime());
        }
        if (maxDate != null) {
            datePickerCalendar.setMaxDate(maxDate.getTime());
        }

        // 设置DatePicker控件显示的日期
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(currentDate);
        datePickerCalendar.updateDate(nowCalendar.get(Calendar.YEAR), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.DAY_OF_MONTH));

        // setOnDateChangedListener 需要 api 26 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            datePickerCalendar.setOnDateChangedListener(onDateChangeListener);
        }

        // The done button carries the picker as its tag so the shared click listener can read the
        // chosen date.
        btnDone.setTag(datePickerCalendar);
        btnDone.setOnClickListener(onClickListener);
        btnCancel.setOnClickListener(onClickListener);

        // A new dialog is built on every open, and the reference to any earlier one is replaced.
        this.mDialog = new AlertDialog.Builder(mContext).create();
        this.mDialog.setView(layout);
        this.mDialog.show();

    }

    /**
     * 日期选中时触发的监听器
     */
    public interface OnDateSelectedListener {
        void dateSelected();
    }

    /**
     * 设置日期被选中的事件
     *
     * @param listener 一个监听器
     */
    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.mListener = listener;
    }
}
