/*
 * Holds a query type and a key as private strings; nothing here restricts which query_type values
 * are allowed or ties the form of the key to the type.
 */
package com.cyreria.library_base.base_api.req_body;

public class QueryUserinfoBody {
    private String query_type;
    private String key;

    public QueryUserinfoBody() {
    }

    public QueryUserinfoBody(String query_type, String key) {
        this.query_type = query_type;
        this.key = key;
    }

    public String getQuery_type() {
        return query_type;
    }

    public void setQuery_type(String query_type) {
        this.query_type = query_type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
