package com.welmerex.interfaces.bean.biz.extra;

import java.io.Serializable;

/** One match clause of a QinQ service: field, operator and the field's value bytes. */
public class RuleClause implements Serializable {
    public byte cFieldFlag;
    public byte cOperator;
    public byte[] arFieldBuffer;
}
