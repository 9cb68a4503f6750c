/*
 * Shows a calendar date picker in a dialog, starting from a date passed to newInstance, and
 * reports the chosen date to a listener when the user confirms. newInstance stores the date as
 * epoch milliseconds in the arguments. onCreate turns them into mCalendar, or leaves it at the
 * current time if they are absent. onCreateDialog seeds the DatePicker from mCalendar, and
 * onDateChanged keeps mCalendar in step with every change. The listener lives only in a field, so
 * setOnDatePickedListener must be called on this instance before the user confirms.
 */
package com.ixvoro.android.zsww.usualbiz.view.reportquerybiz;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogFragment extends DialogFragment implements DatePicker.OnDateChangedListener {

    private static final String ARG_TIME_MILLIS = "TimeMillis";

    private OnDatePickedListener mListener;
    /**
     * Selected date, created in onCreate and updated by onDateChanged; set(year, month, day)
     * leaves the time of day untouched, so the hour and minute come from the initial value.
     */
    private Calendar mCalendar;

    public static DatePickerDialogFragment newInstance(Date selectedDate) {
        Bundle bundle = new Bundle();
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        // selectedDate must be non-null; its millisecond value is the only thing carried into the
        // fragment.
        bundle.putLong(ARG_TIME_MILLIS, selectedDate.getTime());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
            if (getArguments() != null) {
                // A missing key yields -1, which leaves mCalendar at the moment of creation.
                long sd = getArguments().getLong(ARG_TIME_MILLIS, -1);
                if (sd != -1) {
                    mCalendar.setTimeInMillis(sd);
                }
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        DatePicker datePicker = new DatePicker(getContext());
        // Month is zero-based here, as in Calendar (for example, March is 2), so values pass
        // straight through; this fragment receives each change via onDateChanged.
        datePicker.init(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH), this);
        builder.setView(datePicker);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    // Reports mCalendar as last updated by onDateChanged, or the initial date if
                    // the user changed nothing; with no listener set, confirming only closes the
                    // dialog.
                    mListener.onDatePicked(mCalendar.getTime());
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
            }
        });
        return builder.create();
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        mCalendar.set(year, monthOfYear, dayOfMonth);
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        mListener = listener;
    }

    /**
     * Package-private, so only classes in this package can register for the picked date.
     */
    interface OnDatePickedListener {
        void onDatePicked(Date selectedDate);
    }
}
