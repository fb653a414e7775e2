package com.telnozo.lib.datepicker;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * Scroll-wheel date picker limited to a start and an end time ("yyyy-MM-dd HH:mm"). OK hands the
 * chosen day to the listener as a millisecond timestamp; with precise time on, the hour and minute
 * are picked next and included.
 */
public class DatePicker2 extends DatePickerDialog {

    public interface DateSelectListener {
        void onDateSelected(long timestamp);
    }

    private final DateSelectListener listener;
    private final Calendar selected = Calendar.getInstance();
    private boolean scrollLoop = true;
    private boolean showTitle;
    private boolean showPreciseTime;

    public DatePicker2(Context context, DateSelectListener listener, String startTime, String endTime) {
        // The Holo dialog theme gives the spinner (scroll-wheel) form of DatePicker.
        super(context, android.R.style.Theme_Holo_Light_Dialog, null, 2000, Calendar.JANUARY, 1);
        this.listener = listener;
        DatePicker picker = getDatePicker();
        picker.setCalendarViewShown(false);
        picker.setMinDate(DateFormatter.parse(startTime));
        picker.setMaxDate(DateFormatter.parse(endTime));
    }

    /** OK hands on the picked day, or first asks for the hour and minute with precise time on. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        if (which != BUTTON_POSITIVE) {
            return;
        }
        DatePicker picker = getDatePicker();
        selected.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        if (!showPreciseTime) {
            listener.onDateSelected(selected.getTimeInMillis());
            return;
        }
        new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                selected.set(Calendar.HOUR_OF_DAY, hourOfDay);
                selected.set(Calendar.MINUTE, minute);
                listener.onDateSelected(selected.getTimeInMillis());
            }
        }, selected.get(Calendar.HOUR_OF_DAY), selected.get(Calendar.MINUTE), true).show();
    }

    /**
     * Opens the picker at date ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm"), held within the range; text
     * that is neither keeps the last date.
     */
    public void show(String date) {
        long time = DateFormatter.parse(date);
        if (time != -1) {
            selected.setTimeInMillis(time);
            updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        }
        show();
    }

    /** Whether the wheels run on from their last value back to their first. */
    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
        applyScrollLoop(getDatePicker());
    }

    /** Whether the hour and minute are picked after the day. */
    public void setCanShowPreciseTime(boolean showPreciseTime) {
        this.showPreciseTime = showPreciseTime;
    }

    /** Whether the title shows the date being picked. */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        updateTitle();
    }

    /** Whether the dialog animates as it opens and closes. */
    public void setCanShowAnim(boolean showAnim) {
        getWindow().setWindowAnimations(showAnim ? android.R.style.Animation_Dialog : 0);
    }

    /** Whether the day wheel is shown. */
    public void setShowDate(boolean showDate) {
        showWheel("day", showDate);
    }

    /** Whether the month wheel is shown. */
    public void setShowMonth(boolean showMonth) {
        showWheel("month", showMonth);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
        super.onDateChanged(view, year, month, dayOfMonth);
        // DatePicker resets the wheels' wrapping on every change.
        applyScrollLoop(view);
        updateTitle();
    }

    private void applyScrollLoop(View view) {
        if (view instanceof NumberPicker) {
            ((NumberPicker) view).setWrapSelectorWheel(scrollLoop);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                applyScrollLoop(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private void updateTitle() {
        DatePicker picker = getDatePicker();
        Calendar shown = Calendar.getInstance();
        shown.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        setTitle(showTitle ? DateFormatter.format(shown.getTimeInMillis(), false) : null);
    }

    private void showWheel(String name, boolean show) {
        View wheel = getDatePicker().findViewById(Resources.getSystem().getIdentifier(name, "id", "android"));
        if (wheel != null) {
            wheel.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
