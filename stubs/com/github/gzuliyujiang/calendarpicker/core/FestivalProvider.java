package com.github.gzuliyujiang.calendarpicker.core;

import java.util.Date;

/**
 * Stand-in for CalendarPicker's FestivalProvider (the library is not served): the label shown
 * under a day, "" for none.
 */
public interface FestivalProvider {
    String provideText(Date date);
}
