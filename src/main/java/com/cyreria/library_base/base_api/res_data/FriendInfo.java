/*
 * Holds one link between two users, with its kind, date, portrait and display name, and lets
 * Android pass it between components as a Parcelable. The Parcel constructor and writeToParcel
 * must keep the same field order, and CREATOR uses that constructor to rebuild copies. The
 * relation checks compare the stored text with the three constants.
 */
package com.cyreria.library_base.base_api.res_data;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendInfo implements Parcelable {

    private String uid;
    private String object_useruid;
    private String relation;
    private String add_date;
    /**
     * Objects made with the no-arg constructor start with empty portrait and name. The parcel
     * constructor overwrites both with what was written, and that can be null.
     */
    private String portrait = "";
    private String name = "";

    public static final String RELATION_FRIEND = "friend";
    public static final String RELATION_LOVER = "lover";
    public static final String RELATION_GENE = "gene";


    public FriendInfo(){

    }

    /**
     * Reads the six strings in exactly the order writeToParcel writes them. Adding or reordering a
     * field in only one of the two methods moves values into the wrong fields.
     */
    protected FriendInfo(Parcel in) {
        uid = in.readString();
        object_useruid = in.readString();
        relation = in.readString();
        add_date = in.readString();
        portrait = in.readString();
        name = in.readString();
    }

    /**
     * All three checks call equals on relation, so they throw NullPointerException if relation was
     * never set. The match is case-sensitive, so "Friend" passes none of them.
     */
    public boolean isGene(){
        return relation.equals(RELATION_GENE);
    }

    public boolean isLover(){
        return relation.equals(RELATION_LOVER);
    }

    public boolean isFriend(){
        return relation.equals(RELATION_FRIEND);
    }

    /**
     * The "relation uid" accessors read and write the uid field. getUser_uid and setUseruid go to
     * object_useruid instead, so the two ids must not be mixed up when filling an object.
     */
    public String getRelationUid() {
        return uid;
    }

    public void setRelationUid(String relationUid) {
        this.uid = relationUid;
    }

    public String getUser_uid() {
        return object_useruid;
    }

    public void setUseruid(String useruid) {
        this.object_useruid = useruid;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "FriendInfo{" +
                "uid='" + uid + '\'' +
                ", object_useruid='" + object_useruid + '\'' +
                ", relation='" + relation + '\'' +
                ", add_date='" + add_date + '\'' +
                ", portrait='" + portrait + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    /**
     * Android finds this public static field by the name CREATOR when unparcelling. Removing or
     * renaming it breaks rebuilding FriendInfo from a Parcel.
     */
    public static final Creator<FriendInfo> CREATOR = new Creator<FriendInfo>() {
        @Override
        public FriendInfo createFromParcel(Parcel in) {
            return new FriendInfo(in);
        }

        @Override
        public FriendInfo[] newArray(int size) {
            return new FriendInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(uid);
        parcel.writeString(object_useruid);
        parcel.writeString(relation);
        parcel.writeString(add_date);
        parcel.writeString(portrait);
        parcel.writeString(name);
    }
}
