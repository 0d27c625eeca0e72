package com.welmerex.interfaces.bean;

import java.io.Serializable;

/** The result of a server or device call: type and code 0 mean success; the messages explain a failure. */
public class ErrorCode implements Serializable {
    private int type;
    private long code;
    private String detailMsg;
    private String msg;

    public ErrorCode() {
    }

    public ErrorCode(int type, long code) {
        this.type = type;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCode() {
        return code;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public String getDetailMsg() {
        return detailMsg;
    }

    public void setDetailMsg(String detailMsg) {
        this.detailMsg = detailMsg;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
