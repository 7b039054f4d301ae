package com.cyreria.library_base.base_api.req_body;

public class EditTodoBody {
    String operator_uid;
    String todo_uid;
    String content;
    String todo_pics;
    String status;

    /**
     * Creates an instance with every field null, to be filled in through the setters.
     */
    public EditTodoBody() {
    }

    /**
     * Assigns all five arguments in order and keeps nulls as given, since nothing here validates
     * them.
     */
    public EditTodoBody(String operator_uid, String todo_uid, String content, String todo_pics, String status) {
        this.operator_uid = operator_uid;
        this.todo_uid = todo_uid;
        this.content = content;
        this.todo_pics = todo_pics;
        this.status = status;
    }

    public String getOperator_uid() {
        return operator_uid;
    }

    public void setOperator_uid(String operator_uid) {
        this.operator_uid = operator_uid;
    }

    public String getTodo_uid() {
        return todo_uid;
    }

    public void setTodo_uid(String todo_uid) {
        this.todo_uid = todo_uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTodo_pics() {
        return todo_pics;
    }

    public void setTodo_pics(String todo_pics) {
        this.todo_pics = todo_pics;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
