package com.welmerex.interfaces.bean.biz.extra;

import java.io.Serializable;

/** One service of a QinQ domain: its id, up and down match clauses and its four VLAN layers. */
public class OltQinQDomainDetailInfo implements Serializable {
    public byte cSeriveID;
    public byte[] arReserved1;
    public int iUpClauseItem;
    public RuleClause[] vectUpRuleClause;
    public int iDownClauseItem;
    public RuleClause[] vectDownRuleClause;
    public OltQinQLayer stFirstLayer;
    public OltQinQLayer stSecondLayer;
    public OltQinQLayer stThirdLayer;
    public OltQinQLayer stFourthLayer;
}
