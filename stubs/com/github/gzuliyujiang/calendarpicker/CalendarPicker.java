/*
 * Builds its whole view in onCreate, so the range, selected date and festival provider should be
 * set before the dialog first shows. Each arrow tap moves the month and redraws the grid through
 * showMonth. The first week is padded with blanks up to the month's first weekday, counting from
 * Sunday, and the last week is padded to seven cells. By default the range runs from today to
 * twelve months ahead. The next arrow is disabled once the following month starts after maxDate.
 */
package com.github.gzuliyujiang.calendarpicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.gzuliyujiang.calendarpicker.core.FestivalProvider;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for CalendarPicker (the library is not served): a dialog showing one month at a time,
 * each day with its festival label. Days outside the allowed range are disabled; a tap on another
 * day hands that day (at 00:00) to the listener and closes the dialog. Each day cell carries its
 * date "yyyy-MM-dd" as content description.
 */
public class CalendarPicker extends Dialog {
    private static final int COLOR_SELECTED = 0xFFFF8A3D;
    private final Calendar minDate = startOfDay(System.currentTimeMillis());
    private Calendar maxDate = (Calendar) minDate.clone();
    private final Calendar month = Calendar.getInstance();
    private long selectedDate = System.currentTimeMillis();
    private FestivalProvider festivalProvider;
    private OnSingleDatePickListener onSingleDatePickListener;
    private TextView title;
    private Button prev, next;
    private LinearLayout weeks;

    public CalendarPicker(Activity activity) {
        super(activity);
        maxDate.add(Calendar.MONTH, 12);
    }

    /** Days from today to the same day the given number of months later can be picked. */
    public void setRangeDateOnFuture(int months) {
        maxDate = (Calendar) minDate.clone();
        maxDate.add(Calendar.MONTH, months);
    }

    /** The day marked as picked, and whose month opens first. */
    public void setSelectedDate(long timeInMillis) {
        selectedDate = timeInMillis;
    }

    public void setFestivalProvider(FestivalProvider festivalProvider) {
        this.festivalProvider = festivalProvider;
    }

    public void setOnSingleDatePickListener(OnSingleDatePickListener listener) {
        onSingleDatePickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout header = new LinearLayout(getContext());
        header.setGravity(Gravity.CENTER_VERTICAL);
        prev = new Button(getContext());
        prev.setText("<");
        prev.setOnClickListener(v -> moveMonth(-1));
        title = new TextView(getContext());
        title.setGravity(Gravity.CENTER);
        next = new Button(getContext());
        next.setText(">");
        next.setOnClickListener(v -> moveMonth(1));
        header.addView(prev);
        header.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next);
        weeks = new LinearLayout(getContext());
        weeks.setOrientation(LinearLayout.VERTICAL);
        root.addView(header);
        root.addView(weeks);
        setContentView(root);
        month.setTime(startOfDay(selectedDate).getTime());
        month.set(Calendar.DAY_OF_MONTH, 1);
        showMonth();
    }

    private void moveMonth(int delta) {
        month.add(Calendar.MONTH, delta);
        showMonth();
    }

    private void showMonth() {
        title.setText(new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(month.getTime()));
        prev.setEnabled(month.after(minDate));
        Calendar nextMonth = (Calendar) month.clone();
        nextMonth.add(Calendar.MONTH, 1);
        next.setEnabled(!nextMonth.after(maxDate));
        weeks.removeAllViews();
        LinearLayout row = addRow();
        for (String weekday : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            addCell(row, weekday);
        }
        row = addRow();
        for (int i = 1; i < month.get(Calendar.DAY_OF_WEEK); i++) {
            addCell(row, "");
        }
        Calendar day = (Calendar) month.clone();
        long selectedDay = startOfDay(selectedDate).getTimeInMillis();
        while (day.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
            if (row.getChildCount() == 7) {
                row = addRow();
            }
            Date date = day.getTime();
            String festival = festivalProvider == null ? "" : festivalProvider.provideText(date);
            TextView cell = addCell(row, day.get(Calendar.DAY_OF_MONTH) + (festival.isEmpty() ? "" : "\n" + festival));
            cell.setContentDescription(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date));
            cell.setEnabled(!day.before(minDate) && !day.after(maxDate));
            cell.setTextColor(cell.isEnabled() ? Color.BLACK : Color.LTGRAY);
            if (day.getTimeInMillis() == selectedDay) {
                cell.setBackgroundColor(COLOR_SELECTED);
            }
            cell.setOnClickListener(v -> pick(date));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        while (row.getChildCount() < 7) {
            addCell(row, "");
        }
    }

    private void pick(Date date) {
        selectedDate = date.getTime();
        dismiss();
        if (onSingleDatePickListener != null) {
            onSingleDatePickListener.onSingleDatePicked(date);
        }
    }

    private LinearLayout addRow() {
        LinearLayout row = new LinearLayout(getContext());
        weeks.addView(row);
        return row;
    }

    private TextView addCell(LinearLayout row, String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setMinHeight(96);
        row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return cell;
    }

    private static Calendar startOfDay(long timeInMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeInMillis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
