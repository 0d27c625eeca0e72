/*
 * Plain holder for one classification rule as shown in a table: an id, the field and operator as
 * name/value pairs, the value as text, and a direction byte. It has only getters and setters, with
 * no checks or conversion.
 */
package com.welmerex.biz.anm.onuport.dialogs;

import com.welmerex.interfaces.bean.NameValue;

public class FlowClassRule 
{
    private int id;

    private NameValue ruleField;

    private NameValue operator;

    private String ruleValue;

    private byte direction;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public NameValue getRuleField() {
        return ruleField;
    }

    public void setRuleField(NameValue ruleField) {
        this.ruleField = ruleField;
    }

    public NameValue getOperator() {
        return operator;
    }

    public void setOperator(NameValue operator) {
        this.operator = operator;
    }

    public String getRuleValue() {
        return ruleValue;
    }

    public void setRuleValue(String ruleValue) {
        this.ruleValue = ruleValue;
    }

    public byte getDirection() {
        return direction;
    }

    public void setDirection(byte direction) {
        this.direction = direction;
    }
}
