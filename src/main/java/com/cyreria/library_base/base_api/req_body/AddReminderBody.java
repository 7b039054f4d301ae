/*
 * Request body for adding a private reminder. It has only setters, so the app fills it but never
 * reads it back.
 */
package com.cyreria.library_base.base_api.req_body;

/**
 * 添加私人提醒请求体; date as "yyyy-MM-dd HH:mm:ss".
 */
public class AddReminderBody {
    private String operator_uid;
    /**
     * Expected in the "yyyy-MM-dd HH:mm:ss" form, e.g. "2024-05-01 09:30:00".
     */
    private String date;
    private String description;

    public void setOperator_uid(String operator_uid) {
        this.operator_uid = operator_uid;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
