package com.cyreria.library_base.base_api.req_body;

public class SendTodoBody {
    String subject_useruid;
    String content;
    String todo_pics;

    /**
     * Every field begins null, so the getters return null until a setter or the three-argument
     * constructor fills them.
     */
    public SendTodoBody() {
    }

    /**
     * Stores the three arguments unchanged; none of them is required to be non-null.
     */
    public SendTodoBody(String subject_useruid, String content, String todo_pics) {
        this.subject_useruid = subject_useruid;
        this.content = content;
        this.todo_pics = todo_pics;
    }

    public String getSubject_useruid() {
        return subject_useruid;
    }

    public void setSubject_useruid(String subject_useruid) {
        this.subject_useruid = subject_useruid;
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
}
