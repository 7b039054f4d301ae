/*
 * Holds one reminder record as plain fields with getters and setters, with no checking or
 * conversion, so the date stays whatever text the caller set. The ids are ints and so read as 0
 * until set.
 */
package com.cyreria.library_base.base_api.res_data;

public class CustomReminder{

    private String date;
    private int reminder_uid;
    private String description;
    private int user_uid;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getReminder_uid() {
        return reminder_uid;
    }

    public void setReminder_uid(int reminder_uid) {
        this.reminder_uid = reminder_uid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getUser_uid() {
        return user_uid;
    }

    public void setUser_uid(int user_uid) {
        this.user_uid = user_uid;
    }

    @Override
    public String toString() {
        // Only the two string fields are quoted, so an unset date prints as date='null' while an
        // unset id prints as reminder_uid=0.
        return "CustomReminder{" +
                 "date='" + date + '\'' +
                ", reminder_uid=" + reminder_uid +
                ", description='" + description + '\'' +
                ", user_uid=" + user_uid +
                '}';
    }
}
