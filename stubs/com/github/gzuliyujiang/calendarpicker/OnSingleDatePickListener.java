package com.github.gzuliyujiang.calendarpicker;

import java.util.Date;

/**
 * Stand-in for CalendarPicker's OnSingleDatePickListener (the library is not served): receives the
 * picked day.
 */
public interface OnSingleDatePickListener {
    void onSingleDatePicked(Date date);
}
