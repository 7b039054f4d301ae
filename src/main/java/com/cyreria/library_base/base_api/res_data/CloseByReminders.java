package com.cyreria.library_base.base_api.res_data;

/**
 * A coming reminder; date_gap holds the whole days from today.
 */
public class CloseByReminders {
    private String date;
    private String date_gap;
    private String description;

    public String getDate() {
        return date;
    }

    public String getDate_gap() {
        return date_gap;
    }

    public String getDescription() {
        return description;
    }
}
