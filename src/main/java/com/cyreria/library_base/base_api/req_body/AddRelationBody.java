/*
 * Carries three strings, two user uids and a relation value, with a getter and setter for each and
 * no checks or conversion on any of them.
 */
package com.cyreria.library_base.base_api.req_body;

public class AddRelationBody {
    String subject_useruid;
    String object_useruid;
    String relation;

    /**
     * Leaves all three fields null, so a getter called before its setter returns null.
     */
    public AddRelationBody() {
    }

    public AddRelationBody(String subject_useruid, String object_useruid, String relation) {
        this.subject_useruid = subject_useruid;
        this.object_useruid = object_useruid;
        this.relation = relation;
    }

    public String getSubject_useruid() {
        return subject_useruid;
    }

    public void setSubject_useruid(String subject_useruid) {
        this.subject_useruid = subject_useruid;
    }

    public String getObject_useruid() {
        return object_useruid;
    }

    public void setObject_useruid(String object_useruid) {
        this.object_useruid = object_useruid;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }
}
