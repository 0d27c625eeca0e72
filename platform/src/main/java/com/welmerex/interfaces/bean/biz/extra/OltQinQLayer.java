package com.welmerex.interfaces.bean.biz.extra;

import java.io.Serializable;

/** One VLAN layer action of a QinQ domain service: old VLAN and CoS, action, TPID, new CoS and VLAN. */
public class OltQinQLayer implements Serializable {
    public short shOldVlan;
    public byte cOldVlanCos;
    public byte cAction;
    public short shTpID;
    public byte cCos;
    public short shNewVID;
}
