package com.welmerex.biz.anm.extrahandle.common.streamrule;

/**
 * One stream rule: its id, the field type it matches, the operator code and the value as text.
 */
public class RuleBean {

    private int id;
    private int type;
    private int operator;
    private String value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
