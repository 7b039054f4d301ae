/*
 * Holds one relation uid that has no setter, is set through the constructor and is shown through
 * toString.
 */
package com.cyreria.library_base.base_api.req_body;

public class DeleteRelationBody {
    String relation_uid = "";


    public DeleteRelationBody() {
    }
    public DeleteRelationBody( String relation_uid) {
        this.relation_uid = relation_uid;
    }


    @Override
    public String toString() {
        // For example, "r1" renders as DeleteRelationBody{relation_uid='r1'}.
        return "DeleteRelationBody{" +
                "relation_uid='" + relation_uid + '\'' +
                '}';
    }
}
