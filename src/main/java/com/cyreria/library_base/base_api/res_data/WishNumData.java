/*
 * Holds four int counters in two pairs: to_target and from_target, each split into acpt and all.
 * It is a Serializable bean with getters and setters. No method relates one count to another, so
 * keeping acpt no larger than all is up to whoever sets them.
 */
package com.cyreria.library_base.base_api.res_data;

import java.io.Serializable;

public class WishNumData implements Serializable{
    private int to_target_acpt;
    private int from_target_acpt;
    private int to_target_all;
    private int from_target_all;

    /**
     * Java already zeroes int fields, so these assignments only make the starting state explicit.
     * Java deserialization does not run this constructor, because the class itself is
     * Serializable. There the fields come from the stream instead.
     */
    public WishNumData(){
        to_target_acpt = 0;
        from_target_acpt = 0;
        to_target_all = 0;
        from_target_all = 0;
    }

    public int getTo_target_acpt() {
        return to_target_acpt;
    }

    public void setTo_target_acpt(int to_target_acpt) {
        this.to_target_acpt = to_target_acpt;
    }

    public int getFrom_target_acpt() {
        return from_target_acpt;
    }

    public void setFrom_target_acpt(int from_target_acpt) {
        this.from_target_acpt = from_target_acpt;
    }

    public int getTo_target_all() {
        return to_target_all;
    }

    public void setTo_target_all(int to_target_all) {
        this.to_target_all = to_target_all;
    }

    public int getFrom_target_all() {
        return from_target_all;
    }

    public void setFrom_target_all(int from_target_all) {
        this.from_target_all = from_target_all;
    }

    @Override
    public String toString() {
        return "WishNumData{" +
                "to_target_acpt=" + to_target_acpt +
                ", from_target_acpt=" + from_target_acpt +
                ", to_target_all=" + to_target_all +
                ", from_target_all=" + from_target_all +
                '}';
    }
}
