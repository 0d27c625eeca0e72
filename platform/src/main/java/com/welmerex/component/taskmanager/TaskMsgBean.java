package com.welmerex.component.taskmanager;

/** One progress message of a task; level 1 marks a heading line, 0 a plain one. */
public class TaskMsgBean {

    private int level;
    private String msg;

    public TaskMsgBean(String msg) {
        this(0, msg);
    }

    public TaskMsgBean(int level, String msg) {
        this.level = level;
        this.msg = msg;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return msg;
    }
}
